package sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener;

import android.view.View;

/**
 * Taps on the rows of a RecyclerView, as RecyclerTouchListener reports them.
 */
public interface RecyclerClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
