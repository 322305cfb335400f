/*
 * One element of the category reply, holding the server's error code and message as strings plus a
 * page of categories. Callers branch on the code, and jokesList is null when its key is absent.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JokesCategoryResponse {

    @SerializedName("error_code")
    public String errorCode;

    @SerializedName("error_msg")
    public String errorMsg;

    @SerializedName("Jokes_List")
    public List<JokesCategory> jokesList;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<JokesCategory> getJokesList() {
        return jokesList;
    }
}
