/*
 * Gson wrapper that maps the "DpImage_Status" array to a list of feed response blocks.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.dp_image.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedListResponse {

    @SerializedName("DpImage_Status")
    public List<FeedResponse> feeds;

    public List<FeedResponse> getFeeds() {
        return feeds;
    }
}
