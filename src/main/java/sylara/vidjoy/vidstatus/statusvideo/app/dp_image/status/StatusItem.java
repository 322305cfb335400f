/*
 * Serializable Gson model for one status entry, holding its id, name and like count as strings.
 * The type-only constructor creates an item whose id, name and likes are null.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.dp_image.status;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatusItem implements Serializable {

    @SerializedName("dp_img_like")
    public String statusLikes;

    @SerializedName("dp_img_id")
    public String statusId;

    @SerializedName("dp_img_name")
    public String statusName;

    @SerializedName("type")
    public String type ;

    public StatusItem(String type) {
        this.type = type;
    }

    public String getStatusId() {
        return statusId;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getStatusLikes() {
        return statusLikes;
    }


}
