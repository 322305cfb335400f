/*
 * Drives the video screen a push notification opens, built by Robolectric from an intent with a
 * name, a link and an "app_service" extra, and checks playback, the strip of random videos, like,
 * download and share. The @Before step resets the BackendServer, gives every shadow media player a
 * 15-second media length, builds the activity and calls surfaceReady. Each test then reads the
 * screen through playing(), videoName() and the PushedScreens helpers. Download and share are
 * checked both before and after finishLastDownload completes the queued download.
 */
package sylara.vidjoy.vidstatus.statusvideo.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sylara.vidjoy.vidstatus.statusvideo.notifications.PushedScreens.drawn;
import static sylara.vidjoy.vidstatus.statusvideo.notifications.PushedScreens.finishLastDownload;
import static sylara.vidjoy.vidstatus.statusvideo.notifications.PushedScreens.idle;
import static sylara.vidjoy.vidstatus.statusvideo.notifications.PushedScreens.install;
import static sylara.vidjoy.vidstatus.statusvideo.notifications.PushedScreens.lastDownload;

import android.app.DownloadManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.notification.Notification_VdsActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.F_MainActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;

/** The video screen a push opens (here while the app was in the background). */
public class PushedVideoTest extends AppTestBase {

    private Notification_VdsActivity player;

    @Before
    public void openFromPush() {
        // Clears the BackendServer so that lastRequest reads only the requests made by the screen
        // built here, not those left over from earlier tests.
        BackendServer.reset();
        // Every data source reports a duration of 15000 ms and a preparation delay of 0, so each
        // video the screen hands to its MediaPlayer can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        // The screen shows "vdsName" as its title and plays "vdsLink" appended to
        // AppUtils.getVideoBaseUrl(). For example, "video1.mp4" becomes the base URL followed by
        // "video1.mp4", which is the source the first test expects.
        Intent pushed = new Intent().putExtra("vdsName", "Love status 1").putExtra("vdsLink", "video1.mp4")
                .putExtra("app_service", "background");
        player = Robolectric.buildActivity(Notification_VdsActivity.class, pushed).setup().get();
        // Called after setup and again after each switch of video, as the strip test shows, before
        // any assertion on playback.
        surfaceReady(player);
    }

    /** What the player's media player is playing, or null when it is not playing. */
    private DataSource playing() {
        MediaPlayer mediaPlayer = mediaPlayer(player);
        // A paused or unprepared player yields null, so an assertion can tell "not playing" apart
        // from "playing another source".
        return mediaPlayer.isPlaying() ? shadowOf(mediaPlayer).getDataSource() : null;
    }

    private String videoName() {
        return ((TextView) player.findViewById(R.id.txtVideoName)).getText().toString();
    }

