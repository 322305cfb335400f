package sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database;

/**
 * Utils for implementing database
 */

public class DatabaseConfig {

    // Database related configuration
    public static String databasePath = "";

    /**
     * Must match the asset file name exactly, since the same name is used to open the bundled copy
     * and to name the file on disk.
     */
    public static final String DATABASE_NAME = "UserData.db";
    /**
     * Raising this calls onUpgrade, which does nothing to the schema, so a changed asset database
     * is not recopied over an existing file.
     */
    public static final int DATABASE_VERSION = 1;

}
