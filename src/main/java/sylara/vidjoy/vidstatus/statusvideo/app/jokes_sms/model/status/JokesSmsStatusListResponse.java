/*
 * Top-level status reply whose "JokesSms_Status" key Gson maps to a list of JokesSmsStatusResponse
 * entries.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.status;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JokesSmsStatusListResponse {

    @SerializedName("JokesSms_Status")
    public List<JokesSmsStatusResponse> status;

    public List<JokesSmsStatusResponse> getStatus() {
        return status;
    }
}
