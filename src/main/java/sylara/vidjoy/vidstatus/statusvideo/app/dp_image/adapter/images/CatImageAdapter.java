/*
 * RecyclerView adapter for the image grid in DpImage_CateImage_Activity. Rows whose type is
 * "vdscateList" show an image, while the "load" placeholder and any other type use the loading
 * layout. Binding the last row calls the load-more listener once until resetLoading clears
 * isLoading, and setHasMore(false) stops further calls. Tapping an image opens
 * DpImage_CateImage_ListActivity with the activity's static category id and name, the tapped
 * position and the whole item list.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.dp_image.adapter.images;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.activities.categories_list.DpImage_CateImage_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.activities.fullview.DpImage_CateImage_ListActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.status.StatusItem;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;

public class CatImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor stores the caller's list reference itself, so items the activity adds show
     * up once it calls a notify method.
     */
    public static List<StatusItem> items;
    public static String userId;
    public static String authToken;
    static Context context;
    public static UserDataHelper bookmarks;
    public final int TYPE_ITEM = 0;
    public final int TYPE_LOADING = 1;
    OnLoadMoreListener loadMoreListener;
    boolean isLoading = false;
    boolean hasMore = true;

    public CatImageAdapter(Context mContext, List<StatusItem> items, String userId, String authToken) {

        this.items = items;
        this.context = mContext;
        this.userId = userId;
        this.authToken = authToken;
        this.bookmarks = new UserDataHelper(mContext);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The "load" placeholder added by loadMoreDpImages falls into the loading branch.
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
            return new CatImageAdapter.CatImageHolder(dpimgCatimg);
        } else {
            View loading = inflater.inflate(R.layout.re_load_data, parent, false);
            return new CatImageAdapter.CatImageLoadingHolder(loading);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Example: with 20 rows, binding position 19 sets isLoading and calls onLoadMore, which
        // adds a placeholder and starts the next request; later binds do nothing until
        // resetLoading.
        if ((position >= getItemCount() - 1) && hasMore && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        // Loading rows only show their inflated layout.
        if (getItemViewType(position) == TYPE_ITEM) {
            ((CatImageHolder) holder).bind(items.get(position));
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The activity calls this after each response, so one redraw covers any placeholder removal
     * and any appended page.
     */
    public void resetLoading() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Holds one image; the image view itself takes the click.
     */
    static class CatImageHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView catImage;

        public CatImageHolder(View view) {
            super(view);

            catImage = view.findViewById(R.id.catImage);
        }

        void bind(final StatusItem item) {
            try {
                // Both ".jpg" and ".png" are swapped for ".webp": "pics/a.png" becomes the base
                // URL plus "pics/a.webp". Any exception here is printed, and binding still goes on
                // to set the click listener.
                catImage.setImageURI(AppUtils.getImageBaseUrl() + item.getStatusName().replace(".jpg", ".webp").replace(".png", ".webp"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            catImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DpImage_CateImage_ListActivity.class);
                    // Category id and name come from the activity's static fields, not from the
                    // item.
                    intent.putExtra("dp_img_cat_id", DpImage_CateImage_Activity.categoryId);
                    intent.putExtra("dp_img_cat_name", DpImage_CateImage_Activity.categoryName);
                    // getAdapterPosition is read at click time, so it reflects the row's current
                    // place in the list.
                    intent.putExtra("position", getAdapterPosition());
                    // The whole shared list is passed, so the next screen can page through every
                    // loaded image from the tapped index.
                    intent.putExtra("dpimgList", (Serializable) items);
                    context.startActivity(intent);
                }
            });

        }
    }

    static class CatImageLoadingHolder extends RecyclerView.ViewHolder {

        public CatImageLoadingHolder(View view) {
            super(view);
        }
    }
}
