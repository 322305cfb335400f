/*
 * Checks paging for the latest quotes tab and the trending and popular quote screens. Each test
 * builds its screen and passes the list id, the endpoint name and an optional newest text to
 * checkPagingRefreshAndEnd. That method scrolls and refreshes the list and reads the request
 * parameters through BackendServer.lastRequest. The @Before step resets the BackendServer and each
 * screen's static first-load flag so that every test loads from offset 0.
 */
package sylara.vidjoy.vidstatus.statusvideo.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.activities.Status_Popular_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.activities.Status_Trading_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.fragment.Status_Trading_Fragment;

/** Latest (main-screen tab), trending and popular quotes: pages by offset, refresh, end of list. */
public class QuoteListsTest extends AppTestBase {

    /** A plain screen that holds one tab fragment, as the main screen's pager does. */
    public static class TabHost extends AppCompatActivity {
    }

    @Before
    public void freshProcess() {
        BackendServer.reset();
        // The screens keep their lists in static fields for the life of the process.
        Status_Trading_Fragment.isFirstLoad = true;
        Status_Trading_Activity.isFirstLoad = true;
        Status_Popular_Activity.firstLoad = true;
    }

    @Test
    public void latestQuotesTabPagesByOffsetRefreshesAndStopsAtTheEnd() {
        // The latest list is a fragment, so it is placed in TabHost's content view.
        TabHost host = Robolectric.buildActivity(TabHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new Status_Trading_Fragment()).commitNow();
        // Only this list checks its first card's text; the trending and popular tests pass null
        // and skip that check.
        checkPagingRefreshAndEnd(host, R.id.latestRec, "instaquotes_latest.php", "जो बीत गया उसे भूल जाओ।");
    }

    @Test
    public void trendingQuotesPageByOffsetRefreshAndStopAtTheEnd() {
        Activity screen = Robolectric.buildActivity(Status_Trading_Activity.class).setup().get();
        assertEquals(screen.getString(R.string.trendStatus), ((TextView) screen.findViewById(R.id.txtVideoListName)).getText().toString());
        // Trending and popular both page through instaquotes_trading.php.
        checkPagingRefreshAndEnd(screen, R.id.videolist, "instaquotes_trading.php", null);
    }

    @Test
    public void popularQuotesPageByOffsetRefreshAndStopAtTheEnd() {
        Activity screen = Robolectric.buildActivity(Status_Popular_Activity.class).setup().get();
        assertEquals(screen.getString(R.string.popularStatus), ((TextView) screen.findViewById(R.id.txtVideoListName)).getText().toString());
        checkPagingRefreshAndEnd(screen, R.id.videolist, "instaquotes_trading.php", null);
    }

    /** 14 quotes on the stand-in, 10 a page: offsets 0, 10, then 14 answers the end. */
    private void checkPagingRefreshAndEnd(Activity screen, int listId, String endpoint, String newestText) {
        RecyclerView list = screen.findViewById(listId);
        // The first page holds 10 items and is requested at data_offset "0".
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("0", BackendServer.lastRequest(endpoint).get("data_offset"));
        if (newestText != null) {
            waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
            assertEquals(newestText, ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtstatus)).getText().toString());
        }

        // Reaching the end requests offset 10, which returns the remaining 4 quotes, making 14 in
        // all.
        scrollToEnd(list);
        waitFor(() -> quotesShown(list) == 14);
        assertEquals("10", BackendServer.lastRequest(endpoint).get("data_offset"));

        scrollToEnd(list);
        // The request at offset 14 returns nothing, and the item count settles back at 14.
        waitFor(() -> "14".equals(BackendServer.lastRequest(endpoint).get("data_offset")) && quotesShown(list) == 14
                && list.getAdapter().getItemCount() == 14);
        // The empty page ended the list: reaching the end again asks nothing more.
        Map<String, String> last = BackendServer.lastRequest(endpoint);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        // assertSame compares map identity, so any new request, even one with the same parameters,
        // would fail this check.
        assertSame(last, BackendServer.lastRequest(endpoint));

        pullToRefresh(screen.findViewById(R.id.swipeRefreshLayout));
        // A refresh asks for offset 0 again and cuts the list back to a single page of 10.
        waitFor(() -> "0".equals(BackendServer.lastRequest(endpoint).get("data_offset")) && list.getAdapter().getItemCount() == 10);
    }

    private static int quotesShown(RecyclerView list) {
        int quotes = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only rows of view type 0 are counted, so rows of any other type do not add to the
            // total.
            if (list.getAdapter().getItemViewType(i) == 0) quotes++;
        }
        return quotes;
    }

    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Idling lets the scroll listener run and send the next page request before the test waits
        // on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a pull on the list does: the layout hands the gesture to its refresh listener. */
    static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            // Reads SwipeRefreshLayout's private mListener field and calls onRefresh on it
            // directly. A missing field surfaces as an AssertionError.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
