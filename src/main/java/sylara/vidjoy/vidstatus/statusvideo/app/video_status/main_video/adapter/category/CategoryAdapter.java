/*
 * Shows a paged list of categories in a RecyclerView, drawing rows whose itemType is "vdscate" as
 * category cards and any other row as a loading footer. Binding the last position calls the
 * OnLoadMoreListener once, until finishLoading clears isLoading; setHasMore(false) stops further
 * requests. Tapping a card checks the network and the category's video count before opening its
 * video list. The list and context are static and replaced by each constructor call, so the
 * holders read the newest adapter's data.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.adapter.category;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.categories_list.Vds_CatVideo_ListActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.category.CategoryItem;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static String TAG = "b";
    /**
     * Static so the static CategoryHolder can read it at tap time; every constructor call replaces
     * it.
     */
    public static List<CategoryItem> categories;
    static Context context;
    public final int viewTypeCategory = 0, viewTypeLoading = 1;
    OnLoadMoreListener loadMoreListener;
    /**
     * Holds the network state read on the most recent card tap.
     */
    public static boolean isOnline;

    boolean isLoading = false;
    boolean hasMore = true;
    public CategoryAdapter(Context context, List<CategoryItem> categories) {
        this.context = context;
        this.categories = categories;

    }

    @Override
    public int getItemCount() {
        return categories.size();
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For example, with 20 items, binding position 19 calls onLoadMore once; isLoading
        // prevents repeat calls while that page loads.
        if (position >= getItemCount() - 1 && hasMore && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        if (getItemViewType(position) == viewTypeCategory) {
            ((CategoryHolder) holder).bind(categories.get(position));
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemViewType(int position) {
        // Any itemType other than "vdscate" is drawn as the loading row.
        return (categories.get(position).itemType.equals("vdscate") ? viewTypeCategory : viewTypeLoading);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == viewTypeCategory)
            return new CategoryHolder(inflater.inflate(R.layout.fragment_category_item, parent, false));
        else
            return new LoadingHolder(inflater.inflate(R.layout.re_load_data, parent, false));
    }

    /**
     * Call this after adding or removing items. It refreshes all rows and then allows the next
     * load request.
     */
    public void finishLoading() {
        notifyDataSetChanged();
        isLoading = false;
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutCategories;
        CardView cardView;
        SimpleDraweeView catImage;
        TextView catItem;

        public CategoryHolder(View view) {
            super(view);
            layoutCategories = view.findViewById(R.id.lyCategories);
            cardView = view.findViewById(R.id.card_viewLan);
            catImage = view.findViewById(R.id.catImage);
            catItem = view.findViewById(R.id.catItem);
        }

        void bind(final CategoryItem item) {
            catItem.setText(item.getCategoryName());
            try {
                // .jpg and .png icons are requested as .webp from the image base URL; if this
                // throws, the error is printed and the image is left unchanged.
                catImage.setImageURI(AppUtils.getImageBaseUrl()+item.getCategoryIcon().replace(".jpg", ".webp").replace(".png", ".webp"));
            }catch (Exception e){
                e.printStackTrace();
            }



            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isOnline = AppUtils.isNetworkAvailable(context);
                    if (isOnline){
                        // Reads through getAdapterPosition() at tap time instead of the bound item, so the index
                        // must still match categories; a zero video count shows a toast instead of
                        // opening the list.
                        if (categories.get(getAdapterPosition()).getVideoCount()!=0){
                            // Sends the id, name and icon under the same keys that the video list
                            // card's category link uses. Unlike that link, this does not finish
                            // the current activity.
                            Intent intent = new Intent(context, Vds_CatVideo_ListActivity.class);
                            intent.putExtra("dp_img_cat_id", categories.get(getAdapterPosition()).getCategoryId());
                            intent.putExtra("dp_img_cat_name", categories.get(getAdapterPosition()).getCategoryName());
                            intent.putExtra("dp_cat_icon", categories.get(getAdapterPosition()).getCategoryIcon());
                            context.startActivity(intent);
                            AppUtils.navigationSource = 1;
                        }else {
                            AppUtils.showToast(context, context.getResources().getString(R.string.no_data_found));
                        }
                    }else {
                        AppUtils.showToast(context, context.getResources().getString(R.string.check_internet));
                    }



                }
            });


        }

    }

    /**
     * The footer holder; it binds no data.
     */
    static class LoadingHolder extends RecyclerView.ViewHolder {

        public LoadingHolder(View view) {
            super(view);}
    }
}
