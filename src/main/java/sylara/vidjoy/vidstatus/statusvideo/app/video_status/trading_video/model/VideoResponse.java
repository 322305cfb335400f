/*
 * Gson model for one entry of the Video_Status array. It carries a status code and message as
 * strings plus the page of video items, which the fragment reads from the first entry.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoResponse implements Serializable {

    @SerializedName("error_code")
    public String errorCode;

    @SerializedName("error_msg")
    public String errorMsg;

    @SerializedName("Video_Inner_List")
    public List<VideoItem> videoInnerList;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<VideoItem> getVideoInnerList() {
        return videoInnerList;
    }
}
