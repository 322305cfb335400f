/*
 * Tests the controls of one video row in the lists, always using the first row, video 12, after a
 * fresh backend reset. One test follows the row's three links (the video, its category, its
 * language) by capturing the intents they start. One bookmarks and un-bookmarks the video on both
 * tabs of the tab activity and checks the local bookmark database. One fills in the report dialog
 * step by step, checking that the app turns down incomplete or invalid input before anything
 * reaches the server.
 */
package sylara.vidjoy.vidstatus.statusvideo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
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
import sylara.vidjoy.vidstatus.statusvideo.app.trading_video.Vds_TabActivites;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.TradingVds_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.Vds_PopularVds_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.Vds_TradingVds_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.categories_list.Vds_CatVideo_LanActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.categories_list.Vds_CatVideo_ListActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.fullview.activities.Vds_Latest_FullActivity;

/** A video row of the lists (video 12 of category 3 "Sad", in Hindi, heads every list). */
public class VideoRowTest extends AppTestBase {

    @Before
    public void freshLists() {
        // Without the reset, counters and recorded requests from an earlier test would shift the
        // view count of 121 and the report checks.
        BackendServer.reset();
        VideoLists.forgetLoadedLists();
    }

    private static TradingVds_Activity openTrending() {
        TradingVds_Activity activity = Robolectric.buildActivity(TradingVds_Activity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.videolist);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        return activity;
    }

    private static View firstRow(TradingVds_Activity activity) {
        return VideoLists.row(activity.findViewById(R.id.videolist), 0);
    }

    @Test
    public void row_opensThePlayerAtThatVideoItsCategoryAndItsLanguage() {
        TradingVds_Activity activity = openTrending();
        View row = firstRow(activity);

        row.findViewById(R.id.lyVds).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(Vds_Latest_FullActivity.class.getName(), player.getComponent().getClassName());
        // The player gets the whole loaded list plus the tapped index, not only the one video.
        assertEquals(0, player.getIntExtra("position", -1));
        assertEquals(10, ((List<?>) player.getSerializableExtra("videoList")).size());
        // Tapping the row sends a view for video 12 to the server, which raises its counter by
        // one.
        waitFor(() -> BackendServer.counter("video", "12", "view") == 121);

        row.findViewById(R.id.lyCatHeader).performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(Vds_CatVideo_ListActivity.class.getName(), category.getComponent().getClassName());
        // The category screen receives the id, name and icon as string extras taken from the row's
        // video.
        assertEquals("3", category.getStringExtra("dp_img_cat_id"));
        assertEquals("Sad", category.getStringExtra("dp_img_cat_name"));
        assertEquals("vcat3.jpg", category.getStringExtra("dp_cat_icon"));

        row.findViewById(R.id.catLan).performClick();
        Intent language = shadowOf(activity).getNextStartedActivity();
        assertEquals(Vds_CatVideo_LanActivity.class.getName(), language.getComponent().getClassName());
        assertEquals("Hindi", language.getStringExtra("lan_name"));
    }

    @Test
    public void row_bookmarksAndUnbookmarksInTheStatusVideoTableOnBothTabs() {
        Vds_TabActivites activity = Robolectric.buildActivity(Vds_TabActivites.class).setup().get();
        // Both fragments keep their lists and RecyclerViews in static fields, so the test waits on
        // those until each tab holds its first page.
        waitFor(() -> Vds_TradingVds_Fragment.items.size() == 10 && Vds_PopularVds_Fragment.videos.size() == 10);
        UserDataHelper bookmarks = new UserDataHelper(activity);
        // A quote bookmark under the same pair of ids, which un-bookmarking the video leaves alone.
        bookmarks.insertInstaQuote("12", "3", "Quotes", "icon.jpg", "A quote", "English");

        // The same first row, video 12, is checked on each tab in turn; each pass ends
        // un-bookmarked, so the second tab starts from zero.
        for (RecyclerView list : new RecyclerView[]{Vds_TradingVds_Fragment.recyclerView, Vds_PopularVds_Fragment.recyclerView}) {
            View bookmark = VideoLists.row(list, 0).findViewById(R.id.imgBookmark);
            // A first click adds a row to the status-video table and shows the add toast; a second
            // click on the same button removes it again.
            bookmark.performClick();
            assertEquals(1, bookmarks.countStatusVideosById("12", "3"));
            assertEquals(activity.getString(R.string.add_to_wishlist), ShadowToast.getTextOfLatestToast());

            bookmark.performClick();
            assertEquals(0, bookmarks.countStatusVideosById("12", "3"));
            assertEquals(activity.getString(R.string.remove_to_wishlist), ShadowToast.getTextOfLatestToast());
            // Removing the video looks only at the status-video table, so the quote stored under
            // the same pair of ids stays.
            assertEquals(1, bookmarks.countInstaQuotesById("12", "3"));
        }
    }

    @Test
    public void row_reportDialogRefusesAnEmptyFieldOrBadEmailAndSendsAGoodReport() {
        TradingVds_Activity activity = openTrending();
        firstRow(activity).findViewById(R.id.imgReport).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Video Name : Sad status 12", ((TextView) dialog.findViewById(R.id.imgId)).getText().toString());
        View report = dialog.findViewById(R.id.txtReportItem);

        // Every field is still empty, so the app refuses with the all-fields toast.
        report.performClick();
        assertEquals(activity.getString(R.string.all_field_mendetary), ShadowToast.getTextOfLatestToast());

        ((RadioGroup) dialog.findViewById(R.id.radioGroup)).check(R.id.rbReportCopyright);
        ((EditText) dialog.findViewById(R.id.edtEmail)).setText("asha@");
        ((EditText) dialog.findViewById(R.id.edtReportText)).setText("Not mine");
        report.performClick();
        // An address with nothing after the at sign fails the app's own email check.
        assertEquals(activity.getString(R.string.email_not_valid), ShadowToast.getTextOfLatestToast());
        // The reset cleared the recorded requests, so null shows that no report request was sent.
        assertNull(BackendServer.lastRequest("video_report.php"));

        ((EditText) dialog.findViewById(R.id.edtEmail)).setText("asha@example.com");
        report.performClick();
        waitForToast("Thank you, your report has been received.");
        Map<String, String> sent = BackendServer.lastRequest("video_report.php");
        assertEquals("12", sent.get("vds_id"));
        assertEquals("Sad status 12", sent.get("vds_name"));
        assertEquals("asha@example.com", sent.get("report_email"));
        // The report type is sent as the localised label of the checked radio button, not as its
        // id.
        assertEquals(activity.getString(R.string.report_reason_copyright), sent.get("report_type"));
        assertEquals("Not mine", sent.get("report_desc"));
        // A report that was accepted closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
