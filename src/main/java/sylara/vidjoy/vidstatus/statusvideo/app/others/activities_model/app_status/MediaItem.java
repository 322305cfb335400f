/*
 * Carries the ad settings that Gson reads from one JSON object, each field matched to the key in
 * its SerializedName and exposed by a getter with no setter. All values are Strings, and a key the
 * reply omits stays null.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.app_status;

import com.google.gson.annotations.SerializedName;

/**
 * Element 0 of the splash reply's "ads_status": the ad settings ("1" in ads_enabled switches ads on).
 */
public class MediaItem {

    /**
     * AppUtils hands its copy of this id to the banner loader, and the interstitial id to the
     * interstitial loader, only while ads are on.
     */
    @SerializedName("admob_banner_id")
    String admobBannerId;

    @SerializedName("admob_interstitial_id")
    String admobInterstitialId;

    @SerializedName("fb_banner_id")
    String fbBannerId;

    @SerializedName("fb_interstitial_id")
    String fbInterstitialId;

    /**
     * AppUtils tests its copy with "1".equals, so null, "0", " 1" or any other text leaves every
     * ad call skipped.
     */
    @SerializedName("ads_enabled")
    String adsEnabledFlag;

    @SerializedName("key_part_l")
    String keyPartL;

    @SerializedName("key_part_o")
    String keyPartO;

    @SerializedName("key_part_p")
    String keyPartP;

    @SerializedName("key_part_r")
    String keyPartR;

    @SerializedName("key_part_s")
    String keyPartS;

    @SerializedName("key_part_u")
    String keyPartU;

    public String getAdmobBannerId() {
        return admobBannerId;
    }

    public String getAdmobInterstitialId() {
        return admobInterstitialId;
    }

    public String getFbBannerId() {
        return fbBannerId;
    }

    public String getFbInterstitialId() {
        return fbInterstitialId;
    }

    public String getAdsEnabledFlag() {
        return adsEnabledFlag;
    }

    public String getKeyPartL() {
        return keyPartL;
    }

    public String getKeyPartO() {
        return keyPartO;
    }

    public String getKeyPartP() {
        return keyPartP;
    }

    public String getKeyPartR() {
        return keyPartR;
    }

    public String getKeyPartS() {
        return keyPartS;
    }

    public String getKeyPartU() {
        return keyPartU;
    }
}
