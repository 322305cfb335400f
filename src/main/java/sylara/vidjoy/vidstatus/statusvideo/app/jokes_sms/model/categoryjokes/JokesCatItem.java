package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.categoryjokes;

import com.google.gson.annotations.SerializedName;

/**
 * One joke of a category list ("jokesSMS_List"); getDetails is its language.
 */
public class JokesCatItem {

    /** "jokesSMS_List" for a joke row, "load" for the loading row. */
    @SerializedName("type")
    public String viewType;

    @SerializedName("jokes_id")
    String id;

    @SerializedName("jokes_name")
    String text;

    @SerializedName("jokes_like")
    String likes;

    @SerializedName("jokes_language")
    String details;

    /** Used by Gson. */
    public JokesCatItem() {
    }

    /** Builds a row that carries only its type, such as the "load" row shown while a page loads. */
    public JokesCatItem(String viewType) {
        this.viewType = viewType;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getLikes() {
        return likes;
    }

    public String getDetails() {
        return details;
    }
}
