/*
 * Holds the server settings that Gson reads from one JSON object, each field filled from the key
 * in its SerializedName and read back through a plain getter. There are no setters and the fields
 * are package-private, so after parsing the object is only read. Every value stays a String, and a
 * key the reply leaves out stays null.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.app_status;

import com.google.gson.annotations.SerializedName;

/**
 * Element 0 of the splash reply's "version_status": the server's settings, among them the
 * update prompt's (status "1" = forced update, latest version code, the two messages).
 */
public class ConfigItem {

    @SerializedName("key_part_h")
    String keyPartH;

    @SerializedName("key_part_i")
    String keyPartI;

    @SerializedName("key_part_j")
    String keyPartJ;

    @SerializedName("key_part_k")
    String keyPartK;

    @SerializedName("admin_path_c")
    String adminPathC;

    @SerializedName("admin_path_d")
    String adminPathD;

    /**
     * A missing key leaves null here, while AppUtils starts its own copy at "", so the two
     * defaults differ.
     */
    @SerializedName("update_status")
    String updateStatus;

    /**
     * Kept as text, so comparing it with the installed version needs a numeric parse first;
     * AppUtils starts its copy at "0".
     */
    @SerializedName("latest_version_code")
    String latestVersionCode;

    @SerializedName("update_message")
    String updateMessage;

    @SerializedName("force_update_message")
    String forceUpdateMessage;

    public String getKeyPartH() {
        return keyPartH;
    }

    public String getKeyPartI() {
        return keyPartI;
    }

    public String getKeyPartJ() {
        return keyPartJ;
    }

    public String getKeyPartK() {
        return keyPartK;
    }

    public String getAdminPathC() {
        return adminPathC;
    }

    public String getAdminPathD() {
        return adminPathD;
    }

    public String getUpdateStatus() {
        return updateStatus;
    }

    public String getLatestVersionCode() {
        return latestVersionCode;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public String getForceUpdateMessage() {
        return forceUpdateMessage;
    }
}
