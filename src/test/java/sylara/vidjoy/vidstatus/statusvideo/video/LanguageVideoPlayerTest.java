/*
 * Runs the shared VideoPlayerJobs checks against the language player, reached as a user does: it
 * opens the English video list, taps its second row and replays the started intent into the
 * language full-view activity. Video 9 should play, the counter request must carry category id 3,
 * and video 11 should top the side list.
 */
package sylara.vidjoy.vidstatus.statusvideo.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.robolectric.Robolectric;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.categories_list.Vds_CatVideo_LanActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.fullview.Vds_CatVideo_Language_FullView_Activity;

/** The language player, opened at video 9 (category "Sad") from English (videos 11, 9, 7, 5, 3, 1). */
public class LanguageVideoPlayerTest extends VideoPlayerJobs {

    @Override
    Activity openPlayer() {
        // The static flag must be reset before the list is built, or the screen reuses a list an
        // earlier test loaded.
        Vds_CatVideo_LanActivity.initialLoad = true;
        Intent language = new Intent().putExtra("lan_name", "English").putExtra("lan_name_or", "English");
        Activity list = Robolectric.buildActivity(Vds_CatVideo_LanActivity.class, language).setup().get();
        RecyclerView rows = list.findViewById(R.id.videolist);
        // The wait covers the asynchronous page load and the layout that binds position 1, which
        // is video 9.
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lyVds).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(Vds_CatVideo_Language_FullView_Activity.class, play).setup().get();
    }

    @Override
    String videoId() {
        return "9";
    }

    @Override
    String categoryId() {
        return "3";
    }

    @Override
    String otherVideo() {
        return "11";
    }
}
