/*
 * One status-list result: an error code, an error message and the "Video_Status_List" array of
 * VideoItem, mapped by Gson and returned unchanged by the getters. Keys missing from the JSON
 * leave their fields null.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.statuslist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StatusListResult implements Serializable {

    @SerializedName("error_code")
    public String errorCode;
    @SerializedName("error_msg")
    public String errorMessage;
    @SerializedName("Video_Status_List")
    public List<VideoItem> videoStatusList;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<VideoItem> getVideoStatusList() {
        return videoStatusList;
    }
}
