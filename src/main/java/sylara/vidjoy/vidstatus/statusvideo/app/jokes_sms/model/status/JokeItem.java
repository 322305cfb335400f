package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.status;

import com.google.gson.annotations.SerializedName;

/**
 * One joke of a language list ("JokesSms_List").
 */
public class JokeItem {

    /** "JokescateList" for a joke row, "load" for the loading row. */
    @SerializedName("type")
    public String type;

    @SerializedName("jokes_id")
    String jokeId;

    @SerializedName("jokes_name")
    String jokeText;

    @SerializedName("jokes_like")
    String likes;

    @SerializedName("jokes_cat_id")
    String categoryId;

    @SerializedName("jokes_cat_name")
    String categoryName;

    @SerializedName("jokes_cat_image")
    String categoryImage;

    @SerializedName("jokes_language")
    String language;

    /** Used by Gson. */
    public JokeItem() {
    }

    /** Builds a row that carries only its type, such as the "load" row shown while a page loads. */
    public JokeItem(String type) {
        this.type = type;
    }

    public String getJokeId() {
        return jokeId;
    }

    public String getJokeText() {
        return jokeText;
    }

    public String getLikes() {
        return likes;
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

    public String getLanguage() {
        return language;
    }
}
