package sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.model.BookmarkDetail;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.model.BookmarkEntry;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.model.BookmarkFull;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.model.BookmarkInfo;

/**
 * Database helper class
 */

public class UserDataHelper extends SQLiteOpenHelper {

    Context context;
    private SQLiteDatabase database;

    public UserDataHelper(Context context) {
        super(context, DatabaseConfig.DATABASE_NAME, null, DatabaseConfig.DATABASE_VERSION);
        this.context = context;
        // Resets the shared static path on every construction; databaseExists and
        // copyDatabaseFromAssets both build their file path from it.
        // The folder SQLiteOpenHelper opens; a "data/data/<package>/databases/" literal is relative and
        // names it only where the working directory is "/".
        DatabaseConfig.databasePath = this.context.getDatabasePath(DatabaseConfig.DATABASE_NAME).getParent() + "/";
        // Runs on every construction, so the first helper built copies the bundled database before
        // any query method can run.
        prepareDatabase();
    }

    /**
     * method for checking database exist or not
     *
     * @return true if the database file could be opened
     */
    private boolean databaseExists() {
        SQLiteDatabase checkDatabase = null;
        try {
            String databasePath = DatabaseConfig.databasePath
                    + DatabaseConfig.DATABASE_NAME;
            // Any open failure, including a missing file, counts as "does not exist" and leads to
            // a fresh copy from assets.
            checkDatabase = SQLiteDatabase.openDatabase(databasePath, null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLException ignored) {
        }
        if (checkDatabase != null) {
            checkDatabase.close();
        }
        // True only if the open succeeded; the handle is already closed, and only the null check
        // is used.
        return (checkDatabase != null);
    }

    /**
     * copy the database from assets
     *
     * @throws IOException throws
     */
    private void copyDatabaseFromAssets() throws IOException {
        InputStream mInput = context.getAssets().open(DatabaseConfig.DATABASE_NAME);
        String outFileName = DatabaseConfig.databasePath
                + DatabaseConfig.DATABASE_NAME;
        OutputStream mOutput = new FileOutputStream(outFileName);
        // Copies in 1 KB chunks; a 5000-byte asset takes 5 reads of 1024 bytes and one of 904.
        byte[] mBuffer = new byte[1024];
        int mLength;
        // A read of 0 or -1 ends the loop, so the output holds exactly the bytes read before end
        // of stream.
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        // The streams are not closed if a read or write throws; the IOException passes to
        // prepareDatabase.
        mOutput.close();
        mInput.close();
    }

    /**
     * prepare database, copying it from assets when missing
     */
    public void prepareDatabase() {

        boolean dbExist = databaseExists();
        if (!dbExist) {
            // Opening through the helper first makes the databases directory exist so
            // FileOutputStream can create the file there; the empty file this leaves is then
            // overwritten by the asset copy.
            this.getReadableDatabase();
            try {
                copyDatabaseFromAssets();
            } catch (IOException mIOException) {
                // Any copy failure is rethrown as an unchecked Error, so it will not be caught by
                // ordinary Exception handlers.
                throw new Error("Error While Coping Data");
            }
        }
    }

    /**
     * get all the status videos from table
     *
     * @return list of all status_video
     */
    public List<BookmarkFull> getStatusVideos() {
        // Columns are read by position, so the table's column order must match the indexes below;
        // newest video_id first.
        String selectQuery = "Select * from StatusVideo ORDER BY video_id DESC";
        database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        List<BookmarkFull> resultList = new ArrayList<>();
        // An empty table skips the loop and returns an empty list, not null.
        if (cursor.moveToFirst()) {
            do {
                BookmarkFull keyword = new BookmarkFull();
                keyword.setTitle(cursor.getString(0));
                keyword.setUrl(cursor.getString(1));
                keyword.setThumbnail(cursor.getString(2));
                keyword.setDate(cursor.getString(3));
                keyword.setPath(cursor.getString(4));
                keyword.setCategory(cursor.getString(5));
                keyword.setSize(cursor.getString(6));
                keyword.setAuthor(cursor.getString(7));
                keyword.setSource(cursor.getString(8));
                resultList.add(keyword);
            } while (cursor.moveToNext());
        }
        // Closes the shared handle, so a later call must reopen it through getWritableDatabase,
        // which every method here does.
        database.close();
        return resultList;
    }

    /**
     * insert a status_video
     *
     * @param videoId       video unique id
     * @param videoCatId    category unique id
     * @param videoCatName  category name of status_video
     * @param videoCatIcon  category icon of status_video
     * @param videoName     video name
     * @param videoImage    video image
     * @param videoLink     link of video
     * @param videoLanguage video language
     */
    public void insertStatusVideo(String videoId, String videoCatId, String videoCatName, String videoCatIcon, String videoName, String videoImage,
                                  String videoLink, String videoLanguage) {
        database = this.getWritableDatabase();
        String query = "INSERT INTO  StatusVideo (video_id,video_cat_id,video_cat_name,video_cat_icon,video_name,video_image,video_link,video_languaue) VALUES ("
                + "?, ?, ?, ?, ?,  ?,  ?,  ?) ";
        // rawQuery only compiles the statement; the write runs when moveToFirst steps it, so that
        // call must stay before close.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(videoId), String.valueOf(videoCatId),
                String.valueOf(videoCatName), String.valueOf(videoCatIcon),
                String.valueOf(videoName), String.valueOf(videoImage), String.valueOf(videoLink), String.valueOf(videoLanguage)});
        // No duplicate check is made here; callers use countStatusVideosById to avoid inserting
        // the same pair twice.
        cursor.moveToFirst();
        cursor.close();
    }

    /**
     * delete a status_video
     *
     * @param videoId       video unique id
     * @param videoCatId    category unique id
     */
    public void deleteStatusVideo(String videoId, String videoCatId) {
        database = this.getWritableDatabase();
        // Both id and category must match, so the same video_id under another category is kept.
        String query = "delete from StatusVideo where video_id = ? And video_cat_id = ? ";
        // As with inserts, the delete runs only when moveToFirst steps the cursor.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(videoId), String.valueOf(videoCatId)});
        cursor.moveToFirst();
        cursor.close();
    }

    /**
     * get all the insta quotes from table
     *
     * @return list of all insta_quotes
     */
    public List<BookmarkDetail> getInstaQuotes() {
        // Reads columns 0 to 6 by position, newest insta_id first; extra columns are ignored.
        String selectQuery = "Select * from InstaQuotes ORDER BY insta_id DESC";
        database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        List<BookmarkDetail> resultList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                BookmarkDetail keyword = new BookmarkDetail();
                keyword.setTitle(cursor.getString(0));
                keyword.setUrl(cursor.getString(1));
                keyword.setThumbnail(cursor.getString(2));
                keyword.setDate(cursor.getString(3));
                keyword.setPath(cursor.getString(4));
                keyword.setCategory(cursor.getString(5));
                keyword.setSize(cursor.getString(6));
                resultList.add(keyword);
            } while (cursor.moveToNext());
        }
        database.close();
        return resultList;
    }

    /**
     * insert a single insta_quote
     *
     * @param instaId         quote unique id
     * @param instaCatId      category unique id
     * @param instaCatName    category name of insta_quotes
     * @param instaCatIcon    category icon of insta_quotes
     * @param instaBiosName   bios text
     * @param isLanguage      language of quote
     */
    public void insertInstaQuote(String instaId, String instaCatId, String instaCatName, String instaCatIcon, String instaBiosName,
                                 String isLanguage) {
        database = this.getWritableDatabase();
        String query = "INSERT INTO  InstaQuotes(insta_id,insta_cat_id,insta_cat_name,insta_cat_icon,insta_bios_name,is_language) VALUES (?, ?, ?, ?,  ?,  ?)";
        // Executes on moveToFirst; a null argument becomes the string "null" through
        // String.valueOf rather than SQL NULL.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(instaId), String.valueOf(instaCatId),
                String.valueOf(instaCatName), String.valueOf(instaCatIcon), String.valueOf(instaBiosName), String.valueOf(isLanguage)});
        cursor.moveToFirst();
        cursor.close();
    }

    /**
     * check count total insta_quotes
     *
     * @return total number of quote
     */
    public int countInstaQuotes() {
        int count;
        database = this.getWritableDatabase();
        String query = "Select count(*) from InstaQuotes";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        // count(*) always yields one row, so moveToFirst always succeeds and an empty table gives
        // 0.
        count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * count particular insta quote
     *
     * @param instaId    quote unique id
     * @param instaCatId category unique id
     * @return quote count with specific id
     */
    public int countInstaQuotesById(String instaId, String instaCatId) {
        int count;
        database = this.getWritableDatabase();
        String query = "Select count(*) from InstaQuotes where insta_id = ? And insta_cat_id = ? ";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(instaId), String.valueOf(instaCatId)});
        cursor.moveToFirst();
        // Returns 0 when the pair is absent, otherwise how many duplicate rows share it.
        count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * delete all insta quotes
     *
     */
    public void clearInstaQuotes() {
        database = this.getWritableDatabase();
        String query = "delete from InstaQuotes";
        // Removes every row; the statement only runs once the cursor is stepped by moveToFirst.
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        cursor.close();
    }

    /**
     * delete a single insta quote
     *
     * @param instaId         quote unique id
     * @param instaCatId      category unique id
     */
    public void deleteInstaQuote(String instaId, String instaCatId) {
        database = this.getWritableDatabase();
        String query = "delete from InstaQuotes where insta_id = ? And insta_cat_id = ? ";
        // Matches on both id and category; no rows affected when the pair is absent, with no
        // error.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(instaId), String.valueOf(instaCatId)});
        cursor.moveToFirst();
        cursor.close();
    }


    /**
     * get all the dp images from table
     *
     * @return list of all dp_images
     */
    public List<BookmarkEntry> getDpImages() {
        // Only the first five columns are read, newest dp_img_id first.
        String selectQuery = "Select * from DpImage ORDER BY dp_img_id DESC";
        database = this.getWritableDatabase();
        Cursor cursor = database
                .rawQuery(selectQuery, null);
        List<BookmarkEntry> resultList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                BookmarkEntry keyword = new BookmarkEntry();
                keyword.setTitle(cursor.getString(0));
                keyword.setUrl(cursor.getString(1));
                keyword.setThumbnail(cursor.getString(2));
                keyword.setDate(cursor.getString(3));
                keyword.setPath(cursor.getString(4));
                resultList.add(keyword);
            } while (cursor.moveToNext());
        }
        database.close();
        return resultList;
    }


    /**
     * insert a single dp image
     *
     * @param dpImgId          image unique id
     * @param dpImgCatId       category unique id
     * @param dpImgCatName     category name of dp_image
     * @param dpImgName        name of image
     */
    public void insertDpImage(String dpImgId, String dpImgCatId, String dpImgCatName, String dpImgName) {
        database = this.getWritableDatabase();
        String query = "INSERT INTO  DpImage (dp_img_id,dp_img_cat_id,dp_img_cat_name,dp_img_name) VALUES (?, ?,  ?,  ?) ";

        // String.valueOf turns a null argument into the text "null" rather than binding SQL NULL.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(dpImgId), String.valueOf(dpImgCatId),
                String.valueOf(dpImgCatName), String.valueOf(dpImgName)});
        cursor.moveToFirst();
        cursor.close();
    }

    /**
     * check count total dp_images
     *
     * @return total number of dp image
     */
    public int countDpImages() {
        int count;
        database = this.getWritableDatabase();
        String query = "Select count(*) from DpImage";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        // A single aggregate row is always present, so this is 0 for an empty table.
        count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * count particular dp image
     *
     * @param dpImgId          image unique id
     * @param dpImgCatId       category unique id
     * @return image count with specific id
     */
    public int countDpImageById(String dpImgId, String dpImgCatId) {
        int count;
        database = this.getWritableDatabase();
        String query = "Select count(*) from DpImage where dp_img_id = ? And dp_img_cat_id = ? ";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(dpImgId), String.valueOf(dpImgCatId)});
        cursor.moveToFirst();
        // Zero means the pair is not stored; callers can use this before inserting to avoid
        // duplicates.
        count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * delete all dp images
     *
     */
    public void clearDpImages() {
        database = this.getWritableDatabase();
        String query = "delete from DpImage";
        // Clears the whole table; runs only when moveToFirst steps the statement.
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        cursor.close();
    }

    /**
     * delete a single dp image
     *
     * @param dpImgId          image unique id
     * @param dpImgCatId       category unique id
     */
    public void deleteDpImage(String dpImgId, String dpImgCatId) {
        database = this.getWritableDatabase();
        String query = "delete from DpImage where dp_img_id = ? And dp_img_cat_id = ? ";
        // Both columns must match for a row to be removed.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(dpImgId), String.valueOf(dpImgCatId)});
        cursor.moveToFirst();
        cursor.close();
    }


    /**
     * get all the joke sms from table
     *
     * @return list of all jokes_sms
     */
    public List<BookmarkInfo> getJokeSms() {
        // Seven columns are read by position, newest jokes_id first; an empty table gives an empty
        // list.
        String selectQuery = "Select * from JokesSms ORDER BY jokes_id DESC";
        database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        List<BookmarkInfo> resultList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                BookmarkInfo keyword = new BookmarkInfo();
                keyword.setTitle(cursor.getString(0));
                keyword.setUrl(cursor.getString(1));
                keyword.setThumbnail(cursor.getString(2));
                keyword.setDate(cursor.getString(3));
                keyword.setPath(cursor.getString(4));
                keyword.setCategory(cursor.getString(5));
                keyword.setSize(cursor.getString(6));
                resultList.add(keyword);
            } while (cursor.moveToNext());
        }
        database.close();
        return resultList;
    }


    /**
     * insert a single jokes_sms
     *
     * @param jokesId          joke unique id
     * @param jokesCatId       category unique id
     * @param jokesCatName     category name of joke
     * @param jokesCatIcon     category icon of joke
     * @param jokesName        joke text
     * @param jokesLanguage    language of joke
     */
    public void insertJokeSms(String jokesId, String jokesCatId, String jokesCatName, String jokesCatIcon, String jokesName,
                              String jokesLanguage) {
        database = this.getWritableDatabase();
        String query = "INSERT INTO  JokesSms (jokes_id,jokes_cat_id,jokes_cat_name,jokes_cat_icon,jokes_name,jokes_language) VALUES ("
                + "?, ?,  ?,  ?,  ?,  ?) ";
        // The insert takes effect on moveToFirst below; close alone would not run it.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(jokesId), String.valueOf(jokesCatId),
                String.valueOf(jokesCatName), String.valueOf(jokesCatIcon),
                String.valueOf(jokesName), String.valueOf(jokesLanguage)});
        cursor.moveToFirst();
        cursor.close();
    }

    /**
     * check count total jokes sms
     *
     * @return total number of joke
     */
    public int countJokeSms() {
        int count;
        database = this.getWritableDatabase();
        String query = "Select count(*) from JokesSms";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        // count(*) always returns one row, giving 0 when the table is empty.
        count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * count particular jokes sms
     *
     * @param jokesId    joke unique id
     * @param jokesCatId category unique id
     * @return joke count with specific id
     */
    public int countJokeSmsById(String jokesId, String jokesCatId) {
        int count;
        database = this.getWritableDatabase();
        String query = "Select count(*) from JokesSms where jokes_id = ? And jokes_cat_id = ? ";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(jokesId), String.valueOf(jokesCatId)});
        cursor.moveToFirst();
        // Counts rows matching both the joke id and the category id.
        count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * delete all sms jokes
     *
     */
    public void clearJokeSms() {
        database = this.getWritableDatabase();
        String query = "delete from JokesSms";
        // Deletes every row once the cursor is stepped.
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        cursor.close();
    }

    /**
     * delete a single sms jokes
     *
     * @param jokesId    joke unique id
     * @param jokesCatId category unique id
     */
    public void deleteJokeSms(String jokesId, String jokesCatId) {
        database = this.getWritableDatabase();
        String query = "delete from JokesSms where jokes_id = ? And jokes_cat_id = ? ";
        // The delete applies only where both id and category match.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(jokesId), String.valueOf(jokesCatId)});
        cursor.moveToFirst();
        cursor.close();
    }

    /**
     * check count total status video
     *
     * @return total number of status video
     */
    public int countStatusVideos() {
        int count;
        database = this.getWritableDatabase();
        String query = "Select count(*) from StatusVideo";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        // Always one row from count(*); 0 for an empty table.
        count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * count particular status video
     *
     * @param videoId    video unique id
     * @param videoCatId category unique id
     * @return video count with specific id
     */
    public int countStatusVideosById(String videoId, String videoCatId) {
        int count;
        database = this.getWritableDatabase();
        String query = "Select count(*) from StatusVideo where video_id = ? And video_cat_id = ? ";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(videoId), String.valueOf(videoCatId)});
        cursor.moveToFirst();
        // Result is 0 for an absent pair and above 1 only if duplicates were inserted.
        count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * delete all status video
     *
     */
    public void clearStatusVideos() {
        database = this.getWritableDatabase();
        String query = "delete from StatusVideo";
        // Removes all saved videos; executes on moveToFirst.
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        cursor.close();
    }

    /**
     * Left empty because the schema comes from the asset file copied in prepareDatabase, not from
     * SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    /**
     * Calls the empty onCreate, so a version bump leaves the existing tables and data unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        onCreate(sqLiteDatabase);
    }


    /**
     * close the database
     */
    @Override
    public synchronized void close() {
        // Closes the last handle fetched, then lets the superclass release its own.
        if (database != null)
            database.close();
        super.close();

    }

}
