package sylara.vidjoy.vidstatus.statusvideo.moreapps.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of moreapp_trading.php; the screen reads element 0 of "sections".
 */
public class HomeSection {

    @SerializedName("sections")
    List<SectionGroup> sections;

    public List<SectionGroup> getSections() {
        return sections;
    }

    /**
     * The two sections of the more-apps screen.
     */
    public static class SectionGroup {

        @SerializedName("top_apps")
        List<TopApp> topApps;

        @SerializedName("new_apps")
        List<TradingApp> newApps;

        public List<TopApp> getTopApps() {
            return topApps;
        }

        public List<TradingApp> getNewApps() {
            return newApps;
        }

        /**
         * One app of the "trading" section; icon is a file name under the app icon base.
         */
        public static class TopApp {

            @SerializedName("name")
            String name;

            @SerializedName("icon")
            String icon;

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

        /**
         * One app of the "newone" section; icon is a file name under the app icon base.
         */
        public static class TradingApp {

            @SerializedName("name")
            String name;

            @SerializedName("icon")
            String icon;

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
}
