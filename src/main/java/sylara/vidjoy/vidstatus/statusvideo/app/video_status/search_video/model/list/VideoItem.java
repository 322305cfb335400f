/*
 * Holds one video record of the random list: Gson fills each package-private field from the JSON
 * key named in its SerializedName annotation, and the getters hand those values back unchanged.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.model.list;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One video of the random list ("Video_Search_List") shown under the search, push and bookmark
 * players.
 */
public class VideoItem implements Serializable {

    /**
     * Unlike the category, language and trading list items, this class has no type field and no
     * type-only constructor, so a row of it cannot stand for a loading row.
     */
    @SerializedName("video_id")
    String videoId;

    @SerializedName("video_cat_id")
    String categoryId;

    @SerializedName("video_name")
    String videoName;

    /**
     * Views, size, length and date stay as the raw strings of the reply; nothing here parses them,
     * so code that compares or sorts them must convert them first.
     */
    @SerializedName("video_view")
    String viewerCount;

    @SerializedName("video_link")
    String videoLink;

    @SerializedName("video_image")
    String thumbnail;

    @SerializedName("video_language")
    String language;

    @SerializedName("video_size")
    String videoSize;

    @SerializedName("video_length")
    String videoLength;

    @SerializedName("video_date")
    String date;

    public String getVideoId() {
        return videoId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getViewerCount() {
        return viewerCount;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public String getThumbnail() {
        return thumbnail;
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
