/*
 * Tests the DP category flow against the BackendServer stub: the category grid fragment, the
 * screen of one category's images, and the viewer those images open. The screens keep their lists
 * and load flags in static fields, so freshState resets the server and the flags before every
 * test. openCategory and openViewer build each screen from the intent that a tap on the screen
 * before it started, so a test walks grid, then category, then viewer as a user would. waitFor
 * conditions on the static lists and the recorded requests mark when loading has settled.
 */
package sylara.vidjoy.vidstatus.statusvideo.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sylara.vidjoy.vidstatus.statusvideo.dp.DpScreens.pullToRefresh;
import static sylara.vidjoy.vidstatus.statusvideo.dp.DpScreens.row;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.activities.categories_list.DpImage_CateImage_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.activities.fullview.DpImage_CateImage_ListActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.fragment.DpImage_Cate_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.status.StatusItem;

/** DP categories grid, the images of a category, and the viewer those images open. */
public class DpCategoriesTest extends AppTestBase {

    @Before
    public void freshState() {
        BackendServer.reset();
        // Both flags are set to true so each screen loads as on a first open instead of reusing
        // lists left by an earlier test.
        DpImage_Cate_Fragment.isFirstLoad = true;
        DpImage_CateImage_Activity.shouldRefresh = true;
    }

    /** The category screen as a tap on a category opens it. */
    static DpImage_CateImage_Activity openCategory(String id, String name) {
        // The same two extras the grid puts on its intent, as the first test checks.
        Intent intent = new Intent().putExtra("dp_img_cat_id", id).putExtra("dp_img_cat_name", name);
        DpImage_CateImage_Activity screen = Robolectric.buildActivity(DpImage_CateImage_Activity.class, intent).setup().get();
        // settled: the first page shown and no next-page request still waiting behind a loading row
        waitFor(() -> BackendServer.lastRequest("dpimage_list.php") != null && DpImage_CateImage_Activity.dpImages.size() > 0
                && !"load".equals(DpImage_CateImage_Activity.dpImages.get(DpImage_CateImage_Activity.dpImages.size() - 1).type));
        return screen;
    }

    /** The viewer as a tap on an image of the category screen opens it. */
    static DpImage_CateImage_ListActivity openViewer(DpImage_CateImage_Activity category, int position) {
        // Taps the image of the row at position; the started intent must target the viewer before
        // the viewer is built from it.
        row(DpImage_CateImage_Activity.recyclerView, position).itemView.findViewById(R.id.catImage).performClick();
        Intent opened = shadowOf(category).getNextStartedActivity();
        assertEquals(DpImage_CateImage_ListActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(DpImage_CateImage_ListActivity.class, opened).setup().get();
    }

    @Test
    public void categoriesGrid_showsTheCategories_andATapOpensThatCategory() {
        // Categories_TabActivity hosts this tab in the app; a plain activity hosts it here.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DpImage_Cate_Fragment()).commitNow();
        // Requiring data_offset 3 as well as three categories makes the wait last until the grid
        // has also requested the page after those three.
        waitFor(() -> DpImage_Cate_Fragment.dataList.size() == 3 && BackendServer.lastRequest("dpimage_category.php").get("data_offset").equals("3"));

        RecyclerView grid = DpImage_Cate_Fragment.recyclerView;
        // In the server's data the row at position 1 is the category "Nature", whose id is "2".
        TextView name = row(grid, 1).itemView.findViewById(R.id.catItem);
        assertEquals("Nature", name.getText().toString());
        row(grid, 1).itemView.findViewById(R.id.card_viewLan).performClick();

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(DpImage_CateImage_Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("dp_img_cat_id"));
        assertEquals("Nature", opened.getStringExtra("dp_img_cat_name"));
    }

    @Test
    public void categoryImages_listOnlyThatCategory_andRefreshShufflesWithoutARequest() throws Exception {
        DpImage_CateImage_Activity screen = openCategory("2", "Nature");

        assertEquals("Nature", ((TextView) screen.findViewById(R.id.txtVideoListName)).getText().toString());
        // The list request must carry the id that came in through the intent.
        assertEquals("2", BackendServer.lastRequest("dpimage_list.php").get("dp_img_cat_id"));
        assertEquals(4, DpImage_CateImage_Activity.dpImages.size());
        List<String> before = names(DpImage_CateImage_Activity.dpImages);

        // Clearing recorded requests here means any list request made by the refresh would show up
        // as non-null below.
        BackendServer.reset();
        pullToRefresh(DpImage_CateImage_Activity.swipeRefresh);
        // Runs the refresh work that is posted for up to one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(screen.getString(R.string.suffele_update), ShadowToast.getTextOfLatestToast());
        // containsAll rather than equals, because a shuffle may change the order but must keep
        // every image.
        assertTrue(names(DpImage_CateImage_Activity.dpImages).containsAll(before));
        // The refresh must reorder the images already held and send no new list request.
        assertEquals(null, BackendServer.lastRequest("dpimage_list.php"));
    }

    @Test
    public void image_opensTheViewerAtThatImage_andTheStripSwitchesTheLargeImage() {
        DpImage_CateImage_Activity category = openCategory("1", "Cute");
        // Copied before the viewer opens, so positions keep pointing at the same images.
        List<StatusItem> images = new ArrayList<>(DpImage_CateImage_Activity.dpImages);
        DpImage_CateImage_ListActivity viewer = openViewer(category, 2);

        TextView likes = viewer.findViewById(R.id.txtDpLike);
        assertEquals(images.get(2).getStatusLikes(), likes.getText().toString());
        // The large image's controller must reference the .webp name of the tapped image.
        assertTrue(DpImage_CateImage_ListActivity.dpImageView.getController().toString().contains(webp(images.get(2))));

        // A tap on strip row 0 must switch both the like count and the large image to image 0.
        row(DpImage_CateImage_ListActivity.recyclerView, 0).itemView.findViewById(R.id.catImage).performClick();
        assertEquals(images.get(0).getStatusLikes(), likes.getText().toString());
        assertTrue(DpImage_CateImage_ListActivity.dpImageView.getController().toString().contains(webp(images.get(0))));
    }

    private static String webp(StatusItem image) {
        // Maps a name like "x.jpg" to "x.webp", the form the viewer's large image is checked
        // against.
        return image.getStatusName().replace(".jpg", ".webp");
    }

    private static List<String> names(List<StatusItem> images) {
        List<String> names = new ArrayList<>();
        for (StatusItem image : images) names.add(image.getStatusName());
        return names;
    }
}
