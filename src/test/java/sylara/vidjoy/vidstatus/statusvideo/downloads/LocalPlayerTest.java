/*
 * Opens the full-screen video player the way the videos tab does, on a device with no active
 * network, then checks its playback, its strip of other files, sharing and deletion. Setup puts
 * two files in the video folder and registers media info for each so the shadow media player can
 * play them. It then opens the tabs, taps the thumbnail of row 1 and builds the player from the
 * intent that tap started. videos keeps the tab's path list as it was at that moment, so the tests
 * can name the expected file by index.
 */
package sylara.vidjoy.vidstatus.statusvideo.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.activities.Vds_DownloadFull_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.fragment.VdsDownload_Fragment;

/** The local player, opened from the videos tab as the app opens it, on a device with no network. */
public class LocalPlayerTest extends DownloadsTestBase {

    /**
     * A copy of the fragment's static list taken at open, so later changes to that list cannot
     * move the expected files.
     */
    private List<String> videos;
    private Vds_DownloadFull_Activity player;

    @Before
    public void openSecondVideoFromTheVideosTab() throws Exception {
        place(FOLDERS[1], "a.mp4", "b.mp4");
        for (String name : new String[]{"a.mp4", "b.mp4"}) {
            // Gives each file's data source a 15000 ms duration; the shadow media player looks a
            // source up by this key when the player sets it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(folder(FOLDERS[1]), name).getPath()),
                    new ShadowMediaPlayer.MediaInfo(15000, 0));
        }
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device report no connection for the whole test.
        shadowOf(network).setActiveNetworkInfo(null);
        openTabs();
        videos = new ArrayList<>(VdsDownload_Fragment.filePaths);
        // Row 1 is tapped, so the player starts on videos.get(1), which the first test checks.
        row(1, 1, R.id.catImage).performClick();
        Intent opened = shadowOf(tabs).getNextStartedActivity();
        player = Robolectric.buildActivity(Vds_DownloadFull_Activity.class, opened).setup().get();
        surfaceReady(player);
    }

    /** The file the player's media player is playing, or null when it is not playing. */
    private DataSource playing() {
        MediaPlayer mediaPlayer = mediaPlayer(player);
        // Null when nothing is playing, so an equality check on the result also proves that
        // playback has started.
        return mediaPlayer.isPlaying() ? shadowOf(mediaPlayer).getDataSource() : null;
    }

    /** Taps row `row` of the strip under the player. */
    private void tapStrip(int row) {
        RecyclerView strip = player.findViewById(R.id.recyclerRecentRecycler);
        View child = strip.findViewHolderForAdapterPosition(row).itemView;
        // The tap lands 10 px inside the child's top-left corner and is sent to the strip as a
        // down and an up 50 ms apart. It goes through the RecyclerView's own touch handling rather
        // than a performClick on the child.
        float x = child.getLeft() + 10, y = child.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        surfaceReady(player);
    }

    @Test
    public void videosTabOpensThePlayerWhichPlaysTheTappedFile() throws Exception {
        // Index 1, because setup tapped row 1.
        assertEquals(DataSource.toDataSource(videos.get(1)), playing());
    }

    @Test
    public void switchesToAnotherFileFromTheStrip() throws Exception {
        tapStrip(0);
        assertEquals(DataSource.toDataSource(videos.get(0)), playing());
    }

    @Test
    public void sharesTheClipPlaying_aMissingAppIsNamed() {
        install("com.whatsapp");
        // Parallel arrays: the installed package's button targets that package, and the generic
        // share button sends with no package.
        int[] buttons = {R.id.imgWhatsAppShare, R.id.imgShare};
        String[] packages = {"com.whatsapp", null};
        for (int i = 0; i < buttons.length; i++) {
            player.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(player).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            assertEquals("video/*", sent.getType());
            Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(player.getString(R.string.provider_name), uri.getAuthority());
            // Only the last path segment is compared: the uri must name the file that was opened,
            // videos.get(1).
            assertEquals(new File(videos.get(1)).getName(), uri.getLastPathSegment());
        }

        player.findViewById(R.id.imgInstagramShare).performClick();
        // The missing app's button starts nothing and shows the not-installed toast instead.
        assertNull(shadowOf(player).getNextStartedActivity());
        assertEquals(player.getString(R.string.instagram_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletesTheClipPlayingAfterConfirm() throws Exception {
        // Switches to file 0 first, so the deletion must act on the clip now playing, and file 1,
        // which was opened first, must survive.
        tapStrip(0);
        player.findViewById(R.id.imgDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.lyNo).performClick();
        // No closes the dialog and keeps the file.
        assertFalse(dialog.isShowing());
        assertTrue(new File(videos.get(0)).exists());

        player.findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lyYes).performClick();
        assertFalse(new File(videos.get(0)).exists());
        assertTrue(new File(videos.get(1)).exists());
        // Exactly one recorded delete, made with the canonical path of the deleted clip.
        assertEquals(List.of(new File(videos.get(0)).getCanonicalPath()), MediaIndex.deletedRows);
        // After a confirmed delete the player closes itself.
        assertTrue(player.isFinishing());
        assertEquals("Video Delete Successfully..", ShadowToast.getTextOfLatestToast());
    }
}
