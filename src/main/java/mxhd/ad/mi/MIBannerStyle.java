package mxhd.ad.mi;

import org.json.JSONObject;

/**
 * Where JS places a banner, in pixels.
 */
public class MIBannerStyle {
    public int mLeft;
    public int mTop;
    public int mWidth;

    public MIBannerStyle(int left, int top, int width) {
        mLeft = left;
        mTop = top;
        mWidth = width;
    }

    /**
     * Keys that are absent keep the values given to the constructor.
     */
    public void initFromJSONObject(JSONObject json) {
        mLeft = json.optInt("left", mLeft);
        mTop = json.optInt("top", mTop);
        mWidth = json.optInt("width", mWidth);
    }
}
