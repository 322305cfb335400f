/*
 * Gson model for the viewer-update reply. "Update_video_viewer" holds ViewerUpdate entries, each
 * with an "update_viewer" list of ViewerCounts carrying video_view and video_like. The counts stay
 * strings, so callers convert them to numbers themselves.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewerResponse {

    @SerializedName("Update_video_viewer")
    List<ViewerUpdate> updateVideoViewer;

    public List<ViewerUpdate> getUpdateVideoViewer() {
        return updateVideoViewer;
    }

    public class ViewerUpdate {

        @SerializedName("update_viewer")
        List<ViewerCounts> updateViewer;

        public List<ViewerCounts> getUpdateViewer() {
            return updateViewer;
        }

        public class ViewerCounts {

            @SerializedName("video_view")
            String videoView;
            @SerializedName("video_like")
            String videoLike;

            public String getVideoView() {
                return videoView;
            }

            public String getVideoLike() {
                return videoLike;
            }
        }
    }
}
