/*
 * Gson model for one Video_Status entry: an error_code string and the Video_Search_List array
 * parsed into VideoItem objects. Both fields are public and also have getters.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.model.list;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchListResponse implements Serializable {

    @SerializedName("error_code")
    public String errorCode;

    @SerializedName("Video_Search_List")
    public List<VideoItem> videoSearchList;

    public String getErrorCode() {
        return errorCode;
    }

    public List<VideoItem> getVideoSearchList() {
        return videoSearchList;
    }

}
