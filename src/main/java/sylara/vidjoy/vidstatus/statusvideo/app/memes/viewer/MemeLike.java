/*
 * Gson model carrying a single value read from the JSON key meme_img_like.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.memes.viewer;

import com.google.gson.annotations.SerializedName;

public class MemeLike {
    @SerializedName("meme_img_like")
    public String memeLike;

    public String getMemeLike() {
        return memeLike;
    }
}
