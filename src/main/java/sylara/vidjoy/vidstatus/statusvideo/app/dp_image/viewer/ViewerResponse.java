/*
 * Gson model for nested viewer-update JSON. An "Update_DpImage_viewer" array holds updates, and
 * each update holds an "update_viewer" array of entries whose only field is the "dp_img_like"
 * string.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.dp_image.viewer;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewerResponse {

    @SerializedName("Update_DpImage_viewer")
    List<ViewerUpdate>updates;

    public List<ViewerUpdate> getUpdates() {
        return updates;
    }

    public class ViewerUpdate {

        @SerializedName("update_viewer")
        List<ViewerLike>viewers ;

        /**
         * A like value is reached through getUpdates().get(i).getViewers().get(j).getLike().
         */
        public class ViewerLike {

            @SerializedName("dp_img_like")
            String like;

            public String getLike() {
                return like;
            }
        }

        public List<ViewerLike> getViewers() {
            return viewers;
        }
    }
}
