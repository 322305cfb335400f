/*
 * Gson model for one status reply entry, carrying the error code and message as strings and a list
 * of JokeItem from "JokesSms_List". Each field stays null when its key is missing from the JSON.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.status;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JokesSmsStatusResponse {

    @SerializedName("error_code")
    public String errorCode;

    @SerializedName("error_msg")
    public String errorMsg;

    @SerializedName("JokesSms_List")
    public List<JokeItem> jokesSmsList;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<JokeItem> getJokesSmsList() {
        return jokesSmsList;
    }
}
