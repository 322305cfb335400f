/*
 * Checks one video category screen: its first page request, paging to the end, and what each row's
 * controls do (opening the player, bookmarking, jumping to a language, and reporting through a
 * dialog). Setup resets the backend and the static first-load flag, opens category 1 named Love,
 * and waits for its four rows. row waits for a view holder at a position. last reads the tail of
 * the activity's static video list, whose type the paging test watches.
 */
package sylara.vidjoy.vidstatus.statusvideo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.categories_list.Vds_CatVideo_LanActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.categories_list.Vds_CatVideo_ListActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.fullview.Vds_CatVideo_FullView_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.VideoItem;

/** The videos of one category (category "Love" of the stand-in: videos 10, 7, 4, 1) and their rows. */
public class CategoryVideoListTest extends AppTestBase {

    private Vds_CatVideo_ListActivity activity;
    private RecyclerView list;

    @Before
    public void openCategory() {
        BackendServer.reset();
        // The static flag survives between tests in one JVM, so it is set back before each
        // activity is built.
        Vds_CatVideo_ListActivity.firstLoad = true;
        // Category id 1 is what the request must carry as video_cat_id, and Love is what the title
        // must show.
        Intent intent = new Intent().putExtra("dp_img_cat_id", "1").putExtra("dp_img_cat_name", "Love")
                .putExtra("dp_cat_icon", "vcat1.jpg");
        activity = Robolectric.buildActivity(Vds_CatVideo_ListActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.videolist);
        // Four rows match the four videos of the category, so the tests can reach positions 0 to
        // 3.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
    }

    private static VideoItem last() {
        List<VideoItem> videos = Vds_CatVideo_ListActivity.videoList;
        return videos.get(videos.size() - 1);
    }

    private View row(int position) {
        // A view holder exists only once the row is laid out, so this waits for binding before the
        // row's views are touched.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void categoryList_showsTheCategorysVideosPageByPageUntilTheEnd() {
        // The first request starts at offset 0 for category 1.
        assertEquals("0", BackendServer.lastRequest("video_list.php").get("data_offset"));
        assertEquals("1", BackendServer.lastRequest("video_list.php").get("video_cat_id"));
        assertEquals("Love", ((TextView) activity.findViewById(R.id.txtVideoListName)).getText().toString());
        // Video 10 at the top and video 1 at the end give the order the list shows.
        assertEquals("Love status 10", ((TextView) row(0).findViewById(R.id.catItem)).getText().toString());
        assertEquals("Love", ((TextView) row(0).findViewById(R.id.catName)).getText().toString());
        assertEquals("Love status 1", last().getName());

        // scrolling to the end asks for the page from offset 4, whose "6" ends the list
        list.scrollToPosition(3);
        // The wait needs both conditions: the request for offset 4 must have been sent, and the
        // last item must no longer have type load.
        waitFor(() -> "4".equals(BackendServer.lastRequest("video_list.php").get("data_offset"))
                && !"load".equals(last().type));
        // The count is still 4, so the page from offset 4 added no rows.
        assertEquals(4, list.getAdapter().getItemCount());
        // Scrolling back and forth rebinds rows 0 and 3, showing the list still binds after the
        // last page came back.
        list.scrollToPosition(0);
        row(0);
        list.scrollToPosition(3);
        row(3);
        assertEquals("Love status 1", last().getName());
    }

    @Test
    public void row_opensThePlayerAtThatVideoAndCountsAView() {
        // Reads video 7's view counter before the click so the later wait can compare against that
        // value plus one.
        int views = BackendServer.counter("video", "7", "view");

        // Row 1 holds video 7, the second in the list order.
        row(1).findViewById(R.id.lyVds).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Vds_CatVideo_FullView_Activity.class.getName(), opened.getComponent().getClassName());
        // The player receives the tapped position and the whole list, whose entry 1 is video 7.
        assertEquals(1, opened.getIntExtra("position", -1));
        assertEquals("1", opened.getStringExtra("dp_img_cat_id"));
        assertEquals("7", ((List<VideoItem>) opened.getSerializableExtra("videoList")).get(1).getId());
        // A wait rather than a direct assertion lets the count request arrive after the click has
        // returned.
        waitFor(() -> BackendServer.counter("video", "7", "view") == views + 1);
    }

    @Test
    public void row_bookmarksAndUnbookmarksInTheStatusVideoTable() {
        UserDataHelper bookmarks = new UserDataHelper(activity);
        // A quote with the same ids 10 and 1 is stored first, so the test also shows that the
        // status video bookmark is kept apart from the quote table.
        bookmarks.insertInstaQuote("10", "1", "quote category", "icon", "a quote", "English");

        row(0).findViewById(R.id.imgBookmark).performClick();
        assertEquals(1, bookmarks.countStatusVideosById("10", "1"));
        assertEquals(activity.getString(R.string.add_to_wishlist), ShadowToast.getTextOfLatestToast());

        row(0).findViewById(R.id.imgBookmark).performClick();
        assertEquals(0, bookmarks.countStatusVideosById("10", "1"));
        // The quote row with the same ids survives the unbookmark.
        assertEquals(1, bookmarks.countInstaQuotesById("10", "1"));
        assertEquals(activity.getString(R.string.remove_to_wishlist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void row_opensItsLanguageAndKeepsToItsOwnCategory() {
        row(0).findViewById(R.id.lyCatMain).performClick();
        // Tapping the category on a row that is already in that category only toasts instead of
        // reopening the category.
        assertEquals("Already Same Categories", ShadowToast.getTextOfLatestToast());

        row(0).findViewById(R.id.catLan).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Vds_CatVideo_LanActivity.class.getName(), opened.getComponent().getClassName());
        // Row 0's video has Hindi as its language, and the language screen receives it by name.
        assertEquals("Hindi", opened.getStringExtra("lan_name"));
        // The list activity finishes as it hands over to the language screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void row_reportsTheVideoThroughTheDialogOnceEveryFieldIsGood() {
        row(0).findViewById(R.id.imgReport).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View report = dialog.findViewById(R.id.txtReportItem);

        report.performClick();
        // With nothing filled in, the report click only toasts the mandatory field message.
        assertEquals(activity.getString(R.string.all_field_mendetary), ShadowToast.getTextOfLatestToast());
        ((RadioButton) dialog.findViewById(R.id.rbReportCopyright)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.edtEmail)).setText("not-an-email");
        ((EditText) dialog.findViewById(R.id.edtReportText)).setText("Not mine");
        report.performClick();
        // The email format is checked once every field is present, so a filled form with a bad
        // address gets its own message.
        assertEquals(activity.getString(R.string.email_not_valid), ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.edtEmail)).setText("asha@example.com");
        report.performClick();

        // The thank-you toast is waited for before the request is read, since it may come after
        // the click returns.
        waitForToast("Thank you, your report has been received.");
        Map<String, String> sent = BackendServer.lastRequest("video_report.php");
        assertEquals("test-device", sent.get("my_id"));
        // The request names video 10, the one on row 0, and sends the checked option's label as
        // report_type.
        assertEquals("10", sent.get("vds_id"));
        assertEquals("Love status 10", sent.get("vds_name"));
        assertEquals("Copyright", sent.get("report_type"));
        assertEquals("Not mine", sent.get("report_desc"));
    }
}
