/*
 * Drives the downloads tab screen over real files put in each tab's download folder, and checks
 * what each of its four pages lists, shares and deletes. Each test first writes files with place,
 * then opens the screen once with openTabs, and then works on the pages by a tab index from 0 to 3
 * that also indexes FOLDERS. Row order is read from the fragments' static path lists, and row
 * buttons and confirm dialogs are clicked directly. Deletions are checked on disk and against
 * MediaIndex.deletedRows, which the base class clears before every test.
 */
package sylara.vidjoy.vidstatus.statusvideo.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.fragment.DpImage_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.fragment.Meme_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.fragment.QuotesImage_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.fragment.VdsDownload_Fragment;

public class DownloadTabsTest extends DownloadsTestBase {

    /**
     * These indexes follow the order of FOLDERS and the pager positions that tab(i) looks up, so
     * one index picks both the page and its folder.
     */
    private static final int DP = 0, VIDEOS = 1, QUOTES = 2, MEMES = 3;
    /**
     * The videos tab is left out because its rows have other share buttons and send another
     * content type.
     */
    private static final int[] IMAGE_TABS = {DP, QUOTES, MEMES};

    /**
     * Checks a page for a given file count. With 0 files the list and the delete-all button are
     * hidden and the empty layout is shown; otherwise the reverse holds. The progress bar must be
     * gone either way, so the folder scan has finished. For example, files = 2 expects the list
     * VISIBLE, lyNoImage GONE, delete-all VISIBLE and 2 adapter items.
     */
    private void assertShows(int tab, int files) {
        boolean empty = files == 0;
        assertEquals(empty ? View.GONE : View.VISIBLE, list(tab).getVisibility());
        assertEquals(empty ? View.VISIBLE : View.GONE, tab(tab).findViewById(R.id.lyNoImage).getVisibility());
        assertEquals(empty ? View.GONE : View.VISIBLE, deleteAll(tab).getVisibility());
        assertEquals(View.GONE, tab(tab).findViewById(R.id.progressBar).getVisibility());
        if (!empty) {
            // An empty page is judged by visibility alone; its adapter is only read when rows are
            // expected.
            assertEquals(files, list(tab).getAdapter().getItemCount());
        }
    }

    /** The paths tab i lists, in row order. */
    private List<String> listed(int tab) {
        // Each image tab reads its own fragment's static list; VIDEOS and any other index fall
        // through to the video fragment's list.
        return tab == DP ? DpImage_Fragment.imagePaths : tab == QUOTES ? QuotesImage_Fragment.imagePaths
                : tab == MEMES ? Meme_Fragment.imagePaths : VdsDownload_Fragment.filePaths;
    }

    /** Clicks a row button that starts a share, and returns the started intent. */
    private Intent share(int tab, int id) {
        // Always uses row 0, so callers that need a particular file must place only that file in
        // the folder.
        row(tab, 0, id).performClick();
        // Returns and consumes the next started activity, or null when the click started none; the
        // video test relies on that null.
        return shadowOf(tabs).getNextStartedActivity();
    }

