/*
 * Tests the bookmarks screen's four pager pages (quotes, DP images, videos, jokes) against rows
 * written straight into UserDataHelper. openTab builds the activity once per test, switches the
 * pager, and stores the current page's view in a field. row, rows and largeDp all read from that
 * field, so openTab must run first and they see the last tab opened. row forces a tall layout so
 * that RecyclerView binds a child for every bookmark. The tests check newest-first order, the
 * empty state, single and delete-all removal, and the intents, clipboard text, files and download
 * requests each action produces.
 */
package sylara.vidjoy.vidstatus.statusvideo.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.activities.Jokessms_Cat_List_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.activities.fullview.StatusVds_Bookmarks_FullActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.tab_layout.Bookmarks_TabActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.categories_list.Vds_CatVideo_LanActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.categories_list.Vds_CatVideo_ListActivity;

public class BookmarkTabsTest extends AppTestBase {

    /**
     * The tab constants are pager positions. stored() also uses them to choose which table to
     * count.
     */
    static final int QUOTES = 0, DP = 1, VIDEOS = 2, JOKES = 3;
    static final String QUOTE_1 = "Love is not found, it is built.", QUOTE_2 = "Be the friend you need.";
    static final String JOKE_1 = "I told my computer I needed a break.", JOKE_2 = "Homework ate my dog.";

    private final Context app = RuntimeEnvironment.getApplication();
    private UserDataHelper db;
    private Bookmarks_TabActivity activity;
    private View page;

    @Before
    public void openDatabase() throws Exception {
        // Resets the backend's recorded requests and counters so each test starts from the same
        // server state.
        BackendServer.reset();
        db = new UserDataHelper(app);
    }

    /** Two bookmarks of each kind, the older first, as the list screens store them. */
    private void bookmarkTwoOfEachKind() {
        // Each kind is written twice, the "2" row after the "1" row. The tests expect the later
        // row to be listed first. Quote 2 and joke 2 share the ids "2","2", as do all the second
        // rows.
        db.insertInstaQuote("1", "1", "Love", "qcat1.jpg", QUOTE_1, "English");
        db.insertInstaQuote("2", "2", "Life", "qcat2.jpg", QUOTE_2, "English");
        db.insertDpImage("1", "1", "Cute", "dp1.jpg");
        db.insertDpImage("2", "2", "Nature", "dp2.jpg");
        db.insertStatusVideo("1", "1", "Love", "vcat1.jpg", "Love status 1", "video1.jpg", "video1.mp4", "English");
        db.insertStatusVideo("2", "2", "Funny", "vcat2.jpg", "Funny status 2", "video2.jpg", "video2.mp4", "Hindi");
        db.insertJokeSms("1", "1", "Funny", "jcat1.jpg", JOKE_1, "English");
        db.insertJokeSms("2", "2", "School", "jcat2.jpg", JOKE_2, "Hindi");
    }

