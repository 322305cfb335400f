/*
 * Gson model of one entry in a quotes response. It holds the status strings from error_code and
 * error_msg and the Insta_Quotes_List array mapped to StatusItem objects. It implements
 * Serializable, and its getters return the fields as stored.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QuoteResult implements Serializable
{
    @SerializedName("error_code")
    public String                   errorCode;
    @SerializedName("error_msg")
    public String                   errorMsg;
    @SerializedName("Insta_Quotes_List")
    public List<StatusItem>         quotesList;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<StatusItem> getQuotesList() {
        return quotesList;
    }
}
