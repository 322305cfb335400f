package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.viewer;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Maps the "update_viewer" JSON key to a list of JokeLike values, nested inside
 * JokeViewerUpdateResponse.
 */
public class JokeViewerUpdate {

    @SerializedName("update_viewer")
    public List<JokeLike> viewerUpdates;

    public List<JokeLike> getViewerUpdates() {
        return viewerUpdates;
    }
}
