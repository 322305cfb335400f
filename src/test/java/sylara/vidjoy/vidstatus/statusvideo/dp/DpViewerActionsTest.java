/*
 * Opens the DP image viewer on the second image of category 3, "Attitude", and checks what each of
 * its action buttons does. The like button is checked against BackendServer's counter and its last
 * request, the download button against DownloadManager's shadow, and the bookmark button against
 * the bookmark database. Share is checked in two steps: the image on screen is sent at once, and
 * then, after finishLastDownload has fetched the file and broadcast completion, the downloaded
 * file is sent.
 */
package sylara.vidjoy.vidstatus.statusvideo.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sylara.vidjoy.vidstatus.statusvideo.dp.DpScreens.finishLastDownload;
import static sylara.vidjoy.vidstatus.statusvideo.dp.DpScreens.lastDownload;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.io.File;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.activities.categories_list.DpImage_CateImage_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.activities.fullview.DpImage_CateImage_ListActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.status.StatusItem;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;

/** The actions of the DP viewer on the image it shows: like, download, share, bookmark. */
public class DpViewerActionsTest extends AppTestBase {

    private DpImage_CateImage_ListActivity viewer;
    private StatusItem image;

    @Before
    public void openViewer() {
        // Resetting BackendServer before the viewer opens means the counters and last requests the
        // tests read come only from this viewer.
        BackendServer.reset();
        // The flag is static, so it outlives the previous test's activity and must be set before
        // openCategory runs.
        DpImage_CateImage_Activity.shouldRefresh = true;
        viewer = DpCategoriesTest.openViewer(DpCategoriesTest.openCategory("3", "Attitude"), 1);
        // Index 1 matches the position passed to openViewer, so image is the one on screen.
        image = DpImage_CateImage_ListActivity.dpImages.get(1);
    }

    @Test
    public void like_showsTheCountTheCounterEndpointReturns() {
        // The count is read before the click, so the expected value is relative: a counter at 20
        // must make the label show "21".
        int before = BackendServer.counter("dpimage", image.getStatusId(), "like");
        viewer.findViewById(R.id.lyDPImage).performClick();

        TextView likes = viewer.findViewById(R.id.txtDpLike);
        // The like request is answered asynchronously, so the label is polled until it shows the
        // new count.
        waitFor(() -> String.valueOf(before + 1).equals(likes.getText().toString()));
        assertEquals(before + 1, BackendServer.counter("dpimage", image.getStatusId(), "like"));
        // The like request also carries the id of the opened category, "3".
        assertEquals("3", BackendServer.lastRequest("dpimage_couner.php").get("dp_img_cat_id"));
    }

    @Test
    public void download_handsDownloadManagerTheFullSizeImageAndTheDpFolder() {
        viewer.findViewById(R.id.imgDpDownload).performClick();

        // The download URL ends in the image's file name, and the destination is that same name
        // inside the DP download folder.
        assertEquals(Uri.parse("http://localhost:8089/media/images/jpg/" + image.getStatusName()), shadowOf(lastDownload(viewer)).getUri());
        File folder = new File(AppUtils.getFolderPath(viewer.getString(R.string.dwnFolder_dpimage)));
        assertEquals(new File(folder, image.getStatusName()).getPath(), shadowOf(lastDownload(viewer)).getDestination().getPath());
    }

    @Test
    public void share_sendsTheShownImageAtOnce_thenTheDownloadedImage_throughTheFileProvider() throws Exception {
        viewer.findViewById(R.id.imgDpShare).performClick();
        // getNextStartedActivity consumes this first intent, so the read after the download yields
        // the second share rather than this one.
        Intent capture = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, capture.getAction());
        Uri shown = capture.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(viewer.getString(R.string.provider_name), shown.getAuthority());
        // The first share sends the shown image as a .png through the app's FileProvider
        // authority, before any download has finished.
        assertTrue(shown.getPath().endsWith(".png"));

        // finishLastDownload copies the requested URL into the request's destination and
        // broadcasts completion, which is what sets off the second share.
        File file = finishLastDownload(viewer);
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(FileProvider.getUriForFile(viewer, viewer.getString(R.string.provider_name), file),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        // A non-empty file shows that the copy really wrote the image, not just created the path.
        assertTrue(file.length() > 0);
    }

    @Test
    public void bookmark_addsAndRemovesTheImageInTheDpImageTable() {
        // A helper built on the viewer's context reads the same bookmark tables the viewer writes.
        UserDataHelper bookmarks = new UserDataHelper(viewer);

        viewer.findViewById(R.id.imgBookmark).performClick();
        // Bookmarks are counted by image id together with category "3".
        assertEquals(1, bookmarks.countDpImageById(image.getStatusId(), "3"));
        assertEquals(image.getStatusName(), bookmarks.getDpImages().get(0).getPath());

        // A second click on the same button removes the bookmark, so the count falls back to 0.
        viewer.findViewById(R.id.imgBookmark).performClick();
        assertEquals(0, bookmarks.countDpImageById(image.getStatusId(), "3"));
    }
}
