/*
 * Plain holder for a bookmark's title, thumbnail, date, url and path strings, each null until set.
 * Only url, thumbnail and path have getters, so title and date can be read only through the
 * package-private fields.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.model;

public class BookmarkEntry {

    String title;
    String thumbnail;
    String date;
    String url;
    String path;

    public String getUrl(){
        return url;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPath(){
        return path;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
