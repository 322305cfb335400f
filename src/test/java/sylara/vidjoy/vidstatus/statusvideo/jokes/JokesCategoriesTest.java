/*
 * Hosts the jokes category fragment in a bare AppCompatActivity and follows its two lists, the
 * category grid and the language row, into the screens they start. Each started intent is taken
 * from the host's shadow and handed to Robolectric.buildActivity, so the opened screen gets
 * exactly the extras the fragment set. Two tests instead build the list screens from hand-made
 * intents with the same extra keys. They then like and bookmark the top joke, checking that
 * counters and bookmarks are keyed by that joke's own category. Ids, names and row counts come
 * from BackendServer's data set, reset by JokesTestBase before each test.
 */
package sylara.vidjoy.vidstatus.statusvideo.jokes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.activities.Jokessms_Cat_List_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.activities.Jokessms_Language_List_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.fragment.Jokessms_Cat_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;

/** The jokes categories tab: its category grid and language row, and the lists they open. */
public class JokesCategoriesTest extends JokesTestBase {

    AppCompatActivity host;
    RecyclerView categories;

    @Before
    public void openCategoriesTab() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when the next line
        // looks up the grid; a plain commit would still be pending.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Jokessms_Cat_Fragment()).commitNow();
        categories = host.findViewById(R.id.categoryRec);
    }

    @Test
    public void categoryGridOpensTheJokesOfACategory() {
        // The grid is scrolled until the request at offset 3 has been answered and three category
        // rows remain, with no loading row.
        loadToTheEnd(categories, "jokes_category.php", 3);
        // Row 1 of the grid is School.
        View school = row(categories, 1);
        assertEquals("School", ((TextView) school.findViewById(R.id.catItem)).getText().toString());
        school.findViewById(R.id.catImage).performClick();

        Intent opened = shadowOf(host).getNextStartedActivity();
        // Building the list screen from the captured intent passes it exactly the extras the grid
        // put in.
        Jokessms_Cat_List_Activity list = Robolectric.buildActivity(Jokessms_Cat_List_Activity.class, opened).setup().get();
        RecyclerView jokes = list.findViewById(R.id.videolist);
        waitFor(() -> isLoaded(jokes, 4));
        // The request carries School's id "2", taken from the intent. The name appears both as the
        // screen title and on each joke row.
        assertEquals("2", BackendServer.lastRequest("jokes_list.php").get("jokes_cat_id"));
        assertEquals("School", ((TextView) list.findViewById(R.id.txtVideoListName)).getText().toString());
        assertEquals("School", ((TextView) row(jokes, 0).findViewById(R.id.txtcatname)).getText().toString());
    }

    @Test
    public void aJokeOfACategoryIsLikedAndBookmarkedUnderThatCategory() {
        // These extras use the same keys the grid sends for category 2.
        Intent school = new Intent().putExtra("jokes_cat_id", "2").putExtra("jokes_cat_name", "School").putExtra("jokes_cat_icon", "jcat2.jpg");
        Jokessms_Cat_List_Activity list = Robolectric.buildActivity(Jokessms_Cat_List_Activity.class, school).setup().get();
        RecyclerView jokes = list.findViewById(R.id.videolist);
        // Loading all four jokes first means no page is still arriving when the like is clicked.
        loadToTheEnd(jokes, "jokes_list.php", 4);
        row(jokes, 0).findViewById(R.id.LLfavourite).performClick();  // the latest of category 2: id 11
        // The label starts with the new count, 12, followed by the app's suffix, so only the
        // prefix is checked.
        waitFor(() -> ((TextView) row(jokes, 0).findViewById(R.id.txtlikes)).getText().toString().startsWith("12"));
        assertEquals(12, BackendServer.counter("jokes", "11", "like"));

        row(jokes, 0).findViewById(R.id.ic_bookmark).performClick();
        // The bookmark is stored under category "2", the category of the list it was made from.
        assertEquals(1, new UserDataHelper(list).countJokeSmsById("11", "2"));
    }

    @Test
    public void languageRowOpensTheJokesOfALanguage() {
        RecyclerView languages = host.findViewById(R.id.LanRec);
        // The language row is read straight after setup, with no wait for a request; its row 1 is
        // Hindi.
        TextView hindi = row(languages, 1).findViewById(R.id.catItem);
        assertEquals("Hindi", hindi.getText().toString());
        hindi.performClick();

        Intent opened = shadowOf(host).getNextStartedActivity();
        Jokessms_Language_List_Activity list = Robolectric.buildActivity(Jokessms_Language_List_Activity.class, opened).setup().get();
        RecyclerView jokes = list.findViewById(R.id.videolist);
        waitFor(() -> isLoaded(jokes, 6));
        // The language list sends the language name as lan_name.
        assertEquals("Hindi", BackendServer.lastRequest("jokes_language.php").get("lan_name"));
        assertEquals("Hindi", ((TextView) list.findViewById(R.id.txtVideoListName)).getText().toString());
    }

    @Test
    public void aJokeOfALanguageIsLikedBookmarkedAndOpensItsCategory() {
        // Both language extras are set, since the intent is built here rather than taken from the
        // fragment.
        Intent hindi = new Intent().putExtra("lan_name", "Hindi").putExtra("lan_name_or", "Hindi");
        Jokessms_Language_List_Activity list = Robolectric.buildActivity(Jokessms_Language_List_Activity.class, hindi).setup().get();
        RecyclerView jokes = list.findViewById(R.id.videolist);
        // Six Hindi jokes are loaded to the end, so row 0 stays joke 12 while it is clicked.
        loadToTheEnd(jokes, "jokes_language.php", 6);
        row(jokes, 0).findViewById(R.id.LLfavourite).performClick();  // the latest Hindi joke: id 12, category 3
        waitFor(() -> ((TextView) row(jokes, 0).findViewById(R.id.txtlikes)).getText().toString().startsWith("13"));

        row(jokes, 0).findViewById(R.id.ic_bookmark).performClick();
        // The bookmark is keyed by the joke's own category "3", not by the language it was found
        // under.
        assertEquals(1, new UserDataHelper(list).countJokeSmsById("12", "3"));

        // The category name of a joke in a language list opens that joke's category, here id "3".
        row(jokes, 0).findViewById(R.id.txtcatname).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(Jokessms_Cat_List_Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("jokes_cat_id"));
    }
}
