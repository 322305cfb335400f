package sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One video of a category list ("Video_Status_List"); Serializable because the whole list is
 * handed to the player in an Intent.
 */
public class VideoItem implements Serializable {

    /** "vdscateList" for a video row, "load" for the loading row. */
    @SerializedName("type")
    public String type;

    @SerializedName("video_id")
    String videoId;

    @SerializedName("video_name")
    String name;

    @SerializedName("video_image")
    String thumbnail;

    @SerializedName("video_link")
    String videoUrl;

    @SerializedName("video_view")
    String videoViews;

    @SerializedName("video_language")
    String language;

    @SerializedName("video_size")
    String size;

    @SerializedName("video_length")
    String length;

    @SerializedName("video_date")
    String date;

    /** Used by Gson. */
    public VideoItem() {
    }

    /** Builds a row that carries only its type, such as the "load" row shown while a page loads. */
    public VideoItem(String type) {
        this.type = type;
    }

    public String getId() {
        return videoId;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoViews() {
        return videoViews;
    }

    public String getLanguage() {
        return language;
    }

    public String getSize() {
        return size;
    }

    public String getLength() {
        return length;
    }

    public String getDate() {
        return date;
    }
}
