/*
 * Gson model for one status response block: the server error code and message plus the
 * "DpImage_List" array, read here as status items rather than category or feed items.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.dp_image.status;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatusResponse {

    @SerializedName("error_code")
    public String errorCode;

    @SerializedName("error_msg")
    public String errorMsg;

    @SerializedName("DpImage_List")
    public List<StatusItem> dpImageList;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<StatusItem> getDpImageList() {
        return dpImageList;
    }
}
