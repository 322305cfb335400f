/*
 * Gson model whose "Video_Status" array becomes a list of StatusResult, returned by the getter as
 * parsed.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatusResponse {

    @SerializedName("Video_Status")
    public List<StatusResult> videoStatus;

    public List<StatusResult> getVideoStatus() {
        return videoStatus;
    }
}
