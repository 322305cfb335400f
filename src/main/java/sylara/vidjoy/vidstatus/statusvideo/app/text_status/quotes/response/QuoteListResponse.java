/*
 * Gson model of a quotes response that maps the "Insta_Quotes" JSON array to a list of QuoteResult
 * entries.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuoteListResponse
{
    @SerializedName("Insta_Quotes")
    public List<QuoteResult> quotes;

    public List<QuoteResult> getQuotes()
    {
        return quotes;
    }


}
