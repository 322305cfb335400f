/*
 * Shows a paged feed of joke items in a RecyclerView, each row offering copy, share, like and
 * bookmark actions. The list, context, user and app ids, the bookmark helper and the API service
 * sit in static fields, so the static holder reads whatever the latest constructor or like call
 * set. Rows typed "JokescateList" get the full item layout and others the loading row; binding the
 * last row fires the load-more listener once until reset(). Likes go to the server through
 * Retrofit and update the row when the reply arrives, while bookmarks live in the local
 * UserDataHelper database keyed by joke id and category id.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.adapter.legacy;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.activities.Jokessms_Cat_List_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.status.JokeItem;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.viewer.JokeViewerUpdateResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;

public class JokesCateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static String tag = "b";
    static Context context;
    /**
     * Static so the static JokeCateHolder can look up the clicked item by adapter position; a new
     * constructor call replaces it for every instance.
     */
    public static List<JokeItem> categories;
    /**
     * Sent with every like request made by likeStatus.
     */
    public static String userId, appId;
    /**
     * Built from the constructor's context; bind reads it to pick the bookmark icon and onClick to
     * toggle the bookmark.
     */
    public static UserDataHelper bookmarkManager;
    /**
     * Replaced with a fresh service on each like.
     */
    public static ApiService apiService;
    /**
     * Holds the position most recently bound, which follows scrolling in either direction and
     * includes loading rows.
     */
    public static int lastPosition;
    public final int typeItem = 0, typeLoading = 1;
    OnLoadMoreListener loadMoreListener;
    boolean loading = false, hasMore = true;

    public JokesCateAdapter(Context context, List<JokeItem> categories, String userId, String appId) {
        JokesCateAdapter.context = context;
        JokesCateAdapter.categories = categories;
        JokesCateAdapter.userId = userId;
        JokesCateAdapter.appId = appId;
        bookmarkManager = new UserDataHelper(context);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Same end-of-list rule as the category adapter: with 10 items, binding position 9 asks
        // for more once until reset() clears loading.
        if (position >= getItemCount() - 1 && hasMore && !loading && loadMoreListener != null) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
        lastPosition = position;
        // Loading rows skip binding; only item rows carry joke data.
        if (getItemViewType(position) == typeItem)
            ((JokeCateHolder) holder).bind(categories.get(position));
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemViewType(int position) {
        // Items of any other type are shown as the loading row
        if (categories.get(position).type.equals("JokescateList")) {
            return typeItem;
        }
        return typeLoading;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater i = LayoutInflater.from(context);
        // Item rows use the status layout, whose download button the holder hides.
        return (viewType == typeItem) ?
                new JokeCateHolder(i.inflate(R.layout.status_item, parent, false)) :
                new LoadingHolder(i.inflate(R.layout.re_load_data, parent, false));
    }

    /**
     * Clearing loading after the notify lets the next bind of the new last row ask for another
     * page.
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

    static class JokeCateHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView catNameText, statusText, likesText;
        SimpleDraweeView categoryImage;
        ImageView downloadButton, hikeButton, whatsappButton, bookmarkButton, likeImage;
        LinearLayout shareLayout, favouriteLayout;

        public JokeCateHolder(View v) {
            super(v);
            statusText = (TextView) v.findViewById(R.id.txtstatus);
            catNameText = (TextView) v.findViewById(R.id.txtcatname);
            categoryImage = (SimpleDraweeView) v.findViewById(R.id.imgcategory);
            whatsappButton = (ImageView) v.findViewById(R.id.imgwhatsapp);
            hikeButton = (ImageView) v.findViewById(R.id.imghike);
            downloadButton = (ImageView) v.findViewById(R.id.imgdownload);
            // Hidden in every row and given no click listener, so no download is offered here.
            downloadButton.setVisibility(View.GONE);
            bookmarkButton = (ImageView) v.findViewById(R.id.ic_bookmark);
            shareLayout = (LinearLayout) v.findViewById(R.id.LLshare);
            favouriteLayout = (LinearLayout) v.findViewById(R.id.LLfavourite);
            likeImage = (ImageView) v.findViewById(R.id.imglike);
            likesText = (TextView) v.findViewById(R.id.txtlikes);
            // Seven views share this holder as their listener; onClick tells them apart by view
            // id.
            catNameText.setOnClickListener(this);
            statusText.setOnClickListener(this);
            whatsappButton.setOnClickListener(this);
            hikeButton.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            favouriteLayout.setOnClickListener(this);
            bookmarkButton.setOnClickListener(this);
        }

        /**
         * Sends the like and, on a reply, replaces the row's like count and icon; on failure
         * nothing changes, so the row keeps the count shown at bind time.
         */
        public void likeStatus(String catId, String status) {
            apiService = RetrofitClient.getQuinaryRetrofit().create(ApiService.class);
            // The catId argument receives the joke id from onClick, with status "like".
            apiService.getJokesCounter(userId, appId, catId, status).enqueue(new Callback<JokeViewerUpdateResponse>() {
                @Override
                public void onResponse(Call<JokeViewerUpdateResponse> call, Response<JokeViewerUpdateResponse> response) {
                    if (response != null) {
                        // Reads the first viewer update of the first entry, so a like count of 12
                        // shows as 12 followed by the like suffix string.
                        likesText.setText(response.body().getJokesViewerUpdates().get(0)
                                .getViewerUpdates().get(0).getJokeLike() + context.getResources().getString(R.string.insta_like_de_extra));
                        likeImage.setImageResource(R.drawable.liked);
                    }
                }

                @Override
                public void onFailure(Call<JokeViewerUpdateResponse> call, Throwable t) {

                }
            });
        }



        /**
         * Fills the text, category name, image, like count and bookmark icon from the item; the
         * icon shows bookmarked when the local database has any row for this joke id and category
         * id.
         */
        void bind(JokeItem categoriesItem) {
            statusText.setText(categoriesItem.getJokeText());
            catNameText.setText(categoriesItem.getCategoryName());
            try {
                // Same .jpg/.png to .webp swap on the image path as in CategoryAdapter; if it
                // throws, the image is left unset.
                String image = AppUtils.getImageBaseUrl() +
                        categoriesItem.getCategoryImage().replace(".jpg", ".webp").replace(".png", ".webp");
                categoryImage.setImageURI(image);
            } catch (Exception e) {
                e.printStackTrace();
            }
            likesText.setText(categoriesItem.getLikes() + context.getResources().getString(R.string.insta_like_de_extra));
            if (bookmarkManager.countJokeSmsById(categoriesItem.getJokeId(), categoriesItem.getCategoryId()) != 0) {
                bookmarkButton.setImageResource(R.drawable.ic_bookmark);
            } else {
                bookmarkButton.setImageResource(R.drawable.ic_debookmark);
            }
        }

        @Override
        public void onClick(View view) {
            // Checked on its own, outside the else-if chain below; a click comes from one view, so
            // at most one branch acts.
            if (view.getId() == catNameText.getId()) {
                Intent i = new Intent(context, Jokessms_Cat_List_Activity.class);
                i.putExtra("jokes_cat_id", categories.get(getAdapterPosition()).getCategoryId());
                i.putExtra("jokes_cat_name", categories.get(getAdapterPosition()).getCategoryName());
                i.putExtra("jokes_cat_icon", categories.get(getAdapterPosition()).getCategoryImage());
                context.startActivity(i);
                // Same value CategoryAdapter sets before opening this screen.
                AppUtils.jokesListType = 0;
            }
            // The thank-you toast shows at once, before the server replies to the like.
            if (view.getId() == favouriteLayout.getId()) {
                AppUtils.showToast(context, context.getResources().getString(R.string.thank_for_like_status));
                likeStatus(categories.get(getAdapterPosition()).getJokeId(), "like");
            } else if (view.getId() == whatsappButton.getId()) {
                // Sends the joke text plus the share suffix to the one package set below; if that
                // app is absent, startActivity throws ActivityNotFoundException and a toast says
                // so.
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, categories.get(getAdapterPosition()).getJokeText() + "\n\n" + context.getString(R.string.sharess));
                whatsappIntent.setType("text/plain");
                try {
                    context.startActivity(whatsappIntent);
                } catch (ActivityNotFoundException e1) {
                    AppUtils.showToast(context, context.getResources().getString(R.string.whatsapp_not_installed));
                }
            } else if (view.getId() == hikeButton.getId()) {
                // This button copies rather than shares: it puts the joke text and share suffix on
                // the clipboard, the same as tapping the text itself.
                AppUtils.showToast(context, context.getResources().getString(R.string.cpy_clipart_msg));
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(
                        Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", categories.get(getAdapterPosition()).getJokeText() + "\n\n" + context.getResources().getString(R.string.sharess));
                clipboard.setPrimaryClip(clip);
            } else if (view.getId() == statusText.getId()) {
                AppUtils.showToast(context, context.getResources().getString(R.string.cpy_clipart_msg));
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(
                        Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", categories.get(getAdapterPosition()).getJokeText() + "\n\n" + context.getResources().getString(R.string.sharess));
                clipboard.setPrimaryClip(clip);
            } else if (view.getId() == shareLayout.getId()) {
                // No package is set, so the system picks which app receives the text.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_TEXT, categories.get(getAdapterPosition()).getJokeText() + " \n\n" + context.getString(R.string.sharess));
                share.setType("text/plain");
                context.startActivity(share);
            } else if (view.getId() == bookmarkButton.getId()) {
                // Toggles the bookmark: no stored row means insert and show the filled icon,
                // otherwise delete and show the empty icon.
                if (bookmarkManager.countJokeSmsById(categories.get(getAdapterPosition()).getJokeId(), categories.get(getAdapterPosition()).getCategoryId()) == 0) {
                    try {
                        // Stores joke id, category id, category name, image, text and language
                        // from the current row.
                        bookmarkManager.insertJokeSms(categories.get(getAdapterPosition()).getJokeId(), categories.get(getAdapterPosition()).getCategoryId(), categories.get(getAdapterPosition()).getCategoryName(), categories.get(getAdapterPosition()).getCategoryImage(), categories.get(getAdapterPosition()).getJokeText(), categories.get(getAdapterPosition()).getLanguage());
                    } catch (Exception e1) {
                    }
                    bookmarkButton.setImageResource(R.drawable.ic_bookmark);
                    AppUtils.showToast(context, context.getResources().getString(R.string.add_to_wishlist));
                } else {
                    try {
                        bookmarkManager.deleteJokeSms(categories.get(getAdapterPosition()).getJokeId(), categories.get(getAdapterPosition()).getCategoryId());
                    } catch (Exception e1) {
                    }
                    bookmarkButton.setImageResource(R.drawable.ic_debookmark);
                    AppUtils.showToast(context, context.getResources().getString(R.string.remove_to_wishlist));
                }
            }
        }
    }
}
