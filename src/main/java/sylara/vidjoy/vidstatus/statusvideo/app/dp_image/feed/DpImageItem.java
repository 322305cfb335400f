package sylara.vidjoy.vidstatus.statusvideo.app.dp_image.feed;

import com.google.gson.annotations.SerializedName;

/**
 * One DP image of the latest, trading and popular lists ("DpImage_List").
 */
public class DpImageItem {

    /** "vdscateList" for an image row, "load" for the loading row. */
    @SerializedName("type")
    public String type;

    @SerializedName("dp_img_id")
    String imageId;

    @SerializedName("dp_img_name")
    String imageName;

    @SerializedName("dp_img_cat_id")
    String categoryId;

    @SerializedName("dp_img_cat_name")
    String categoryName;

    @SerializedName("dp_img_like")
    String likeCount;

    /** Used by Gson. */
    public DpImageItem() {
    }

    /** Builds a row that carries only its type, such as the "load" row shown while a page loads. */
    public DpImageItem(String type) {
        this.type = type;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImageName() {
        return imageName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getLikeCount() {
        return likeCount;
    }
}
