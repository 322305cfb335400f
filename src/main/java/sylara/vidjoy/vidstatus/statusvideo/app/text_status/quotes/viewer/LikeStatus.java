/*
 * Gson model holding a single like value read from the reply.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.viewer;

import com.google.gson.annotations.SerializedName;

public class LikeStatus {
    @SerializedName("aslike")
    public String like;

    public String getLike() {
        return like;
    }
}
