/*
 * Tests the DP image screen that a push opens while the app is in the foreground. Before each test
 * the backend is reset and the screen is built from an intent carrying the ids a push adds. No
 * download completes on its own: PushedScreens.finishLastDownload fetches the last queued request
 * into its destination and broadcasts completion. That is what moves a pending download or share
 * forward. Like, download and bookmark state is read from the drawable resource each ImageView was
 * drawn from.
 */
package sylara.vidjoy.vidstatus.statusvideo.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sylara.vidjoy.vidstatus.statusvideo.notifications.PushedScreens.drawn;
import static sylara.vidjoy.vidstatus.statusvideo.notifications.PushedScreens.finishLastDownload;
import static sylara.vidjoy.vidstatus.statusvideo.notifications.PushedScreens.lastDownload;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.notification.Notification_DpImageActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;

/** The DP image screen a push opens (here while the app was in the foreground). */
public class PushedDpImageTest extends AppTestBase {

    private Notification_DpImageActivity screen;

    @Before
    public void openFromPush() {
        BackendServer.reset();
        // app_service "foreground" is why back just closes the screen, as the bookmark test checks
        // at the end.
        Intent pushed = new Intent().putExtra("dp_img_id", "2").putExtra("dp_img_cat_id", "2")
                .putExtra("dp_img_cat_name", "Funny").putExtra("dp_img_name", "dp2.jpg").putExtra("app_service", "foreground");
        screen = Robolectric.buildActivity(Notification_DpImageActivity.class, pushed).setup().get();
    }

    private File folder() {
        // The downloaded image must land in this folder, which AppUtils builds from the DP folder
        // name resource, under the file name from the push.
        return new File(AppUtils.getFolderPath(screen.getString(R.string.dwnFolder_dpimage)));
    }

    @Test
    public void like_countsOnTheServerAndShowsItsCount() {
        // The count is read before the click so the check holds whatever value the server counter
        // started at.
        int before = BackendServer.counter("dpimage", "2", "like");
        screen.findViewById(R.id.lyDPImage).performClick();
        ImageView like = screen.findViewById(R.id.imgDpLike);
        // The like request completes asynchronously, and the liked drawable appearing marks its
        // reply as handled.
        waitFor(() -> drawn(like) == R.drawable.liked);
        assertEquals(before + 1, BackendServer.counter("dpimage", "2", "like"));
        assertEquals(String.valueOf(before + 1), ((TextView) screen.findViewById(R.id.txtDpLike)).getText().toString());
    }

    @Test
    public void download_fetchesTheImageIntoTheDpFolderOnce() throws Exception {
        ImageView download = screen.findViewById(R.id.imgDpDownload);
        download.performClick();
        DownloadManager.Request request = lastDownload(screen);
        // The request fetches dp2.webp from the image base URL but saves the file as dp2.jpg, the
        // name the push carried.
        assertEquals(Uri.parse(AppUtils.getImageBaseUrl() + "dp2.webp"), shadowOf(request).getUri());
        assertEquals(new File(folder(), "dp2.jpg").getPath(), shadowOf(request).getDestination().getPath());

        finishLastDownload(screen);
        assertEquals("Download Complete", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_download_imageview, drawn(download));
        download.performClick();
        // Once the file exists, a second tap only shows the already-downloaded toast.
        assertEquals(screen.getString(R.string.dpImage_already_dwnload), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void share_downloadsFirstThenSharesTheImage_thenSharesAtOnce() throws Exception {
        screen.findViewById(R.id.imgDpShare).performClick();
        // Share first queues a download and starts nothing until that download finishes.
        assertNull(shadowOf(screen).getNextStartedActivity());
        finishLastDownload(screen);
        // Pass 0 reads the share started by the finished download. Pass 1 reads the share started
        // by the tap at the end of pass 0, which needs no download because the file already
        // exists.
        for (int i = 0; i < 2; i++) {
            Intent shared = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, shared.getAction());
            assertEquals("image/*", shared.getType());
            Uri uri = shared.getParcelableExtra(Intent.EXTRA_STREAM);
            // The image is shared as a content URI under the app's provider authority, ending in
            // the pushed file name.
            assertEquals(screen.getString(R.string.provider_name), uri.getAuthority());
            assertEquals("dp2.jpg", uri.getLastPathSegment());
            screen.findViewById(R.id.imgDpShare).performClick();
        }
    }

    @Test
    public void bookmark_addsAndRemovesTheImage_backInTheForegroundJustCloses() {
        UserDataHelper bookmarks = new UserDataHelper(screen);
        ImageView bookmark = screen.findViewById(R.id.imgBookmark);
        bookmark.performClick();
        // Bookmarks are counted in the local database by image id and category id, both "2" here.
        assertEquals(1, bookmarks.countDpImageById("2", "2"));
        assertEquals(R.drawable.ic_bookmark, drawn(bookmark));
        assertEquals(screen.getString(R.string.add_to_wishlist), ShadowToast.getTextOfLatestToast());
        bookmark.performClick();
        assertEquals(0, bookmarks.countDpImageById("2", "2"));
        assertEquals(R.drawable.ic_debookmark, drawn(bookmark));
        assertEquals(screen.getString(R.string.remove_to_wishlist), ShadowToast.getTextOfLatestToast());

        screen.onBackPressed();
        // When the screen was opened in the foreground, back finishes it without starting the main
        // screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }
}
