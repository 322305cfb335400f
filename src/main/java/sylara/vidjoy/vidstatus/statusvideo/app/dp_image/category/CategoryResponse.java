/*
 * Gson model for one category response block. It pairs a server error code and message with the
 * "DpImage_List" array of category items, and the fragment branches on that code.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.dp_image.category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResponse {

    @SerializedName("error_code")
    public String errorCode;

    @SerializedName("error_msg")
    public String errorMsg;

    @SerializedName("DpImage_List")
    public List<CategoryItem>dpImageList;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<CategoryItem> getDpImageList() {
        return dpImageList;
    }
}
