/*
 * Checks the home grid on the main screen: each grid row starts its own screen, the site and share
 * rows send the matching intents, an offline tap only toasts, and the categories hub opens with
 * four tabs. Each test resets the backend and sets up a fresh main activity. tap clicks a row,
 * asserts that the shared ad counter went back to zero, and returns the intent Robolectric
 * recorded. The tests compare that intent to the expected class, action or data.
 */
package sylara.vidjoy.vidstatus.statusvideo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.activities.popular.DpImage_Popular_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.activities.trading.DpImage_Trading_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.Jokessms_Popular_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.Jokessms_Trading_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.F_MainActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.SettingActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.tab_layout.Bookmarks_TabActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.tab_layout.Download_TabActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.tab_layout.Categories_TabActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.activities.Status_Popular_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.activities.Status_Trading_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.trading_dp.Dp_TabActivites;
import sylara.vidjoy.vidstatus.statusvideo.app.trading_video.Vds_TabActivites;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.PopularVds_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.TradingVds_Activity;

public class HomeGridTest extends AppTestBase {

    private F_MainActivity main;

    @Before
    public void openScreen() {
        // Resets the backend before the activity is built, so the requests the main screen sends
        // while it sets up meet a known starting state.
        BackendServer.reset();
        main = Robolectric.buildActivity(F_MainActivity.class).setup().get();
    }

    private Intent tap(int row) {
        // The counter is set to 3 and must read 0 after the click, which proves the row tap resets
        // it. A row that skipped the reset would leave 3 and fail here.
        AppUtils.adCounter = 3;
        main.findViewById(row).performClick();
        assertEquals(0, AppUtils.adCounter);
        // getNextStartedActivity takes the oldest recorded intent off Robolectric's queue, so each
        // call consumes what this tap started, or returns null when nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeGrid_eachRowOpensItsScreen() {
        // Pairs of row view id and the activity class that row must open. The ids are boxed
        // Integers in an Object array, hence the casts in the loop.
        Object[][] rows = {
                {R.id.row_blog_posts, Categories_TabActivity.class}, {R.id.row_blog_posts1, Bookmarks_TabActivity.class},
                {R.id.row_media, Download_TabActivity.class}, {R.id.row_media1, SettingActivity.class},
                {R.id.row_people, Vds_TabActivites.class}, {R.id.row_settings, Dp_TabActivites.class},
                {R.id.row_trendSTatus, Status_Trading_Activity.class}, {R.id.row_popularSTatus, Status_Popular_Activity.class},
                {R.id.row_trendDP, DpImage_Trading_Activity.class}, {R.id.row_popularDP, DpImage_Popular_Activity.class},
                {R.id.row_jokes, Jokessms_Trading_Activity.class}, {R.id.row_jokes1, Jokessms_Popular_Activity.class},
                {R.id.row_trendVideo, TradingVds_Activity.class}, {R.id.row_ratri, PopularVds_Activity.class}};
        for (Object[] row : rows) {
            // Compares class names because the started intent holds only a component name, not the
            // class itself.
            assertEquals(((Class<?>) row[1]).getName(), tap((Integer) row[0]).getComponent().getClassName());
        }
        // the site opens in a browser, the Facebook and share rows share the app, the admin row does nothing
        Intent site = tap(R.id.row_view_site);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // The data must equal the server_url string resource, so changing that resource changes
        // where the row points.
        assertEquals(main.getString(R.string.server_url), site.getDataString());
        for (int row : new int[]{R.id.row_facebook, R.id.row_share}) {
            Intent share = tap(row);
            // The started intent carries the ACTION_SEND intent in its EXTRA_INTENT extra, as a
            // chooser does, so the action is read from the inner intent.
            assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        }
        // Clicked directly rather than through tap, so no ad counter check applies. A null next
        // intent shows this row starts nothing.
        main.findViewById(R.id.row_admin).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void homeGrid_offlineRowShowsTheMessageAndOpensNothing() {
        // Clearing the active network info makes the connectivity manager report no connection to
        // the app.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // tap still asserts the ad counter reset, so the counter is cleared even offline while no
        // intent is started.
        assertNull(tap(R.id.row_trendVideo));
        assertEquals(main.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoriesHub_showsQuotesWithEnglishAndHindi_dpImages_videos_jokes() {
        // Builds the hub from the very intent the row started, so any extras the row puts on it
        // reach the hub.
        Categories_TabActivity hub = Robolectric.buildActivity(Categories_TabActivity.class, tap(R.id.row_blog_posts)).setup().get();
        assertEquals(hub.getString(R.string.navi_categories), ((TextView) hub.findViewById(R.id.txtVideoListName)).getText().toString());
        TabLayout tabs = hub.findViewById(R.id.tabs);
        String[] titles = {hub.getString(R.string.data_txtstatus), hub.getString(R.string.data_dpimage),
                hub.getString(R.string.data_vdsstatus), hub.getString(R.string.tab_jokes)};
        assertEquals(4, tabs.getTabCount());
        ViewPager pager = hub.findViewById(R.id.view_pager);
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            pager.setCurrentItem(i);
            // The tag has the form FragmentPagerAdapter gives its pages, android:switcher:<pager
            // id>:<position>. setCurrentItem first makes sure page i has been created.
            View page = hub.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i).getView();
            // each page lists its categories from the stand-in
            Screens.rows(page);
            if (i == 0) {
                // Only the quotes page at index 0 nests a second TabLayout, found under the page
                // view with the same tabs id as the hub's own.
                TabLayout languages = page.findViewById(R.id.tabs);
                assertEquals(hub.getString(R.string.tab_eng), languages.getTabAt(0).getText());
                assertEquals(hub.getString(R.string.tab_hi), languages.getTabAt(1).getText());
            }
        }
    }
}
