/*
 * One category result: error_code, error_msg and Video_Category_List. Vds_Cat_Fragment reads only
 * the first result and appends its list when the code is "99". A null list ends paging.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResult {

    @SerializedName("error_code")
    public String errorCode;
    @SerializedName("error_msg")
    public String errorMessage;
    @SerializedName("Video_Category_List")
    public List<CategoryItem> videoCategoryList;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<CategoryItem> getVideoCategoryList() {
        return videoCategoryList;
    }
}
