/*
 * Gson root of the search reply: the Video_Status array of SearchResponse entries, of which
 * SearchActivity reads only the first.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.model.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchStatusResponse implements Serializable {

    @SerializedName("Video_Status")
    public List<SearchResponse> videoStatus;

    public List<SearchResponse> getVideoStatus() {
        return videoStatus;
    }

}
