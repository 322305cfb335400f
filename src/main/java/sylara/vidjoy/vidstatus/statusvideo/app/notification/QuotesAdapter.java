/*
 * Drives a RecyclerView of quote rows and loading rows from one list, and asks for more data
 * through a listener when the last row is bound. Each quote row can cycle its background between
 * colours and images, save itself as a JPEG, share its text or image, copy its text, send a like
 * over Retrofit and toggle a bookmark in a local database. The constructor fills static fields
 * that the holders read. imageName and imageSaved belong to the adapter, while the background
 * counters belong to each holder. The caller sets a load-more listener, adds items to the list it
 * passed in when onLoadMore fires, then calls resetLoading.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.notification;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.viewer.QuotesViewerResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.response.StatusItem;

/**
 * Adapter for the quote list. Quote rows and loading rows share one list, and the view type is
 * decided by each item's type.
 */
public class QuotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns one of these two values and onCreateViewHolder checks for
     * TYPE_STATUS; any other value gets a loading row.
     */
    public final int TYPE_STATUS = 0;
    public final int TYPE_LOADING = 1;
    /**
     * These are static and are set by each constructor call, so the latest adapter's values are
     * seen by all instances and by the holders.
     */
    static public List<StatusItem> statuses;
    static public String sessionId, language;
    static Context context;
    public static String tag = "a";
    /**
     * This field is on the adapter, not the holder, so whichever row was last bound or acted on
     * leaves its name here.
     */
    String imageName;
    /**
     * Both arrays are reloaded from resources on every bindQuote. The cycling code reaches index
     * 30, so each array needs at least 31 entries.
     */
    int[] colorList;
    String[] imageList;
    /**
     * loading is true from the moment onLoadMore is requested until resetLoading runs. hasMore
     * starts true and no shown code changes it.
     */
    boolean loading = false;
    boolean hasMore = true;
    /**
     * Shared by all rows. bindQuote sets it from whether the row's file exists, a background tap
     * clears it, and a save sets it.
     */
    boolean imageSaved = false;
    /**
     * Holds the position of the most recent bind, which need not be a visible or tapped row.
     */
    static public int currentPosition;
    public static UserDataHelper bookmarkDb;
    OnLoadMoreListener loadMoreListener;
    public static ApiService apiService;
    static ProgressDialog progressDialog;

    /**
     * Stores the arguments in the static fields and creates the progress dialog and the bookmark
     * helper for this context.
     */
    public QuotesAdapter(Context context, List<StatusItem> statuses, String sessionId, String language) {
        this.context = context;
        this.statuses = statuses;
        this.sessionId = sessionId;
        this.language = language;
        progressDialog = new ProgressDialog(context);
        bookmarkDb = new UserDataHelper(context);
    }

    @Override
    public int getItemCount() {
        // Loading rows are list items too, so they are included in this count.
        return statuses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ask for the next page once the last item is bound
        if (position >= getItemCount() - 1 && hasMore && !loading && loadMoreListener != null) {
            // Set before the callback, so a rebind of the last row during onLoadMore does not ask
            // for a second page. With 10 items, binding position 9 triggers a request and later
            // binds are ignored until resetLoading.
            loading = true;
            loadMoreListener.onLoadMore();
        }
        // Recorded for every bind, loading rows included.
        currentPosition = position;
        // Loading rows have nothing to bind.
        if (getItemViewType(position) == TYPE_STATUS) {
            QuoteViewHolder quoteViewHolder = (QuoteViewHolder) holder;
            quoteViewHolder.bindQuote(statuses.get(position));
        }
    }

    /**
     * If no listener is set, reaching the end of the list requests nothing.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only "instaQuotes_List" items are quotes; every other type is drawn as a loading
        // row. A null type throws here.
        if (statuses.get(position).type.equals("instaQuotes_List")) {
            return TYPE_STATUS;
        } else {
            return TYPE_LOADING;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // passed only for layout params.
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_STATUS) {
            View v = inflater.inflate(R.layout.status_insta_item, parent, false);
            return new QuoteViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.re_load_data, parent, false);
            return new LoadingViewHolder(v);
        }

    }

    /**
     * The adapter reads the same list object it was given, so items the caller appended show after
     * this refresh. Clearing loading lets the next bind of the last row request another page.
     */
    public void resetLoading() {
        notifyDataSetChanged();
        loading = false;

    }

    /**
     * Has no fields; the inflated layout is shown as it is.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Inner class, so it reads the adapter's fields directly. Click handling for text, buttons,
     * share, like and bookmark goes through onClick. The background and download listeners are set
     * again on each bind.
     */
    class QuoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FrameLayout categoriesLayout;
        RelativeLayout statusLayout;
        ImageView bgImage, bgDivider, downloadButton, borderImage,
                whatsappButton, hikeButton,
                bookmarkButton, likeImage;
        TextView statusText, likesText;
        LinearLayout shareLayout, likeLayout;
        /**
         * Kept per holder and not reset by bindQuote, so a recycled holder continues its cycle
         * where it stopped.
         */
        int toggleCount = 0, colorIndex = 0, imageIndex = 0;


        public QuoteViewHolder(View itemView) {
            super(itemView);
            categoriesLayout = (FrameLayout) itemView.findViewById(R.id.lyCategories);
            statusLayout = (RelativeLayout) itemView.findViewById(R.id.RRstatus);
            bgImage = (ImageView) itemView.findViewById(R.id.imgBg);
            bgDivider = (ImageView) itemView.findViewById(R.id.imgBgDiv);
            downloadButton = (ImageView) itemView.findViewById(R.id.imgdownload);
            borderImage = (ImageView) itemView.findViewById(R.id.imgBorder);
            statusText = (TextView) itemView.findViewById(R.id.txtstatus);
            whatsappButton = (ImageView) itemView.findViewById(R.id.imgwhatsapp);
            hikeButton = (ImageView) itemView.findViewById(R.id.imghike);
            bookmarkButton = (ImageView) itemView.findViewById(R.id.ic_bookmark);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.LLshare);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.LLfavourite);
            likeImage = (ImageView) itemView.findViewById(R.id.imglike);
            likesText = (TextView) itemView.findViewById(R.id.txtlikes);

            // Registered once per holder. onClick finds the row with getAdapterPosition at click
            // time, so the listeners stay correct after the holder is rebound.
            statusText.setOnClickListener(QuoteViewHolder.this);
            whatsappButton.setOnClickListener(QuoteViewHolder.this);
            hikeButton.setOnClickListener(QuoteViewHolder.this);
            shareLayout.setOnClickListener(QuoteViewHolder.this);
            likeLayout.setOnClickListener(QuoteViewHolder.this);
            bookmarkButton.setOnClickListener(QuoteViewHolder.this);

        }

        /**
         * The language parameter carries the item's category id and QuotesAdapter.language the
         * adapter's token; both are sent. Only the first viewer entry of the first result is read.
         */
        public void sendLike(String language, String statusId, String type) {
            try {
                // A new service is created on every like and stored in the static apiService.
                apiService = RetrofitClient.getAltRetrofit().create(ApiService.class);
                Call<QuotesViewerResponse> call = apiService.getInstaQuotesCounter(sessionId, QuotesAdapter.language, language, statusId, type);
                call.enqueue(new Callback<QuotesViewerResponse>() {
                    @Override
                    public void onResponse(Call<QuotesViewerResponse> call, Response<QuotesViewerResponse> response) {
                        if (response != null) {
                            // Reads the like count from the first viewer of the first result and
                            // replaces the locally shown count with it.
                            String like = response.body().getQuotesViewers().get(0).getViewers().get(0).getLike();
                            // The count is followed by the same suffix string that bindQuote uses.
                            likesText.setText(like + context.getResources().getString(R.string.insta_like_de_extra));
                            likeImage.setImageResource(R.drawable.liked);
                        }
                    }

                    @Override
                    public void onFailure(Call<QuotesViewerResponse> call, Throwable t) {

                    }
                });
            } catch (Exception e) {
                // Catches only errors raised while building or queuing the call; the response
                // arrives later in the callbacks.
                e.printStackTrace();
            }
        }

        void bindQuote(StatusItem status) {
            statusText.setText(status.getText());
            colorList = context.getResources().getIntArray(R.array.bg_color_list);
            imageList = context.getResources().getStringArray(R.array.bg_image_list);
            // Example: id 42 gives insta_42.jpg in the quotes folder. If that file exists, the row
            // counts as saved and shows the done icon.
            imageName = "insta_" + status.getId();
            File f = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_quotes)) + "/" + imageName + ".jpg");
            if (f.exists()) {
                imageSaved = true;
                downloadButton.setImageResource(0);
                downloadButton.setImageResource(R.drawable.ic_dwn_done);
            } else {
                imageSaved = false;
                downloadButton.setImageResource(0);
                downloadButton.setImageResource(R.drawable.ic_download_image);

            }
            // Set again on each bind. It changes only this holder's background and counters.
            statusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once the background changes, a later download saves again rather than
                    // reporting that the image is already saved.
                    if (imageSaved) {
                        imageSaved = false;
                        downloadButton.setImageResource(0);
                        downloadButton.setImageResource(R.drawable.ic_download_image);
                    }

                    // Alternate between a plain colour and a background image on each tap
                    if (toggleCount % 2 == 1) {
                        toggleCount++;
                        bgDivider.setVisibility(View.GONE);
                        // colorIndex starts at 0, so the first colour tap shows colorList[1].
                        // After colorList[30] has been shown, the next colour tap wraps to
                        // colorList[0].
                        if (colorIndex > 29) {

                            colorIndex = 0;
                            bgImage.setBackgroundColor(0);
                            bgImage.setImageResource(0);
                            bgImage.setBackgroundColor(colorList[0]);
                        } else {
                            colorIndex++;
                            bgImage.setBackgroundColor(0);
                            bgImage.setImageResource(0);
                            bgImage.setBackgroundColor(colorList[colorIndex]);
                        }

                    } else {
                        // The first tap on a fresh holder lands here because toggleCount is 0.
                        // imageIndex goes from 0 to 1, the divider is shown and imageList[1] is
                        // displayed.
                        toggleCount++;
                        bgDivider.setVisibility(View.VISIBLE);
                        if (imageIndex > 29) {
                            imageIndex = 0;
                            // getIdentifier looks up a drawable by name in this package and
                            // returns 0 if there is none, which clears the image.
                            int imageid = context.getResources().getIdentifier(imageList[imageIndex], "drawable", context.getPackageName());

                            bgImage.setImageResource(imageid);
                        } else {
                            imageIndex++;
                            bgImage.setImageResource(0);
                            int imageid = context.getResources().getIdentifier(imageList[imageIndex], "drawable", context.getPackageName());

                            bgImage.setImageResource(imageid);
                        }

                    }

                }
            });

            // This listener captures the status from this bind, so the file name is rebuilt from
            // that item and not from the shared imageName.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bookmark icon is hidden and the border shown before saving. The bookmark
                    // comes back on the already-saved and success paths, and the border stays
                    // visible.
                    bookmarkButton.setVisibility(View.GONE);
                    borderImage.setVisibility(View.VISIBLE);
                    if (imageSaved) {
                        downloadButton.setImageResource(0);
                        downloadButton.setImageResource(R.drawable.ic_dwn_done);
                        bookmarkButton.setVisibility(View.VISIBLE);
                        AppUtils.showToast(context, context.getResources().getString(R.string.already_save_image));
                    } else {
                        imageName = "insta_" + status.getId();
                        // saveImage receives statusLayout; a null result is treated as a failed
                        // save.
                        File file = AppUtils.saveImage(context.getResources().getString(R.string.dwnFolder_quotes), context, statusLayout, imageName);
                        imageSaved = true;
                        if (file != null) {
                            progressDialog.cancel();
                            bookmarkButton.setVisibility(View.VISIBLE);
                            AppUtils.showToast(context, context.getResources().getString(R.string.save_image));
                            downloadButton.setImageResource(0);
                            downloadButton.setImageResource(R.drawable.ic_dwn_done);


                        } else {
                            progressDialog.cancel();
                            AppUtils.showToast(context, context.getResources().getString(R.string.not_save_image));
                        }

                    }
                }
            });

            // A count of 0 means this id and category pair is not bookmarked.
            if (bookmarkDb.countInstaQuotesById(status.getId(), status.getCategoryId()) == 0) {
                bookmarkButton.setImageResource(R.drawable.ic_debookmark);
            } else {
                bookmarkButton.setImageResource(R.drawable.ic_bookmark);
            }
            // Shows the item's stored count; a successful sendLike later replaces it with the
            // server's count.
            likesText.setText(status.getLikeCount() + context.getResources().getString(R.string.insta_like_de_extra));
        }

        @Override
        public void onClick(View v) {
            // The branch is chosen by comparing the clicked view's id with each field's id; a view
            // that matches none does nothing.
            if (v.getId() == this.likeLayout.getId()) {
                AppUtils.showToast(context, context.getResources().getString(R.string.thank_for_like_status));

                // The toast appears before the request and whatever its outcome.
                sendLike(statuses.get(getAdapterPosition()).getCategoryId(), statuses.get(getAdapterPosition()).getId(), "like");
            } else if (v.getId() == this.whatsappButton.getId()) {

                Intent share = new Intent(Intent.ACTION_SEND);
                // setPackage limits the intent to one app. If that app is absent, startActivity
                // throws ActivityNotFoundException, which is caught below.
                share.setPackage("com.whatsapp");
                share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Shared text is the quote, a blank line, then the sharess string.
                share.putExtra(Intent.EXTRA_TEXT, statuses.get(getAdapterPosition()).getText() + "\n\n" + context.getString(R.string.sharess));
                share.setType("text/plain");
                try {
                    context.startActivity(share);
                } catch (android.content.ActivityNotFoundException ex) {
                    AppUtils.showToast(context, context.getResources().getString(R.string.whatsapp_not_installed));
                }
            } else if (v.getId() == this.hikeButton.getId()) {
                // This button and a tap on the text both copy the same string; "label" is only the
                // clip's description.
                AppUtils.showToast(context, context.getResources().getString(R.string.cpy_clipart_msg));

                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", statuses.get(getAdapterPosition()).getText() + "\n\n" + context.getResources().getString(R.string.sharess));
                clipboard.setPrimaryClip(clip);
            } else if (v.getId() == this.statusText.getId()) {
                AppUtils.showToast(context, context.getResources().getString(R.string.cpy_clipart_msg));

                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", statuses.get(getAdapterPosition()).getText() + "\n\n" + context.getResources().getString(R.string.sharess));
                clipboard.setPrimaryClip(clip);
            } else if (v.getId() == this.shareLayout.getId()) {
                final PopupMenu popup = new PopupMenu(context, this.shareLayout);
                popup.inflate(R.menu.bgshare_main);
                // The listener is attached after show, which still works because menu clicks
                // arrive later.
                popup.show();

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.m_text:

                                // No package and no chooser are set, so the system decides which
                                // app handles the send. This call has no catch.
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                share.putExtra(Intent.EXTRA_TEXT, statuses.get(getAdapterPosition()).getText() + " \n\n" + context.getString(R.string.sharess));
                                share.setType("text/plain");
                                context.startActivity(share);

                                return true;

                            case R.id.m_image:
                                // Named after this row, as the download button does: imageName holds the last bound row.
                                imageName = "insta_" + statuses.get(getAdapterPosition()).getId();
                                bookmarkButton.setVisibility(View.GONE);
                                borderImage.setVisibility(View.VISIBLE);
                                File file = null;
                                // If the row is marked saved, the existing file is shared and
                                // nothing is rendered again.
                                if (imageSaved) {
                                    file = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_quotes)) + "/" + imageName + ".jpg");


                                    // From Android O on, the file is shared as a content URI from
                                    // FileProvider, using the authority in provider_name. Any
                                    // exception is only printed.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        try {
                                            Intent share2 = new Intent(Intent.ACTION_SEND);
                                            share2.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                            Uri uri = FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), file);
                                            share2.putExtra(Intent.EXTRA_STREAM, uri);
                                            share2.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                                            share2.setType("image/*");
                                            context.startActivity(share2);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Below O, the raw absolute path is parsed as the stream
                                        // Uri and sent through a chooser.
                                        Intent i = new Intent(Intent.ACTION_SEND);
                                        i.setType("image/*");
                                        i.putExtra(Intent.EXTRA_STREAM, Uri.parse(file.getAbsolutePath()));
                                        i.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                                        context.startActivity(Intent.createChooser(i, "Share msg via.."));
                                    }
                                } else {

                                    // Otherwise the row is saved first, then shared through the
                                    // same two version branches.
                                    file = AppUtils.saveImage(context.getResources().getString(R.string.dwnFolder_quotes), context, statusLayout, imageName);
                                    if (file == null) {

                                        progressDialog.cancel();
                                        AppUtils.showToast(context, "Not Save ! Try Again. ");
                                    } else {

                                        progressDialog.cancel();

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            try {
                                                Intent share2 = new Intent(Intent.ACTION_SEND);
                                                share2.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                                Uri uri = FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), file);
                                                share2.putExtra(Intent.EXTRA_STREAM, uri);
                                                share2.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                                                share2.setType("image/*");
                                                context.startActivity(share2);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Intent i = new Intent(Intent.ACTION_SEND);

                                            i.setType("image/*");
                                            i.putExtra(Intent.EXTRA_STREAM, Uri.parse(file.getAbsolutePath()));
                                            i.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                                            context.startActivity(Intent.createChooser(i, "Share msg via.."));
                                        }

                                    }
                                }

                                // Returning true marks the item as handled; any other item falls
                                // through to false.
                                return true;
                            default:
                                break;
                        }
                        return false;
                    }
                });

            } else if (v.getId() == this.bookmarkButton.getId()) {
                // Toggles the bookmark: a count of 0 inserts the item, and any other count deletes
                // it.
                if (bookmarkDb.countInstaQuotesById(statuses.get(getAdapterPosition()).getId(), statuses.get(getAdapterPosition()).getCategoryId()) == 0) {
                    try {
                        // Stores the id, category id, category name, category icon, text and
                        // language. Any exception is ignored, and the icon and toast below still
                        // change.
                        bookmarkDb.insertInstaQuote(statuses.get(getAdapterPosition()).getId(), statuses.get(getAdapterPosition()).getCategoryId(), statuses.get(getAdapterPosition()).getCategoryName(), statuses.get(getAdapterPosition()).getCategoryIcon(), statuses.get(getAdapterPosition()).getText(), statuses.get(getAdapterPosition()).getLanguage());

                    } catch (Exception e) {

                    }
                    bookmarkButton.setImageResource(R.drawable.ic_bookmark);
                    AppUtils.showToast(context, context.getResources().getString(R.string.add_to_wishlist));
                } else {
                    try {
                        // Deletes by the same id and category id pair that the count query uses.
                        bookmarkDb.deleteInstaQuote(statuses.get(getAdapterPosition()).getId(), statuses.get(getAdapterPosition()).getCategoryId());

                    } catch (Exception e) {

                    }
                    bookmarkButton.setImageResource(R.drawable.ic_debookmark);
                    AppUtils.showToast(context, context.getResources().getString(R.string.remove_to_wishlist));
                }
            }

        }
    }
}
