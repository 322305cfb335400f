/*
 * Gson model whose "Video_Status" array becomes StatusListResult entries; Serializable, with the
 * list returned by its getter as parsed.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.statuslist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StatusListResponse implements Serializable {

    @SerializedName("Video_Status")
    public List<StatusListResult> videoStatus;

    public List<StatusListResult> getVideoStatus() {
        return videoStatus;
    }
}
