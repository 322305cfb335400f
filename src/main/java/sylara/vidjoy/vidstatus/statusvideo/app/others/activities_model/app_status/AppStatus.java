/*
 * Gson model for an app status response: an error code, an auth token, and two lists under
 * version_status and ads_status. Each field is read from the JSON key in its @SerializedName, and
 * a key missing from the JSON leaves its field null.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.app_status;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppStatus {

    @SerializedName("error_code")
    String errorCode;

    @SerializedName("auth_token")
    String authToken;

    @SerializedName("version_status")
    List<ConfigItem> versionStatus;

    @SerializedName("ads_status")
    List<MediaItem> adsStatus;

    public String getErrorCode() {
        return errorCode;
    }

    public String getAuthToken() {
        return authToken;
    }

    public List<ConfigItem> getVersionStatus() {
        return versionStatus;
    }


    public List<MediaItem> getAdsStatus() {
        return adsStatus;
    }

}
