/*
 * Exercises the buttons on the first row of the trending DP list: like, download, share, bookmark
 * and the category name. openList resets the server and the screen's firstLoad flag, opens the
 * screen and waits for its first page of 10. It then keeps that row's image and view for each
 * test. Each test clicks one view inside the row and checks its effect: the server's counter, the
 * DownloadManager request from lastDownload, the started intent, or the bookmark table in
 * UserDataHelper.
 */
package sylara.vidjoy.vidstatus.statusvideo.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sylara.vidjoy.vidstatus.statusvideo.dp.DpScreens.finishLastDownload;
import static sylara.vidjoy.vidstatus.statusvideo.dp.DpScreens.lastDownload;
import static sylara.vidjoy.vidstatus.statusvideo.dp.DpScreens.row;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.activities.categories_list.DpImage_CateImage_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.activities.trading.DpImage_Trading_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.feed.DpImageItem;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;

/** The actions on a row of the DP lists (DpImageAdapter, on the trending screen). */
public class DpRowActionsTest extends AppTestBase {

    private DpImage_Trading_Activity activity;
    private DpImageItem image;
    private View row;

    @Before
    public void openList() {
        BackendServer.reset();
        // Set so the screen fetches its first page instead of reusing static items left by another
        // test.
        DpImage_Trading_Activity.firstLoad = true;
        activity = Robolectric.buildActivity(DpImage_Trading_Activity.class).setup().get();
        waitFor(() -> DpImage_Trading_Activity.items.size() == 10);
        image = DpImage_Trading_Activity.items.get(0);
        // Taken once the page has loaded, so row 0 is the view of image items.get(0).
        row = row(DpImage_Trading_Activity.recyclerView, 0).itemView;
    }

    @Test
    public void like_showsTheCountTheCounterEndpointReturns() {
        int before = BackendServer.counter("dpimage", image.getImageId(), "like");
        row.findViewById(R.id.lyMemesLike).performClick();

        // The count plus one followed by the like suffix string, for example a count of 4 shows
        // "5" plus the suffix.
        String expected = (before + 1) + activity.getString(R.string.insta_like_de_extra);
        TextView likes = row.findViewById(R.id.memes_txtlikes);
        waitFor(() -> expected.equals(likes.getText().toString()));
        assertEquals(before + 1, BackendServer.counter("dpimage", image.getImageId(), "like"));
        // The counter request must also carry the image's category id.
        assertEquals(image.getCategoryId(), BackendServer.lastRequest("dpimage_couner.php").get("dp_img_cat_id"));
    }

    @Test
    public void download_handsDownloadManagerTheFullSizeImageAndTheDpFolder() {
        row.findViewById(R.id.lyMemesDownload).performClick();

        // The request must point at the full-size jpg under the server's media path, named by the
        // image's file name.
        assertEquals(Uri.parse("http://localhost:8089/media/images/jpg/" + image.getImageName()), shadowOf(lastDownload(activity)).getUri());
        // The destination is the DP download folder under external storage, keeping the image's
        // own file name.
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.dwnFolder_dpimage));
        assertEquals(new File(folder, image.getImageName()).getPath(), shadowOf(lastDownload(activity)).getDestination().getPath());
        // The row's circular progress shows while the download is pending.
        assertEquals(View.VISIBLE, row.findViewById(R.id.progressBar_circle).getVisibility());
    }

    @Test
    public void share_downloadsFirstThenSendsTheImageThroughTheFileProvider() throws Exception {
        row.findViewById(R.id.lyMemesShare).performClick();
        // The share intent is looked for only after the download is completed; the helper returns
        // the file that was written.
        File file = finishLastDownload(activity);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The expected uri is built with the same provider authority, so equality shows the shared
        // uri points at this downloaded file.
        assertEquals(FileProvider.getUriForFile(activity, activity.getString(R.string.provider_name), file),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(file.length() > 0);
    }

    @Test
    public void bookmark_addsAndRemovesTheImageInTheDpImageTable() {
        UserDataHelper bookmarks = new UserDataHelper(activity);
        View icon = row.findViewById(R.id.ic_bookmark);

        icon.performClick();
        // Bookmarks are counted by image id together with category id, and the stored path holds
        // the image name.
        assertEquals(1, bookmarks.countDpImageById(image.getImageId(), image.getCategoryId()));
        assertEquals(image.getImageName(), bookmarks.getDpImages().get(0).getPath());

        // A second click on the same icon removes the bookmark again.
        icon.performClick();
        assertEquals(0, bookmarks.countDpImageById(image.getImageId(), image.getCategoryId()));
    }

    @Test
    public void categoryName_opensThatCategory() {
        TextView name = row.findViewById(R.id.txtcatname);
        // The row shows the item's category name, and a click on it opens that category with its
        // id and name as extras.
        assertEquals(image.getCategoryName(), name.getText().toString());
        name.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DpImage_CateImage_Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(image.getCategoryId(), opened.getStringExtra("dp_img_cat_id"));
        assertEquals(image.getCategoryName(), opened.getStringExtra("dp_img_cat_name"));
    }
}
