/*
 * Tests the search screen: the list it loads from the search endpoint, the filtering as the user
 * types, and the player a result opens. The setup resets the backend, records what the shadow
 * MediaPlayer is asked to play and waits until the list shows rows. The search endpoint returns
 * every video in a single answer, newest id first, so the twelve videos of the data set are all
 * there before any filtering. Typing filters that local list without asking the server again.
 */
package sylara.vidjoy.vidstatus.statusvideo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.activites.SearchActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.activites.SearchFullActivity;

public class VideoSearchTest extends AppTestBase {

    private final List<DataSource> played = new ArrayList<>();
    private SearchActivity activity;
    private RecyclerView list;

    @Before
    public void openSearch() {
        BackendServer.reset();
        // Any source gets a 1000 ms clip ready at once, and each source is recorded so the player
        // test can check which URL it played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
        // Both conditions are needed because the adapter is set before the results arrive and are
        // laid out.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
    }

    private String rowText(int row, int id) {
        // A fixed 480 by 4000 layout makes rows up to index 3 into children, and since the list
        // starts at its top, child indexes match adapter positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void search_listComesFromTheSearchEndpointAndTypingFiltersByTitleAndTags() {
        // The search request carries the device id that the app sends as my_id.
        assertEquals("test-device", BackendServer.lastRequest("video_search.php").get("my_id"));
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("Sad status 12", rowText(0, R.id.catItem));
        assertEquals("Sad", rowText(0, R.id.catName));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Matching ignores case: four titles contain "status 1", and in newest-first order the
        // lowest id, video 1, comes last.
        searchView.setQuery("STATUS 1", false);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Love status 1", rowText(3, R.id.catItem));

        // Matching "funny" finds four videos, and the test checks that they are the Funny
        // category's ones.
        searchView.setQuery("funny", false);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Funny", rowText(0, R.id.catName));
        assertEquals("Funny status 2", rowText(3, R.id.catItem));

        // Clearing the query brings back all twelve results.
        searchView.setQuery("", false);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void search_resultOpensItsPlayerWhichPlaysItFromTheServer() {
        // Child 1 is the second-newest video, id 11.
        list.getChildAt(1).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchFullActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("11", opened.getStringExtra("vdsId"));
        assertEquals("2", opened.getStringExtra("vdsCatId"));
        assertEquals("video11.mp4", opened.getStringExtra("vdsLink"));
        // The search screen finishes itself when it opens a result.
        assertTrue(activity.isFinishing());

        SearchFullActivity player = Robolectric.buildActivity(SearchFullActivity.class, opened).setup().get();
        assertEquals("Funny status 11", ((TextView) player.findViewById(R.id.txtVideoName)).getText().toString());
        assertEquals(DataSource.toDataSource(AppUtils.getVideoBaseUrl() + "video11.mp4"), played.get(played.size() - 1));
        TextView likes = player.findViewById(R.id.txtVdsLike);
        waitFor(() -> "11".equals(likes.getText().toString()));
        // Opening the player reads video 11's counters with img_type "blank", which leaves the
        // counts unchanged.
        assertEquals("blank", BackendServer.lastRequest("video_couner.php").get("img_type"));
        assertEquals("11", BackendServer.lastRequest("video_couner.php").get("video_id"));
    }
}
