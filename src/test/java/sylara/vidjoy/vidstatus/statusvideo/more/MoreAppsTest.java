/*
 * Drives the more-apps screen under Robolectric. Each test builds the screen that launches it and
 * clicks a row or presses back, then takes the started intent from that screen's shadow and builds
 * MoreActivity from that same intent, so the new screen sees the same extras. The list() helper
 * waits until a RecyclerView has an adapter and laid-out rows before any row is read. The back-key
 * tests show that MoreActivity's exit dialog depends on how it was reached. Reached through the
 * main screen's back press, it shows the dialog; reached from the settings row or the drawer item,
 * back just finishes.
 */
package sylara.vidjoy.vidstatus.statusvideo.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.F_MainActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.SettingActivity;
import sylara.vidjoy.vidstatus.statusvideo.moreapps.MoreActivity;

public class MoreAppsTest extends AppTestBase {

    /**
     * Prefix of the icon URLs. The icon checks compare it, plus a file name, against the string
     * form of the Fresco controller, so they assert containment only.
     */
    private static final String ICONS = "http://localhost:8089/media/apps/";

    @Before
    public void resetBackend() {
        // Returns the backend to its starting data, so the sections, apps and their order seen by
        // each test do not depend on which tests ran earlier.
        BackendServer.reset();
    }

    /** Opens the more-apps screen as the given screen does when its row is clicked. */
    private static MoreActivity openFrom(Activity from, int row) {
        from.findViewById(row).performClick();
        // getNextStartedActivity pops the intent the click produced. If the click started nothing
        // it returns null, and getComponent fails at once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, so its lists have begun
        // loading before it is returned.
        return Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
    }

    private static MoreActivity openFromDrawer() {
        // A new main screen is built on every call, so two calls never share one.
        return openFrom(Robolectric.buildActivity(F_MainActivity.class).setup().get(), R.id.NavMoreApps);
    }

    private static RecyclerView list(MoreActivity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // The lists fill in asynchronously. Without this wait getChildAt(0) could return null, and
        // an empty list would never satisfy it.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static String text(View row, int id) {
        // The id must name a TextView inside the given row, or the cast fails.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void moreApps_tabsListSectionsAndTopFreeAppsWithIconsFromTheStandIn() {
        MoreActivity activity = openFromDrawer();
        TabLayout tabs = activity.findViewById(R.id.tl_app_list);
        // Tabs are checked by index: the apps tab sits at 0 and the popular tab at 1.
        assertEquals(activity.getString(R.string.moreapp_apps), tabs.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.moreapp_popular), tabs.getTabAt(1).getText());

        RecyclerView sections = list(activity, R.id.rv_moreapps);
        // Each of the two section rows carries its own nested grid, reached below through
        // main_item_app_recycler_view.
        assertEquals(2, sections.getAdapter().getItemCount());
        View newApps = sections.getChildAt(0);
        assertEquals("New App for you", text(newApps, R.id.header));
        RecyclerView newGrid = newApps.findViewById(R.id.main_item_app_recycler_view);
        assertEquals(3, newGrid.getAdapter().getItemCount());
        assertEquals("Video Cutter", text(newGrid.getChildAt(0), R.id.tv_app_name));
        assertEquals("2M+", text(newGrid.getChildAt(0), R.id.tv_app_download_text));
        // The icon check relies on the controller's toString() including the image URI it was
        // given.
        assertTrue(String.valueOf(((SimpleDraweeView) newGrid.getChildAt(0)
                .findViewById(R.id.iv_app_item)).getController()).contains(ICONS + "app4.webp"));
        View trading = sections.getChildAt(1);
        assertEquals("Trading Apps", text(trading, R.id.header));
        RecyclerView topGrid = trading.findViewById(R.id.main_item_app_recycler_view);
        assertEquals("Photo Editor", text(topGrid.getChildAt(0), R.id.tv_app_name));
        assertEquals("4.1", text(topGrid.getChildAt(0), R.id.tv_app_ratings));
        // "USER'S CHOICE" shows the editor's-choice mark in place of a rating
        assertEquals("", text(topGrid.getChildAt(1), R.id.tv_app_ratings));
        assertEquals(View.GONE, topGrid.getChildAt(1).findViewById(R.id.iv_app_rating).getVisibility());

        RecyclerView free = list(activity, R.id.rv_top_app_list);
        // The top-free list is numbered from 1, so the first row shows "1".
        assertEquals(6, free.getAdapter().getItemCount());
        View first = free.getChildAt(0);
        assertEquals("1", text(first, R.id.tv_app_item_number));
        assertEquals("Photo Editor", text(first, R.id.tv_app_name));
        assertEquals("Stub Apps", text(first, R.id.tv_app_developer));
        assertTrue(String.valueOf(((SimpleDraweeView) first
                .findViewById(R.id.iv_app_item)).getController()).contains(ICONS + "app1.webp"));
    }

    @Test
    public void moreApps_tappingAnAppInEitherTabOpensItsLink() {
        MoreActivity activity = openFromDrawer();
        RecyclerView newGrid = list(activity, R.id.rv_moreapps).getChildAt(0).findViewById(R.id.main_item_app_recycler_view);
        // Row 1 of the new-apps grid and row 2 of the top-free list lead to different apps, app5
        // and app3. This shows that each tab opens the tapped item's own link.
        newGrid.getChildAt(1).findViewById(R.id.lymoreapps).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app5", opened.getDataString());

        list(activity, R.id.rv_top_app_list).getChildAt(2).findViewById(R.id.lymoreapps).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app3", opened.getDataString());
    }

    @Test
    public void moreApps_reachedByBackFromMainScreen_backShowsExitDialog() {
        F_MainActivity main = Robolectric.buildActivity(F_MainActivity.class).setup().get();
        main.onBackPressed();
        // On a fresh main screen, back does not just close. It finishes the screen and starts
        // MoreActivity, and that intent is reused below so that the exit-dialog path is taken.
        assertTrue(main.isFinishing());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), intent.getComponent().getClassName());
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();

        // Rate (the button and the image) opens the store page
        for (int rate : new int[]{R.id.txtNo, R.id.imgRateus}) {
            // Back is pressed again on each pass. A rate tap closes the dialog but leaves the
            // screen open, which the isFinishing check confirms.
            activity.onBackPressed();
            // getLatestDialog gives the dialog shown most recently, which is the one this back
            // press just opened.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(((TextView) dialog.findViewById(R.id.heading1)).getText().toString().contains("RATE US"));
            dialog.findViewById(rate).performClick();
            assertFalse(dialog.isShowing());
            // The exit dialog's rate action uses the market scheme with the app's own package.
            assertEquals("market://details?id=" + activity.getPackageName(),
                    shadowOf(activity).getNextStartedActivity().getDataString());
            assertFalse(activity.isFinishing());
        }
        // Home opens the main screen and leaves
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtHome).performClick();
        assertEquals(F_MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Yes closes
        MoreActivity again = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        again.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtYes).performClick();
        assertTrue(again.isFinishing());
        // Unlike Home, Yes finishes without starting any screen.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void moreApps_reachedFromSettingsOrDrawer_backJustReturns() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (MoreActivity activity : new MoreActivity[]{openFrom(settings, R.id.lymoremoreapps), openFromDrawer()}) {
            // The dialog shown most recently is captured before back. If it is the same reference
            // afterwards, back opened no new dialog.
            Dialog before = ShadowDialog.getLatestDialog();
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            assertEquals(before, ShadowDialog.getLatestDialog());
        }
    }
}
