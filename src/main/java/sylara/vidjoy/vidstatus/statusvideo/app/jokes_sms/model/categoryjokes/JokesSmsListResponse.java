/*
 * Top-level reply that wraps a list of JokesSmsResponse entries, which Gson fills from the
 * "jokesSMS" JSON key.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.categoryjokes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JokesSmsListResponse {

    @SerializedName("jokesSMS")
    public List<JokesSmsResponse> jokesSmsItems;

    public List<JokesSmsResponse> getJokesSmsItems() {
        return jokesSmsItems;
    }
}
