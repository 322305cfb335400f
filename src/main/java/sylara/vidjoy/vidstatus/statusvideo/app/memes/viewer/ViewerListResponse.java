/*
 * Top-level Gson shape holding an Update_memes_viewer array of ViewerList objects, which nest down
 * to MemeLike values.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.memes.viewer;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewerListResponse {

    @SerializedName("Update_memes_viewer")
    public List<ViewerList> updateMemesViewer;

    public List<ViewerList> getUpdateMemesViewer() {
        return updateMemesViewer;

    }

}
