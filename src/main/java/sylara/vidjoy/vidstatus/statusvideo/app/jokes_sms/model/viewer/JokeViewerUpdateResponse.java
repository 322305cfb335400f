package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.viewer;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Outermost viewer-update reply. Gson fills its list from the "Update_jokes_viewer" key, and each
 * element is a JokeViewerUpdate holding JokeLike entries.
 */
public class JokeViewerUpdateResponse {

    @SerializedName("Update_jokes_viewer")
    public List<JokeViewerUpdate> jokesViewerUpdates;

    public List<JokeViewerUpdate> getJokesViewerUpdates() {
        return jokesViewerUpdates;
    }
}
