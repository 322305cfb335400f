/*
 * Shows text statuses in a RecyclerView. Rows whose type is "instaQuotes_List" become styled
 * cards, and any other row becomes a load-more row. Binding the last position asks the
 * OnLoadMoreListener for more, and then waits for resetLoading before it asks again. Each card can
 * cycle its background, save itself as a jpg, share its text or image, copy its text, send a like
 * through the Retrofit ApiService, and toggle a bookmark in UserDataHelper. The context, list,
 * credentials, dialog and bookmark helper are static fields that the constructor sets, so building
 * another adapter replaces them for every holder that reads them.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.text_status.adapter;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.activities.Status_List_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.response.StatusItem;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.viewer.QuotesViewerResponse;

public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for a card row, returned by getItemViewType and matched in onCreateViewHolder.
     */
    public final int VIEW_TYPE_ITEM = 0;
    /**
     * View type for every row whose type is not "instaQuotes_List"; such a row only inflates the
     * re_load_data layout.
     */
    public final int VIEW_TYPE_LOADING = 1;
    /**
     * Set by the constructor; holders use it for resources, toasts, the clipboard and starting
     * activities.
     */
    static Context context;
    /**
     * The constructor stores the caller's list reference, so items the caller appends later are
     * counted and shown after resetLoading refreshes the list.
     */
    public static List<StatusItem> statusList;
    public static String userId;
    public static String authToken;
    public static String defaultTag = "a";
    public static String shareFooter;
    /**
     * Holds the position most recently passed to onBindViewHolder.
     */
    public static int currentPosition;
    /**
     * True from the moment a load-more request is made until resetLoading runs; it keeps repeated
     * binds of the last row from firing the listener again.
     */
    boolean isLoading = false;
    /**
     * Cleared through setHasMore once the caller has nothing more to load, which stops further
     * requests.
     */
    boolean hasMore = true;
    public static UserDataHelper bookmarkDb;
    public static ApiService statusApi;
    /**
     * Filled from R.array.bg_color_list on every bind; the background cycle reads indices 0 to 9,
     * so the array needs at least ten entries.
     */
    static int[] colorList;
    /**
     * Drawable names from R.array.bg_image_list, turned into ids with getIdentifier; the same
     * ten-entry rule applies as for colorList.
     */
    static String[] imageList;
    /**
     * Created in the constructor and cancelled after each save attempt in the download and
     * share-image paths.
     */
    static ProgressDialog progressDialog;
    OnLoadMoreListener loadMoreListener;
    /**
     * One value for the whole adapter: each bind sets it to the row just bound, so the share-image
     * path rebuilds it for the row that was tapped.
     */
    String fileName;
    /**
     * One flag for the whole adapter, set by bind from the file check and changed by whichever
     * row's click handlers ran last.
     */
    boolean isSaved = false;

    /**
     * Stores the arguments into the static fields and creates the progress dialog and bookmark
     * helper from the same context.
     */
    public StatusAdapter(Context context, List<StatusItem> statusList, String userId, String authToken) {
        this.context = context;
        this.statusList = statusList;
        this.userId = userId;
        this.authToken = authToken;
        progressDialog = new ProgressDialog(context);
        bookmarkDb = new UserDataHelper(context);
    }

    @Override
    public int getItemCount() {
        // Counts loading placeholders as well as cards, because both kinds sit in statusList.
        return statusList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // With 20 entries, binding position 19 fires the listener when hasMore is true and no load
        // is running. isLoading is set before the call, so binding position 19 again does nothing
        // until resetLoading clears the flag.
        if (position >= getItemCount() - 1 && hasMore && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        currentPosition = position;
        // Only card rows need data; a loading row's layout is left as inflated.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            ((InstaViewHolder) viewHolder).bind(statusList.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;

        LayoutInflater inflater = LayoutInflater.from(context);

        // i is the view type from getItemViewType, so any value other than VIEW_TYPE_ITEM gets the
        // load-more layout.
        if (i == VIEW_TYPE_ITEM) {
            viewHolder = new InstaViewHolder(inflater.inflate(R.layout.status_insta_item, viewGroup, false));
        } else {
            viewHolder = new LoadMoreViewHolder(inflater.inflate(R.layout.re_load_data, viewGroup, false));
        }
        return viewHolder;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemViewType(int position) {
        // The string compare decides the row kind, so a placeholder the caller appends with any
        // other type shows as the loading row; a null type would throw NullPointerException here.
        if (statusList.get(position).type.equals("instaQuotes_List")) {
            return VIEW_TYPE_ITEM;
        } else {
            return VIEW_TYPE_LOADING;
        }
    }

    /**
     * Redraws the whole list for the newly appended items, then clears isLoading so that the next
     * bind of the last position can request another page.
     */
    public void resetLoading() {
        notifyDataSetChanged();
        isLoading = false;
    }

    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Card row: it shows the status text and keeps its own background-cycle counters, which bind
     * never resets, so a reused holder carries on the cycle from where it stopped.
     */
    class InstaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView statusText;
        ImageView bookmarkButton;
        LinearLayout shareLayout, likeLayout;
        ImageView copyButton;
        ImageView whatsappButton;
        ImageView backgroundImage;
        ImageView borderImage;
        TextView likeCountText;
        ImageView backgroundDivider;
        ImageView likeImage;
        ImageView downloadButton;
        FrameLayout categoriesLayout;
        RelativeLayout statusLayout;
        /**
         * Tap count on the card; even values lead to the image branch and odd values to the colour
         * branch.
         */
        int toggleCount = 0;
        int colorIndex = 0;
        int imageIndex = 0;

        /**
         * Looks up the card's views and routes six of them to onClick; statusLayout and
         * downloadButton get their listeners in bind because those handlers need the bound
         * StatusItem.
         */
        public InstaViewHolder(View itemView) {
            super(itemView);
            categoriesLayout = itemView.findViewById(R.id.lyCategories);
            statusLayout = itemView.findViewById(R.id.RRstatus);
            backgroundImage = itemView.findViewById(R.id.imgBg);
            backgroundDivider = itemView.findViewById(R.id.imgBgDiv);
            downloadButton = (ImageView) itemView.findViewById(R.id.imgdownload);
            borderImage = (ImageView) itemView.findViewById(R.id.imgBorder);
            statusText = (TextView) itemView.findViewById(R.id.txtstatus);
            whatsappButton = (ImageView) itemView.findViewById(R.id.imgwhatsapp);
            copyButton = (ImageView) itemView.findViewById(R.id.imghike);
            bookmarkButton = (ImageView) itemView.findViewById(R.id.ic_bookmark);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.LLshare);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.LLfavourite);
            likeImage = (ImageView) itemView.findViewById(R.id.imglike);
            likeCountText = (TextView) itemView.findViewById(R.id.txtlikes);
            statusText.setOnClickListener(this);
            whatsappButton.setOnClickListener(this);
            copyButton.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            likeLayout.setOnClickListener(this);
            bookmarkButton.setOnClickListener(this);
        }

        /**
         * Builds an ApiService from RetrofitClient.getAltRetrofit, stores it in the static
         * statusApi, and enqueues the counter call with the user id, the token, type, quotesId and
         * action. onClick passes the row's category id as type and "like" as action.
         */
        public void likeStatus(String type, String quotesId, String action) {

            statusApi = RetrofitClient.getAltRetrofit().create(ApiService.class);
            Call<QuotesViewerResponse> likeCall = StatusAdapter.statusApi.getInstaQuotesCounter(userId, authToken, type, quotesId, action);

            likeCall.enqueue(new Callback<QuotesViewerResponse>() {
                @Override
                public void onResponse(Call<QuotesViewerResponse> call, Response<QuotesViewerResponse> response) {
                    if (response != null) {
                        // The shown count is the like value of the first viewer in the first entry
                        // of the server reply, plus the suffix string, rather than a local
                        // increment; the like icon switches to the liked drawable.
                        likeCountText.setText(response.body().getQuotesViewers().get(0).getViewers().get(0).getLike() + context.getResources().getString(R.string.insta_like_de_extra));
                        likeImage.setImageResource(R.drawable.liked);
                    }
                }

                // A failed request leaves the count and icon as they were.
                @Override
                public void onFailure(Call<QuotesViewerResponse> call, Throwable t) {
                }
            });
        }


        /**
         * Fills the card from statusItem, sets the download icon from whether its jpg already
         * exists, attaches the background and download handlers, and sets the bookmark icon and
         * like count.
         */
        void bind(final StatusItem statusItem) {
            statusText.setText(statusItem.getText());
            colorList = context.getResources().getIntArray(R.array.bg_color_list);
            imageList = context.getResources().getStringArray(R.array.bg_image_list);

            // For an id of 42 the name is insta_42, and the file checked and written is
            // insta_42.jpg in the quotes download folder.
            fileName = "insta_" + statusItem.getId();

            // The existing-file check sets isSaved, so the download and share-image taps can skip
            // capturing the card again.
            if (new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_quotes)) + "/" + fileName + ".jpg").exists()) {
                isSaved = true;
                downloadButton.setImageResource(0);
                downloadButton.setImageResource(R.drawable.ic_dwn_done);
            } else {
                isSaved = false;
                downloadButton.setImageResource(0);
                downloadButton.setImageResource(R.drawable.ic_download_image);
            }

            // Each tap alternates between a plain background colour and a background image
            statusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any background change makes the card differ from the saved jpg, so the flag
                    // and icon are reset and the next download tap takes the save branch.
                    if (isSaved) {
                        isSaved = false;
                        downloadButton.setImageResource(0);
                        downloadButton.setImageResource(R.drawable.ic_download_image);
                    }
                    // Starting from toggleCount 0, the first tap shows imageList[1] with the
                    // divider visible, and the second tap shows colorList[1] with the divider
                    // hidden. Each list moves on by one per visit, goes from index 9 back to 0,
                    // and reaches index 0 only after that wrap.
                    if (toggleCount % 2 == 1) {
                        ++toggleCount;
                        backgroundDivider.setVisibility(View.GONE);
                        if (colorIndex > 8) {
                            colorIndex = 0;
                            // Making the view transparent and clearing its image first leaves only
                            // the new colour visible, with no image from an earlier tap left on
                            // top.
                            backgroundImage.setBackgroundColor(Color.TRANSPARENT);
                            backgroundImage.setImageResource(0);
                            backgroundImage.setBackgroundColor(colorList[0]);
                        } else {
                            ++colorIndex;
                            backgroundImage.setBackgroundColor(Color.TRANSPARENT);
                            backgroundImage.setImageResource(0);
                            backgroundImage.setBackgroundColor(colorList[colorIndex]);
                        }
                    } else {
                        ++toggleCount;
                        backgroundDivider.setVisibility(View.VISIBLE);
                        if (imageIndex > 8) {
                            imageIndex = 0;
                            String drawableName = imageList[0];
                            // getIdentifier returns 0 for a name with no matching drawable, and
                            // setImageResource(0) then shows no image.
                            int resId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
                            backgroundImage.setImageResource(resId);
                        } else {
                            ++imageIndex;
                            backgroundImage.setImageResource(0);
                            String drawableName = imageList[imageIndex];
                            int resId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
                            backgroundImage.setImageResource(resId);
                        }
                    }
                }
            });

            // Hides the bookmark icon and shows the border before anything is captured; on success
            // the bookmark icon comes back, and the border stays shown.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bookmarkButton.setVisibility(View.GONE);
                    borderImage.setVisibility(View.VISIBLE);

                    // Nothing is written when the flag says the jpg exists; the icon and bookmark
                    // are restored and a toast is shown.
                    if (isSaved) {
                        downloadButton.setImageResource(0);
                        downloadButton.setImageResource(R.drawable.ic_dwn_done);
                        bookmarkButton.setVisibility(View.VISIBLE);
                        AppUtils.showToast(context, "Already Save Image");
                    } else {
                        fileName = "insta_" + statusItem.getId();
                        // saveImage renders statusLayout into the quotes folder under fileName,
                        // and a null return is handled as a failed save with a retry toast.
                        File filename = AppUtils.saveImage(context.getResources().getString(R.string.dwnFolder_quotes), context, statusLayout, fileName);
                        isSaved = true;
                        if (filename != null) {
                            progressDialog.cancel();
                            bookmarkButton.setVisibility(View.VISIBLE);
                            AppUtils.showToast(context, "Save Image");
                            downloadButton.setImageResource(0);
                            downloadButton.setImageResource(R.drawable.ic_dwn_done);
                        } else {
                            progressDialog.cancel();
                            AppUtils.showToast(context, "Not Save ! Try Again. ");
                        }
                    }
                }
            });

            // Refreshed on every bind from AppUtils into the static field.
            shareFooter = AppUtils.getShareFooter();

            // A count of zero means this id and category id are not bookmarked, so the empty-bookmark
            // icon is shown.
            if (bookmarkDb.countInstaQuotesById(statusItem.getId(), statusItem.getCategoryId()) == 0) {
                bookmarkButton.setImageResource(R.drawable.ic_debookmark);
            } else {
                bookmarkButton.setImageResource(R.drawable.ic_bookmark);
            }
            // Shows the like count stored with the item; likeStatus later replaces it with the
            // server's value.
            likeCountText.setText(statusItem.getLikeCount() + context.getResources().getString(R.string.insta_like_de_extra));
        }


        /**
         * Chooses the action by comparing view ids and reads the row through getAdapterPosition at
         * click time, so it acts on the item now shown and not on the item from the last bind.
         */
        @Override
        public void onClick(View v) {

            if (v.getId() == likeLayout.getId()) {
                AppUtils.showToast(context, context.getResources().getString(R.string.thank_for_like_status));
                // The category id goes in as the type argument of the counter call, and the id as
                // the quotes id.
                likeStatus(statusList.get(getAdapterPosition()).getCategoryId(), statusList.get(getAdapterPosition()).getId(), "like");
            } else {
                if (v.getId() == whatsappButton.getId()) {
                    // The send intent is limited to one app package; when that app is missing,
                    // startActivity throws ActivityNotFoundException and a toast is shown instead.
                    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    String whatsAppMsg = statusList.get(getAdapterPosition()).getText() + "\n\n" + context.getString(R.string.sharess);
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, whatsAppMsg);
                    whatsappIntent.setType("text/plain");

                    try {
                        context.startActivity(whatsappIntent);
                    } catch (ActivityNotFoundException ex) {
                        AppUtils.showToast(context, context.getResources().getString(R.string.whatsapp_not_installed));
                    }
                } else {
                    if (v.getId() == copyButton.getId()) {
                        AppUtils.showToast(context, context.getResources().getString(R.string.cpy_clipart_msg));
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The copied text is the status, two newlines and the sharess string;
                        // tapping the status text does the same copy.
                        ClipData clip = ClipData.newPlainText("label", statusList.get(getAdapterPosition()).getText() + "\n\n" + context.getResources().getString(R.string.sharess));
                        clipboard.setPrimaryClip(clip);
                    } else {
                        if (v.getId() == statusText.getId()) {
                            AppUtils.showToast(context, context.getResources().getString(R.string.cpy_clipart_msg));
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("label", statusList.get(getAdapterPosition()).getText() + "\n\n" + context.getResources().getString(R.string.sharess));
                            clipboard.setPrimaryClip(clip);
                        } else {
                            if (v.getId() == shareLayout.getId()) {
                                // The popup offers two items: share as text, and share as an image
                                // of the card.
                                PopupMenu popup = new PopupMenu(context, shareLayout);
                                //inflating menu from xml resource
                                popup.inflate(R.menu.bgshare_main);
                                popup.show();
                                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        //handle menu item click
                                        switch (item.getItemId()) {
                                            case R.id.m_text:
                                                Intent intent = new Intent(Intent.ACTION_SEND);
                                                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                                // The share text is the status text, then a space
                                                // and two newlines, then the sharess string, and it
                                                // goes out through the system's default send
                                                // handling with no chooser.
                                                String shareBody = statusList.get(InstaViewHolder.this.getAdapterPosition()).getText() + " \n\n" + context.getString(R.string.sharess);
                                                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                                intent.setType("text/plain");
                                                context.startActivity(intent);
                                                return true;

                                            case R.id.m_image:
                                                // Named after this row: fileName holds the last bound row.
                                                fileName = "insta_" + statusList.get(InstaViewHolder.this.getAdapterPosition()).getId();

                                                bookmarkButton.setVisibility(View.GONE);
                                                borderImage.setVisibility(View.VISIBLE);

                                                // When the jpg is marked as saved it is shared from
                                                // the same path that bind checks, without capturing
                                                // the card again.
                                                if (isSaved) {
                                                    File filename = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_quotes)) + "/" + fileName + ".jpg");

                                                    // On API 26 and up the file goes out as a
                                                    // FileProvider content URI under the provider_name
                                                    // authority; any exception, such as a path outside
                                                    // the provider's roots, is printed and nothing is
                                                    // sent.
                                                    if (Build.VERSION.SDK_INT >= 26) {
                                                        try {
                                                            Intent intent0 = new Intent(Intent.ACTION_SEND);
                                                            intent0.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                                            intent0.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), filename));
                                                            intent0.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                                                            intent0.setType("image/*");
                                                            context.startActivity(intent0);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    } else {

                                                        // Below API 26 the raw file path is parsed into a
                                                        // Uri and offered through a chooser titled "Share
                                                        // msg via..".
                                                        Intent intent1 = new Intent(Intent.ACTION_SEND);
                                                        intent1.setType("image/*");
                                                        intent1.putExtra(Intent.EXTRA_STREAM, Uri.parse(filename.getAbsolutePath()));
                                                        intent1.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                                                        context.startActivity(Intent.createChooser(intent1, "Share msg via.."));
                                                    }
                                                } else {
                                                    // Not yet saved, so the card is captured first; on
                                                    // success the new file is shared by the same
                                                    // API-level split as above.
                                                    File filename = AppUtils.saveImage(context.getResources().getString(R.string.dwnFolder_quotes), context, statusLayout, fileName);
                                                    if (filename != null) {
                                                        progressDialog.cancel();
                                                        if (Build.VERSION.SDK_INT >= 26) {
                                                            try {
                                                                Intent intent0 = new Intent(Intent.ACTION_SEND);
                                                                intent0.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                                                intent0.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), filename));
                                                                intent0.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                                                                intent0.setType("image/*");
                                                                context.startActivity(intent0);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            Intent intent1 = new Intent(Intent.ACTION_SEND);
                                                            intent1.setType("image/*");
                                                            intent1.putExtra(Intent.EXTRA_STREAM, Uri.parse(filename.getAbsolutePath()));
                                                            intent1.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                                                            context.startActivity(Intent.createChooser(intent1, "Share msg via.."));
                                                        }
                                                    } else {
                                                        progressDialog.cancel();
                                                        AppUtils.showToast(context, "Not Save ! Try Again. ");
                                                    }
                                                }
                                                return true;

                                            default:
                                                return false;
                                        }
                                    }
                                });
                            } else {
                                if (v.getId() == bookmarkButton.getId()) {
                                    // A count of zero means the row is not bookmarked yet, so it
                                    // is inserted with the category name and icon from
                                    // Status_List_Activity's static fields; otherwise the row is
                                    // deleted.
                                    if (bookmarkDb.countInstaQuotesById(statusList.get(getAdapterPosition()).getId(), statusList.get(getAdapterPosition()).getCategoryId()) == 0) {
                                        try {
                                            // Exceptions from the insert are swallowed, and the
                                            // icon and toast below change whether or not the write
                                            // succeeded.
                                            bookmarkDb.insertInstaQuote(statusList.get(getAdapterPosition()).getId(), statusList.get(getAdapterPosition()).getCategoryId(), Status_List_Activity.catName, Status_List_Activity.catIcon, statusList.get(getAdapterPosition()).getText(), statusList.get(getAdapterPosition()).getLanguage());
                                        } catch (Exception e) {
                                        }
                                        bookmarkButton.setImageResource(R.drawable.ic_bookmark);
                                        AppUtils.showToast(context, context.getResources().getString(R.string.add_to_wishlist));
                                    } else {
                                        try {
                                            // Removes the bookmark by id and category id; as with
                                            // the insert, errors are ignored and the icon still
                                            // switches to the empty-bookmark drawable.
                                            bookmarkDb.deleteInstaQuote(statusList.get(getAdapterPosition()).getId(), statusList.get(getAdapterPosition()).getCategoryId());
                                        } catch (Exception e) {
                                        }
                                        bookmarkButton.setImageResource(R.drawable.ic_debookmark);
                                        AppUtils.showToast(context, context.getResources().getString(R.string.remove_to_wishlist));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
