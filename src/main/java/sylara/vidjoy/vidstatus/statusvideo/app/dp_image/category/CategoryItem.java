/*
 * Gson model for one category entry, with JSON keys mapped onto public fields. The type-only
 * constructor builds rows such as the "load" placeholder that the category fragment appends while
 * a page loads.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.dp_image.category;

import com.google.gson.annotations.SerializedName;

public class CategoryItem {

    @SerializedName("dp_img_cat_id")
    public String categoryId;

    @SerializedName("dp_img_cat_icon")
    public String categoryIcon;

    @SerializedName("dp_img_cat_name")
    public String categoryName;

    @SerializedName("type")
    public String type ;

    /**
     * Sets only type, so id, icon and name stay null.
     */
    public CategoryItem(String type) {
        this.type = type;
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

}
