/*
 * Shows a paged list of text quotes as styled cards, with a loading row for any item whose type is
 * not the quote type. The host passes in the list and the user and device ids, feeds more items
 * through the load-more listener, then calls finishLoading and setHasMore. Each card can cycle
 * through background colours and images, save itself as a JPEG into the quotes download folder,
 * and share its text or that image. It can also copy the text, bookmark the quote in the local
 * database, or send a like to the server and show the returned count. Context, the list, the
 * database, the dialog and the ids live in static fields, so every instance shares them and the
 * latest constructor call wins.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.text_status.adapter2;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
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
 * RecyclerView adapter with two row kinds, chosen per item by getItemViewType. The download state
 * and the background arrays are adapter fields shared by every row, not by one holder.
 */
@SuppressWarnings({"BooleanMethodIsAlwaysInverted", "FieldCanBeLocal"})
public class TextStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static String TAG = "c";
    // Set by the constructor and used for resources, inflation, toasts and starting share
    // activities from every holder.
    static Context context;
    static ProgressDialog progressDialog;
    // The same list object the caller passed in, not a copy, so items the caller appends show up
    // after finishLoading calls notifyDataSetChanged.
    public static List<StatusItem> statuses;
    public static UserDataHelper bookmarkDatabase;
    // Both arrays are reloaded from resources on every bind. The background cycle reads indexes 1
    // to 30 and then 0, so each array needs at least 31 entries.
    int[] bgColors;
    String[] bgImages;
    // Base name of the saved card image, "insta_" plus the item id. Every bind overwrites it, so
    // it holds the last bound row.
    String imageName;
    public static ApiService apiService;
    public static String userId, deviceId;
    // Overwritten on every bind, so it holds the most recently bound position, not a visible or
    // selected one.
    public static int position;
    public final int VIEW_TYPE_STATUS = 0,
            VIEW_TYPE_LOADING = 1;
    OnLoadMoreListener loadMoreListener;
    // loading stops a second load-more request until finishLoading runs. hasMore turns paging off
    // once the caller reports the end. downloaded says whether the card's JPEG already exists on
    // disk.
    boolean loading = false, hasMore = true, downloaded = false;

    // Builds the shared progress dialog and database helper from the given context, replacing any
    // left by an earlier adapter.
    public TextStatusAdapter(Context context, List<StatusItem> status, String userId, String deviceId) {
        TextStatusAdapter.context = context;
        TextStatusAdapter.statuses = status;
        TextStatusAdapter.userId = userId;
        TextStatusAdapter.deviceId = deviceId;
        progressDialog = new ProgressDialog(context);
        bookmarkDatabase = new UserDataHelper(context);
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Binding the last row asks for the next page. For a list of 20, binding position 19 calls
        // onLoadMore once, and later binds are skipped while loading is true or hasMore is false.
        if (position >= getItemCount() - 1 && hasMore && !loading && loadMoreListener != null) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
        TextStatusAdapter.position = position;
        switch (getItemViewType(position)) {
            case VIEW_TYPE_STATUS:
                ((StatusViewHolder) holder).bindData(statuses.get(position));
                break;
            // The loading row needs no data, so nothing is bound for it.
            case VIEW_TYPE_LOADING:
                break;
        }
    }

    // Optional. With no listener set, paging never starts.
    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    // Passing false stops all further load-more calls, even after finishLoading resets loading.
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemViewType(int position) {
        // Only rows whose type is exactly "instaQuotes_List" become status cards. Any other
        // value shows the loading row. A null type throws here.
        if (statuses.get(position).type.equals("instaQuotes_List")) {
            return VIEW_TYPE_STATUS;
        } else {
            return VIEW_TYPE_LOADING;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == VIEW_TYPE_STATUS) {
            View v1 = inflater.inflate(R.layout.status_insta_item, parent, false);
            viewHolder = new StatusViewHolder(v1);
        } else {
            View v2 = inflater.inflate(R.layout.re_load_data, parent, false);
            viewHolder = new LoadingViewHolder(v2);
        }
        return viewHolder;
    }

    // Called by the host once a page has arrived. It redraws all rows and then clears loading so
    // that the next bind of the last row can request another page.
    public void finishLoading() {
        notifyDataSetChanged();
        loading = false;
    }

    @SuppressWarnings("WeakerAccess")
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    // Card holder. It wires the copy, WhatsApp, share, like and bookmark clicks to this holder's
    // onClick, while bindData sets the background and download listeners again on every bind.
    @SuppressWarnings("ConstantConditions")
    class StatusViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FrameLayout layoutCategories;
        RelativeLayout layoutRStatus;
        ImageView imageBackground;
        ImageView imageBackgroundDivider;
        ImageView imageDownload;
        ImageView imageBorder;
        TextView textStatus;
        ImageView imageWhatsApp;
        ImageView imageHike;
        ImageView imageBookmark;
        LinearLayout layoutShare;
        LinearLayout layoutFavourite;
        ImageView imageView_Like;
        TextView textViewLikes;
        /**
         * count picks image or colour for the next tap: an even value shows an image, an odd one a
         * colour. colorPos and imagePos are indexes into the background arrays. None of them are
         * reset in bindData, so a recycled holder carries on from where its cycle stopped.
         */
        int count = 0, colorPos = 0, imagePos = 0;

        public StatusViewHolder(View v) {
            super(v);
            layoutCategories = (FrameLayout) v.findViewById(R.id.lyCategories);
            layoutRStatus = (RelativeLayout) v.findViewById(R.id.RRstatus);
            imageBackground = (ImageView) v.findViewById(R.id.imgBg);
            imageBackgroundDivider = (ImageView) v.findViewById(R.id.imgBgDiv);
            imageDownload = (ImageView) v.findViewById(R.id.imgdownload);
            imageBorder = (ImageView) v.findViewById(R.id.imgBorder);
            textStatus = (TextView) v.findViewById(R.id.txtstatus);
            imageWhatsApp = (ImageView) v.findViewById(R.id.imgwhatsapp);
            imageHike = (ImageView) v.findViewById(R.id.imghike);
            imageBookmark = (ImageView) v.findViewById(R.id.ic_bookmark);
            layoutShare = (LinearLayout) v.findViewById(R.id.LLshare);
            layoutFavourite = (LinearLayout) v.findViewById(R.id.LLfavourite);
            imageView_Like = (ImageView) v.findViewById(R.id.imglike);
            textViewLikes = (TextView) v.findViewById(R.id.txtlikes);
            textStatus.setOnClickListener(this);
            imageWhatsApp.setOnClickListener(this);
            imageHike.setOnClickListener(this);
            layoutShare.setOnClickListener(this);
            layoutFavourite.setOnClickListener(this);
            imageBookmark.setOnClickListener(this);
        }

        /**
         * Sends the like asynchronously through a fresh ApiService. On a response, the count shown
         * is the like value of the first viewer in the first entry, plus the localized suffix, and
         * the heart icon changes to liked.
         */
        public void likeStatus(String category, String id, String status) {
            try {
                // Any exception thrown while building or queueing the call is caught below and
                // only printed.
                apiService = RetrofitClient.getAltRetrofit().create(ApiService.class);
                Call<QuotesViewerResponse> call = apiService.getInstaQuotesCounter(userId, deviceId, category, id, status);
                call.enqueue(new Callback<QuotesViewerResponse>() {
                    @Override
                    public void onResponse(Call<QuotesViewerResponse> call, Response<QuotesViewerResponse> response) {
                        if (response != null) {
                            textViewLikes.setText(response.body().getQuotesViewers().get(0).getViewers().get(0).getLike() + context.getResources().getString(R.string.insta_like_de_extra));
                            imageView_Like.setImageResource(R.drawable.liked);
                        }
                    }

                    // A failed call changes nothing, so the count from bindData stays on screen.
                    @Override
                    public void onFailure(Call<QuotesViewerResponse> call, Throwable t) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        void bindData(final StatusItem item) {
            textStatus.setText(item.getText());
            bgColors = context.getResources().getIntArray(R.array.bg_color_list);
            bgImages = context.getResources().getStringArray(R.array.bg_image_list);
            // Same name and folder the download button saves to, so an existing file marks the
            // card as saved.
            imageName = "insta_" + item.getId();
            String savePath = AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_quotes)) + "/" + imageName + ".jpg";
            File file = new File(savePath);
            if (file.exists()) {
                downloaded = true;
                // The icon is cleared before the new one is set, so the image view redraws even
                // when it is handed the same drawable.
                imageDownload.setImageResource(0);
                imageDownload.setImageResource(R.drawable.ic_dwn_done);
            } else {
                downloaded = false;
                imageDownload.setImageResource(0);
                imageDownload.setImageResource(R.drawable.ic_download_image);
            }

            // Each tap alternates between a solid colour and a background image
            layoutRStatus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Any background change means the saved JPEG no longer matches the card, so
                    // the download icon is reset to the not-saved state.
                    if (downloaded) {
                        downloaded = false;
                        imageDownload.setImageResource(0);
                        imageDownload.setImageResource(R.drawable.ic_download_image);
                    }
                    // Trace from a fresh holder: count 0 is even, so imagePos goes from 0 to 1 and
                    // image 1 is shown. count 1 is odd, so colorPos goes from 0 to 1 and colour 1
                    // is shown. Index 0 is only reached after a wrap.
                    if (count % 2 == 1) {
                        count++;
                        imageBackgroundDivider.setVisibility(View.GONE);
                        // Wrap: at colorPos 29 the else branch moves to 30 and shows colour 30,
                        // and the next colour tap resets it to 0.
                        if (colorPos > 29) {
                            colorPos = 0;
                            imageBackground.setBackgroundColor(0);
                            imageBackground.setImageResource(0);
                            imageBackground.setBackgroundColor(bgColors[colorPos]);
                        } else {
                            colorPos++;
                            imageBackground.setBackgroundColor(0);
                            imageBackground.setImageResource(0);
                            imageBackground.setBackgroundColor(bgColors[colorPos]);
                        }
                    } else {
                        count++;
                        imageBackgroundDivider.setVisibility(View.VISIBLE);
                        int resID;
                        // Same wrap as the colours, over image names 1 to 30 and then 0. Each name
                        // is resolved to a drawable id in this package at tap time.
                        if (imagePos > 29) {
                            imagePos = 0;
                            resID = context.getResources().getIdentifier(bgImages[imagePos], "drawable", context.getPackageName());
                        } else {
                            imagePos++;
                            imageBackground.setImageResource(0);
                            resID = context.getResources().getIdentifier(bgImages[imagePos], "drawable", context.getPackageName());
                        }
                        // getIdentifier returns 0 for a name it cannot find, and
                        // setImageResource(0) then just clears the image.
                        imageBackground.setImageResource(resID);
                    }
                }
            });
            imageDownload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // These visibility changes come before saveImage so that the captured layout
                    // shows them. The border stays visible afterwards.
                    imageBookmark.setVisibility(View.GONE);
                    imageBorder.setVisibility(View.VISIBLE);
                    // The file already exists, so only the icon and bookmark are restored and a
                    // toast says it was already saved.
                    if (downloaded) {
                        imageDownload.setImageResource(0);
                        imageDownload.setImageResource(R.drawable.ic_dwn_done);
                        imageBookmark.setVisibility(View.VISIBLE);
                        AppUtils.showToast(context, context.getResources().getString(R.string.already_save_image));
                    } else {
                        imageName = "insta_" + item.getId();
                        File file = null;
                        // Renders layoutRStatus into a JPEG named imageName inside the quotes
                        // folder. A null return means the save did not produce a file.
                        file = AppUtils.saveImage(context.getResources().getString(R.string.dwnFolder_quotes), context, layoutRStatus, imageName);
                        downloaded = true;
                        if (file != null) {
                            // Cancels the shared dialog whatever the outcome of the save.
                            progressDialog.cancel();
                            imageBookmark.setVisibility(View.VISIBLE);
                            AppUtils.showToast(context, context.getResources().getString(R.string.save_image));
                            imageDownload.setImageResource(0);
                            imageDownload.setImageResource(R.drawable.ic_dwn_done);
                        } else {
                            progressDialog.cancel();
                            AppUtils.showToast(context, context.getResources().getString(R.string.not_save_image));
                        }
                    }
                }
            });
            // A count of 0 means the quote is not bookmarked yet. The match is on both id and
            // category id.
            Boolean isCK = bookmarkDatabase.countInstaQuotesById(item.getId(), item.getCategoryId()) == 0;
            // The icon follows the database lookup on every bind, so a recycled holder shows the
            // state of its new item.
            if (isCK) {
                imageBookmark.setImageResource(R.drawable.ic_debookmark);
            } else {
                imageBookmark.setImageResource(R.drawable.ic_bookmark);
            }
            // The like count from the item is shown here until a like response replaces it.
            textViewLikes.setText(item.getLikeCount() + context.getResources().getString(R.string.insta_like_de_extra));
        }

        @Override
        public void onClick(View v) {
            // A single handler for every clickable child, chosen by comparing view ids. Each
            // branch looks up its item through getAdapterPosition at tap time.
            if (v.getId() == layoutFavourite.getId()) {
                AppUtils.showToast(context, context.getResources().getString(R.string.thank_for_like_status));
                // The like request sends the item's category id as the category argument.
                likeStatus(statuses.get(getAdapterPosition()).getCategoryId(), statuses.get(getAdapterPosition()).getId(), "like");
            } else if (v.getId() == imageWhatsApp.getId()) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // Limits the send to the WhatsApp package. If it is not installed, startActivity
                // throws ActivityNotFoundException and a toast is shown instead.
                intent.setPackage("com.whatsapp");
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_TEXT, statuses.get(getAdapterPosition()).getText() + "\n\n" + context.getString(R.string.sharess));
                intent.setType("text/plain");
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    AppUtils.showToast(context, context.getResources().getString(R.string.whatsapp_not_installed));
                }
            } else if (v.getId() == imageHike.getId()) {
                AppUtils.showToast(context, context.getResources().getString(R.string.cpy_clipart_msg));
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", statuses.get(getAdapterPosition()).getText() + "\n\n" + context.getResources().getString(R.string.sharess));
                clipboard.setPrimaryClip(clip);
            } else if (v.getId() == textStatus.getId()) {
                AppUtils.showToast(context, context.getResources().getString(R.string.cpy_clipart_msg));
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", statuses.get(getAdapterPosition()).getText() + "\n\n" + context.getResources().getString(R.string.sharess));
                clipboard.setPrimaryClip(clip);
            } else if (v.getId() == layoutShare.getId()) {
                // The popup is shown before its listener is attached, which works because a menu
                // item can only be picked after this method returns.
                PopupMenu popup = new PopupMenu(context, layoutShare);
                popup.inflate(R.menu.bgshare_main);
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The returned flag tells PopupMenu whether the pick was handled. It is
                        // true for the text and image entries and false for any other id.
                        Intent intent;
                        File file = null;
                        boolean flag = true;
                        switch (item.getItemId()) {
                            // Shares plain text straight through startActivity, with no chooser.
                            case R.id.m_text:
                                intent = new Intent(Intent.ACTION_SEND);
                                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                intent.putExtra(Intent.EXTRA_TEXT, statuses.get(getAdapterPosition()).getText() + " \n\n" + context.getString(R.string.sharess));
                                intent.setType("text/plain");
                                context.startActivity(intent);
                                break;
                            case R.id.m_image:
                                // Named after this row, as the download button does: imageName holds the last bound row.
                                imageName = "insta_" + statuses.get(getAdapterPosition()).getId();
                                imageBookmark.setVisibility(View.GONE);
                                imageBorder.setVisibility(View.VISIBLE);
                                // If downloaded is set, the file already on disk is shared without
                                // rendering the card again.
                                if (downloaded) {
                                    file = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_quotes)) + "/" + imageName + ".jpg");
                                    // On API 26 and above, the file goes out as a FileProvider
                                    // content URI under the authority in provider_name. The break
                                    // then leaves the switch, so the plain-path code below runs
                                    // only on older versions.
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        try {
                                            Intent intent1 = new Intent(Intent.ACTION_SEND);
                                            intent1.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                            intent1.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), file));
                                            intent1.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                                            intent1.setType("image/*");
                                            context.startActivity(intent1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    } else {
                                        intent = new Intent(Intent.ACTION_SEND);
                                    }
                                    intent.setType("image/*");
                                    // Below API 26, the stream extra is the raw absolute path
                                    // parsed as a Uri, sent through a chooser.
                                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(file.getAbsolutePath()));
                                    intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                                    context.startActivity(Intent.createChooser(intent, "Share msg via.."));
                                } else {
                                    // Not saved yet: the card is rendered to disk first, and then
                                    // the same two share routes as above are used.
                                    file = AppUtils.saveImage(context.getResources().getString(R.string.dwnFolder_quotes), context, layoutRStatus, imageName);
                                    if (file != null) {
                                        progressDialog.cancel();
                                        if (Build.VERSION.SDK_INT >= 26) {
                                            try {
                                                Intent intent1 = new Intent(Intent.ACTION_SEND);
                                                intent1.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                                intent1.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), file));
                                                intent1.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                                                intent1.setType("image/*");
                                                context.startActivity(intent1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        } else {
                                            intent = new Intent(Intent.ACTION_SEND);
                                        }
                                        intent.setType("image/*");
                                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(file.getAbsolutePath()));
                                        intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                                        context.startActivity(Intent.createChooser(intent, "Share msg via.."));
                                    } else {
                                        // A save that returns null only cancels the dialog and
                                        // shows a toast, and nothing is shared.
                                        progressDialog.cancel();
                                        AppUtils.showToast(context, "Not Save ! Try Again. ");
                                    }
                                }
                                break;
                            default:
                                flag = false;
                                break;
                        }
                        return flag;
                    }
                });
            } else if (v.getId() == imageBookmark.getId()) {
                // Bookmark toggle keyed on the pair of quote id and category id: a count of 0
                // inserts the quote with its category name, icon, text and language, and any other
                // count deletes it.
                int selectedID = bookmarkDatabase.countInstaQuotesById(statuses.get(getAdapterPosition()).getId(), statuses.get(getAdapterPosition()).getCategoryId());
                if (selectedID == 0) {
                    try {
                        bookmarkDatabase.insertInstaQuote(statuses.get(getAdapterPosition()).getId(), statuses.get(getAdapterPosition()).getCategoryId(), statuses.get(getAdapterPosition()).getCategoryName(), statuses.get(getAdapterPosition()).getCategoryIcon(), statuses.get(getAdapterPosition()).getText(), statuses.get(getAdapterPosition()).getLanguage());
                    } catch (Exception e) {
                    }
                    imageBookmark.setImageResource(R.drawable.ic_bookmark);
                    AppUtils.showToast(context, context.getResources().getString(R.string.add_to_wishlist));
                } else {
                    try {
                        bookmarkDatabase.deleteInstaQuote(statuses.get(getAdapterPosition()).getId(), statuses.get(getAdapterPosition()).getCategoryId());
                    } catch (Exception e) {
                    }
                    imageBookmark.setImageResource(R.drawable.ic_debookmark);
                    AppUtils.showToast(context, context.getResources().getString(R.string.remove_to_wishlist));
                }
            }
        }
    }
}
