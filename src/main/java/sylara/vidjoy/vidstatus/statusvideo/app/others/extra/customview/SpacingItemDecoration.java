package sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space in pixels around the rows of a RecyclerView: on every side, or only after each row along
 * the given orientation.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int orientation;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
        this.orientation = -1;
    }

    /** The context is what callers hand in; the spacing is already in pixels. */
    public SpacingItemDecoration(Context context, int orientation, int spacing) {
        this.spacing = spacing;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, spacing);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, spacing, 0);
        } else {
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }
}
