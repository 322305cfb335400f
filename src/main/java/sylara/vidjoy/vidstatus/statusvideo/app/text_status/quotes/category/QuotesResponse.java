/*
 * Gson model for one category group: its category items along with the error code and message the
 * server sends with them.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuotesResponse {

    @SerializedName("Insta_Quotes_List")
    public List<CategoryItem> quotesList;

    @SerializedName("error_code")
    public String errorCode;

    @SerializedName("error_msg")
    public String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<CategoryItem> getQuotesList() {
        return quotesList;
    }
}
