package sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener;

/**
 * Called by a list adapter when the last row comes into view, so the screen fetches the next page.
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
