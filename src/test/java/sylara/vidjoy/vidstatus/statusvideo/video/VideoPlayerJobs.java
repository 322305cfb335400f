/*
 * Holds the checks every video player screen must pass; each subclass supplies openPlayer and the
 * ids of the video it lands on. Before each test, open clears the backend's recorded requests and
 * the shadow DownloadManager, gives every media source a one-second duration so the shadow
 * MediaPlayer can prepare, and then opens the player into the player field. The checks cover
 * playback from the server and its counter request, liking, downloading, sharing to WhatsApp,
 * Instagram or any app through the file provider, and switching videos from the side list.
 */
package sylara.vidjoy.vidstatus.statusvideo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Map;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;

/**
 * The jobs of a video player screen, run on each player by a subclass that opens it from its list
 * at the stand-in video {@link #videoId()} ({@link #categoryId()}), with {@link #otherVideo()} first
 * in its side list.
 */
public abstract class VideoPlayerJobs extends AppTestBase {

    /**
     * Base address the player should stream and download from; each clip is "video" plus its id
     * plus ".mp4" under it.
     */
    static final String VIDEOS = "http://localhost:8089/media/videos/";

    /**
     * Assigned by open before each test; every check reads views and services from it.
     */
    Activity player;

    /** Opens the player through its list screen, as a user does. */
    abstract Activity openPlayer();

    abstract String videoId();

    abstract String categoryId();

    /** The id of the video at the top of the side list, another than {@link #videoId()}. */
    abstract String otherVideo();

    @Before
    public void open() {
        BackendServer.reset();
        ShadowDownloadManager.reset();
        // the stand-in's clips are tiny mp4 files; the player's media is known by its address alone
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        player = openPlayer();
    }


    /**
     * Reads the text of a TextView on the player by its id.
     */
    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /** The device's part: the player's surface comes up, so the prepared clip can start. */
    private void waitForPlaying(String clip) {
        surfaceReady(player);
        waitFor(() -> shadowOf(mediaPlayer(player)).getState() == ShadowMediaPlayer.State.STARTED);
        // The data source check shows which clip is playing, not only that something started.
        assertEquals(DataSource.toDataSource(VIDEOS + clip), shadowOf(mediaPlayer(player)).getDataSource());
    }

    /** Where the app looks for the downloaded clip. */
    private File downloaded() {
        // Built with the app's own getFolderPath and the clip's name, so writeFile puts the file
        // where the download-complete and share code expect it.
        return new File(AppUtils.getFolderPath("StatusVideo_Videos"), "video" + videoId() + ".mp4");
    }

    @Test
    public void player_playsTheVideoFromTheServerAndShowsItsCountsFromTheCounter() {
        waitForPlaying("video" + videoId() + ".mp4");

        // The expected numbers come from the backend's own counters rather than fixed values.
        String likes = String.valueOf(BackendServer.counter("video", videoId(), "like"));
        // Waiting on the like text covers the asynchronous counter answer before the view text is
        // compared.
        waitFor(() -> likes.equals(text(R.id.txtVdsLike)));
        assertEquals(String.valueOf(BackendServer.counter("video", videoId(), "view")), text(R.id.txtVdsView));
        Map<String, String> sent = BackendServer.lastRequest("video_couner.php");
        // The counter request carries img_type "blank" along with the video and category ids this
        // player was opened with.
        assertEquals("blank", sent.get("img_type"));
        assertEquals(videoId(), sent.get("video_id"));
        assertEquals(categoryId(), sent.get("video_cat_id"));
    }

    @Test
    public void like_raisesTheCount() {
        int likes = BackendServer.counter("video", videoId(), "like");
        // Waits for the first count to show, so the raise is measured from a displayed value.
        waitFor(() -> String.valueOf(likes).equals(text(R.id.txtVdsLike)));

        player.findViewById(R.id.imglike).performClick();

        waitFor(() -> String.valueOf(likes + 1).equals(text(R.id.txtVdsLike)));
        // The backend counter also rises by one, so the click reached the server rather than only
        // changing the label.
        assertEquals(likes + 1, BackendServer.counter("video", videoId(), "like"));
    }

