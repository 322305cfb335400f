/*
 * Top-level Gson shape of the memes list reply; the fragment reads only the first MemesResponse in
 * it.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.memes.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemesListResponse {
    @SerializedName("Memes_List")
    public List<MemesResponse> memesList;

    public List<MemesResponse> getMemesList() {
        return memesList;
    }
}
