/*
 * Feeds a RecyclerView with the jokes of one category plus loading rows from a shared list, and
 * asks a listener for another page when the last row is bound. Category id, name and icon are not
 * read from the items but from static fields of Jokessms_Cat_List_Activity, so every row is shown
 * and bookmarked under whatever category that activity currently holds. The list, context,
 * credentials and bookmark helper sit in static fields that the static holder class reads, and
 * each new adapter replaces them. Taps copy or share a joke's text, toggle a local bookmark, or
 * send a like to the server and show the count it returns.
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
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.categoryjokes.JokesCatItem;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.viewer.JokeViewerUpdateResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;

public class LegacyJokesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static so the static holder class can inflate, read resources and reach system services; set
     * by the constructor.
     */
    static Context context;
    /**
     * Mixes joke rows and loading rows; the constructor keeps the caller's list object, so
     * appended items appear after onLoadFinished().
     */
    public static List<JokesCatItem> jokes;
    public static String sourceTag = "a";

    public static UserDataHelper bookmarks;

    //Retrofit Api Services
    public static ApiService apiService;

    /**
     * Used only as credentials for the like request in likeStatus.
     */
    public static String userId;
    public static String authToken;

    /**
     * Overwritten on each bind, so it holds the last position bound, not the last one on screen.
     */
    public static int lastPosition;

    //Initialize Endless Scroll
    boolean isLoading, hasMore;
    OnLoadMoreListener loadMoreListener;
    /**
     * Codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    public final int typeItem = 0;
    public final int typeLoading = 1;

    /**
     * Begins with no request in flight and more pages assumed.
     */
    public LegacyJokesAdapter(Context context, List<JokesCatItem> jokes, String userId, String authToken) {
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
        // Includes loading rows, which are entries of the same list.
        return jokes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Fires at most once per page: with 12 entries, binding position 11 sets isLoading and
        // calls onLoadMore; rebinding that row does nothing until onLoadFinished. Nothing fires
        // after setHasMore(false) or without a listener.
        if (position >= getItemCount() - 1 && hasMore && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        lastPosition = position;

        // Loading rows are left unbound; the cast is safe because typeItem always gets a
        // LegacyJokeViewHolder.
        if (getItemViewType(position) == typeItem) {
            ((LegacyJokeViewHolder) holder).bind(jokes.get(position));
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * false stops all further page requests from onBindViewHolder.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry counts as a joke only when its viewType equals "jokesSMS_List"; anything else
        // is treated as a loading row.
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

        // Joke rows use the status layout with buttons; loading rows use a layout with nothing
        // bound.
        if (viewType == typeItem) {
            v = inflater.inflate(R.layout.status_jokes, parent, false);
            return new LegacyJokeViewHolder(v);
        } else {
            v = inflater.inflate(R.layout.re_load_data, parent, false);
            return new LegacyLoadMoreViewHolder(v);
        }
    }

    /**
     * Clears isLoading after notifyDataSetChanged() so the next bind of the last row may fetch again.
     */
    public void onLoadFinished() {
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Wraps a loading row; it has no views to bind and no listeners.
     */
    static class LegacyLoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LegacyLoadMoreViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Finds a joke row's views once and handles its taps against the adapter's static list,
     * context and bookmark helper.
     */
    static class LegacyJokeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView statusText, categoryText, likesText;
        ImageView downloadButton, whatsappButton, copyButton, bookmarkButton, likeButton;
        SimpleDraweeView categoryImage;
        LinearLayout shareLayout, favouriteLayout;

        public LegacyJokeViewHolder(View itemView) {
            super(itemView);

            statusText = itemView.findViewById(R.id.txtstatus);
            categoryText = itemView.findViewById(R.id.txtcatname);
            downloadButton = itemView.findViewById(R.id.imgdownload);
            categoryImage = itemView.findViewById(R.id.imgcategory);
            whatsappButton = itemView.findViewById(R.id.imgwhatsapp);
            copyButton = itemView.findViewById(R.id.imghike);
            // INVISIBLE hides the download button but keeps its space in the row.
            downloadButton.setVisibility(View.INVISIBLE);
            bookmarkButton = itemView.findViewById(R.id.ic_bookmark);
            shareLayout = itemView.findViewById(R.id.LLshare);
            favouriteLayout = itemView.findViewById(R.id.LLfavourite);
            likeButton = itemView.findViewById(R.id.imglike);
            likesText = itemView.findViewById(R.id.txtlikes);

            // The category name, like icon and download button get no listener, so tapping them
            // does nothing.
            statusText.setOnClickListener(this);
            whatsappButton.setOnClickListener(this);
            copyButton.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            favouriteLayout.setOnClickListener(this);
            bookmarkButton.setOnClickListener(this);
        }

        /**
         * Posts methodType for joke qId with the shared credentials; Retrofit runs the call in the
         * background and calls onResponse on the main thread, which updates this holder's like
         * count and icon.
         */
        public void likeStatus(String qId, final String methodType) {

            // A new service is created for each like and kept in the static field.
            apiService = RetrofitClient.getQuinaryRetrofit().create(ApiService.class);
            Call<JokeViewerUpdateResponse> call = apiService.getJokesCounter(userId, authToken, qId, methodType);
            call.enqueue(new Callback<JokeViewerUpdateResponse>() {
                @Override
                public void onResponse(Call<JokeViewerUpdateResponse> call, Response<JokeViewerUpdateResponse> response) {

                    // Shows the count from the first viewer update of the first entry in the body,
                    // with the like suffix string.
                    if (response != null) {
                        //Show the updated like count
                        likesText.setText(response.body().getJokesViewerUpdates().get(0).getViewerUpdates().get(0).getJokeLike() + context.getResources().getString(R.string.insta_like_de_extra));
                        likeButton.setImageResource(R.drawable.liked);
                    }
                }

                // On failure the row keeps its old count and icon.
                @Override
                public void onFailure(Call<JokeViewerUpdateResponse> call, Throwable t) {
                }
            });
        }


        /**
         * Binds one joke; everything but the text and like count comes from the category list
         * activity's static fields.
         */
        void bind(JokesCatItem joke) {
            statusText.setText(joke.getText());
            // Every row shows the same category name, taken from the activity rather than the
            // joke.
            categoryText.setText(Jokessms_Cat_List_Activity.catName);

            try {
                String imgName = Jokessms_Cat_List_Activity.catIcon;
                // Both ".jpg" and ".png" become ".webp": "funny.png" yields "funny.webp", appended
                // to the image base URL.
                String imgActualName = imgName.replace(".jpg", ".webp").replace(".png", ".webp");

                categoryImage.setImageURI(AppUtils.getImageBaseUrl() + imgActualName);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Shows the count carried by the item until a like replaces it.
            likesText.setText(joke.getLikes() + context.getResources().getString(R.string.insta_like_de_extra));

            // Looks the bookmark up by joke id and the activity's category id; zero means not
            // bookmarked, so the empty icon is shown.
            if (bookmarks.countJokeSmsById(joke.getId(), Jokessms_Cat_List_Activity.catId) == 0) {
                bookmarkButton.setImageResource(R.drawable.ic_debookmark);
            } else {
                bookmarkButton.setImageResource(R.drawable.ic_bookmark);

            }
        }


        /**
         * Every branch reads jokes.get(getAdapterPosition()) at click time, using the holder's current position in
         * the static list.
         */
        @Override
        public void onClick(View view) {
            // The toast appears before the like request is sent, so it shows even if the request
            // fails.
            if (view.getId() == favouriteLayout.getId()) {
                AppUtils.showToast(context, context.getResources().getString(R.string.thank_for_like_status));
                likeStatus(jokes.get(getAdapterPosition()).getId(), "like");
                return;
            } else if (view.getId() == whatsappButton.getId()) {
                // Bound to one package so the text goes straight to that app.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setPackage("com.whatsapp");
                share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_TEXT, jokes.get(getAdapterPosition()).getText() + "\n\n" + context.getString(R.string.sharess));
                share.setType("text/plain");
                try {
                    // If that app is not installed, the exception is caught and a toast says so.
                    context.startActivity(share);
                } catch (ActivityNotFoundException ex) {
                    //WhatsApp is not installed
                    AppUtils.showToast(context, context.getResources().getString(R.string.whatsapp_not_installed));
                    return;
                }
            } else if (view.getId() == copyButton.getId()) {
                // Copies the joke text followed by the footer string to the clipboard.
                AppUtils.showToast(context, context.getResources().getString(R.string.cpy_clipart_msg));
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", jokes.get(getAdapterPosition()).getText() + "\n\n" + context.getResources().getString(R.string.sharess));
                clipboard.setPrimaryClip(clip);
                return;
            } else if (view.getId() == statusText.getId()) {
                // Tapping the text copies exactly what the copy button does.
                AppUtils.showToast(context, context.getResources().getString(R.string.cpy_clipart_msg));
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", jokes.get(getAdapterPosition()).getText() + "\n\n" + context.getResources().getString(R.string.sharess));
                clipboard.setPrimaryClip(clip);
                return;
            } else if (view.getId() == shareLayout.getId()) {

                // No package is set, so the system resolves which installed app receives the plain
                // text.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_TEXT, jokes.get(getAdapterPosition()).getText() + " \n\n" + context.getString(R.string.sharess));
                share.setType("text/plain");
                context.startActivity(share);
                return;
            } else if (view.getId() == bookmarkButton.getId()) {

                // Toggles the bookmark keyed by joke id and the activity's category id: absent
                // means insert, present means delete.
                if (bookmarks.countJokeSmsById(jokes.get(getAdapterPosition()).getId(), Jokessms_Cat_List_Activity.catId) == 0) {
                    //Item not present and was not bookmarked yet
                    try {
                        // Stores the activity's category id, name and icon with the joke's text
                        // and details.
                        bookmarks.insertJokeSms(jokes.get(getAdapterPosition()).getId(),
                                Jokessms_Cat_List_Activity.catId,
                                Jokessms_Cat_List_Activity.catName,
                                Jokessms_Cat_List_Activity.catIcon,
                                jokes.get(getAdapterPosition()).getText(),
                                jokes.get(getAdapterPosition()).getDetails()
                        );
                    } catch (Exception e) {
                        //Item could not be added to the database

                    }
                    (bookmarkButton).setImageResource(R.drawable.ic_bookmark);
                    // The icon and toast change even if the insert threw, because that exception
                    // is caught and ignored.
                    AppUtils.showToast(context, context.getResources().getString(R.string.add_to_wishlist));
                } else {
                    //Item bookmarked and present
                    //Delete from database
                    try {
                        bookmarks.deleteJokeSms(jokes.get(getAdapterPosition()).getId(),
                                Jokessms_Cat_List_Activity.catId);
                    } catch (Exception e) {
                        //Item could not be removed from the database
                    }
                    (bookmarkButton).setImageResource(R.drawable.ic_debookmark);
                    AppUtils.showToast(context, context.getResources().getString(R.string.remove_to_wishlist));
                }
                // Every handled tap returns here; unhandled views fall off the end and do nothing.
                return;
            }
        }

    }

}
