/*
 * Checks the splash screen against BackendServer. Online, it posts the device id and package to
 * vidjoy_splash.php, stores the returned token, copies version and ad settings into static
 * AppUtils fields and opens the main screen. Offline, it shows a retry dialog: yes asks again only
 * once a network is back, and no closes the splash. A last test runs the splash through to the
 * main screen twice to show the banner placeholder follows the ads setting. Setup keeps the
 * starting network info so a test can go offline and back.
 */
package sylara.vidjoy.vidstatus.statusvideo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.F_MainActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.SplashActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;

public class SplashTest extends AppTestBase {

    private ConnectivityManager connectivity;
    private NetworkInfo online;

    @Before
    public void resetBackend() {
        BackendServer.reset();
        connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // online keeps the starting network info so the offline test can restore it after clearing
        // it.
        online = connectivity.getActiveNetworkInfo();
    }

    private static SharedPreferences prefs() {
        // MyPref in private mode is the preference file in which the assertions expect the token
        // and the dialog flag.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    @Test
    public void splashOnline_storesTokenAppliesSettingsAndOpensMainScreen() {
        // Only these two settings are put here, so the other values checked below come from the
        // state BackendServer.reset leaves.
        BackendServer.putSetting("update_message", "Version 4 is here");
        BackendServer.putSetting("admob_banner_id", "banner-7");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // nextStarted idles the main looper in 100 ms steps until the splash starts an activity,
        // so delayed posts get to run.
        Intent main = Screens.nextStarted(splash);

        Map<String, String> sent = BackendServer.lastRequest("vidjoy_splash.php");
        assertEquals("test-device", sent.get("my_id"));
        assertEquals(splash.getPackageName(), sent.get("app_package_name"));
        assertEquals(BackendServer.lastToken(), prefs().getString("userAuthToken", null));
        // The same returned token must be in both the preferences and the static AppUtils field.
        assertEquals(BackendServer.lastToken(), AppUtils.adminPathB);
        assertTrue(prefs().getBoolean("dialogShow", false));
        // version settings
        assertEquals("part-h", AppUtils.keyPartH);
        assertEquals("path-d", AppUtils.adminPathD);
        assertEquals("0", AppUtils.updateStatus);
        assertEquals("4", AppUtils.latestVersionCode);
        assertEquals("Version 4 is here", AppUtils.updateMessage);
        // ad settings
        assertEquals("1", AppUtils.adsEnabledFlag);
        assertEquals("banner-7", AppUtils.admobBannerId);
        assertEquals("part-u", AppUtils.keyPartU);

        assertEquals(F_MainActivity.class.getName(), main.getComponent().getClassName());
        // NEW_TASK is tested bitwise because other flags may be set too.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOffline_retryDialog_yesRetriesOnceOnline_noCloses() {
        // A null active network makes the splash take its offline path while it is created.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, splash.findViewById(R.id.lyDotsbar).getVisibility());
        assertEquals(splash.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());

        // Still offline: the dialog stays and nothing is asked
        ShadowToast.reset();
        dialog.findViewById(R.id.txtYes).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
        // A null last request proves the offline click sent nothing. The reset in setup cleared
        // earlier requests.
        assertNull(BackendServer.lastRequest("vidjoy_splash.php"));

        // Back online: yes asks the server and opens the main screen
        shadowOf(connectivity).setActiveNetworkInfo(online);
        dialog.findViewById(R.id.txtYes).performClick();
        // Once online, yes dismisses the dialog before the splash moves on.
        assertFalse(dialog.isShowing());
        assertEquals(F_MainActivity.class.getName(), Screens.nextStarted(splash).getComponent().getClassName());
        assertEquals(BackendServer.lastToken(), prefs().getString("userAuthToken", null));

        // No closes the splash
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A second splash is built offline so that its dialog is the latest one, the one whose no
        // button is pressed.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtNo).performClick();
        assertTrue(again.isFinishing());
        // Finishing with no started activity shows that no closes the splash instead of going on
        // to the main screen.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void banner_showsTheAdPlaceholderOnlyWhenTheSplashSwitchesAdsOn() {
        // Each run goes through splashToMain so the ads setting the splash receives reaches the
        // main screen's banner container.
        BackendServer.putSetting("ads_enabled", "0");
        LinearLayout off = Screens.splashToMain().findViewById(R.id.adView);
        assertEquals(0, off.getChildCount());

        BackendServer.putSetting("ads_enabled", "1");
        LinearLayout on = Screens.splashToMain().findViewById(R.id.adView);
        // With ads on, exactly one TextView is added to the container and the container is
        // visible.
        assertEquals(1, on.getChildCount());
        assertEquals("Ad placeholder (stub-admob-banner)", ((TextView) on.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, on.getVisibility());
    }
}
