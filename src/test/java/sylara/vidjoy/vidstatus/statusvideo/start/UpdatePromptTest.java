/*
 * Checks the update dialog the main screen shows after a splash run, driven by latest_version_code
 * and update_status from the backend. The version the app already has shows nothing. A newer
 * version shows the update message, a store link and a Later button, once per start. A forced
 * update labels the button Exit and ends the process when declined. Each test resets the backend
 * so the version settings start from their defaults.
 */
package sylara.vidjoy.vidstatus.statusvideo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.F_MainActivity;

public class UpdatePromptTest extends AppTestBase {

    @Before
    public void resetBackend() {
        BackendServer.reset();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void updatePrompt_newerVersionShowsItOnce() {
        // The version the app has (4): no prompt
        Screens.splashToMain();
        // ShadowDialog keeps the latest dialog across activities, so either no dialog exists or
        // the last one is not showing.
        Dialog none = ShadowDialog.getLatestDialog();
        assertTrue(none == null || !none.isShowing());

        BackendServer.putSetting("latest_version_code", "5");
        BackendServer.putSetting("update_message", "Version 5 is out");
        F_MainActivity main = Screens.splashToMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.newUpdate), text(dialog, R.id.txtTitle));
        assertEquals("Version 5 is out", text(dialog, R.id.heading1));
        // Yes starts the Play Store web page for this app's package.
        dialog.findViewById(R.id.txtYes).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), store.getDataString());
        assertEquals("Later", text(dialog, R.id.txtNo));
        dialog.findViewById(R.id.txtNo).performClick();
        assertFalse(dialog.isShowing());
        // A normal update only dismisses the dialog, and the main screen keeps running.
        assertFalse(main.isFinishing());

        // Opening the main screen again, without a new start, shows it no more
        Robolectric.buildActivity(F_MainActivity.class).setup();
        // assertSame proves no new dialog was created at all, not merely that none is showing.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void updatePrompt_forcedUpdateExitsWhenDeclined() {
        BackendServer.putSetting("latest_version_code", "5");
        BackendServer.putSetting("update_status", "1");
        BackendServer.putSetting("force_update_message", "Please update to go on");
        F_MainActivity main = Screens.splashToMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.forceDwnload), text(dialog, R.id.txtTitle));
        assertEquals("Please update to go on", text(dialog, R.id.heading1));
        assertEquals("Exit", text(dialog, R.id.txtNo));

        // Declining ends the process: System.exit is stopped here so that the test JVM lives on
        SecurityManager keep = System.getSecurityManager();
        // The replacement manager allows every permission check so the rest of the test runs
        // normally. It turns System.exit into a SecurityException that carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.txtNo).performClick();
            fail("declining a forced update must exit");
        } catch (SecurityException exit) {
            // The message shows the decline path calls System.exit with status 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restoring the previous manager in finally keeps later tests from having exit blocked
            // or permission checks ignored.
            System.setSecurityManager(keep);
        }
        assertFalse(dialog.isShowing());
        // The dialog is dismissed and the activity finishing before exit is attempted.
        assertTrue(main.isFinishing());
    }
}
