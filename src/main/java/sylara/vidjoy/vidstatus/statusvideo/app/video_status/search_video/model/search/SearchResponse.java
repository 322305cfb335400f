/*
 * Gson model for one Video_Status entry. SearchActivity shows its Video_Search_List items only
 * when error_code equals "99", ignoring case.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.model.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchResponse implements Serializable {

    @SerializedName("error_code")
    public String errorCode;

    @SerializedName("Video_Search_List")
    public List<SearchVideo> videoSearchList;

    public String getErrorCode() {
        return errorCode;
    }

    public List<SearchVideo> getVideoSearchList() {
        return videoSearchList;
    }

}
