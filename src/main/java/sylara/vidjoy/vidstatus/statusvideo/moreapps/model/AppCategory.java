package sylara.vidjoy.vidstatus.statusvideo.moreapps.model;

/**
 * One section row of the more-apps screen: its header title and the type ("trading" or "newone")
 * that picks the list shown under it.
 */
public class AppCategory {

    String title;
    String subtitle;
    String type;

    public AppCategory(String title, String subtitle, String type) {
        this.title = title;
        this.subtitle = subtitle;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
