/*
 * Feeds a RecyclerView with joke categories, keeping the context and list in static fields so that
 * every instance and the static holder share whatever the latest constructor passed in. Rows whose
 * type is "jokesCate" get a category card, and any other row is drawn as a loading row. Binding
 * the last position asks the load-more listener for another page once; loading then stays set
 * until reset() is called after new rows arrive, and setHasMore(false) stops further requests.
 * Tapping a category image opens the category list screen for that row.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.adapter.categories;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.activities.Jokessms_Cat_List_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.category.JokesCategory;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static String tag = "b";
    static Context context;
    /**
     * Static so the click listener inside the static CategoryHolder can read it; a second
     * constructor call replaces it for all instances.
     */
    public static List<JokesCategory> categories;
    /**
     * View-type codes returned by getItemViewType and turned into holders by onCreateViewHolder.
     */
    public final int typeItem = 0, typeLoading = 1;
    OnLoadMoreListener loadMoreListener;
    /**
     * loading blocks repeat onLoadMore calls while the last row is bound again; hasMore starts
     * true, so the first reach of the end always asks for more.
     */
    boolean loading = false, hasMore = true;

    public CategoryAdapter(Context context, List<JokesCategory> categories) {
        CategoryAdapter.context = context;
        CategoryAdapter.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemCount() - 1 is the last index, so with 20 items binding position 19 fires the
        // request; an empty list binds nothing and never asks from here.
        if (position >= getItemCount() - 1 && hasMore && !loading && loadMoreListener != null) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
        // Loading rows have no data to show, so they are left as inflated.
        if (getItemViewType(position) == typeItem)
            ((CategoryHolder) holder).bind(categories.get(position));
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemViewType(int position) {
        // The type string decides the row kind, so a placeholder entry appended to the list shows
        // up as the loading row.
        if (categories.get(position).type.equals("jokesCate")) {
            return typeItem;
        }
        return typeLoading;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater i = LayoutInflater.from(context);
        return (viewType == typeItem) ?
                new CategoryHolder(i.inflate(R.layout.fragment_category_item, parent, false)) :
                new LoadingHolder(i.inflate(R.layout.re_load_data, parent, false));
    }

    /**
     * Clearing the flag lets the next bind of the new last row ask for another page.
     */
    public void reset() {
        notifyDataSetChanged();
        loading = false;
    }

    static class LoadingHolder extends RecyclerView.ViewHolder {

        public LoadingHolder(View v) {
            super(v);

        }
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {

        TextView categoryText;
        SimpleDraweeView categoryImage;
        ProgressBar progressBar;
        LinearLayout categoriesLayout;
        CardView cardView;

        public CategoryHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressimage);
            categoriesLayout = (LinearLayout) v.findViewById(R.id.lyCategories);
            cardView = (CardView) v.findViewById(R.id.card_viewLan);
            categoryImage = (SimpleDraweeView) v.findViewById(R.id.catImage);
            categoryText = (TextView) v.findViewById(R.id.catItem);
        }

        /**
         * The image path has its .jpg or .png ending swapped for .webp and is appended to the base
         * URL, so "cat.png" loads base + "cat.webp"; if this throws, the image is not set and the
         * view keeps what it last showed.
         */
        void bind(JokesCategory categoriesItem) {
            categoryText.setText(categoriesItem.getCategoryName());
            try {
                String image = AppUtils.getImageBaseUrl() +
                        categoriesItem.getCategoryImage().replace(".jpg", ".webp").replace(".png", ".webp");
                categoryImage.setImageURI(image);
            } catch (Exception e) {
                e.printStackTrace();
            }
            categoryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, Jokessms_Cat_List_Activity.class);
                    // getAdapterPosition() is read at click time, so the extras come from the
                    // row's current position rather than the one it had when bound.
                    i.putExtra("jokes_cat_id", categories.get(getAdapterPosition()).getCategoryId());
                    i.putExtra("jokes_cat_name", categories.get(getAdapterPosition()).getCategoryName());
                    i.putExtra("jokes_cat_icon", categories.get(getAdapterPosition()).getCategoryImage());
                    context.startActivity(i);
                    // Category screens set this to 0; LanguageAdapter sets it to 1 for language
                    // screens.
                    AppUtils.jokesListType = 0;

                }
            });
        }
    }
}
