package sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.category;

import com.google.gson.annotations.SerializedName;

/**
 * One quote category ("Insta_Quotes_List" of the category reply).
 */
public class CategoryItem {

    /** "instaQuotes_Category" for a category row, "load" for the loading row. */
    @SerializedName("type")
    public String type;

    @SerializedName("insta_cat_id")
    String id;

    @SerializedName("insta_cat_name")
    String name;

    @SerializedName("insta_cat_icon")
    String icon;

    @SerializedName("status_count")
    int statusCount;

    /** Used by Gson. */
    public CategoryItem() {
    }

    /** Builds a row that carries only its type, such as the "load" row shown while a page loads. */
    public CategoryItem(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getStatusCount() {
        return statusCount;
    }
}
