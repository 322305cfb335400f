/*
 * Gson wrapper for the JSON array under update_viewer, whose elements are each read as a MemeLike.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.memes.viewer;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewerList {

    @SerializedName("update_viewer")
    public List<MemeLike> updateViewer;

    public List<MemeLike> getUpdateViewer() {
        return updateViewer;

    }

}
