/*
 * Shows a bundled agreement page in a WebView under a title, with a back button that closes the
 * screen; the int extra "type", read in onStart, picks the page.
 */
package mxhd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mxhd.cyxjj.mi.R;

public class AgreementActivity extends Activity {
    private WebView mWebView;
    private TextView mTitleTextView;
    private ImageView mBackBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        mWebView = findViewById(R.id.agreement_web_view);
        // With a WebViewClient set, links the page follows load inside this WebView instead of
        // leaving the app.
        mWebView.setWebViewClient(new WebViewClient());

        mTitleTextView = findViewById(R.id.agreenment_title_text_view);
        mBackBtn = findViewById(R.id.agreenment_back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A missing extra defaults to 0, the user agreement, and any other value selects the
        // privacy policy. The page reloads on every onStart, including on return from another
        // screen.
        int type = getIntent().getIntExtra("type",0);
        if(type == 0)
        {
            //用户协议
            mTitleTextView.setText("用户协议");
            mWebView.loadUrl(AppConfig.USERGreenURL);
        }
        else
        {
            //隐私政策
            mTitleTextView.setText("隐私政策");
            mWebView.loadUrl(AppConfig.USERPrivateURL);
        }
    }
}