    private void openTab(int tab) {
        // The activity is built lazily and only once, so one test can switch between tabs on the
        // same screen.
        if (activity == null) {
            activity = Robolectric.buildActivity(Bookmarks_TabActivity.class).setup().get();
        }
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        // findFragmentByTag returns null for a page the pager has not created, and that null fails
        // here.
        page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab).getView();
    }

    /** Lays the page out tall enough for every row, then gives row index of the list. */
    private View row(int list, int index) {
        // RecyclerView only makes child views for rows that fit, so a 480 by 6000 px page gives
        // every row a child. getChildAt(index) then matches adapter position while the list sits
        // at its top. The layout is redone on each call so rows reflect removals made since.
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 6000);
        return ((RecyclerView) page.findViewById(list)).getChildAt(index);
    }

    private int rows(int list) {
        // Reads the adapter's item count rather than children, so it reflects the data even before
        // a layout pass.
        return ((RecyclerView) page.findViewById(list)).getAdapter().getItemCount();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private String clipboard() {
        // getPrimaryClip is null if nothing was copied, and the call then fails before any
        // assertion.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private String largeDp() {
        // The assertions search the image controller's string form for the URL it loads.
        return ((SimpleDraweeView) page.findViewById(R.id.imgDpImage)).getController().toString();
    }

    private DownloadManager.Request lastDownload() {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The newest request is at index count - 1. With no requests recorded the index is -1.
        return shadowOf(manager).getRequest(shadowOf(manager).getRequestCount() - 1);
    }

    private int stored(int tab) {
        // QUOTES, DP and VIDEOS map to their own count methods, and any other value falls through
        // to the jokes count.
        return tab == QUOTES ? db.countInstaQuotes() : tab == DP ? db.countDpImages() : tab == VIDEOS ? db.countStatusVideos() : db.countJokeSms();
    }

    @Test
    public void eachTab_listsItsOwnKindNewestFirst() {
        bookmarkTwoOfEachKind();

        openTab(QUOTES);
        assertEquals(2, rows(R.id.videolist));
        assertEquals(QUOTE_2, text(row(R.id.videolist, 0), R.id.txtstatus));
        assertEquals(QUOTE_1, text(row(R.id.videolist, 1), R.id.txtstatus));

        openTab(DP);
        assertEquals(2, rows(R.id.dpImgRec));
        // The large image starts on the newest DP. Its stored name "dp2.jpg" is shown from the
        // image base URL as "dp2.webp".
        assertTrue(largeDp().contains(AppUtils.getImageBaseUrl() + "dp2.webp"));

        openTab(VIDEOS);
        View video = row(R.id.videolist, 0);
        assertEquals("Funny status 2", text(video, R.id.catItem));
        assertEquals("Funny", text(video, R.id.catName));
        assertEquals("Hindi", text(video, R.id.catLan));
        assertEquals("Love status 1", text(row(R.id.videolist, 1), R.id.catItem));

        openTab(JOKES);
        assertEquals(JOKE_2, text(row(R.id.videolist, 0), R.id.txtstatus));
        assertEquals("School", text(row(R.id.videolist, 0), R.id.txtcatname));
        assertEquals(JOKE_1, text(row(R.id.videolist, 1), R.id.txtstatus));
    }

    @Test
    public void eachTab_showsItsEmptyStateWhenNothingOfItsKindIsBookmarked() {
        // Nothing is seeded, so every tab must show the no-data text and hide its delete-all
        // button.
        for (int tab = QUOTES; tab <= JOKES; tab++) {
            openTab(tab);
            assertEquals(View.VISIBLE, page.findViewById(R.id.txtNoData).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.imgDelete).getVisibility());
        }
    }

    @Test
    public void removeOne_eachTabDeletesJustThatBookmark() {
        // quote 2 and joke 2 have the same ids: removing the joke must leave the quote
        bookmarkTwoOfEachKind();

        openTab(QUOTES);
        // Row 1 on the quotes tab is the older quote, the one with ids "1","1", so that pair must
        // be gone while the other quote stays.
        row(R.id.videolist, 1).findViewById(R.id.ic_bookmark).performClick();
        assertEquals(0, db.countInstaQuotesById("1", "1"));
        assertEquals(1, db.countInstaQuotes());
        assertEquals(1, rows(R.id.videolist));
        assertEquals(app.getString(R.string.remove_to_wishlist), ShadowToast.getTextOfLatestToast());

        openTab(DP);
        // On the DP tab row 0 is the newest image, so the ids "2","2" must be removed.
        row(R.id.dpImgRec, 0).findViewById(R.id.removeDP).performClick();
        assertEquals(0, db.countDpImageById("2", "2"));
        assertEquals(1, db.countDpImages());
        assertEquals(1, rows(R.id.dpImgRec));

        openTab(VIDEOS);
        row(R.id.videolist, 0).findViewById(R.id.imgBookmark).performClick();
        assertEquals(0, db.countStatusVideosById("2", "2"));
        assertEquals(1, db.countStatusVideos());
        assertEquals(1, rows(R.id.videolist));

        openTab(JOKES);
        row(R.id.videolist, 0).findViewById(R.id.ic_bookmark).performClick();
        assertEquals(0, db.countJokeSmsById("2", "2"));
        assertEquals(1, db.countJokeSms());
        assertEquals(1, db.countInstaQuotesById("2", "2"));
        assertEquals(1, rows(R.id.videolist));
    }

    @Test
    public void deleteAll_noInTheDialogKeepsEverything_yesEmptiesTheTab() {
        bookmarkTwoOfEachKind();
        // Tabs are emptied one after another. Finding 2 rows stored for each later tab shows that
        // an earlier delete-all only cleared its own table.
        for (int tab = QUOTES; tab <= JOKES; tab++) {
            openTab(tab);
            page.findViewById(R.id.imgDelete).performClick();
            // getLatestDialog returns the confirmation dialog the delete button has just opened.
            ShadowDialog.getLatestDialog().findViewById(R.id.lyNo).performClick();
            assertEquals(2, stored(tab));
            page.findViewById(R.id.imgDelete).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.lyYes).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(0, stored(tab));
            assertEquals(View.VISIBLE, page.findViewById(R.id.txtNoData).getVisibility());
        }
    }

    @Test
    public void quotesTab_savesTheCardAsImage_sendsToWhatsApp_copies_shares() {
        bookmarkTwoOfEachKind();
        openTab(QUOTES);
        // Shared texts are the quote, " \n\n" and the app's share string. The copied text at the
        // clipboard step has no space before the newlines.
        String shared = QUOTE_2 + " \n\n" + app.getString(R.string.sharess);

        row(R.id.videolist, 0).findViewById(R.id.imgdownload).performClick();
        // The file is named from the newest quote's id 2, giving "insta_2.jpg". A length above 0
        // shows the card image was actually written.
        assertTrue(new File(AppUtils.getFolderPath(app.getString(R.string.dwnFolder_quotes)), "insta_2.jpg").length() > 0);
        assertEquals(app.getString(R.string.save_image), ShadowToast.getTextOfLatestToast());

        row(R.id.videolist, 0).findViewById(R.id.imgwhatsapp).performClick();
        Intent whatsApp = started();
        // The WhatsApp action targets that package. The plain share below has no package, so any
        // app may take it.
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(shared, whatsApp.getStringExtra(Intent.EXTRA_TEXT));

        row(R.id.videolist, 0).findViewById(R.id.imghike).performClick();
        assertEquals(QUOTE_2 + "\n\n" + app.getString(R.string.sharess), clipboard());

        row(R.id.videolist, 0).findViewById(R.id.LLshare).performClick();
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNull(share.getPackage());
        assertEquals(shared, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void dpTab_selectedImageShowsLarge_andIsDownloadedAndShared() throws Exception {
        bookmarkTwoOfEachKind();
        openTab(DP);
        // Row 1 is the older image, dp1, so tapping it switches the large image to "dp1.webp".
        row(R.id.dpImgRec, 1).findViewById(R.id.catImage).performClick();
        assertTrue(largeDp().contains(AppUtils.getImageBaseUrl() + "dp1.webp"));

        page.findViewById(R.id.imgDpDownload).performClick();
        DownloadManager.Request download = lastDownload();
        // The download URL is the image base URL with "webp/" replaced by "jpg/", followed by the
        // stored name. A base ending in ".../webp/" thus gives ".../jpg/dp1.jpg".
        assertEquals(Uri.parse(AppUtils.getImageBaseUrl().replace("webp/", "jpg/") + "dp1.jpg"), shadowOf(download).getUri());
        assertEquals("dp1.jpg", shadowOf(download).getTitle());

        // not downloaded yet: the large image is shared at once, and the file once it has come
        page.findViewById(R.id.imgDpShare).performClick();
        Intent snapshot = started();
        assertEquals("image/png", snapshot.getType());
        assertTrue(snapshot.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".png"));
        // The shadow DownloadManager only records requests, so the test writes a one-byte file
        // itself. It then sends the completion broadcast, and idling the looper delivers it to the
        // page's receiver.
        File file = new File(AppUtils.getFolderPath(app.getString(R.string.dwnFolder_dpimage)), "dp1.jpg");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes intents in start order. The snapshot share was already
        // taken above, so this returns the share of the file.
        Intent shareFile = started();
        assertEquals(Intent.ACTION_SEND, shareFile.getAction());
        assertTrue(shareFile.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/dp1.jpg"));
    }

    @Test
    public void jokesTab_sendsToWhatsApp_copies_shares_andOpensTheCategory() {
        bookmarkTwoOfEachKind();
        openTab(JOKES);
        String shared = JOKE_2 + " \n\n" + app.getString(R.string.sharess);

        row(R.id.videolist, 0).findViewById(R.id.imgwhatsapp).performClick();
        Intent whatsApp = started();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(shared, whatsApp.getStringExtra(Intent.EXTRA_TEXT));

        row(R.id.videolist, 0).findViewById(R.id.imghike).performClick();
        assertEquals(JOKE_2 + "\n\n" + app.getString(R.string.sharess), clipboard());

        row(R.id.videolist, 0).findViewById(R.id.LLshare).performClick();
        assertEquals(shared, started().getStringExtra(Intent.EXTRA_TEXT));

        // Tapping the category name opens that category's joke list with the extras of joke 2's
        // stored category: id "2", name "School" and icon "jcat2.jpg".
        row(R.id.videolist, 0).findViewById(R.id.txtcatname).performClick();
        Intent category = started();
        assertEquals(Jokessms_Cat_List_Activity.class.getName(), category.getComponent().getClassName());
        assertEquals("2", category.getStringExtra("jokes_cat_id"));
        assertEquals("School", category.getStringExtra("jokes_cat_name"));
        assertEquals("jcat2.jpg", category.getStringExtra("jokes_cat_icon"));
    }

    @Test
    public void videosTab_rowOpensThePlayer_categoryAndLanguageOpenTheirLists() {
        bookmarkTwoOfEachKind();
        openTab(VIDEOS);

        // Row 0 is video 2, so the player receives that bookmark's stored id, category id, name,
        // link and image.
        row(R.id.videolist, 0).findViewById(R.id.lyVds).performClick();
        Intent player = started();
        assertEquals(StatusVds_Bookmarks_FullActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("2", player.getStringExtra("vdsId"));
        assertEquals("2", player.getStringExtra("vdsCatId"));
        assertEquals("Funny status 2", player.getStringExtra("vdsName"));
        assertEquals("video2.mp4", player.getStringExtra("vdsLink"));
        assertEquals("video2.jpg", player.getStringExtra("vdsImage"));

        row(R.id.videolist, 0).findViewById(R.id.lyCatMain).performClick();
        Intent category = started();
        assertEquals(Vds_CatVideo_ListActivity.class.getName(), category.getComponent().getClassName());
        // The video category list is opened with extras named dp_img_cat_id, dp_img_cat_name and
        // dp_cat_icon, carrying video 2's category "2", "Funny" and "vcat2.jpg".
        assertEquals("2", category.getStringExtra("dp_img_cat_id"));
        assertEquals("Funny", category.getStringExtra("dp_img_cat_name"));
        assertEquals("vcat2.jpg", category.getStringExtra("dp_cat_icon"));

        row(R.id.videolist, 0).findViewById(R.id.catLan).performClick();
        Intent language = started();
        assertEquals(Vds_CatVideo_LanActivity.class.getName(), language.getComponent().getClassName());
        assertEquals("Hindi", language.getStringExtra("lan_name"));
    }
}
