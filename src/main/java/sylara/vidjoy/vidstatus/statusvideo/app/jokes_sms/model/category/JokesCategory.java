/*
 * Gson-mapped joke category with an id, a name and an image field, read from the JSON keys shown.
 * The type field defaults to null and is set only by the constructor; the category screen calls it
 * with "load" to make a placeholder row.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.category;

import com.google.gson.annotations.SerializedName;

public class JokesCategory {

    @SerializedName("jokes_cat_id")
    public String categoryId;

    @SerializedName("jokes_cat_name")
    public String categoryName;

    @SerializedName("jokes_cat_image")
    public String categoryImage;

    @SerializedName("type")
    public String type = null;

    public JokesCategory(String type) {
        this.type = type;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }
}
