package sylara.vidjoy.vidstatus.statusvideo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.TradingVds_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.fullview.activities.Vds_Latest_FullActivity;

/** The player opened from the second row of the trending list: video 11, category 2, 11 likes. */
public class VideoPlayerTest extends AppTestBase {

    /**
     * Every data source the shadow MediaPlayer is asked to open is appended here, so the last
     * entry is the video the player most recently started.
     */
    private final List<DataSource> played = new ArrayList<>();
    private Vds_Latest_FullActivity player;

    @Before
    public void openPlayerFromTheTrendingList() {
        BackendServer.reset();
        VideoLists.forgetLoadedLists();
        // Answers for any source with a 1000 ms clip that prepares at once, so no URL has to be
        // registered with the shadow before it is played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        TradingVds_Activity list = Robolectric.buildActivity(TradingVds_Activity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.videolist);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        VideoLists.row(rows, 1).findViewById(R.id.lyVds).performClick();
        // Robolectric records the intent instead of launching it; building the player from it
        // below carries over every extra the row put in.
        Intent opened = shadowOf(list).getNextStartedActivity();
        // The wait runs before the player exists, so the view counter is raised by the row's
        // click, not by the player.
        waitFor(() -> BackendServer.counter("video", "11", "view") == 111);
        player = Robolectric.buildActivity(Vds_Latest_FullActivity.class, opened).setup().get();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /**
     * Creates the download folder so that tests can create the file directly, which makes the
     * player treat video 11 as already downloaded.
     */
    private static File videoFile(String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.dwnFolder_vds));
        folder.mkdirs();
        return new File(folder, name);
    }

    /**
     * Registers the package with the shadow PackageManager so that the app's installed-app check
     * finds it.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Consumes the next started intent and returns null when nothing was started, which the tests
     * use to prove that no share happened.
     */
    private Intent nextShare() {
        return shadowOf(player).getNextStartedActivity();
    }

    /**
     * A null toPackage stands for the generic share, which names no target app. The file is passed
     * as a content Uri under the app's provider authority rather than as a file path.
     */
    private static void assertSharesTheFile(Intent share, String toPackage) {
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(toPackage, share.getPackage());
        assertEquals("video/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("sylara.vidjoy.vidstatus.statusvideo.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/" + RuntimeEnvironment.getApplication().getString(R.string.dwnFolder_vds) + "/video11.mp4"));
    }

    @Test
    public void player_playsTheVideoFromTheServerShowsItsCountsAndLikeRaisesTheLikes() {
        assertEquals("Funny status 11", text(R.id.txtVideoName));
        // Compares with the last recorded source, because the player may open more than one source
        // while it starts.
        assertEquals(DataSource.toDataSource(AppUtils.getVideoBaseUrl() + "video11.mp4"), played.get(played.size() - 1));
        // The like count arrives asynchronously from video_couner.php; that request's img_type
        // "blank" only reads the counters, so the likes stay at 11.
        waitFor(() -> "11".equals(text(R.id.txtVdsLike)));
        assertEquals("111", text(R.id.txtVdsView));
        assertEquals("blank", BackendServer.lastRequest("video_couner.php").get("img_type"));

        // An img_type of "like" raises the counter by one on the server, and the answer carries
        // the new value 12, which the label then shows.
        player.findViewById(R.id.imglike).performClick();
        waitFor(() -> "12".equals(text(R.id.txtVdsLike)));
        Map<String, String> sent = BackendServer.lastRequest("video_couner.php");
        assertEquals("like", sent.get("img_type"));
        assertEquals("11", sent.get("video_id"));
        assertEquals("2", sent.get("video_cat_id"));
        assertEquals(12, BackendServer.counter("video", "11", "like"));
    }

    @Test
    public void player_downloadHandsDownloadManagerTheVideoUrlAndTheVideosFolder() {
        player.findViewById(R.id.imgDownload).performClick();

        DownloadManager downloads = (DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow DownloadManager only records requests and downloads nothing, so exactly one
        // request is expected from the single click.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(Uri.parse(AppUtils.getVideoBaseUrl() + "video11.mp4"), shadowOf(request).getUri());
        assertEquals(Uri.fromFile(videoFile("video11.mp4")), shadowOf(request).getDestination());
        // The spinner is visible while the download is pending; the test itself sends the
        // completion broadcast below to end it.
        assertEquals(View.VISIBLE, player.findViewById(R.id.progressBar_circle).getVisibility());

        // Sent by hand because no real download runs. The toast and the download button coming
        // back show that the app's receiver handled it.
        player.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        waitForToast("Download Complete");
        assertEquals(View.VISIBLE, player.findViewById(R.id.imgDownload).getVisibility());
    }

    @Test
    public void player_sharesToWhatsAppInstagramAndAnyAppThroughTheFileProvider() throws Exception {
        // An empty file is enough for the app to find the video on disk and share it rather than
        // download it first.
        videoFile("video11.mp4").createNewFile();

        player.findViewById(R.id.imgWhatsAppShare).performClick();
        // Neither app is installed yet, so each button only shows its not-installed toast.
        assertEquals(player.getString(R.string.whatsapp_not_installed), ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.imgInstagramShare).performClick();
        assertEquals(player.getString(R.string.instagram_not_installed), ShadowToast.getTextOfLatestToast());
        // Both refusals together started nothing.
        assertNull(nextShare());

        install("com.whatsapp");
        install("com.instagram.android");
        player.findViewById(R.id.imgWhatsAppShare).performClick();
        assertSharesTheFile(nextShare(), "com.whatsapp");
        player.findViewById(R.id.imgInstagramShare).performClick();
        assertSharesTheFile(nextShare(), "com.instagram.android");
        player.findViewById(R.id.imgShare).performClick();
        // The generic share button sets no package, so any app that handles video can take it.
        assertSharesTheFile(nextShare(), null);
    }

    @Test
    public void player_shareOfAVideoNotYetDownloadedDownloadsItThenShares() throws Exception {
        // With no file on disk, the share first asks DownloadManager for the video.
        player.findViewById(R.id.imgShare).performClick();
        DownloadManager downloads = (DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The share waits for the download, so nothing has been started yet.
        assertNull(nextShare());

        // The file is created before the completion broadcast because the app shares the file once
        // it is told the download is done.
        videoFile("video11.mp4").createNewFile();
        player.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Peeking does not consume the intent, so it is still there for nextShare below.
        waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);
        assertSharesTheFile(nextShare(), null);
    }

    @Test
    public void player_pickingAnotherVideoInTheSideListPlaysIt() {
        RecyclerView strip = player.findViewById(R.id.recyclerRecentRecycler);
        // The strip must be laid out before any view holder, and so row 3, exists.
        VideoLists.layout(strip);
        View row = strip.findViewHolderForAdapterPosition(3).itemView;
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        // A down and an up at the same point 50 ms apart form a tap that is dispatched through the
        // RecyclerView itself rather than as a click on the row view.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        assertEquals("Sad status 9", text(R.id.txtVideoName));
        assertEquals(DataSource.toDataSource(AppUtils.getVideoBaseUrl() + "video9.mp4"), played.get(played.size() - 1));
        // Choosing video 9 in the strip sends its view, taking its counter to 91; the label then
        // shows the same value once the count answer arrives.
        waitFor(() -> BackendServer.counter("video", "9", "view") == 91);
        waitFor(() -> "91".equals(text(R.id.txtVdsView)));
    }
}
