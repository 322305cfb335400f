/*
 * Top-level Gson body of the popular-videos call, wrapping the Video_Status list; the fragment
 * reads only its first element.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoStatusResponse implements Serializable {

    @SerializedName("Video_Status")
    public List<VideoResponse> videoStatus;

    public List<VideoResponse> getVideoStatus() {
        return videoStatus;
    }
}
