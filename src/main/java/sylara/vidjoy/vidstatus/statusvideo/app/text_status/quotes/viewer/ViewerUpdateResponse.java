/*
 * Gson model for one viewer-update entry, holding the list of like statuses it carries.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.viewer;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewerUpdateResponse {
    @SerializedName("update_viewer")
    public List<LikeStatus> viewers;

    public List<LikeStatus> getViewers() {
        return viewers;
    }
}
