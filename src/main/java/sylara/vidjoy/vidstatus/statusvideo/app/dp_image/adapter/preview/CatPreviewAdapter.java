/*
 * RecyclerView adapter for a strip of image thumbnails in DpImage_CateImage_ListActivity. It uses
 * the same row-type rule and the same image URL building as CatImageAdapter: rows of type
 * "vdscateList" show an image, and all other rows use the loading layout. Tapping a thumbnail does
 * not start a new screen; it calls the activity's static showDpImage with the tapped position. The
 * list and context are static fields, shared with the static nested holder.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.dp_image.adapter.preview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.activities.fullview.DpImage_CateImage_ListActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.status.StatusItem;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;

public class CatPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so a new adapter replaces the list and context that the holders use.
     */
    public static List<StatusItem> items;
    static Context context;
    public static UserDataHelper bookmarks;
    public final int TYPE_ITEM = 0;
    public final int TYPE_LOADING = 1;
    OnLoadMoreListener loadMoreListener;
    boolean isLoading = false;
    boolean hasMore = true;

    /**
     * Keeps a reference to the caller's list rather than a copy, so changes the caller makes show
     * up after a notify call.
     */
    public CatPreviewAdapter(Context mContext, List<StatusItem> items) {

        this.items = items;
        this.context = mContext;
        this.bookmarks = new UserDataHelper(mContext);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than "vdscateList" is drawn as a loading row.
        if (items.get(position).type.equals("vdscateList")) {
            return TYPE_ITEM;
        } else {
            return TYPE_LOADING;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == TYPE_ITEM) {
            View dpimgCatimg = inflater.inflate(R.layout.dpimage_catimg_list_item, parent, false);
            return new CatPreviewAdapter.CatPreviewHolder(dpimgCatimg);
        } else {
            View loading = inflater.inflate(R.layout.re_load_data, parent, false);
            return new CatPreviewAdapter.CatPreviewLoadingHolder(loading);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Calls onLoadMore once, on binding the last row, when a listener is set and hasMore is
        // true; isLoading then blocks repeat calls.
        if ((position >= getItemCount() - 1) && hasMore && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        if (getItemViewType(position) == TYPE_ITEM) {
            ((CatPreviewHolder) holder).bind(items.get(position));
        }
    }

    static class CatPreviewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView catImage;

        public CatPreviewHolder(View view) {
            super(view);

            catImage = view.findViewById(R.id.catImage);
        }

        /**
         * Builds the URL as the image base plus the name, with ".jpg" or ".png" changed to
         * ".webp"; errors are printed, and the click listener is still set.
         */
        void bind(final StatusItem item) {
            try {
                catImage.setImageURI(AppUtils.getImageBaseUrl() + item.getStatusName().replace(".jpg", ".webp").replace(".png", ".webp"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            catImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's position at click time, which showDpImage uses as an index
                    // into the activity's own list.
                    DpImage_CateImage_ListActivity.showDpImage(getAdapterPosition());
                }
            });

        }
    }

    /**
     * Loading rows only display their inflated layout; nothing is bound.
     */
    static class CatPreviewLoadingHolder extends RecyclerView.ViewHolder {

        public CatPreviewLoadingHolder(View view) {
            super(view);
        }
    }
}
