/*
 * Exercises the settings screen under Robolectric. A fresh SettingActivity is built before each
 * test, and click() presses a row and pops the next started intent, so each test can check where
 * that row leads. The tests cover the language dialog, the cache-size label with its
 * clear-or-cancel dialog, and the policy, contact, request, rate and share rows. They also cover
 * the offline case, where rows only toast a message. findList walks the language dialog's view
 * tree to reach its list, which the test gets from the dialog fragment rather than by an id.
 */
package sylara.vidjoy.vidstatus.statusvideo.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.F_MainActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.Policy_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.SettingActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.UserReq_Activity;

public class SettingsTest extends AppTestBase {

    /**
     * The cache test replaces this screen after writing a file, so the cache label reflects the
     * new size.
     */
    private SettingActivity activity;

    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private Intent click(int row) {
        activity.findViewById(row).performClick();
        // Returns null when the click started no activity; the offline test relies on that.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String cacheLabel() {
        return ((TextView) activity.findViewById(R.id.lblCacheSize)).getText().toString();
    }

    private static ListView findList(View view) {
        // Depth-first search over the tree: it returns the first ListView met in child order, or
        // null when the tree has none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void settings_languageChoiceSavesLangSettingAndAppliesIt() {
        activity.findViewById(R.id.lyLanDesc).performClick();
        // The dialog fragment is added through a fragment transaction that need not commit at
        // once, so the test waits for its tag before reading its dialog.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("LanguagesDialogFragment") != null);
        Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("LanguagesDialogFragment")).getDialog();
        ListView languages = findList(dialog.getWindow().getDecorView());
        // Hindi is found by its label rather than by a fixed position; hindi stays -1 when no
        // label matches.
        int hindi = -1;
        for (int i = 0; i < languages.getCount(); i++) {
            if (languages.getItemAtPosition(i).equals("Hindi (hi)")) {
                hindi = i;
            }
        }
        // Position 0 is the device-default choice, and its label begins with the device string.
        assertTrue(languages.getItemAtPosition(0).toString().startsWith(activity.getString(R.string.device)));

        // With a null view, performItemClick still passes the position and id on to the list's
        // item click listener.
        languages.performItemClick(null, hindi, hindi);

        // The choice is stored as the bare language code under lang_setting in the default shared
        // preferences.
        assertEquals("hi", PreferenceManager.getDefaultSharedPreferences(activity).getString("lang_setting", null));
        assertEquals("hi", activity.getResources().getConfiguration().locale.getLanguage());
        // The screen restarts itself under the new language, and the main screen applies it on start
        assertTrue(activity.isFinishing());
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A newly built main screen applies the stored code, so the choice outlives the settings
        // screen.
        F_MainActivity main = Robolectric.buildActivity(F_MainActivity.class).setup().get();
        assertEquals("hi", main.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void settings_cacheSizeShown_clearEmptiesIt_cancelKeepsIt() throws Exception {
        File junk = new File(activity.getCacheDir(), "junk.bin");
        try (RandomAccessFile file = new RandomAccessFile(junk, "rw")) {
            // setLength sizes the file without writing its bytes.
            file.setLength(2076672);
        }
        // Rebuilt so that the cache size is measured after the file exists.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Cache size: 2.00 MB", cacheLabel());

        // The clear dialog opens from the cache row here and from the size label below; cancel
        // leaves both the file and the label unchanged.
        activity.findViewById(R.id.lyCacheDesc).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txtCacheCancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(junk.exists());
        assertEquals("Cache size: 2.00 MB", cacheLabel());

        activity.findViewById(R.id.lblCacheSize).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txtCacheClear).performClick();
        assertFalse(dialog.isShowing());
        // Clear deletes the file, drops the label to zero and shows the cache-cleared toast.
        assertFalse(junk.exists());
        assertEquals("Cache size: 0.00 MB", cacheLabel());
        assertEquals(activity.getString(R.string.pref_data_cache_cleared), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settings_privacyPolicyOpensItsPageInTheWebView() throws Exception {
        Intent intent = click(R.id.lyPolicy);
        assertEquals(Policy_Activity.class.getName(), intent.getComponent().getClassName());
        Policy_Activity policy = Robolectric.buildActivity(Policy_Activity.class, intent).setup().get();

        // The WebView's shadow records the last URL loaded, which must equal the policy string
        // resource.
        String url = shadowOf((WebView) policy.findViewById(R.id.webviewPolicy)).getLastLoadedUrl();
        assertEquals(policy.getString(R.string.privercy_policy), url);
        // The page at that URL is then fetched directly to check that the served HTML carries the
        // policy heading.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Privacy Policy</h1>"));
        }
    }

    @Test
    public void settings_contactOpensAnEmailToTheDeveloper() {
        Intent chooser = click(R.id.lymainContactus);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Contact goes through a chooser, and the mailto ACTION_SENDTO intent it wraps is read
        // from EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals(activity.getString(R.string.developer_email), email.getData().getSchemeSpecificPart());
        assertEquals("Feedback : " + activity.getString(R.string.app_name), email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void settings_requestAVideoOpensTheRequestScreen() {
        assertEquals(UserReq_Activity.class.getName(), click(R.id.lymainReqvds).getComponent().getClassName());
    }

    @Test
    public void settings_rateOpensTheStorePageAndShareSharesTheApp() {
        Intent rate = click(R.id.lymoreRateus);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate row uses an https store URL for the app's package, while the more-apps exit
        // dialog uses the market scheme.
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), rate.getDataString());

        Intent share = click(R.id.lymoreshareapps);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        // The share check only asserts that the text contains the app's store id.
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + activity.getPackageName()));
    }

    @Test
    public void settings_offlineRowsShowTheMessageAndOpenNothing() {
        // With no active network info, the screen's connectivity check sees no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int row : new int[]{R.id.lyPolicy, R.id.lymainContactus, R.id.lymoreRateus, R.id.lymoremoreapps}) {
            // The toast shadow is reset on each pass so that the assertion reads this row's toast,
            // not the previous row's.
            ShadowToast.reset();
            assertNull(click(row));
            assertEquals(activity.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
        }
    }
}
