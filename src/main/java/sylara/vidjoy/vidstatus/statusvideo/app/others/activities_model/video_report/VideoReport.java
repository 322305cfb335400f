/*
 * Gson model for a response whose Video_report key holds a list of entries, each carrying a single
 * error_msg string.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.video_report;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoReport {
    @SerializedName("Video_report")
    List<VideoReportError> videoReport;

    public List<VideoReportError> getVideoReport() {
        return videoReport;
    }

    public class VideoReportError{
        @SerializedName("error_msg")
        public String errorMsg;

        public String getErrorMsg() {
            return errorMsg;
        }
    }
}
