/*
 * Plain holder for one bookmarked item's text fields, which are title, thumbnail, date, url,
 * category, path and size, each null until its setter runs. Title, date and size have setters but
 * no getters here, so outside this package only url, thumbnail, path and category can be read
 * back.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.model;

public class BookmarkDetail {

    String title;
    String thumbnail;
    String date;
    String url;
    String category;
    String path;
    String size;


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

    public String getCategory() {
        return category;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
