/*
 * Gson model for the category call; the field annotation must match the JSON key
 * "Video_Status_Catgory" exactly, or the list parses as null.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResponse {

    @SerializedName("Video_Status_Catgory")
    public List<CategoryResult> videoStatusCategories;

    public List<CategoryResult> getVideoStatusCategories() {
        return videoStatusCategories;
    }
}
