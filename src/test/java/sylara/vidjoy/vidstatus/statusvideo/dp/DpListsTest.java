/*
 * Tests paging in the trending and popular DP lists, both as screens of their own and as the two
 * fragments of Dp_TabActivites, against the BackendServer stub. Each request's data_offset is read
 * back from the last recorded request to its endpoint. The offset equals the number of images
 * already held, so the sequence is 0, then 10, then 12. loadNextPage scrolls to the end and waits
 * until the list reaches the expected size and ends in a real image rather than a loading row.
 */
package sylara.vidjoy.vidstatus.statusvideo.dp;

import static org.junit.Assert.assertEquals;
import static sylara.vidjoy.vidstatus.statusvideo.dp.DpScreens.pullToRefresh;
import static sylara.vidjoy.vidstatus.statusvideo.dp.DpScreens.scrollToEnd;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.Pop_DpImage_Popular_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.Pop_DpImage_Trading_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.activities.popular.DpImage_Popular_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.activities.trading.DpImage_Trading_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.feed.DpImageItem;
import sylara.vidjoy.vidstatus.statusvideo.app.trading_dp.Dp_TabActivites;

/** The trending and popular DP lists, as screens of their own and as the two tabs of Dp_TabActivites. */
public class DpListsTest extends AppTestBase {

    @Before
    public void freshState() {
        BackendServer.reset();
        // The lists live in static fields that outlast a screen, as in one process of the app.
        DpImage_Trading_Activity.firstLoad = true;
        DpImage_Popular_Activity.firstLoad = true;
        Pop_DpImage_Trading_Fragment.isFirstLoad = true;
        Pop_DpImage_Popular_Fragment.isFirstLoad = true;
    }

    /**
     * Reads data_offset from the last recorded request, so the endpoint must have been called
     * since the last reset.
     */
    private static String offsetSent(String endpoint) {
        return BackendServer.lastRequest(endpoint).get("data_offset");
    }

    /** Scrolls to the end and waits for the list to hold this many images, with no loading row left. */
    private static void loadNextPage(RecyclerView list, List<DpImageItem> items, int expected) {
        scrollToEnd(list);
        // The type check is needed because while a page loads the last item is a loading row,
        // which size alone would count as an image.
        waitFor(() -> items.size() == expected && "vdscateList".equals(items.get(items.size() - 1).type));
    }

    /** A like on the first row shows the count the counter endpoint returns (the tabs' own row adapters). */
    private static void likeFirstRow(RecyclerView list, DpImageItem image) {
        // Reads the server's count before the click; the row must then show that count plus one
        // followed by the like suffix string, for example 7 becomes "8" plus the suffix.
        int before = BackendServer.counter("dpimage", image.getImageId(), "like");
        View row = DpScreens.row(list, 0).itemView;
        row.findViewById(R.id.lyMemesLike).performClick();
        TextView likes = row.findViewById(R.id.memes_txtlikes);
        waitFor(() -> likes.getText().toString().equals((before + 1) + likes.getResources().getString(R.string.insta_like_de_extra)));
        assertEquals(before + 1, BackendServer.counter("dpimage", image.getImageId(), "like"));
    }

    @Test
    public void trendingList_pagesByOffsetToTheEnd_andRefreshStartsAgain() throws Exception {
        Robolectric.buildActivity(DpImage_Trading_Activity.class).setup();
        // The first page holds 10 images, requested at offset 0.
        waitFor(() -> DpImage_Trading_Activity.items.size() == 10);
        assertEquals("0", offsetSent("dpimage_trading.php"));

        pullToRefresh(DpImage_Trading_Activity.swipeRefresh);
        // A refresh empties the list at once, before the new first page arrives.
        assertEquals(0, DpImage_Trading_Activity.items.size());
        waitFor(() -> DpImage_Trading_Activity.items.size() == 10);
        assertEquals("0", offsetSent("dpimage_trading.php"));

        // The next page adds 2 images, 10 to 12, and is requested at offset 10.
        loadNextPage(DpImage_Trading_Activity.recyclerView, DpImage_Trading_Activity.items, 12);
        assertEquals("10", offsetSent("dpimage_trading.php"));
        // The server answers "6" with no images past the end: the list stays and stops asking.
        loadNextPage(DpImage_Trading_Activity.recyclerView, DpImage_Trading_Activity.items, 12);
        assertEquals("12", offsetSent("dpimage_trading.php"));
        // A further scroll past the end must not grow the list.
        scrollToEnd(DpImage_Trading_Activity.recyclerView);
        assertEquals(12, DpImage_Trading_Activity.items.size());
    }

    @Test
    public void popularList_loadsFromThePopularEndpointAndPages() {
        Robolectric.buildActivity(DpImage_Popular_Activity.class).setup();
        waitFor(() -> DpImage_Popular_Activity.items.size() == 10);
        assertEquals("0", offsetSent("dpimage_popular.php"));

        loadNextPage(DpImage_Popular_Activity.recyclerView, DpImage_Popular_Activity.items, 12);
        assertEquals("10", offsetSent("dpimage_popular.php"));
        // The popular screen must never call the trending endpoint.
        assertEquals(null, BackendServer.lastRequest("dpimage_trading.php"));
    }

    @Test
    public void tabScreen_trendingTabPagesToTheEnd_popularTabLoadsItsList_rowsOfBothLike() throws Exception {
        Robolectric.buildActivity(Dp_TabActivites.class).setup();
        // Both tab fragments load on opening: each list reaches 10 without the other tab being
        // shown.
        waitFor(() -> Pop_DpImage_Trading_Fragment.items.size() == 10 && Pop_DpImage_Popular_Fragment.items.size() == 10);
        likeFirstRow(Pop_DpImage_Trading_Fragment.recyclerView, Pop_DpImage_Trading_Fragment.items.get(0));
        likeFirstRow(Pop_DpImage_Popular_Fragment.recyclerView, Pop_DpImage_Popular_Fragment.items.get(0));

        loadNextPage(Pop_DpImage_Trading_Fragment.recyclerView, Pop_DpImage_Trading_Fragment.items, 12);
        assertEquals("10", offsetSent("dpimage_trading.php"));
        loadNextPage(Pop_DpImage_Trading_Fragment.recyclerView, Pop_DpImage_Trading_Fragment.items, 12);
        assertEquals("12", offsetSent("dpimage_trading.php"));

        // Refreshing the popular tab starts that list again from offset 0.
        pullToRefresh(Pop_DpImage_Popular_Fragment.swipeRefresh);
        waitFor(() -> Pop_DpImage_Popular_Fragment.items.size() == 10);
        assertEquals("0", offsetSent("dpimage_popular.php"));
    }
}
