/*
 * Lists categories page by page and opens the status list for a tapped card. Each row's type
 * decides whether it is drawn as a category card or a loading row, and binding the final row
 * requests the next page from the load-more listener. The loading flag is set on that request and
 * cleared by resetLoading, and setHasMore(false) ends paging. Context and list are static fields,
 * so every click handler uses the context and list of the most recently constructed adapter.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.text_status.adapter2;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.activities.Status_List_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.category.CategoryItem;

public class CategoryAdapterAlt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static Context context;
    public static List<CategoryItem> categories;
    public static boolean online;

    /**
     * These view-type values come back to onCreateViewHolder as viewType, so the inflated layout
     * follows getItemViewType.
     */
    public final int typeCategory = 0;
    public final int typeLoading = 1;
    OnLoadMoreListener loadMoreListener;
    /**
     * loading prevents repeated onLoadMore calls while a page is pending; hasMore starts true, so
     * reaching the end triggers the first request.
     */
    boolean loading = false,
            hasMore = true;

    public CategoryAdapterAlt(Context context, List<CategoryItem> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == typeCategory)
            return new CategoryViewHolder(inflater.inflate(R.layout.fragment_category_item, parent, false));
        else return new LoadingViewHolder(inflater.inflate(R.layout.re_load_data, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Rows of any other type are shown as the loading row
        if (categories.get(position).type.equals("instaQuotes_Category")) {
            return typeCategory;
        } else {
            return typeLoading;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Ask for the next page once the last row is bound
        if (position >= getItemCount() - 1 && hasMore && !loading && loadMoreListener != null) {
            // For a list of 5 rows, binding position 4 requests a page once, and later binds of
            // position 4 are ignored until resetLoading clears the flag. With no rows nothing is
            // bound, so no request starts here.
            loading = true;
            loadMoreListener.onLoadMore();
        }

        // A loading row keeps its inflated layout and gets no data.
        if (getItemViewType(position) == typeCategory) {
            ((CategoryViewHolder) holder).bind(categories.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Calls notifyDataSetChanged before clearing the flag, so the caller must add the new rows to
     * the shared list first; after that, binding the last row can fetch again.
     */
    public void resetLoading() {
        notifyDataSetChanged();
        loading = false;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        SimpleDraweeView imageView;
        CardView cardView;
        ProgressBar progressBar;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressimage);
            cardView = itemView.findViewById(R.id.card_viewLan);
            imageView = itemView.findViewById(R.id.catImage);
            titleView = itemView.findViewById(R.id.catItem);
        }

        void bind(CategoryItem item) {

            titleView.setText(item.getName());
            // The image URL is the base URL plus the icon name with each ".jpg" turned into
            // ".webp", e.g. "b.jpg" becomes base + "b.webp".
            String url= AppUtils.getImageBaseUrl()+item.getIcon().replace(".jpg",".webp");
            imageView.setImageURI(url);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    online = AppUtils.isNetworkAvailable(context);
                    if (online) {
                        // The item is looked up by the holder's current position when tapped, not
                        // by the one bound earlier. Categories with zero statuses show a toast and
                        // open nothing.
                        if (categories.get(getAdapterPosition()).getStatusCount() != 0) {
                            Intent intent = new Intent(context, Status_List_Activity.class);
                            intent.putExtra("insta_cat_id", categories.get(getAdapterPosition()).getId());
                            intent.putExtra("insta_cat_name", categories.get(getAdapterPosition()).getName());
                            // The icon extra carries the stored name with its .jpg ending, not the
                            // .webp URL used for the card image.
                            intent.putExtra("insta_cat_icon", categories.get(getAdapterPosition()).getIcon());
                            context.startActivity(intent);
                            AppUtils.adCounter = 0;
                        } else {
                            AppUtils.showToast(context, context.getResources().getString(R.string.no_data_found));
                        }
                    } else {
                        AppUtils.showToast(context, context.getResources().getString(R.string.check_internet));
                    }
                }
            });
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
