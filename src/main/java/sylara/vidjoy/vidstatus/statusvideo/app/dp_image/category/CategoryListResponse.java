/*
 * Gson wrapper whose "DpImage_Catgory" array holds category responses. The fragment reads only its
 * first element.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.dp_image.category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryListResponse {

    @SerializedName("DpImage_Catgory")
    public List<CategoryResponse> categories ;

    public List<CategoryResponse> getCategories() {
        return categories;
    }
}
