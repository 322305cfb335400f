package sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One quote ("Insta_Quotes_List"); Serializable like the QuoteResult that holds it.
 */
public class StatusItem implements Serializable {

    /** "instaQuotes_List" for a quote row, "load" for the loading row. */
    @SerializedName("type")
    public String type;

    @SerializedName("insta_id")
    String id;

    @SerializedName("insta_cat_id")
    String categoryId;

    @SerializedName("insta_cat_name")
    String categoryName;

    @SerializedName("insta_cat_icon")
    String categoryIcon;

    @SerializedName("insta_bios_name")
    String text;

    @SerializedName("is_language")
    String language;

    @SerializedName("insta_like")
    String likeCount;

    /** Used by Gson. */
    public StatusItem() {
    }

    /** Builds a row that carries only its type, such as the "load" row shown while a page loads. */
    public StatusItem(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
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

    public String getText() {
        return text;
    }

    public String getLanguage() {
        return language;
    }

    public String getLikeCount() {
        return likeCount;
    }
}
