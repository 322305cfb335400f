/*
 * Checks the categories tab fragment, hosted in a bare AppCompatActivity, against the backend
 * stub. Its category grid pages in the categories and a tapped card opens the category video list
 * with that category's extras; its language row lists two languages and a tapped name opens the
 * language video list. Before each test, openTab clears recorded requests and the fragment's
 * static first-page flag, then adds the fragment with commitNow so its views can be found as soon
 * as the test body runs.
 */
package sylara.vidjoy.vidstatus.statusvideo.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.categories_list.Vds_CatVideo_LanActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.categories_list.Vds_CatVideo_ListActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.fragment.Vds_Cat_Fragment;

/** The video categories tab: the category grid and the language row, and what they open. */
public class VideoCategoriesTest extends AppTestBase {

    private AppCompatActivity host;

    @Before
    public void openTab() {
        // Clears earlier requests, so the helper last returns null until this fragment sends its
        // first request.
        BackendServer.reset();
        // Static, so it must be reset before the fragment is created or the grid starts from an
        // earlier test's state.
        Vds_Cat_Fragment.isFirstPage = true;
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow runs the transaction at once, so findViewById on the host finds the fragment's
        // lists immediately afterwards.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new Vds_Cat_Fragment()).commitNow();
    }

    @Test
    public void categoryGrid_listsTheServersCategoriesAndOpensACategorysVideos() {
        RecyclerView grid = host.findViewById(R.id.categoryRec);
        // four categories on the first page; the next page ("6", empty) ends the paging
        waitFor(() -> "4".equals(last("video_category.php")) && grid.getAdapter().getItemCount() == 4);
        waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
        TextView name = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.catItem);
        assertEquals("Funny", name.getText().toString());

        // The tap goes to the row's card view, the same way a user touches the card.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_viewLan).performClick();

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Vds_CatVideo_ListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("dp_img_cat_id"));
        assertEquals("Funny", opened.getStringExtra("dp_img_cat_name"));
        assertEquals("vcat2.jpg", opened.getStringExtra("dp_cat_icon"));
    }

    @Test
    public void languageRow_listsTheLanguagesAndOpensALanguagesVideos() {
        RecyclerView languages = host.findViewById(R.id.LanRec);
        waitFor(() -> languages.findViewHolderForAdapterPosition(1) != null);
        // Exactly two languages are listed, and position 1 is Hindi.
        assertEquals(2, languages.getAdapter().getItemCount());
        TextView hindi = languages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.catItem);
        assertEquals("Hindi", hindi.getText().toString());

        // The tap goes to the name's own TextView.
        hindi.performClick();

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Vds_CatVideo_LanActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Hindi", opened.getStringExtra("lan_name"));
        // The same name goes in both language extras.
        assertEquals("Hindi", opened.getStringExtra("lan_name_or"));
    }

    /**
     * Returns the offset of the last request to an endpoint, or null before any request reaches
     * it, so a wait can poll before the first request has been sent.
     */
    private static String last(String endpoint) {
        return BackendServer.lastRequest(endpoint) == null ? null : BackendServer.lastRequest(endpoint).get("data_offset");
    }
}
