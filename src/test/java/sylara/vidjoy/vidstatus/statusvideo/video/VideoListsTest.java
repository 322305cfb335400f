/*
 * Checks the trending, popular and latest video lists and the two-tab video screen against the
 * backend stub. It covers which page offsets are requested, how many rows appear, when paging
 * stops, pull to refresh, the back-to-top button, and a backend that does not answer. Before each
 * test, freshLists clears recorded requests and the list screens' static first-load flags, so
 * every screen starts without an earlier list. Rows are read through VideoLists.row, which scrolls
 * and lays out the list before looking up a holder.
 */
package sylara.vidjoy.vidstatus.statusvideo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.PopularVds_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.trading_video.Vds_TabActivites;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.TradingVds_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.Vds_PopularVds_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.Vds_TradingVds_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.fragment.TradingVds_Fragment;

public class VideoListsTest extends AppTestBase {

    @Before
    public void freshLists() {
        BackendServer.reset();
        VideoLists.forgetLoadedLists();
    }

    /**
     * Throws NullPointerException when the endpoint got no request since the last reset, so it is
     * called only after a wait shows that a request was sent.
     */
    private static String offsetAsked(String endpoint) {
        return BackendServer.lastRequest(endpoint).get("data_offset");
    }

    /**
     * Reads the catItem text of the row at the position, scrolling to it and laying the list out
     * first.
     */
    private static String name(RecyclerView list, int at) {
        return ((TextView) VideoLists.row(list, at).findViewById(R.id.catItem)).getText().toString();
    }

    /** Pulls the list down: SwipeRefreshLayout hands the gesture to its listener. */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // Reflection reaches the private listener, so the refresh callback runs without a drag
        // gesture; if the field name is absent, getDeclaredField throws NoSuchFieldException and
        // the test fails through its throws clause.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void trendingList_firstPageThenTheNextOnScrollingToTheEndUntilErrorCode6() {
        TradingVds_Activity activity = Robolectric.buildActivity(TradingVds_Activity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.videolist);

        // The first page is ten rows, requested at offset 0.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("0", offsetAsked("video_trading.php"));
        assertEquals("test-device", BackendServer.lastRequest("video_trading.php").get("my_id"));
        assertEquals("Trending Videos", ((TextView) activity.findViewById(R.id.txtVideoListName)).getText().toString());
        // The progress spinner is hidden once the first page is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar_cyclic).getVisibility());
        assertEquals("Sad status 12", name(list, 0));

        // Reaching the last row triggers the next page, which brings two more rows, for 12.
        VideoLists.scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // The second request starts at offset 10, the number of rows already loaded.
        assertEquals("10", offsetAsked("video_trading.php"));
        assertEquals("Love status 1", name(list, 11));

        VideoLists.scrollToEnd(list);
        // The third request asks from offset 12 and adds nothing, so the count stays 12 and the
        // same row is still last.
        waitFor(() -> "12".equals(offsetAsked("video_trading.php")) && list.getAdapter().getItemCount() == 12);
        assertEquals("Love status 1", name(list, 11));

        // After the server's end of data the last row asks for nothing more.
        BackendServer.reset();
        VideoLists.scrollToEnd(list);
        waitFor(() -> true);
        assertEquals(12, list.getAdapter().getItemCount());
        // With the requests cleared, lastRequest staying null shows the further scroll sent
        // nothing.
        assertNull(BackendServer.lastRequest("video_trading.php"));
    }

    @Test
    public void popularList_firstPageAndPullToRefreshLoadsItAgain() throws Exception {
        PopularVds_Activity activity = Robolectric.buildActivity(PopularVds_Activity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.videolist);

        // Ten rows from offset 0, then a scroll to the end brings the second page, for 12.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("0", offsetAsked("video_popular.php"));
        assertEquals("Popular Videos", ((TextView) activity.findViewById(R.id.txtVideoListName)).getText().toString());
        VideoLists.scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        // The refresh empties the adapter at once, before the reloaded first page arrives.
        pullToRefresh(activity.findViewById(R.id.swipeRefreshLayout));
        assertEquals(0, list.getAdapter().getItemCount());
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The reload starts again at offset 0, not from 12.
        assertEquals("0", offsetAsked("video_popular.php"));
        assertEquals("Sad status 12", name(list, 0));
    }

    @Test
    public void videoTabScreen_trendingAndPopularTabsEachLoadTheirList() {
        Vds_TabActivites activity = Robolectric.buildActivity(Vds_TabActivites.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);

        // Exactly two tabs, in trending then popular order.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Trending Videos", tabs.getTabAt(0).getText().toString());
        assertEquals("Popular Videos", tabs.getTabAt(1).getText().toString());
        // The screen title reads "Trending", not the first tab's text.
        assertEquals("Trending", ((TextView) activity.findViewById(R.id.txtVideoListName)).getText().toString());
        // Both fragments keep their lists and RecyclerViews in static fields, which the test reads
        // directly; both first pages load without either tab being selected.
        waitFor(() -> Vds_TradingVds_Fragment.items.size() == 10 && Vds_PopularVds_Fragment.videos.size() == 10);
        assertEquals("0", offsetAsked("video_trading.php"));
        assertEquals("0", offsetAsked("video_popular.php"));
        assertEquals("Sad status 12", name(Vds_TradingVds_Fragment.recyclerView, 0));
        assertEquals("Sad status 12", name(Vds_PopularVds_Fragment.recyclerView, 0));

        tabs.getTabAt(1).select();
        // Selecting the second tab moves the ViewPager to page 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void latestVideosTab_firstPageAndTheButtonBackToTheTop() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The latest tab is a fragment, so a bare activity hosts it and commitNow makes its views
        // available at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TradingVds_Fragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.latestRec);

        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The latest tab's first page comes from the popular endpoint.
        assertEquals("0", offsetAsked("video_popular.php"));
        assertEquals(View.GONE, host.findViewById(R.id.txtNodata).getVisibility());
        View toTop = host.findViewById(R.id.floating_action_button);
        // The back-to-top button starts hidden.
        assertEquals(View.GONE, toTop.getVisibility());

        VideoLists.scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // Once the list has been scrolled to its end and the second page has loaded, the button is
        // shown.
        assertEquals(View.VISIBLE, toTop.getVisibility());
        // Tapping it scrolls back; after a layout pass, the first row has a bound holder again.
        toTop.performClick();
        VideoLists.layout(list);
        assertNotNull(list.findViewHolderForAdapterPosition(0));
    }

    @Test
    public void lists_failedAnswerLeavesTheListEmptyAndTheLatestTabSaysNoData() {
        // Stopping the backend makes the requests fail; the finally block restarts it so later
        // tests have a server.
        BackendServer.stop();
        try {
            TradingVds_Activity trending = Robolectric.buildActivity(TradingVds_Activity.class).setup().get();
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TradingVds_Fragment()).commitNow();

            // The latest tab shows its no-data text after the failed request.
            waitFor(() -> host.findViewById(R.id.txtNodata).getVisibility() == View.VISIBLE);
            SwipeRefreshLayout swipe = trending.findViewById(R.id.swipeRefreshLayout);
            // The trending screen ends its refresh spinner after the failure and keeps an empty
            // adapter.
            waitFor(() -> !swipe.isRefreshing());
            assertEquals(0, ((RecyclerView) trending.findViewById(R.id.videolist)).getAdapter().getItemCount());
        } finally {
            BackendServer.start();
        }
    }
}
