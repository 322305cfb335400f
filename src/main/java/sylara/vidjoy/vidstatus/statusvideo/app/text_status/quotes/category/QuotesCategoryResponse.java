/*
 * Gson model for the quote category reply, holding the list of category groups found under its
 * JSON key.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuotesCategoryResponse {

    @SerializedName("Insta_Quotes_Catgory")
    public List<QuotesResponse> categories;

    public List<QuotesResponse> getCategories() {
        return categories;
    }
}
