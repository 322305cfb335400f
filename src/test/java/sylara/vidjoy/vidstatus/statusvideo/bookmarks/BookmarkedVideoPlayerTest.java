/*
 * Opens the player for bookmarked videos with the same extras a videos-tab row passes for video 2.
 * A media info provider records every source the shadow MediaPlayer is given. One test checks the
 * title, the streamed URL, the like count read and raised through BackendServer, and the request
 * for the list of other videos. The other checks the download request, then feeds a finished file
 * and completion broadcast so the share sends that file.
 */
package sylara.vidjoy.vidstatus.statusvideo.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.activities.fullview.StatusVds_Bookmarks_FullActivity;

public class BookmarkedVideoPlayerTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the media info provider, in the order the player sets sources.
     */
    private final List<DataSource> played = new ArrayList<>();
    private StatusVds_Bookmarks_FullActivity player;

    /** Opens the player as a row of the videos tab opens it for bookmarked video 2. */
    @Before
    public void openPlayer() throws Exception {
        BackendServer.reset();
        // Every source is given a 1000 ms clip with no preparation delay, so playback can start
        // without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        // Extras match what the videos tab sends for the second bookmarked video, with zeros for
        // the size, viewer and length fields.
        Intent intent = new Intent(app, StatusVds_Bookmarks_FullActivity.class)
                .putExtra("vdsPos", 0).putExtra("vdsName", "Funny status 2").putExtra("vdsSize", "0")
                .putExtra("vdsViewer", "0").putExtra("vdsLink", "video2.mp4").putExtra("vdsCatId", "2")
                .putExtra("vdsId", "2").putExtra("vdsImage", "video2.jpg").putExtra("vdsLanguage", "Hindi")
                .putExtra("vdsLength", "0");
        player = Robolectric.buildActivity(StatusVds_Bookmarks_FullActivity.class, intent).setup().get();
    }

    @Test
    public void player_playsTheVideo_showsAndRaisesItsLikes_andListsOtherVideos() {
        assertEquals("Funny status 2", ((TextView) player.findViewById(R.id.txtVideoName)).getText().toString());
        // The last recorded source is checked, since the activity may set more than one. It must
        // be the video base URL followed by the stored link "video2.mp4".
        assertEquals(DataSource.toDataSource(AppUtils.getVideoBaseUrl() + "video2.mp4"), played.get(played.size() - 1));

        TextView likes = player.findViewById(R.id.txtVdsLike);
        // The like count is first loaded from the backend as "2". One tap must raise both the
        // shown text and the backend's counter to 3, sending category id "2" with the request.
        waitFor(() -> "2".equals(likes.getText().toString()));
        player.findViewById(R.id.imglike).performClick();
        waitFor(() -> "3".equals(likes.getText().toString()));
        assertEquals(3, BackendServer.counter("video", "2", "like"));
        assertEquals("2", BackendServer.lastRequest("video_couner.php").get("video_cat_id"));

        RecyclerView others = player.findViewById(R.id.recyclerRecentRecycler);
        waitFor(() -> others.getAdapter() != null && others.getAdapter().getItemCount() > 0);
        // The list of other videos is requested from the first page, offset "0".
        assertEquals("0", BackendServer.lastRequest("video_random.php").get("data_offset"));
    }

    @Test
    public void player_downloadsTheVideo_thenSharesTheFile() throws Exception {
        player.findViewById(R.id.imgDownload).performClick();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request download = shadowOf(manager).getRequest(shadowOf(manager).getRequestCount() - 1);
        assertEquals(Uri.parse(AppUtils.getVideoBaseUrl() + "video2.mp4"), shadowOf(download).getUri());
        assertEquals("video2.mp4", shadowOf(download).getTitle());

        // The file is written by hand into the videos download folder because the shadow
        // DownloadManager fetches nothing. The broadcast then drives the player's completion
        // handling and its toast.
        File file = new File(AppUtils.getFolderPath(app.getString(R.string.dwnFolder_vds)), "video2.mp4");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download Complete", ShadowToast.getTextOfLatestToast());

        player.findViewById(R.id.imgShare).performClick();
        Intent share = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        // The shared stream must point at the downloaded file, ending in "/video2.mp4".
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/video2.mp4"));
    }
}
