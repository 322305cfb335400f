package sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver that records that a download has completed
 */

public class CheckDownloadComplete extends BroadcastReceiver {
    /**
     * Set once by onReceive and never reset in this class, so after the first completed download
     * it stays true for the life of the process.
     */
    public static boolean downloadComplete = false;

    /**
     * Getting notification after download complete
     *
     * @param context for getting ref
     * @param intent  received broadcast
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        downloadComplete = true;
    }
}
