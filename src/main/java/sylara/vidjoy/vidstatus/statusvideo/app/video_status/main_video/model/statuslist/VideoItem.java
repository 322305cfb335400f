package sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.statuslist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One video of a language list ("Video_Status_List"); Serializable because the whole list is
 * handed to the player in an Intent.
 */
public class VideoItem implements Serializable {

    /** "vdscateList" for a video row, "load" for the loading row. */
    @SerializedName("type")
    public String itemType;

    @SerializedName("video_id")
    String videoId;

    @SerializedName("video_cat_id")
    String categoryId;

    @SerializedName("video_cat_name")
    String categoryName;

    @SerializedName("video_cat_icon")
    String categoryIcon;

    @SerializedName("video_name")
    String videoName;

    @SerializedName("video_image")
    String videoThumb;

    @SerializedName("video_link")
    String videoFileName;

    @SerializedName("video_view")
    String videoViews;

    @SerializedName("video_language")
    String language;

    @SerializedName("video_size")
    String videoSize;

    @SerializedName("video_length")
    String videoLength;

    @SerializedName("video_date")
    String date;

    /** Used by Gson. */
    public VideoItem() {
    }

    /** Builds a row that carries only its type, such as the "load" row shown while a page loads. */
    public VideoItem(String itemType) {
        this.itemType = itemType;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public String getVideoFileName() {
        return videoFileName;
    }

    public String getVideoViews() {
        return videoViews;
    }

    public String getLanguage() {
        return language;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public String getDate() {
        return date;
    }
}
