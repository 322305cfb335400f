package sylara.vidjoy.vidstatus.statusvideo.notifications;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.CheckDownloadComplete;

/** The receivers the manifest registers: download complete, boot and the daily alarm. */
public class ReceiversTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void downloadCompleteBroadcast_reachesCheckDownloadComplete() {
        CheckDownloadComplete.downloadComplete = false;
        context.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CheckDownloadComplete.downloadComplete);

        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CheckDownloadComplete.downloadComplete);
    }
}
