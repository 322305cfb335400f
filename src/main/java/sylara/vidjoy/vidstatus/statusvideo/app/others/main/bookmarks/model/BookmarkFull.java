/*
 * Plain holder for a bookmark with the widest set of string fields among these models: title,
 * thumbnail, date, url, category, path, size, author and source. Every field except title has both
 * a getter and a setter, so title cannot be read back outside this package. Nothing is checked or
 * converted: a field stays null until set and returns exactly the string the caller passed, an
 * empty one included.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.model;

public class BookmarkFull {

    String title;
    String thumbnail;
    String date;
    String url;
    String category;
    String path;
    String size;
    String author;
    String source;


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

    public String getDate(){
        return date;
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

    public String getCategory() {
        return category;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAuthor() {
        return author;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSource() {
        return source;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
