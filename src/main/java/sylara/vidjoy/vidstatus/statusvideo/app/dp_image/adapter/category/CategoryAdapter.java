/*
 * RecyclerView adapter for the category tiles. Rows whose type is "dpimgCate" show a name and an
 * icon, and tapping one opens DpImage_CateImage_Activity with that category's id and name. Rows of
 * any other type use the loading layout. Binding the last row calls the load-more listener once;
 * resetLoading must be called before it can fire again, and setHasMore(false) stops it. The list,
 * context and credentials are static so the static nested holder can use the context.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.dp_image.adapter.category;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.activities.categories_list.DpImage_CateImage_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.category.CategoryItem;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so each new adapter replaces the values that earlier instances see.
     */
    public static List<CategoryItem> items;
    public static String userId;
    public static String authToken;
    static Context context;
    public static UserDataHelper bookmarks;
    public final int TYPE_ITEM = 0;
    public final int TYPE_LOADING = 1;
    OnLoadMoreListener loadMoreListener;
    boolean isLoading = false;
    boolean hasMore = true;

    public CategoryAdapter(Context mContext, List<CategoryItem> items, String userId, String authToken) {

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
        // Any type other than "dpimgCate" counts as a loading row.
        if (items.get(position).type.equals("dpimgCate")) {
            return TYPE_ITEM;
        } else {
            return TYPE_LOADING;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == TYPE_ITEM) {
            View dpimgCate = inflater.inflate(R.layout.dpimage_fragment_category_item, parent, false);
            return new CategoryHolder(dpimgCate);
        } else {
            View loading = inflater.inflate(R.layout.re_load_data, parent, false);
            return new CategoryAdapter.CategoryLoadingHolder(loading);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Example: with 10 items, binding position 9 sets isLoading and calls onLoadMore; further
        // binds do nothing until resetLoading clears the flag.
        if ((position >= getItemCount() - 1) && hasMore && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        // Loading rows have nothing to bind; their layout is shown as inflated.
        if (getItemViewType(position) == TYPE_ITEM) {
            ((CategoryHolder) holder).bind(items.get(position));
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Redraws every row, then clears the flag so the next bind of the last row can request more.
     */
    public void resetLoading() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Holds the tile views; the click target is the card, not the image.
     */
    static class CategoryHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView catImage;
        TextView catName;
        CardView cardView;

        public CategoryHolder(View view) {
            super(view);

            catImage = view.findViewById(R.id.catImage);
            catName = view.findViewById(R.id.catItem);
            cardView = view.findViewById(R.id.card_viewLan);
        }

        void bind(final CategoryItem item) {
            catName.setText(item.getCategoryName());
            // Example: an icon path "cats/love.jpg" becomes the image base URL plus
            // "cats/love.webp"; other extensions are left unchanged.
            catImage.setImageURI(AppUtils.getImageBaseUrl() + item.getCategoryIcon().replace(".jpg", ".webp"));

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DpImage_CateImage_Activity.class);
                    // These extra keys are the ones DpImage_CateImage_Activity.bindViews reads.
                    intent.putExtra("dp_img_cat_id", item.getCategoryId());
                    intent.putExtra("dp_img_cat_name", item.getCategoryName());
                    context.startActivity(intent);
                    AppUtils.navigationSource = 3;
                }
            });

        }
    }

    /**
     * Only wraps the inflated loading layout; no data is bound to it.
     */
    static class CategoryLoadingHolder extends RecyclerView.ViewHolder {

        public CategoryLoadingHolder(View view) {
            super(view);
        }
    }
}
