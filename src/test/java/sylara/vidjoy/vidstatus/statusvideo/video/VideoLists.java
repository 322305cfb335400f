package sylara.vidjoy.vidstatus.statusvideo.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import sylara.vidjoy.vidstatus.statusvideo.app.video_status.PopularVds_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.TradingVds_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.Vds_PopularVds_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.Vds_TradingVds_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.fragment.TradingVds_Fragment;

/** Helpers of the video list tests: the lists' static state and a layout pass of a list. */
final class VideoLists {

    private VideoLists() {
    }

    /** The list screens keep their lists in static fields; a new screen of a test starts empty. */
    static void forgetLoadedLists() {
        TradingVds_Activity.firstLoad = true;
        PopularVds_Activity.firstLoad = true;
        TradingVds_Fragment.firstLoad = true;
        Vds_TradingVds_Fragment.isFirstLoad = true;
        Vds_PopularVds_Fragment.firstLoad = true;
    }

    /** Lays the list out on a 480 x 800 screen area, binding the rows that show. */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** Scrolls the list to its last row, as a user does, which binds that row. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
    }

    /** The row view showing adapter position at (laid out first). */
    static View row(RecyclerView list, int at) {
        list.scrollToPosition(at);
        layout(list);
        return list.findViewHolderForAdapterPosition(at).itemView;
    }
}
