package mxhd.ad.mi;

import org.json.JSONObject;

/**
 * Where JS places a native ad, and its type: "small", "big" or "interstitial".
 */
public class MINativeStyle extends MIBannerStyle {
    public String mType;

    public MINativeStyle(int left, int top, int width, String type) {
        super(left, top, width);
        mType = type;
    }

    @Override
    public void initFromJSONObject(JSONObject json) {
        super.initFromJSONObject(json);
        mType = json.optString("type", mType);
    }
}
