/*
 * Gson model for a response whose Video_Request key holds a list of entries, each with an
 * error_code and an error_msg string; keys missing from the JSON leave their fields null.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.video_request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoRequest {
    @SerializedName("Video_Request")
    List<VideoRequestError> videoRequest;

    public List<VideoRequestError> getVideoRequest() {
        return videoRequest;
    }

    public class VideoRequestError{
        @SerializedName("error_code")
        public String errorCode;
        @SerializedName("error_msg")
        public String errorMsg;

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

    }

}
