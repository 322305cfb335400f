package sylara.vidjoy.vidstatus.statusvideo.moreapps.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of moreapps.php: the top free apps.
 */
public class FreeAppGroup {

    @SerializedName("apps")
    List<FreeApp> apps;

    public List<FreeApp> getApps() {
        return apps;
    }

    /**
     * One app of the top free list; icon is a file name under the app icon base.
     */
    public static class FreeApp {

        @SerializedName("name")
        String name;

        @SerializedName("icon")
        String icon;

        @SerializedName("developer")
        String developer;

        @SerializedName("downloads")
        String downloads;

        @SerializedName("rating")
        String rating;

        @SerializedName("link")
        String link;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getDeveloper() {
            return developer;
        }

        public String getDownloads() {
            return downloads;
        }

        public String getRating() {
            return rating;
        }

        public String getLink() {
            return link;
        }
    }
}
