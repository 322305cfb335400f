/*
 * Gson root wrapper that holds the Video_Status array as a list of SearchListResponse entries.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.model.list;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchStatusListResponse implements Serializable {

    @SerializedName("Video_Status")
    public List<SearchListResponse> videoStatus;

    public List<SearchListResponse> getVideoStatus() {
        return videoStatus;
    }

}
