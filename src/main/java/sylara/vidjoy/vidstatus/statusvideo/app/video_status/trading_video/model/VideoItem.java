package sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One video of the trading and popular lists ("Video_Inner_List"); Serializable because the
 * whole list is handed to the player in an Intent.
 */
public class VideoItem implements Serializable {

    /** "funny" for a video row, "load" for the loading row. */
    @SerializedName("type")
    public String type;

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
    String videoImage;

    @SerializedName("video_link")
    String videoLink;

    @SerializedName("video_language")
    String videoLanguage;

    @SerializedName("video_size")
    String videoSize;

    @SerializedName("video_length")
    String videoLength;

    @SerializedName("video_view")
    String viewCount;

    @SerializedName("video_date")
    String date;

    /** Used by Gson. */
    public VideoItem() {
    }

    /** Builds a row that carries only its type, such as the "load" row shown while a page loads. */
    public VideoItem(String type) {
        this.type = type;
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

    public String getVideoImage() {
        return videoImage;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public String getVideoLanguage() {
        return videoLanguage;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getDate() {
        return date;
    }
}
