/*
 * Hosts TextStatus_TabFragment in QuoteListsTest.TabHost and checks that its English and Hindi
 * tabs each list their own categories. It also checks that tapping a category opens
 * Status_List_Activity only when that category has quotes. @Before resets the BackendServer, the
 * static first-load flags and the selected tab, so that each test loads from scratch. grid, names
 * and card read the category grids that the child tab fragments show.
 */
package sylara.vidjoy.vidstatus.statusvideo.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.activities.Status_List_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.fragment.Status_Eng_CateFragment;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.fragment.Status_Hindi_CateFragment;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.tab_layout.TextStatus_TabFragment;

/** The English and Hindi category tabs, and a category opening its quotes. */
public class QuoteCategoriesTest extends AppTestBase {

    private QuoteListsTest.TabHost host;

    @Before
    public void openCategoryTabs() {
        BackendServer.reset();
        Status_Eng_CateFragment.isFirstLoad = true;
        Status_Hindi_CateFragment.firstLoad = true;
        Status_List_Activity.firstLoad = true;
        // selectedTab is static; setting it to 0 starts the tabs on English.
        TextStatus_TabFragment.selectedTab = 0;
        host = Robolectric.buildActivity(QuoteListsTest.TabHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new TextStatus_TabFragment()).commitNow();
        // Idling after commitNow lets the child tab fragments attach and send their category
        // requests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void englishAndHindiTabsListTheCategoriesOfTheirLanguage() {
        TabLayout tabs = host.findViewById(R.id.tabs);
        assertEquals("English", tabs.getTabAt(0).getText().toString());
        assertEquals("Hindi", tabs.getTabAt(1).getText().toString());
        RecyclerView english = grid(Status_Eng_CateFragment.class), hindi = grid(Status_Hindi_CateFragment.class);
        // Waits until both grids show their rows: three English categories and two Hindi ones.
        waitFor(() -> names(english).size() == 3 && names(hindi).size() == 2);
        assertEquals(List.of("Love", "Life", "Motivation"), names(english));
        assertEquals(List.of("Dosti", "Zindagi"), names(hindi));
    }

    @Test
    public void aCategoryOpensItsQuotesAndOneWithoutQuotesDoesNot() {
        RecyclerView english = grid(Status_Eng_CateFragment.class);
        waitFor(() -> names(english).size() == 3);

        // This category has no quotes, so no screen starts and the no_data_found toast is shown
        // instead.
        card(english, "Motivation").performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(host.getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast());

        card(english, "Love").performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Status_List_Activity.class.getName(), opened.getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds Status_List_Activity
        // from that intent itself.
        Status_List_Activity list = Robolectric.buildActivity(Status_List_Activity.class, opened).setup().get();
        assertEquals("Love", ((TextView) list.findViewById(R.id.txtVideoListName)).getText().toString());
        RecyclerView quotes = list.findViewById(R.id.videolist);
        waitFor(() -> quotes.getAdapter().getItemCount() == 3);
        // The tapped category's id "1" is what the list screen sends to instaquotes_list.php.
        assertEquals("1", BackendServer.lastRequest("instaquotes_list.php").get("insta_cat_id"));
    }

    private RecyclerView grid(Class<? extends Fragment> tab) {
        // The host's first fragment is TextStatus_TabFragment, and its child fragments are the
        // language tabs, matched here by class. An AssertionError is thrown when no attached child
        // matches.
        Fragment tabs = host.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.categoryRec);
        }
        throw new AssertionError(tab.getSimpleName() + " is not shown");
    }

    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        // Reads only the rows currently laid out as children, and skips any child without a
        // catItem text.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.catItem);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private static View card(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.catItem);
            // Returns the card_viewLan view inside the matched row, because that view is what
            // receives the click.
            if (text != null && name.contentEquals(text.getText())) return grid.getChildAt(i).findViewById(R.id.card_viewLan);
        }
        throw new AssertionError(name + " is not shown");
    }
}
