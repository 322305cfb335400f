/*
 * Checks the language video list screen against the backend stub: the paging requests and where
 * the list ends, and what each row's controls do. The row controls cover opening the language
 * player, bookmarking into the local database, opening the row's category, and reporting the video
 * through a dialog. Each test starts from openLanguage, which clears recorded requests, resets the
 * screen's static first-load flag and waits until the first page of six videos is in the adapter.
 * The row helper does not scroll; it waits until a position is bound and returns its view.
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
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.fullview.Vds_CatVideo_Language_FullView_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.statuslist.VideoItem;

/** The videos of one language (English in the stand-in: videos 11, 9, 7, 5, 3, 1) and their rows. */
public class LanguageVideoListTest extends AppTestBase {

    private Vds_CatVideo_LanActivity activity;
    /**
     * The screen's video RecyclerView; the waits in openLanguage and row poll it.
     */
    private RecyclerView list;

    @Before
    public void openLanguage() {
        // Clears the requests recorded by earlier tests, so lastRequest sees only this screen's
        // calls.
        BackendServer.reset();
        // Static, so it must be reset before the activity is built, or the screen starts from the
        // list an earlier test loaded.
        Vds_CatVideo_LanActivity.initialLoad = true;
        Intent intent = new Intent().putExtra("lan_name", "English").putExtra("lan_name_or", "English");
        activity = Robolectric.buildActivity(Vds_CatVideo_LanActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.videolist);
        // Six rows make up the whole first page for English, so waiting on the count also waits
        // out the asynchronous first request.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
    }

    /**
     * Reads the screen's static list rather than the adapter, so the paging test can see whether
     * the last entry is still the item whose itemType is "load".
     */
    private static VideoItem last() {
        List<VideoItem> videos = Vds_CatVideo_LanActivity.videos;
        return videos.get(videos.size() - 1);
    }

    /**
     * A view holder exists only for a position the RecyclerView has laid out, so callers scroll
     * first when the row may be off screen.
     */
    private View row(int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void languageList_showsTheLanguagesVideosPageByPageUntilTheEnd() {
        // The first request carries the language name and starts at offset 0.
        assertEquals("English", BackendServer.lastRequest("video_language.php").get("lan_name"));
        assertEquals("0", BackendServer.lastRequest("video_language.php").get("data_offset"));
        assertEquals("English", ((TextView) activity.findViewById(R.id.txtVideoListName)).getText().toString());
        assertEquals("Funny status 11", ((TextView) row(0).findViewById(R.id.catItem)).getText().toString());
        assertEquals("Funny", ((TextView) row(0).findViewById(R.id.catName)).getText().toString());

        // scrolling to the end asks for the page from offset 6, whose "6" ends the list
        list.scrollToPosition(5);
        // Both conditions are needed: the request for offset 6 must have been sent, and its answer
        // must have been handled so that the trailing "load" entry is gone.
        waitFor(() -> "6".equals(BackendServer.lastRequest("video_language.php").get("data_offset"))
                && !"load".equals(last().itemType));
        // Scrolling back to the top and down again rebinds the last row after the list has ended;
        // the count staying at 6 shows no further row was appended.
        list.scrollToPosition(0);
        row(0);
        list.scrollToPosition(5);
        row(5);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Love status 1", last().getVideoName());
    }

    @Test
    public void row_opensTheLanguagePlayerAtThatVideo() {
        // Row 1 holds video 9, the second in the list.
        row(1).findViewById(R.id.lyVds).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Vds_CatVideo_Language_FullView_Activity.class.getName(), opened.getComponent().getClassName());
        // The player receives the tapped index and the whole list, so index 1 of the passed list
        // must be the tapped video 9.
        assertEquals(1, opened.getIntExtra("position", -1));
        assertEquals("9", ((List<VideoItem>) opened.getSerializableExtra("videoList")).get(1).getVideoId());
    }

    @Test
    public void row_bookmarksAndUnbookmarksInTheStatusVideoTable() {
        // A second helper over the same database reads what the row's click wrote.
        UserDataHelper bookmarks = new UserDataHelper(activity);

        row(0).findViewById(R.id.imgBookmark).performClick();
        // The lookup uses video id 11 and "2", the id the category click sends for the Funny row.
        assertEquals(1, bookmarks.countStatusVideosById("11", "2"));
        // The stored entry's getAuthor value holds the clip's file name.
        assertEquals("video11.mp4", bookmarks.getStatusVideos().get(0).getAuthor());
        assertEquals(activity.getString(R.string.add_to_wishlist), ShadowToast.getTextOfLatestToast());

        // A second click on the same row removes the entry, so the button toggles the bookmark.
        row(0).findViewById(R.id.imgBookmark).performClick();
        assertEquals(0, bookmarks.countStatusVideosById("11", "2"));
        assertEquals(activity.getString(R.string.remove_to_wishlist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void row_opensItsCategoryAndKeepsToItsOwnLanguage() {
        // The language label on a row of this screen only shows a toast, because the list already
        // shows that row's language.
        row(0).findViewById(R.id.catLan).performClick();
        assertEquals("Already Same Languages", ShadowToast.getTextOfLatestToast());

        row(0).findViewById(R.id.catName).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Vds_CatVideo_ListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("dp_img_cat_id"));
        assertEquals("Funny", opened.getStringExtra("dp_img_cat_name"));
        assertEquals("vcat2.jpg", opened.getStringExtra("dp_cat_icon"));
        // Opening the category also finishes this screen instead of leaving it underneath.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void row_reportsTheVideoThroughTheDialogOnceEveryFieldIsGood() {
        row(0).findViewById(R.id.imgReport).performClick();
        // The report button opens a dialog, and getLatestDialog returns it for reading its fields.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View report = dialog.findViewById(R.id.txtReportItem);

        ((EditText) dialog.findViewById(R.id.edtEmail)).setText("asha@example.com");
        // First attempt: an email but no report type and no text, so the mandatory-field toast
        // shows.
        report.performClick();
        assertEquals(activity.getString(R.string.all_field_mendetary), ShadowToast.getTextOfLatestToast());
        ((RadioButton) dialog.findViewById(R.id.rbReportViolent)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.edtEmail)).setText("asha@");
        ((EditText) dialog.findViewById(R.id.edtReportText)).setText("Too rough");
        // Second attempt: every field is filled but the email has no domain, so the email check
        // rejects it.
        report.performClick();
        assertEquals(activity.getString(R.string.email_not_valid), ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.edtEmail)).setText("asha@example.com");
        // Third attempt passes both checks and sends the report.
        report.performClick();

        // Waiting for the thank-you toast waits for the asynchronous send, so the recorded request
        // below is complete.
        waitForToast("Thank you, your report has been received.");
        Map<String, String> sent = BackendServer.lastRequest("video_report.php");
        // my_id is the test device id; report_type carries the label of the checked radio button,
        // and the other fields copy the row and the dialog inputs.
        assertEquals("test-device", sent.get("my_id"));
        assertEquals("11", sent.get("vds_id"));
        assertEquals("Funny status 11", sent.get("vds_name"));
        assertEquals("asha@example.com", sent.get("report_email"));
        assertEquals("Violent content", sent.get("report_type"));
        assertEquals("Too rough", sent.get("report_desc"));
    }
}
