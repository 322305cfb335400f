/*
 * Gson model for one SMS reply entry: the error code and message as strings, beside a list of
 * SmsJokeItem from "jokesSMS_List". It has the JSON shape of JokesSmsResponse with a different
 * item type.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.sms;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SmsJokesResponse {

    @SerializedName("error_code")
    public String errorCode;

    @SerializedName("error_msg")
    public String errorMsg;

    @SerializedName("jokesSMS_List")
    public List<SmsJokeItem> jokesSmsList;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<SmsJokeItem> getJokesSmsList() {
        return jokesSmsList;
    }
}
