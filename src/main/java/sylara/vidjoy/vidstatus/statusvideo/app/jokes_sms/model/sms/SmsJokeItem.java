package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.sms;

import com.google.gson.annotations.SerializedName;

/**
 * One joke of the latest, trading and popular lists ("jokesSMS_List").
 */
public class SmsJokeItem {

    /** "jokesSMS_List" for a joke row, "load" for the loading row. */
    @SerializedName("type")
    public String viewType;

    @SerializedName("jokes_id")
    String id;

    @SerializedName("jokes_name")
    String text;

    @SerializedName("jokes_cat_id")
    String categoryId;

    @SerializedName("jokes_cat_name")
    String categoryName;

    @SerializedName("jokes_cat_image")
    String categoryIcon;

    @SerializedName("jokes_like")
    String likes;

    @SerializedName("jokes_language")
    String details;

    /** Used by Gson. */
    public SmsJokeItem() {
    }

    /** Builds a row that carries only its type, such as the "load" row shown while a page loads. */
    public SmsJokeItem(String viewType) {
        this.viewType = viewType;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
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

    public String getLikes() {
        return likes;
    }

    public String getDetails() {
        return details;
    }
}
