/*
 * Checks the main activity right after setup: its four tab titles, the content each page loads,
 * the search icon, and the navigation drawer with each item's target. page finds a live fragment
 * of a given type in the activity's fragment manager. opened clicks a view and returns the class
 * name of the activity that click started. Each test resets the backend first, so the pages load
 * the same data.
 */
package sylara.vidjoy.vidstatus.statusvideo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.memes.fragment.Memes_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.F_MainActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.Policy_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.SettingActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.UserReq_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.tab_layout.Bookmarks_TabActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.tab_layout.Download_TabActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.tab_layout.Categories_TabActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.fragment.Status_Trading_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.activites.SearchActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.fragment.TradingVds_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.moreapps.MoreActivity;

public class MainScreenTest extends AppTestBase {

    private F_MainActivity main;

    @Before
    public void openScreen() {
        BackendServer.reset();
        main = Robolectric.buildActivity(F_MainActivity.class).setup().get();
    }

    /**
     * Returns the first attached fragment that is an instance of the type, so a subclass also
     * matches.
     */
    private Fragment page(Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        // Throwing here makes a missing page fail with its name rather than a NullPointerException
        // later.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private String opened(int view) {
        main.findViewById(view).performClick();
        // If the click started nothing, getNextStartedActivity returns null and this line fails
        // with a NullPointerException.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mainScreen_fourTabsShowTheirContent() {
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {main.getString(R.string.tab_trading), main.getString(R.string.tab_1),
                main.getString(R.string.tab_2), main.getString(R.string.memes)};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
        }
        // home grid, then the latest quotes, the videos and the memes from the stand-in
        assertNotNull(main.findViewById(R.id.row_people));
        // The three content pages are looked up by fragment type, not by tab position.
        for (Class<? extends Fragment> page : Arrays.asList(Status_Trading_Fragment.class, TradingVds_Fragment.class, Memes_Fragment.class)) {
            View view = page(page).getView();
            // Waits first for adapter items and then for laid-out child views, since items can
            // arrive before the RecyclerView has rows on screen.
            Screens.rows(view);
            waitFor(() -> Screens.list(view).getChildCount() > 0);
        }
    }

    @Test
    public void mainScreen_searchIconOpensSearch() {
        assertEquals(SearchActivity.class.getName(), opened(R.id.imgSearch));
    }

    @Test
    public void mainScreen_menuOpensTheDrawerAndEachItemOpensItsScreen() {
        main.findViewById(R.id.imgMenus).performClick();
        // The drawer slides in over the next frames, as drawn on a device
        View decor = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 30 frames of 20 ms give the slide 600 ms of looper time, with a draw of the whole window
        // after each step.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
        // isDrawerOpen checks the drawer's open state, so it passes only once the slide has run,
        // not merely after the click.
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));

        // Each opened call consumes one started intent, so the items are clicked and checked one
        // at a time in this order.
        assertEquals(MoreActivity.class.getName(), opened(R.id.NavMoreApps));
        assertEquals(UserReq_Activity.class.getName(), opened(R.id.NavRequestVds));
        assertEquals(Categories_TabActivity.class.getName(), opened(R.id.NavCategory));
        assertEquals(Bookmarks_TabActivity.class.getName(), opened(R.id.NavBookmarks));
        assertEquals(Download_TabActivity.class.getName(), opened(R.id.NavDownload));
        assertEquals(SettingActivity.class.getName(), opened(R.id.NavSettings));
        assertEquals(Policy_Activity.class.getName(), opened(R.id.NavPolicy));

        main.findViewById(R.id.NavRateus).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate item opens the market scheme for this app's own package.
        assertEquals("market://details?id=" + main.getPackageName(), rate.getDataString());

        main.findViewById(R.id.NavShareApps).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        // Share goes through a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
