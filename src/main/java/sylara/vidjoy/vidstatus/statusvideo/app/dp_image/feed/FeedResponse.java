/*
 * Gson model for one feed response block: an error code and message beside the "DpImage_List"
 * array, which is read as DpImageItem entries. Every field is public and can also be read through
 * its getter.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.dp_image.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedResponse {

    @SerializedName("error_code")
    public String errorCode;

    @SerializedName("error_msg")
    public String errorMsg;

    @SerializedName("DpImage_List")
    public List<DpImageItem>feedItems;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<DpImageItem> getFeedItems() {
        return feedItems;
    }
}
