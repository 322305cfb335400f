/*
 * Runs the shared player checks of VideoPlayerJobs against the category player, reaching it as a
 * user does: it opens the "Love" category list, taps the second row, and replays the intent that
 * tap started into the category full-view activity. The three overrides tell the shared checks
 * which video should play, which category id the counter request must carry, and which video tops
 * the side list.
 */
package sylara.vidjoy.vidstatus.statusvideo.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.robolectric.Robolectric;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.categories_list.Vds_CatVideo_ListActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.fullview.Vds_CatVideo_FullView_Activity;

/** The category player, opened at video 7 from category "Love" (videos 10, 7, 4, 1). */
public class CategoryVideoPlayerTest extends VideoPlayerJobs {

    @Override
    Activity openPlayer() {
        // The flag is static, so it keeps whatever an earlier test left; setting it before
        // building makes this screen run as a first load.
        Vds_CatVideo_ListActivity.firstLoad = true;
        Intent category = new Intent().putExtra("dp_img_cat_id", "1").putExtra("dp_img_cat_name", "Love")
                .putExtra("dp_cat_icon", "vcat1.jpg");
        Activity list = Robolectric.buildActivity(Vds_CatVideo_ListActivity.class, category).setup().get();
        RecyclerView rows = list.findViewById(R.id.videolist);
        // Only a bound row can be clicked, so the wait covers both the asynchronous page load and
        // the layout that binds position 1.
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lyVds).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(Vds_CatVideo_FullView_Activity.class, play).setup().get();
    }

    @Override
    String videoId() {
        return "7";
    }

    @Override
    String categoryId() {
        return "1";
    }

    @Override
    String otherVideo() {
        return "10";
    }
}
