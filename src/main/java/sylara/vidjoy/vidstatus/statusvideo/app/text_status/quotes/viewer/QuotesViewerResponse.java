/*
 * Gson model for the viewer-update reply, holding the list of update entries found under its JSON
 * key.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.viewer;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuotesViewerResponse {

    @SerializedName("Update_Quotes_viewer")
    public List<ViewerUpdateResponse> quotesViewers;

    public List<ViewerUpdateResponse> getQuotesViewers() {
        return quotesViewers;
    }
}
