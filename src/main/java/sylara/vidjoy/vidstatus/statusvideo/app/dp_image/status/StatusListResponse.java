/*
 * Gson wrapper that maps the "DpImage_Status" array to status response blocks. FeedListResponse
 * reads the same key.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.dp_image.status;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatusListResponse {

    @SerializedName("DpImage_Status")
    public List<StatusResponse> statuses;

    public List<StatusResponse> getStatuses() {
        return statuses;
    }
}