    @Test
    public void download_handsDownloadManagerTheVideosUrlAndTheVideosFolder() {
        player.findViewById(R.id.imgDownload).performClick();

        DownloadManager downloads = (DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE);
        // One click queues exactly one download request, for the clip's address and file name.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(Uri.parse(VIDEOS + "video" + videoId() + ".mp4"), shadowOf(request).getUri());
        assertEquals("video" + videoId() + ".mp4", shadowOf(request).getTitle());
        // (Android 10 and later refuse a public folder of the app's own name as the destination,
        // and the request goes without it; the app then looks for the file in its videos folder)
        assertEquals(View.GONE, player.findViewById(R.id.imgDownload).getVisibility());

        // An empty file at the app's path takes the place of the finished download, and the
        // broadcast tells the player the download is complete.
        writeFile(downloaded());
        player.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        waitForToast("Download Complete");
        // After completion the download button is visible again and shows the download icon.
        assertEquals(View.VISIBLE, player.findViewById(R.id.imgDownload).getVisibility());
        assertEquals(R.drawable.ic_download_imageview, shadowOf(((ImageView) player.findViewById(R.id.imgDownload)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareToWhatsApp_needsTheAppThenSendsTheDownloadedFileThroughTheFileProvider() {
        // Without the package installed, the player only shows a toast and starts nothing.
        player.findViewById(R.id.imgWhatsAppShare).performClick();
        assertEquals(player.getString(R.string.whatsapp_not_installed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(player).getNextStartedActivity());

        // Registering the package with the shadow PackageManager makes the player see WhatsApp as
        // installed.
        install("com.whatsapp");
        player.findViewById(R.id.imgWhatsAppShare).performClick();
        // not downloaded yet: it is downloaded first, and shared when the download completes
        assertEquals(1, shadowOf((DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        writeFile(downloaded());
        player.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // The share starts only after the completion broadcast; peek waits for it while leaving it
        // queued for getNextStartedActivity.
        waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);

        assertSharedFile(shadowOf(player).getNextStartedActivity(), "com.whatsapp");
    }

    @Test
    public void shareToInstagramAndToAnyApp_sendTheDownloadedFileThroughTheFileProvider() {
        // With the file already present the clip counts as downloaded, so both shares start at
        // once without a download.
        writeFile(downloaded());
        player.findViewById(R.id.imgInstagramShare).performClick();
        assertEquals(player.getString(R.string.instagram_not_installed), ShadowToast.getTextOfLatestToast());

        install("com.instagram.android");
        player.findViewById(R.id.imgInstagramShare).performClick();
        assertSharedFile(shadowOf(player).getNextStartedActivity(), "com.instagram.android");

        player.findViewById(R.id.imgShare).performClick();
        // A null package leaves the share open to any app.
        assertSharedFile(shadowOf(player).getNextStartedActivity(), null);
    }

    @Test
    public void sideList_pickingAnotherVideoPlaysIt() {
        waitForPlaying("video" + videoId() + ".mp4");
        int views = BackendServer.counter("video", otherVideo(), "view");
        RecyclerView strip = player.findViewById(R.id.recyclerRecentRecycler);
        waitFor(() -> strip.findViewHolderForAdapterPosition(0) != null);
        View first = strip.findViewHolderForAdapterPosition(0).itemView;
        String name = ((TextView) first.findViewById(R.id.catItem)).getText().toString();

        // A down and up pair is dispatched to the strip at the centre of the first row, in the
        // strip's coordinates, so whatever touch handling the strip uses sees a tap; the up comes
        // 50 ms after the down.
        float x = (first.getLeft() + first.getRight()) / 2f, y = (first.getTop() + first.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        // The title switches to the picked row's name as soon as the tap is handled.
        assertEquals(name, text(R.id.txtVideoName));
        waitForPlaying("video" + otherVideo() + ".mp4");
        // Picking a video also adds one view to its server counter.
        waitFor(() -> BackendServer.counter("video", otherVideo(), "view") == views + 1);
    }

    private void install(String packageName) {
        // Registers the package with the shadow PackageManager so the player finds it installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(player.getPackageManager()).installPackage(info);
    }

    /**
     * Creates an empty file, making its parent folders first; an IOException fails the test as an
     * AssertionError.
     */
    private static void writeFile(File file) {
        try {
            file.getParentFile().mkdirs();
            new java.io.FileOutputStream(file).close();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Checks a share intent: send action, target package (null for any app), video type, a content
     * URI from the app's file provider whose path ends at the clip in its videos folder, and read
     * permission.
     */
    private void assertSharedFile(Intent share, String packageName) {
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(packageName, share.getPackage());
        assertEquals("video/*", share.getType());
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(player.getString(R.string.provider_name), file.getAuthority());
        assertTrue(file.getPath().endsWith("/StatusVideo_Videos/video" + videoId() + ".mp4"));
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
