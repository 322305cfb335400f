/*
 * Holds one search result that Gson fills from the reply's JSON keys, each package-private field
 * bound by its SerializedName annotation and read back through a plain getter. Beside the category
 * id it also carries the category name and icon, which the random-list item lacks, and it has no
 * date or type field.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.model.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One video of the search list ("Video_Search_List"), filtered on the device.
 */
public class SearchVideo implements Serializable {

    @SerializedName("video_id")
    String videoId;

    @SerializedName("video_cat_id")
    String categoryId;

    @SerializedName("video_name")
    String videoName;

    /**
     * Category name and icon come with each result, so a search row can show its category without
     * looking it up by categoryId.
     */
    @SerializedName("video_cat_name")
    String categoryName;

    @SerializedName("video_cat_icon")
    String categoryIcon;

    @SerializedName("video_image")
    String thumbnail;

    @SerializedName("video_link")
    String videoLink;

    @SerializedName("video_language")
    String videoLanguage;

    @SerializedName("video_size")
    String videoSize;

    /**
     * The key video_view lands in viewerCount and, like size and length, stays a string, so any
     * sort or sum over views needs parsing first.
     */
    @SerializedName("video_view")
    String viewerCount;

    @SerializedName("video_length")
    String videoLength;

    public String getVideoId() {
        return videoId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public String getThumbnail() {
        return thumbnail;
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

    public String getViewerCount() {
        return viewerCount;
    }

    public String getVideoLength() {
        return videoLength;
    }
}
