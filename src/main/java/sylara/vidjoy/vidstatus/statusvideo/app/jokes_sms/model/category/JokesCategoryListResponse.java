/*
 * Top-level category reply whose "Jokes_Catgory" key Gson maps to a list; the category screen
 * reads only the list's first element.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JokesCategoryListResponse {

    @SerializedName("Jokes_Catgory")
    public List<JokesCategoryResponse> jokesCategories;

    public List<JokesCategoryResponse> getJokesCategories() {
        return jokesCategories;
    }
}
