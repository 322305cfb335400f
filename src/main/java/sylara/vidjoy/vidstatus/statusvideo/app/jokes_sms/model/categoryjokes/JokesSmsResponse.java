/*
 * Gson model for one jokes-SMS reply entry: the error code and message as strings, and a list of
 * JokesCatItem read from "jokesSMS_List", left null when that key is absent.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.categoryjokes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JokesSmsResponse {

    @SerializedName("error_code")
    public String errorCode;

    @SerializedName("error_msg")
    public String errorMsg;

    @SerializedName("jokesSMS_List")
    public List<JokesCatItem> jokesSmsList;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<JokesCatItem> getJokesSmsList() {
        return jokesSmsList;
    }
}
