/*
 * Checks how the trending and popular jokes lists page through BackendServer. The first request
 * sends data_offset 0, and each scroll to the end asks for the next offset, which equals the
 * number of rows already held. A refresh starts again from 0. Trending has 12 jokes, so paging
 * goes 10 rows, then 2, then an empty answer at offset 12, after which scrolling sends nothing.
 */
package sylara.vidjoy.vidstatus.statusvideo.jokes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.Jokessms_Popular_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.Jokessms_Trading_Activity;

/** Trending and popular jokes: pages by offset, pull to refresh, end of list. */
public class JokesListsTest extends JokesTestBase {

    @Test
    public void trendingJokesPageByOffsetUntilTheEnd() {
        Jokessms_Trading_Activity activity = Robolectric.buildActivity(Jokessms_Trading_Activity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.videolist);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // offset() returns the data_offset of the endpoint's latest request.
        assertEquals("0", offset("jokes_trading.php"));
        // most liked first
        assertEquals(BackendServer.counter("jokes", "12", "like") + activity.getString(R.string.insta_like_de_extra),
                ((TextView) row(list, 0).findViewById(R.id.txtlikes)).getText().toString());

        // Scrolling to the last of the 10 rows asks for offset 10, which brings the remaining 2
        // jokes.
        scrollToEnd(list);
        waitFor(() -> "10".equals(offset("jokes_trading.php")) && isLoaded(list, 12));

        // The request at offset 12 brings no rows: the list stays at 12 and its loading row is
        // removed.
        scrollToEnd(list);
        waitFor(() -> "12".equals(offset("jokes_trading.php")) && isLoaded(list, 12));
        // The reset clears the last request, so the null below shows that this third scroll asked
        // for nothing.
        BackendServer.reset();
        scrollToEnd(list);
        waitFor(() -> true);
        assertNull(BackendServer.lastRequest("jokes_trading.php"));
    }

    @Test
    public void pullToRefreshReloadsTrendingJokesFromTheStart() throws Exception {
        Jokessms_Trading_Activity activity = Robolectric.buildActivity(Jokessms_Trading_Activity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.videolist);
        // The list is loaded to all 12 rows first, so the refresh must drop the second page.
        loadToTheEnd(list, "jokes_trading.php", 12);

        refresh(activity.findViewById(R.id.swipeRefreshLayout));
        // After the refresh the request is back at offset 0 and the list holds only the first 10
        // rows.
        waitFor(() -> "0".equals(offset("jokes_trading.php")) && isLoaded(list, 10));
    }

    @Test
    public void popularJokesLoadTheirFirstPage() {
        Jokessms_Popular_Activity activity = Robolectric.buildActivity(Jokessms_Popular_Activity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.videolist);
        waitFor(() -> isLoaded(list, 10));
        assertEquals("0", offset("jokes_popular.php"));
        // The popular screen's title is the app's Others string.
        assertEquals(activity.getString(R.string.Others), ((TextView) activity.findViewById(R.id.txtVideoListName)).getText().toString());
    }
}
