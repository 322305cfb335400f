/*
 * Hosts Memes_Fragment in a bare AppCompatActivity and tests its paged grid and the like, download
 * and share buttons on the first meme, id 12. Setup resets BackendServer and the static
 * isFirstLoad flag, then waits for the first 10 memes. The @After waits until the static memes
 * list no longer ends in a "load" row, so a late page cannot spill into the next test. row lays
 * the grid out by hand so holders get bound, and loaded scrolls to the end on every poll, which is
 * what requests the next page. With 12 memes, loadAll ends after pages of 10 and 2 and an empty
 * answer at offset 12.
 */
package sylara.vidjoy.vidstatus.statusvideo.memes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.memes.fragment.Memes_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;

/** The memes tab: its paged grid, and like, download and share on a meme. The latest meme is id 12. */
public class MemesTabTest extends AppTestBase {

    AppCompatActivity host;
    RecyclerView memes;

    @Before
    public void openMemesTab() {
        BackendServer.reset();
        // The flag is static, so it is reset before the fragment is created.
        Memes_Fragment.isFirstLoad = true;
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow makes the fragment's views exist before the grid is looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Memes_Fragment()).commitNow();
        memes = host.findViewById(R.id.categoryRec);
        waitFor(() -> memes.getAdapter().getItemCount() == 10);
    }

    /** A page still on its way would land in the next test's list. */
    @After
    public void settle() {
        // An empty list, or one whose last entry is not a "load" row, means no page is being
        // fetched.
        waitFor(() -> Memes_Fragment.memes.isEmpty() || !"load".equals(Memes_Fragment.memes.get(Memes_Fragment.memes.size() - 1).memeType));
    }

    static String offset() {
        // Returns data_offset from the latest memes_list.php request.
        return BackendServer.lastRequest("memes_list.php").get("data_offset");
    }

    View row(int position) {
        memes.scrollToPosition(position);
        // Measuring and laying the grid out at a fixed 480×800 binds the row just scrolled to, so
        // findViewHolderForAdapterPosition can return it.
        memes.measure(0, 0);
        memes.layout(0, 0, 480, 800);
        return memes.findViewHolderForAdapterPosition(position).itemView;
    }

    boolean loaded(String offset, int count) {
        // Scrolling to the last row on each poll is what asks the fragment for its next page.
        row(memes.getAdapter().getItemCount() - 1);
        // For example, loaded("10", 12) holds once the latest request used offset 10, the grid has
        // 12 items and item 11 is view type 0 rather than a loading row.
        return offset.equals(offset()) && memes.getAdapter().getItemCount() == count && memes.getAdapter().getItemViewType(count - 1) == 0;
    }

    /** Scrolls to the end until the answer past the last meme has come: the list stays still afterwards. */
    void loadAll() {
        // The first wait brings memes 11 and 12; the second waits for the empty answer at offset
        // 12, after which the list stays still.
        waitFor(() -> loaded("10", 12));
        waitFor(() -> loaded("12", 12));
    }

    @Test
    public void gridPagesToTheEnd() {
        assertEquals("0", offset());
        loadAll();
        // After the reset, any new memes_list.php request would show up as lastRequest, so null
        // proves that scrolling past the end sent nothing.
        BackendServer.reset();
        row(11);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(BackendServer.lastRequest("memes_list.php"));
    }

    @Test
    public void pullToRefreshAsksForTheNextPage() throws Exception {
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
        // called directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(host.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        // Unlike the jokes lists, a refresh here asks for offset 10, the next page, and the grid
        // grows to 12.
        waitFor(() -> "10".equals(offset()) && memes.getAdapter().getItemCount() == 12 && memes.getAdapter().getItemViewType(11) == 0);
    }

    @Test
    public void memeImageLoadsFromTheServer() {
        loadAll();
        // Glide sets the bitmap asynchronously, so the image view is polled; once it is set, the
        // progress view must be GONE.
        waitFor(() -> ((ImageView) row(0).findViewById(R.id.imagfull)).getDrawable() instanceof GlideBitmapDrawable);
        assertEquals(View.GONE, row(0).findViewById(R.id.progressimage).getVisibility());
    }

    @Test
    public void likeRaisesTheCountFromTheCounter() {
        loadAll();
        row(0).findViewById(R.id.lyMemesLike).performClick();
        // The label must start with 37, and the server counter must agree.
        waitFor(() -> ((TextView) row(0).findViewById(R.id.memes_txtlikes)).getText().toString().startsWith("37"));
        assertEquals(37, BackendServer.counter("memes", "12", "like"));
    }

    @Test
    public void downloadHandsDownloadManagerTheImageAndTheMemesFolder() {
        loadAll();
        row(0).findViewById(R.id.lyMemesDownload).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request is expected: its URL is the base URL plus "jpg/meme12.jpg", and its
        // destination is meme12.jpg in the memes download folder.
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(Uri.parse(AppUtils.getBaseUrl() + "jpg/meme12.jpg"), shadowOf(request).getUri());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/" + host.getString(R.string.dwnFolder_meme) + "/meme12.jpg"));
    }

    @Test
    public void shareSendsTheDownloadedImageThroughTheFileProvider() throws Exception {
        loadAll();
        // The share click starts a download and waits for its completion broadcast before sharing.
        row(0).findViewById(R.id.lyMemesShare).performClick();
        // what DownloadManager does: the file lands in the memes folder, then it broadcasts
        File file = new File(AppUtils.getFolderPath(host.getString(R.string.dwnFolder_meme)), "meme12.jpg");
        // An empty file is enough, since only the file's path is compared through the FileProvider
        // URI.
        file.getParentFile().mkdirs();
        file.createNewFile();
        host.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Idling the main looper lets the completion receiver run and start the share.
        shadowOf(Looper.getMainLooper()).idle();

        Intent shared = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("image/*", shared.getType());
        assertEquals(FileProvider.getUriForFile(host, host.getString(R.string.provider_name), file), shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
