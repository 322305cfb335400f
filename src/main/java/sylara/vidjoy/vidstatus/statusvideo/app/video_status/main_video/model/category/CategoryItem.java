package sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.category;

import com.google.gson.annotations.SerializedName;

/**
 * One video category ("Video_Category_List").
 */
public class CategoryItem {

    /** "vdscate" for a category row, "load" for the loading row. */
    @SerializedName("type")
    public String itemType;

    @SerializedName("video_cat_id")
    String categoryId;

    @SerializedName("video_cat_name")
    String categoryName;

    @SerializedName("video_cat_icon")
    String categoryIcon;

    @SerializedName("video_count")
    int videoCount;

    /** Used by Gson. */
    public CategoryItem() {
    }

    /** Builds a row that carries only its type, such as the "load" row shown while a page loads. */
    public CategoryItem(String itemType) {
        this.itemType = itemType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public int getVideoCount() {
        return videoCount;
    }
}
