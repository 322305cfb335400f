/*
 * Top-level reply mapping the same "jokesSMS" key as JokesSmsListResponse, but to SmsJokesResponse
 * entries.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.sms;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JokesSmsItemsResponse {

    @SerializedName("jokesSMS")
    public List<SmsJokesResponse> jokesSmsItems;

    public List<SmsJokesResponse> getJokesSmsItems() {
        return jokesSmsItems;
    }
}