    /** Checks that the FileProvider serves this file under the shared uri. */
    private void assertServes(Uri uri, int folder, String name) {
        // The shared uri must carry the app's provider authority, not just any content uri.
        assertEquals(tabs.getString(R.string.provider_name), uri.getAuthority());
        // Queries the uri with no projection, which for a FileProvider yields the display-name and
        // size columns. A matching size ties the uri to the file on disk. Each placed file holds
        // its own name, so "shared0.jpg" is 11 bytes long.
        try (Cursor row = tabs.getContentResolver().query(uri, null, null, null, null)) {
            // A missing first row means the provider had nothing under this uri.
            assertTrue(row.moveToFirst());
            assertEquals(name, row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(new File(folder(folder), name).length(), row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /**
     * Clicks the given button in the most recent dialog, which must already be showing. It then
     * idles the main looper so any work that button posted runs, and requires the dialog to be
     * dismissed.
     */
    private void answerDialog(int answer) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(answer).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachTabListsTheFilesOfItsFolder() throws Exception {
        // Rows are indexed by tab. The counts are 2, 1, 3 and 1 and every name differs, so a page
        // that listed another tab's folder fails either the count or the path check.
        String[][] names = {{"dp1.jpg", "dp2.jpg"}, {"clip1.mp4"}, {"insta_1.jpg", "insta_2.jpg", "insta_3.jpg"}, {"meme1.jpg"}};
        for (int tab = 0; tab < 4; tab++) {
            place(FOLDERS[tab], names[tab]);
        }
        openTabs();

        for (int tab = 0; tab < 4; tab++) {
            assertShows(tab, names[tab].length);
            Set<String> paths = new HashSet<>();
            for (String name : names[tab]) {
                paths.add(new File(folder(FOLDERS[tab]), name).getPath());
            }
            // Compared as sets, because this test does not fix the row order.
            assertEquals(paths, new HashSet<>(listed(tab)));
        }
    }

    @Test
    public void eachTabShowsItsEmptyStateWithoutFiles() {
        // Nothing is placed, and the @Before step deleted the folders, so each tab scans a folder
        // that does not exist at all.
        openTabs();
        for (int tab = 0; tab < 4; tab++) {
            assertShows(tab, 0);
        }
    }

    @Test
    public void imageTabsShareAFileThroughTheFileProvider() throws Exception {
        for (int tab : IMAGE_TABS) {
            // The tab number in the name means each tab's share can only match the file in its own
            // folder.
            place(FOLDERS[tab], "shared" + tab + ".jpg");
        }
        openTabs();
        for (int tab : IMAGE_TABS) {
            Intent sent = share(tab, R.id.LLshare);
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("image/png", sent.getType());
            assertServes(sent.getParcelableExtra(Intent.EXTRA_STREAM), FOLDERS[tab], "shared" + tab + ".jpg");
        }
    }

    @Test
    public void imageTabsDeleteOneFile() throws Exception {
        // Indexed by tab. Slot 1 belongs to the videos tab and is never read, because the loop
        // covers IMAGE_TABS only.
        String[] toasts = {"Image Delete Successfully..", null, "Status Image Deleted ..", "Meme Delete Successfully.."};
        for (int tab : IMAGE_TABS) {
            place(FOLDERS[tab], "a.jpg", "b.jpg");
        }
        openTabs();
        for (int tab : IMAGE_TABS) {
            // Taken from the listed paths before the click, since row 0's file is not known from
            // the names alone and the list changes after the delete.
            File deleted = new File(listed(tab).get(0));
            row(tab, 0, R.id.LLDelete).performClick();
            // Lets posted work run so the page and the toast reflect the deletion before the
            // checks.
            idle();
            assertFalse(deleted.exists());
            // MediaIndex records the first selection argument of each delete; the screen is
            // expected to pass the file's canonical path there.
            assertTrue(MediaIndex.deletedRows.contains(deleted.getCanonicalPath()));
            assertEquals(toasts[tab], ShadowToast.getTextOfLatestToast());
            // One of a.jpg and b.jpg must remain, and the page must show exactly that one row.
            assertEquals(1, folder(FOLDERS[tab]).list().length);
            assertShows(tab, 1);
        }
    }

    @Test
    public void deleteAllAsksFirst_noKeepsTheFiles_yesEmptiesTheTab() throws Exception {
        for (int tab = 0; tab < 4; tab++) {
            // The video folder gets the same .jpg names, and the checks below expect its page to
            // show them as two rows as well.
            place(FOLDERS[tab], "a.jpg", "b.jpg");
        }
        openTabs();
        for (int tab = 0; tab < 4; tab++) {
            // deleteAll finds the page-level button among the page's direct children, because
            // video rows reuse the imgDelete id.
            deleteAll(tab).performClick();
            // Answering No must leave both files and both rows.
            answerDialog(R.id.lyNo);
            assertEquals(2, folder(FOLDERS[tab]).list().length);
            assertShows(tab, 2);

            deleteAll(tab).performClick();
            answerDialog(R.id.lyYes);
            // Answering Yes removes the folder itself, not just the files in it.
            assertFalse(folder(FOLDERS[tab]).exists());
            assertShows(tab, 0);
        }
    }

    @Test
    public void videoRowSharesToInstalledApps_aMissingAppIsNamed() throws Exception {
        place(FOLDERS[VIDEOS], "clip.mp4");
        // Only these two packages are installed; the package behind the fourth share button is
        // not, so that button starts nothing.
        install("com.whatsapp");
        install("com.bsb.hike");
        openTabs();

        // Parallel arrays: each button must send to the package at the same index, and the generic
        // share button sends with no package set.
        int[] buttons = {R.id.imgWhatsAppShare, R.id.imgHikeShare, R.id.imgShare};
        String[] packages = {"com.whatsapp", "com.bsb.hike", null};
        for (int i = 0; i < buttons.length; i++) {
            Intent sent = share(VIDEOS, buttons[i]);
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            assertEquals("video/*", sent.getType());
            assertServes(sent.getParcelableExtra(Intent.EXTRA_STREAM), FOLDERS[VIDEOS], "clip.mp4");
        }

        // No activity is started for the missing app; a toast names that app instead.
        assertNull(share(VIDEOS, R.id.imgInstagramShare));
        assertEquals(tabs.getString(R.string.instagram_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoRowDeletesItsFileAfterConfirm() throws Exception {
        place(FOLDERS[VIDEOS], "a.mp4", "b.mp4");
        openTabs();
        // Read before any click, because row 0 is the row whose delete button is used below.
        File first = new File(VdsDownload_Fragment.filePaths.get(0));

        row(VIDEOS, 0, R.id.imgDelete).performClick();
        // No keeps both files, so the later delete is the only one reaching the media index.
        answerDialog(R.id.lyNo);
        assertEquals(2, folder(FOLDERS[VIDEOS]).list().length);

        row(VIDEOS, 0, R.id.imgDelete).performClick();
        answerDialog(R.id.lyYes);
        assertFalse(first.exists());
        // Exactly one recorded delete proves that the No answer sent none.
        assertEquals(Arrays.asList(first.getCanonicalPath()), MediaIndex.deletedRows);
        assertShows(VIDEOS, 1);
    }
}
