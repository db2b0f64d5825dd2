/*
 * Builds a consent dialog that shows the user agreement and privacy policy notice in one of two
 * layouts, picked by the style given to the constructor. In onCreate the HTML tip becomes styled
 * text, and its links are swapped for MyClickSpan spans. Tapping one of those spans starts
 * AgreementActivity from JSBridgeForMI.mMainActivity, with a type extra chosen from the link text.
 * Callers attach the OK and cancel listeners with setOKBtn and setCancelBtn, either before or
 * after the dialog is created, because listeners given early are held in fields and wired up in
 * onCreate. The cancel listener also serves the close button.
 */
package mxhd;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mxhd.cyxjj.mi.R;

import mxhd.ad.mi.JSBridgeForMI;

/*
用户协议的提示框
*/
public class UserAgreedDialog extends Dialog {
    private Context mContext;
    private Button mOKBtn;
    private Button mCancelBtn;
    private Button mCloseBtn;
    private TextView mTextView;
    /**
     * Listeners passed to setOKBtn or setCancelBtn before onCreate has found the buttons wait
     * here; onCreate applies them and then sets the fields back to null.
     */
    private View.OnClickListener tempOkListener;
    private View.OnClickListener tempCancelListener;
    private UserAgreedDialogStyle dialogStyle;
    /**
     * When false, onCreate hides the cancel button, but the close button stays visible and still
     * gets the cancel listener.
     */
    private boolean isFirst;
    private String tag = "UserAgreedDialog";
    private String AgreementTitle = "《用户协议》";
    private String PrivacyTitle = "隐私政策";
    public UserAgreedDialog(Context context, UserAgreedDialogStyle style,boolean first) {
        super(context, R.style.Splash);
        dialogStyle = style;
        mContext = context;
        isFirst = first;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tip = "";
        // PermissionStyle uses protocol_dialog with protocol_content_3, and every other style uses
        // protocol_dialog2 with protocol_content_1; both layouts must supply protocol_ok,
        // protocol_cannel and dialog_close.
        if(dialogStyle == UserAgreedDialogStyle.PermissionStyle){
            setContentView(R.layout.protocol_dialog);
            mOKBtn =  findViewById(R.id.protocol_ok);
            mCancelBtn =findViewById(R.id.protocol_cannel);
            mCloseBtn = findViewById(R.id.dialog_close);
            mTextView = findViewById(R.id.protocol_content_3);
            tip = "请您阅读并同意<a href=\"https://test.com\" target=\"_blank\">《用户协议》</a>和<a href=\"https://test.com\" target=\"_blank\">《隐私政策》</a>";
        }else{
            setContentView(R.layout.protocol_dialog2);
            mOKBtn =  findViewById(R.id.protocol_ok);
            mCancelBtn =findViewById(R.id.protocol_cannel);
            mCloseBtn = findViewById(R.id.dialog_close);
            mTextView = findViewById(R.id.protocol_content_1);
            tip = "感谢您对本公司的支持！本公司非常重视您的个人信息与隐私信息。为了更好的保障您的个人权益，在您使用我们的产品前，请您认真阅读并了解<a href=\"https://test.com\" target=\"_blank\">《隐私政策》</a>和<a href=\"https://test.com\" target=\"_blank\">《用户协议》</a>内的所有条款。";
        }
        if(!isFirst){
            mCancelBtn.setVisibility(View.GONE);
        }
        mTextView.setText(Html.fromHtml(tip));
        // The movement method is what lets click spans receive taps, and it also makes the
        // TextView keep its text as Spannable, which the check below depends on.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = mTextView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable) mTextView.getText();
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            // The builder holds the same characters, and clearSpans drops the URLSpans so only
            // MyClickSpans remain; offsets stay valid because no character changes, e.g. in the
            // permission tip the first link spans 7 to 13 and the second 14 to 20.
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            builder.clearSpans();
            for (URLSpan urlSpan : urlSpans) {
                MyClickSpan clickSpan = new MyClickSpan();
                int linkStart = spannable.getSpanStart(urlSpan);
                int linkEnd = spannable.getSpanEnd(urlSpan);
                // linkText holds the link's visible text, such as "《用户协议》", not its href. onClick
                // matches the titles against this text.
                clickSpan.linkText = mTextView.getText().toString().substring(linkStart, linkEnd);
                builder.setSpan(clickSpan, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTextView.setText(builder);
        }
        // onCreate runs only after the caller has had a chance to set listeners, so any listener
        // set before that is applied here.
        if (tempOkListener != null) {
            mOKBtn.setOnClickListener(tempOkListener);
            tempOkListener = null;
        }
        if (tempCancelListener != null) {
            mCancelBtn.setOnClickListener(tempCancelListener);
            mCloseBtn.setOnClickListener(tempCancelListener);
            tempCancelListener = null;
        }
    }
    /**
     * Until onCreate has run, mOKBtn is null, so the listener is stored for later instead of being
     * set.
     */
    public void setOKBtn(View.OnClickListener onClickListener) {
        if (mOKBtn == null) {
            tempOkListener = onClickListener;
            return;
        }
        mOKBtn.setOnClickListener(onClickListener);
    }

    public void setCancelBtn(View.OnClickListener onClickListener) {
        if (mCancelBtn == null) {
            tempCancelListener = onClickListener;
            return;
        }
        // The close button gets the same listener as cancel, so closing the dialog behaves like
        // declining.
        mCloseBtn.setOnClickListener(onClickListener);
        mCancelBtn.setOnClickListener(onClickListener);
    }
    private class MyClickSpan extends ClickableSpan {
        public String linkText;

        public MyClickSpan() {
            super();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // super applies the link colour, and only the underline is turned off.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Log.i(tag, "clickLink " + this.linkText);
            // AgreementTitle is checked first, so text containing both titles gets type 0.
            // PrivacyTitle has no brackets, so it also matches "《隐私政策》". Text matching neither
            // does nothing.
            if (this.linkText.indexOf(AgreementTitle) != -1) {
                // This needs JSBridgeForMI.mMainActivity to be non-null when the link is tapped;
                // ExitGame sets it to null.
                Intent intent = new Intent(JSBridgeForMI.mMainActivity, AgreementActivity.class);
                intent.putExtra("type", 0);
                JSBridgeForMI.mMainActivity.startActivity(intent);
            } else if (this.linkText.indexOf(PrivacyTitle) != -1) {
                Intent intent = new Intent(JSBridgeForMI.mMainActivity, AgreementActivity.class);
                intent.putExtra("type", 1);
                JSBridgeForMI.mMainActivity.startActivity(intent);
            }
        }

    }
}