    @Test
    public void playsThePushedVideo_listsRandomVideosThatPlayWhenPicked_backOpensTheMainScreen() throws Exception {
        assertEquals("Love status 1", videoName());
        assertEquals(DataSource.toDataSource(AppUtils.getVideoBaseUrl() + "video1.mp4"), playing());

        RecyclerView strip = player.findViewById(R.id.recyclerRecentRecycler);
        // The strip fills from video_random.php with 10 items, and the first page is asked for at
        // data_offset "0".
        waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 10);
        assertEquals("0", BackendServer.lastRequest("video_random.php").get("data_offset"));
        // Lets the strip lay out its rows, so findViewHolderForAdapterPosition(1) returns a holder
        // for the touch events below.
        idle();
        View row = strip.findViewHolderForAdapterPosition(1).itemView;
        // The tap is sent as ACTION_DOWN and then ACTION_UP 50 ms later, 10 px inside the second
        // row's top-left corner. This goes through the strip's own touch handling instead of
        // calling performClick on the row.
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 10, row.getTop() + 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getLeft() + 10, row.getTop() + 10, 0));
        // The newly picked video must get surfaceReady again before it plays, just as the pushed
        // video did in the @Before step.
        surfaceReady(player);
        // Notification_VdsActivity.videoList is static and holds the strip's items, so its index 1
        // is the row tapped above.
        assertEquals(Notification_VdsActivity.videoList.get(1).getVideoName(), videoName());
        assertEquals(DataSource.toDataSource(AppUtils.getVideoBaseUrl() + Notification_VdsActivity.videoList.get(1).getVideoLink()), playing());

        // Back starts F_MainActivity and also finishes this screen, so the screen does not stay on
        // the back stack.
        player.onBackPressed();
        assertEquals(F_MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void likeTogglesTheHeart() {
        ImageView like = player.findViewById(R.id.imglike);
        View heart = player.findViewById(R.id.imgLikeImage);
        // The first click shows the filled like drawable and the heart overlay.
        like.performClick();
        assertEquals(R.drawable.ic_likes, drawn(like));
        assertEquals(View.VISIBLE, heart.getVisibility());
        // Running the main looper one second ahead lets the scheduled hide run, so the heart
        // overlay is GONE afterwards.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, heart.getVisibility());

        // A second click returns to the disabled drawable, so the like button toggles between its
        // two states.
        like.performClick();
        assertEquals(R.drawable.ic_like_disable, drawn(like));
    }

    @Test
    public void downloadsTheVideoIntoTheVideosFolder() throws Exception {
        ImageView download = player.findViewById(R.id.imgDownload);
        download.performClick();
        // lastDownload returns the request enqueued with DownloadManager. Its URI is the base URL
        // plus the link, and its destination is that file name inside the folder named by
        // R.string.dwnFolder_vds.
        DownloadManager.Request request = lastDownload(player);
        assertEquals(Uri.parse(AppUtils.getVideoBaseUrl() + "video1.mp4"), shadowOf(request).getUri());
        assertEquals(new File(AppUtils.getFolderPath(player.getString(R.string.dwnFolder_vds)), "video1.mp4").getPath(),
                shadowOf(request).getDestination().getPath());
        // While the download runs, the download button is hidden and the circular progress bar is
        // shown in its place.
        assertEquals(View.GONE, download.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.progressBar_circle).getVisibility());

        // Completing the download shows a "Download Complete" toast and brings the button back
        // with its normal drawable.
        finishLastDownload(player);
        assertEquals("Download Complete", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, download.getVisibility());
        assertEquals(R.drawable.ic_download_imageview, drawn(download));

        // Once the file exists, a further click only shows the already-downloaded toast.
        download.performClick();
        assertEquals(player.getString(R.string.video_already_dwnload), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDownloadsFirstThenShares_whatsAppSharesTheFile_missingInstagramIsNamed() throws Exception {
        player.findViewById(R.id.imgShare).performClick();
        // Share starts nothing on its own; the send intent appears only once the download it
        // triggers has completed.
        assertNull(shadowOf(player).getNextStartedActivity());
        // The ACTION_SEND intent carries a content URI under the app's provider authority, and its
        // last path segment is the downloaded file's name.
        File file = finishLastDownload(player);
        Intent shared = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("video/*", shared.getType());
        Uri uri = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(player.getString(R.string.provider_name), uri.getAuthority());
        assertEquals(file.getName(), uri.getLastPathSegment());

        // After the package is installed, the targeted share reuses the same URI, so no second
        // download is needed first.
        install("com.whatsapp");
        player.findViewById(R.id.imgWhatsAppShare).performClick();
        Intent whatsApp = shadowOf(player).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(uri, whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));

        // The Instagram package is not installed here, so no activity starts and the not-installed
        // toast is shown instead.
        player.findViewById(R.id.imgInstagramShare).performClick();
        assertNull(shadowOf(player).getNextStartedActivity());
        assertEquals(player.getString(R.string.instagram_not_installed), ShadowToast.getTextOfLatestToast());
    }
}
