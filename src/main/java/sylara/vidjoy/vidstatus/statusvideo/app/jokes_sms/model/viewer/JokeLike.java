/*
 * Holds the "jokes_like" value of a viewer update as a string, as Gson maps it.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.viewer;

import com.google.gson.annotations.SerializedName;

public class JokeLike {

    @SerializedName("jokes_like")
    public String jokeLike;

    public String getJokeLike() {
        return jokeLike;
    }
}
