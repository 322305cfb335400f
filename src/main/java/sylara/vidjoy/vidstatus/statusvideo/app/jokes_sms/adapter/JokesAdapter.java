/*
 * Feeds a RecyclerView with joke rows and loading rows from one shared list, and asks a listener
 * for the next page when the last row is bound. The list, context, credentials and bookmark helper
 * live in static fields, so the static holder class can reach them, and each new adapter replaces
 * them for every holder. Each joke row shows its text, category, icon, bookmark state and like
 * count. Taps copy or share the text, open the category list, toggle a local bookmark, or send a
 * like to the server and show the count it returns. The caller sets a listener, calls
 * setHasMore(false) when pages run out, and calls onLoadFinished() after appending items.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.adapter;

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
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.viewer.JokeViewerUpdateResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.sms.SmsJokeItem;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;

public class JokesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static so the static holder class can start activities, read resources and reach system
     * services; set by the constructor.
     */
    static Context context;
    /**
     * Holds joke rows and loading rows together; the constructor keeps the caller's list object,
     * so items the caller appends show up after onLoadFinished().
     */
    public static List<SmsJokeItem> jokes;
    public static String sourceTag = "a";
    public static String imagePath;

    public static UserDataHelper bookmarks;

    //Retrofit Api Services
    public static ApiService apiService;

    /**
     * Sent with every like request made by likeStatus.
     */
    public static String userId;
    public static String authToken;

    /**
     * Overwritten on every bind, so it holds the position bound most recently, whichever way the
     * user scrolls.
     */
    public static int lastPosition;

    //Initialize Endless Scroll
    boolean isLoading, hasMore;
    OnLoadMoreListener loadMoreListener;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    public final int typeItem = 0;
    public final int typeLoading = 1;

    /**
     * Starts with no page in flight and more pages assumed, so the first bind of the last row can
     * already request a page.
     */
    public JokesAdapter(Context context, List<SmsJokeItem> jokes, String userId, String authToken) {
        this.isLoading = false;
        this.hasMore = true;
        this.context = context;
        this.jokes = jokes;
        this.userId = userId;
        this.authToken = authToken;
        this.bookmarks = new UserDataHelper(context);
    }


    @Override
    public int getItemCount() {
        // Counts loading rows too, since they are entries of the same list.
        return jokes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Binding the last row starts one page request. With 20 entries, binding position 19 gives
        // 19 >= 19, so isLoading becomes true and onLoadMore runs. Later binds of that row do
        // nothing until onLoadFinished clears the flag, and none fire after setHasMore(false) or
        // while no listener is set.
        if (position >= getItemCount() - 1 && hasMore && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        lastPosition = position;

        // Loading rows carry no data, so only joke rows are bound; the cast holds because
        // onCreateViewHolder builds a JokeViewHolder for typeItem.
        if (getItemViewType(position) == typeItem) {
            ((JokeViewHolder) holder).bind(jokes.get(position));
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Passing false stops onBindViewHolder from calling onLoadMore again.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemViewType(int position) {
        // Only entries whose viewType is exactly "jokesSMS_List" are jokes; any other value yields
        // a loading row.
        if (jokes.get(position).viewType.equals("jokesSMS_List")) {
            return typeItem;
        } else {
            return typeLoading;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v;

        // Joke rows get the full status layout with buttons; loading rows get a plain layout that
        // is never bound.
        if (viewType == typeItem) {
            v = inflater.inflate(R.layout.status_jokes, parent, false);
            return new JokeViewHolder(v);
        } else {
            v = inflater.inflate(R.layout.re_load_data, parent, false);
            return new LoadMoreViewHolder(v);
        }
    }

    /**
     * Clears isLoading after notifyDataSetChanged(), so another page can be requested by the next bind of the last
     * row.
     */
    public void onLoadFinished() {
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Holds a loading row; nothing in it is bound or clickable.
     */
    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Looks up a joke row's views once and handles taps on them, reading the adapter's static
     * list, context, credentials and bookmark helper.
     */
    static class JokeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView statusText, categoryText, likesText;
        ImageView downloadButton, whatsappButton, copyButton, bookmarkButton, likeButton;
        SimpleDraweeView categoryImage;
        LinearLayout shareLayout, favouriteLayout;

        public JokeViewHolder(View itemView) {
            super(itemView);

            statusText = itemView.findViewById(R.id.txtstatus);
            categoryText = itemView.findViewById(R.id.txtcatname);
            categoryImage = itemView.findViewById(R.id.imgcategory);
            whatsappButton = itemView.findViewById(R.id.imgwhatsapp);
            copyButton = itemView.findViewById(R.id.imghike);
            downloadButton = itemView.findViewById(R.id.imgdownload);
            // GONE removes the download button from the layout, so it takes no space in the row.
            downloadButton.setVisibility(View.GONE);
            bookmarkButton = itemView.findViewById(R.id.ic_bookmark);
            shareLayout = itemView.findViewById(R.id.LLshare);
            favouriteLayout = itemView.findViewById(R.id.LLfavourite);
            likeButton = itemView.findViewById(R.id.imglike);
            likesText = itemView.findViewById(R.id.txtlikes);

            // The like icon and the download button get no listener; likes go through the
            // favourite layout instead.
            statusText.setOnClickListener(this);
            whatsappButton.setOnClickListener(this);
            copyButton.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            favouriteLayout.setOnClickListener(this);
            categoryText.setOnClickListener(this);
            bookmarkButton.setOnClickListener(this);
        }

        /**
         * Sends methodType for joke qId with the shared user id and token. The call runs in the
         * background, and Retrofit delivers onResponse on the main thread, where this holder's
         * like count and icon are updated.
         */
        public void likeStatus(String qId, final String methodType) {

            // Builds a fresh service for each like and stores it in the shared static field.
            apiService = RetrofitClient.getQuinaryRetrofit().create(ApiService.class);
            Call<JokeViewerUpdateResponse> call = apiService.getJokesCounter(userId, authToken, qId, methodType);
            call.enqueue(new Callback<JokeViewerUpdateResponse>() {
                @Override
                public void onResponse(Call<JokeViewerUpdateResponse> call, Response<JokeViewerUpdateResponse> response) {

                    // The new count comes from the first viewer update of the first entry in the
                    // body, shown with the same suffix bind uses.
                    if (response != null) {
                        //Show the updated like count
                        likesText.setText(response.body().getJokesViewerUpdates().get(0).getViewerUpdates().get(0).getJokeLike() + context.getResources().getString(R.string.insta_like_de_extra));
                        likeButton.setImageResource(R.drawable.liked);
                    }
                }

                // A failed call leaves the row as it was; onClick has already shown the thank-you
                // toast.
                @Override
                public void onFailure(Call<JokeViewerUpdateResponse> call, Throwable t) {
                }
            });
        }


        /**
         * Sets text, category name, icon, bookmark state and like count for one joke each time a
         * holder is reused.
         */
        void bind(SmsJokeItem joke) {
            statusText.setText(joke.getText());
            categoryText.setText(joke.getCategoryName());

            imagePath = AppUtils.getImageBaseUrl();
            try {
                String imgName = joke.getCategoryIcon();
                // Icons are requested as WebP: "cat.jpg" becomes "cat.webp" and is appended to the
                // image base URL; other extensions pass through unchanged.
                String imgActualName = imgName.replace(".jpg", ".webp");

                categoryImage.setImageURI(AppUtils.getImageBaseUrl() + imgActualName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A count of zero means no stored bookmark for this joke id and category id pair, so
            // the empty icon is shown.
            if (bookmarks.countJokeSmsById(joke.getId(), joke.getCategoryId()) == 0) {
                bookmarkButton.setImageResource(R.drawable.ic_debookmark);
            } else {
                bookmarkButton.setImageResource(R.drawable.ic_bookmark);

            }

            // Shows the count carried by the item; likeStatus replaces it with the server's value
            // after a like.
            likesText.setText(joke.getLikes() + context.getResources().getString(R.string.insta_like_de_extra));
        }


        /**
         * Each branch reads jokes.get(getAdapterPosition()) at click time, so it acts on whatever joke now sits at
         * this holder's position.
         */
        @Override
        public void onClick(View view) {

            // Only the category and share branches leave share set and reach the startActivity
            // call at the end; every other branch returns first.
            Intent share = null;

            if (view.getId() == categoryText.getId()) {
                // Opens the category list with the tapped joke's category id, name and icon as
                // extras.
                share = new Intent(context, Jokessms_Cat_List_Activity.class);
                share.putExtra("jokes_cat_id", jokes.get(getAdapterPosition()).getCategoryId());
                share.putExtra("jokes_cat_name", jokes.get(getAdapterPosition()).getCategoryName());
                share.putExtra("jokes_cat_icon", jokes.get(getAdapterPosition()).getCategoryIcon());
            } else if (view.getId() == favouriteLayout.getId()) {
                // The toast is shown before the request is sent, so it appears even when the like
                // fails.
                AppUtils.showToast(context, context.getResources().getString(R.string.thank_for_like_status));
                likeStatus(jokes.get(getAdapterPosition()).getId(), "like");
                return;
            } else if(view.getId()==whatsappButton.getId()) {
                // Setting a package sends the text straight to that one app; if it is not
                // installed, startActivity throws ActivityNotFoundException, handled below.
                share = new Intent(Intent.ACTION_SEND);
                share.setPackage("com.whatsapp");
                share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_TEXT, jokes.get(getAdapterPosition()).getText() + "\n\n" + context.getString(R.string.sharess));
                share.setType("text/plain");
                try {
                    context.startActivity(share);
                    return;
                } catch (ActivityNotFoundException ex) {
                    //WhatsApp is not installed
                    AppUtils.showToast(context, context.getResources().getString(R.string.whatsapp_not_installed));
                    return;
                }
            } else if(view.getId()==copyButton.getId()){
                // The copy button and a tap on the text do the same thing: the joke text plus the
                // footer string goes to the clipboard.
                AppUtils.showToast(context, context.getResources().getString(R.string.cpy_clipart_msg));
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", jokes.get(getAdapterPosition()).getText()+"\n\n"+context.getResources().getString(R.string.sharess));
                clipboard.setPrimaryClip(clip);
                return;
            } else if(view.getId()==statusText.getId()){
                AppUtils.showToast(context, context.getResources().getString(R.string.cpy_clipart_msg));
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", jokes.get(getAdapterPosition()).getText()+"\n\n"+context.getResources().getString(R.string.sharess));
                clipboard.setPrimaryClip(clip);
                return;
            } else if(view.getId()==shareLayout.getId()){

                // No package is set, so the system resolves which installed app receives the plain
                // text.
                share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_TEXT, jokes.get(getAdapterPosition()).getText() + " \n\n" + context.getString(R.string.sharess));
                share.setType("text/plain");
            }else if(view.getId()==bookmarkButton.getId()){
                // Toggles the bookmark for this joke id and category id pair: an absent pair is
                // inserted with the joke's category name, icon, text and details, a present one is
                // deleted.
                if (bookmarks.countJokeSmsById(jokes.get(getAdapterPosition()).getId(), jokes.get(getAdapterPosition()).getCategoryId()) == 0) {
                    //Item not present and was not bookmarked yet
                    try{
                        bookmarks.insertJokeSms(jokes.get(getAdapterPosition()).getId(),
                                jokes.get(getAdapterPosition()).getCategoryId(),
                                jokes.get(getAdapterPosition()).getCategoryName(),
                                jokes.get(getAdapterPosition()).getCategoryIcon(),
                                jokes.get(getAdapterPosition()).getText(),
                                jokes.get(getAdapterPosition()).getDetails()
                        );
                    }catch (Exception e){
                        //Item could not be added to the database

                    }
                    (bookmarkButton).setImageResource(R.drawable.ic_bookmark);
                    // The icon and toast change even when the insert above threw, because that
                    // exception is caught and ignored.
                    AppUtils.showToast(context, context.getResources().getString(R.string.add_to_wishlist));
                } else {
                    //Item bookmarked and present
                    //Delete from database
                    try{
                        bookmarks.deleteJokeSms(jokes.get(getAdapterPosition()).getId(),
                                jokes.get(getAdapterPosition()).getCategoryId());
                    }catch (Exception e){
                        //Item could not be removed from the database
                    }
                    (bookmarkButton).setImageResource(R.drawable.ic_debookmark);
                    AppUtils.showToast(context, context.getResources().getString(R.string.remove_to_wishlist));
                }
                return;
            } else {
                // Taps on any other view do nothing.
                return;
            }

            // Reached only from the category and share branches, so share is set here.
            context.startActivity(share);
            // Sets AppUtils.navigationSource to 1 after every activity started at this point.
            AppUtils.navigationSource=1;

        }

    }

}
