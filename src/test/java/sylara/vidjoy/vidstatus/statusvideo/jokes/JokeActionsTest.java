/*
 * Opens the trending jokes screen, waits for its first page of 10 jokes, and presses each action
 * button on the top row, joke 12 of category 3. The expected text is built once in setup: the
 * row's visible text, a blank line, then the app's sharess string. Copy and the targeted send must
 * match it exactly, while the plain share puts a space before the blank line. Results are read
 * from the latest toast, the next started intent, the clipboard, the bookmark database or
 * BackendServer's counters. JokesTestBase's @Before runs before this setup, so BackendServer and
 * the static first-load flags are already reset.
 */
package sylara.vidjoy.vidstatus.statusvideo.jokes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.Jokessms_Trading_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.activities.Jokessms_Cat_List_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;

/** The actions on a joke of the trending list (JokesAdapter). The top joke is id 12, category 3. */
public class JokeActionsTest extends JokesTestBase {

    Jokessms_Trading_Activity activity;
    View joke;
    String text;

    @Before
    public void openTrendingJokes() {
        activity = Robolectric.buildActivity(Jokessms_Trading_Activity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.videolist);
        // isLoaded requires exactly 10 rows with an ordinary row, not a loading row, in the last
        // place.
        waitFor(() -> isLoaded(list, 10));
        joke = row(list, 0);
        // Joining text and suffix with "\n\n" gives the exact body that copy and the targeted send
        // must produce.
        text = ((TextView) joke.findViewById(R.id.txtstatus)).getText() + "\n\n" + activity.getString(R.string.sharess);
    }

    @Test
    public void likeRaisesTheCount() {
        joke.findViewById(R.id.LLfavourite).performClick();
        // The toast appears at once on the click, before the counter request has been answered.
        assertEquals(activity.getString(R.string.thank_for_like_status), ShadowToast.getTextOfLatestToast());
        // Both the server counter and the row label must reach 13. The label is only
        // prefix-checked because the likes text is the count followed by the app's extra suffix.
        waitFor(() -> BackendServer.counter("jokes", "12", "like") == 13
                && ((TextView) joke.findViewById(R.id.txtlikes)).getText().toString().startsWith("13"));
    }

    @Test
    public void whatsAppSendsTheTextOrTheMissingAppIsReported() throws Exception {
        // With activity checking on, only intents that the shadow package manager can resolve will
        // start, so the first click finds no target and the not-installed toast is shown.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        joke.findViewById(R.id.imgwhatsapp).performClick();
        assertEquals(activity.getString(R.string.whatsapp_not_installed), ShadowToast.getTextOfLatestToast());

        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        IntentFilter sendText = new IntentFilter(Intent.ACTION_SEND);
        sendText.addCategory(Intent.CATEGORY_DEFAULT);
        sendText.addDataType("text/plain");
        // Registering the ContactPicker activity with a filter for text/plain ACTION_SEND lets the
        // second click resolve to that package.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsApp);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsApp, sendText);
        joke.findViewById(R.id.imgwhatsapp).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        // The targeted send carries the text unchanged, with no space added before the blank line.
        assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        // The imghike button copies the joke. The clip's first item must hold the same text as the
        // targeted send.
        joke.findViewById(R.id.imghike).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareSendsTheText() {
        joke.findViewById(R.id.LLshare).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // The plain share inserts a space before the blank line: "joke\n\nsuffix" is expected as
        // "joke \n\nsuffix".
        assertEquals(text.replace("\n\n", " \n\n"), sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bookmarkAddsAndRemovesTheJoke() {
        UserDataHelper bookmarks = new UserDataHelper(activity);
        joke.findViewById(R.id.ic_bookmark).performClick();
        // Bookmarks are counted by joke id "12" together with its category "3"; the second click
        // removes the bookmark again.
        assertEquals(1, bookmarks.countJokeSmsById("12", "3"));
        joke.findViewById(R.id.ic_bookmark).performClick();
        assertEquals(0, bookmarks.countJokeSmsById("12", "3"));
    }

    @Test
    public void categoryNameOpensThatCategory() {
        joke.findViewById(R.id.txtcatname).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Tapping the category name starts the category list with three extras: the id, the name
        // and the icon.
        assertEquals(Jokessms_Cat_List_Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("jokes_cat_id"));
        assertEquals("Office", opened.getStringExtra("jokes_cat_name"));
        // Only the start of the icon extra is fixed here.
        assertTrue(opened.getStringExtra("jokes_cat_icon").startsWith("jcat3"));
    }
}
