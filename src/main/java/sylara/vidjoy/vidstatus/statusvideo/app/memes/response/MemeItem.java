/*
 * Gson model for one meme row, filled from the JSON keys below; the one-argument constructor
 * instead builds a row holding only a type, as the fragment does for its "load" placeholder.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.memes.response;

import com.google.gson.annotations.SerializedName;

public class MemeItem {
    @SerializedName("type")
    public String memeType;
    @SerializedName("meme_img_id")
    public String memeId;
    @SerializedName("meme_img_name")
    public String memeName;
    @SerializedName("meme_img_like")
    public String memeLike;

    public MemeItem(String type) {

        this.memeType = type;
    }

    public String getMemeId() {
        return memeId;
    }

    public String getMemeName() {
        return memeName;
    }

    public String getMemeLike() {
        return memeLike;
    }
}
