/*
 * A RecyclerView adapter that lists DP images and gives each row buttons to bookmark, like,
 * download, share and open the image's category. The constructor puts the context, item list, API
 * key and user id into static fields, and every row holder reads them from there. Binding near the
 * end of the list asks a listener for more items; resetLoading must then be called before the next
 * request can fire. Download and share clicks store the action, file name and URL in static
 * fields, then queue a DownloadManager request. When the download completes, a broadcast receiver
 * reads those fields to decide whether to show a toast or start a share.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.dp_image.adapter;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.activities.categories_list.DpImage_CateImage_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.feed.DpImageItem;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.viewer.ViewerResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;

/**
 * Rows are either image items or loading rows, chosen by each item's type string; both kinds sit
 * in the same dpImages list.
 */
public class DpImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so each new adapter replaces the context that every existing holder uses for
     * resources, toasts and activity starts.
     */
    static Context context;
    /**
     * State from the latest click: the download-complete receiver reads action and fileName, so a
     * later click before an earlier download finishes replaces the values it will act on; baseUrl
     * is filled in by bind.
     */
    public static String action, fileName, downloadUrl, baseUrl, apiKey, userId;
    /**
     * Written by row, download and share clicks with the holder's current adapter position.
     */
    public static int selectedPosition;
    /**
     * Recreated by each constructor call; the holders read it through this static reference.
     */
    public static UserDataHelper bookmarkManager;
    public static ApiService apiService;
    public static List<DpImageItem> dpImages;
    OnLoadMoreListener loadMoreListener;
    DownloadManager downloadManager;
    public final int TYPE_ITEM = 0;
    public final int TYPE_LOADING = 1;
    /**
     * isLoading stops repeated onLoadMore calls until resetLoading clears it; hasMore stays true
     * until setHasMore(false) turns load-more off.
     */
    boolean isLoading = false, hasMore = true;

    /**
     * Stores the arguments in static fields instead of per-instance fields, so the last adapter
     * built decides what all holders see.
     */
    public DpImageAdapter(Context context, List<DpImageItem> dpImages, String apiKey, String userId) {
        DpImageAdapter.context = context;
        DpImageAdapter.dpImages = dpImages;
        DpImageAdapter.apiKey = apiKey;
        DpImageAdapter.userId = userId;
        bookmarkManager = new UserDataHelper(context);
    }

    @Override
    public int getItemCount() {
        // Counts loading-type entries too, because they are ordinary elements of dpImages.
        return dpImages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only binding the last position can trigger this; for example, with 20 entries, binding
        // position 19 gives 19 >= 19, while position 18 does not. isLoading is set first, so
        // binding the same row again before resetLoading does not call the listener twice.
        if (position >= getItemCount() - 1 && hasMore && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        // Loading rows get no binding; their layout is shown as inflated.
        if (getItemViewType(position) == TYPE_ITEM) {
            DpImageViewHolder DpImageViewHolder = (DpImageViewHolder) holder;
            DpImageViewHolder.bind(dpImages.get(position));
        }
    }


    public void setLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.loadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Passing false turns off the load-more trigger in onBindViewHolder until it is set back to
     * true.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }


    @Override
    public int getItemViewType(int position) {
        // Only the exact type string "vdscateList" gives an image row; any other value makes the
        // row a loading row.
        return dpImages.get(position).type.equals("vdscateList") ? TYPE_ITEM : TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater uses the static context rather than the parent's context.
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_ITEM) {
            return new DpImageViewHolder(inflater.inflate(R.layout.dpimage_trading_item, parent, false));
        } else {
            return new ReloadViewHolder(inflater.inflate(R.layout.re_load_data, parent, false));
        }
    }


    /**
     * Redraws the whole list after new items arrive, then clears isLoading so binding the new last
     * row can request the next page.
     */
    public void resetLoading() {
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Holds the loading-row layout; it has no fields and no binding logic.
     */
    static class ReloadViewHolder extends RecyclerView.ViewHolder {
        public ReloadViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A non-static inner class, so its download code can write to the adapter's downloadManager
     * field.
     */
    class DpImageViewHolder extends RecyclerView.ViewHolder {
        TextView categoryNameView;
        ProgressBar  imageProgress, circleProgress;
        ImageView bookmarkIcon;
        LinearLayout shareLayout, downloadLayout, likeLayout;
        ImageView downloadIcon;
        SimpleDraweeView thumbnailView;
        ImageView likeIcon;
        TextView likesTextView;

        public DpImageViewHolder(View itemView) {
            super(itemView);
            categoryNameView = (TextView) itemView.findViewById(R.id.txtcatname);
            imageProgress = (ProgressBar) itemView.findViewById(R.id.progressimage);
            circleProgress = (ProgressBar) itemView.findViewById(R.id.progressBar_circle);
            bookmarkIcon = (ImageView) itemView.findViewById(R.id.ic_bookmark);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.lyMemesShare);
            downloadLayout = (LinearLayout) itemView.findViewById(R.id.lyMemesDownload);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.lyMemesLike);
            downloadIcon = (ImageView) itemView.findViewById(R.id.imgDownload);
            thumbnailView = (SimpleDraweeView) itemView.findViewById(R.id.imgTrading);
            likeIcon = (ImageView) itemView.findViewById(R.id.memes_imglike);
            likesTextView = (TextView) itemView.findViewById(R.id.memes_txtlikes);
        }

        /**
         * Queues a download of url into the public external folder named by the dwnFolder_dpimage
         * string, with a notification that stays after completion. If setting that destination
         * throws, the exception is swallowed and the request is still queued without it. The
         * completion receiver is registered before the enqueue, so the broadcast cannot arrive
         * before there is a listener.
         */
        private void downloadImage(String url, String fileName) {
            Uri downloadUri = Uri.parse(url);
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            request.setTitle(fileName);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            try {
                request.setDestinationInExternalPublicDir("" + context.getResources().getString(R.string.dwnFolder_dpimage), fileName);
            } catch (Exception e) {
            }
            context.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            downloadManager.enqueue(request);
        }

        /**
         * Runs on every DownloadManager completion broadcast while registered. It first restores
         * the download icon for this row, then shows a toast or shares the file, depending on the
         * static action.
         */
        BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Passing true shows the download icon again and hides the spinner that was shown
                // while downloading.
                setProgressVisible(true);
                try {
                    // Checks the file for the item now at this holder's position, which can differ
                    // from the static fileName if the holder has been reused since.
                    File mediaFile = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_dpimage)), dpImages.get(getAdapterPosition()).getImageName());
                    if (mediaFile.exists()) {
                        downloadIcon.setImageResource(R.drawable.ic_download_imageview);
                    } else {
                        downloadIcon.setImageResource(R.drawable.ic_download_image);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // "Download" only reports completion; "AllShare" goes on to share the file that
                // was just downloaded, located through the static fileName.
                if (action.equalsIgnoreCase("Download")) {
                    AppUtils.showToast(context, "Download Complete");
                } else if (action.equalsIgnoreCase("AllShare")) {
                    File file = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_dpimage)), fileName);
                    // On API 26 and above, the file is shared through a FileProvider content URI
                    // using the authority from the provider_name string; older versions share a
                    // plain file URI through a chooser.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            Intent intentShare = new Intent(Intent.ACTION_SEND);
                            intentShare.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Uri photoURI = FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), file);
                            intentShare.putExtra(Intent.EXTRA_STREAM, photoURI);
                            intentShare.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                            intentShare.setType("image/*");
                            context.startActivity(intentShare);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        File imageFileToShare = new File(file.getAbsolutePath());
                        Uri uri = Uri.fromFile(imageFileToShare);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                        context.startActivity(Intent.createChooser(shareIntent, "Share msg via.."));
                    }
                }
            }
        };

        /**
         * true shows the download icon and hides the circular spinner; false does the reverse
         * while a download runs.
         */
        private void setProgressVisible(boolean visible) {
            if (visible) {
                downloadIcon.setVisibility(View.VISIBLE);
                circleProgress.setVisibility(View.GONE);
            } else {
                downloadIcon.setVisibility(View.GONE);
                circleProgress.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Sends the like or counter request with the static API key and user id, creating a new
         * ApiService each time. On a response it marks the row as liked and shows the like count
         * from the first viewer of the first update, plus the suffix string. On failure nothing
         * changes.
         */
        public void likeDpImage(String categoryId, String imageId, String action) {
            apiService = RetrofitClient.getTertiaryRetrofit().create(ApiService.class);
            apiService.getDpImageCounter(apiKey, userId, categoryId, imageId, action).enqueue(new Callback<ViewerResponse>() {
                @Override
                public void onResponse(Call<ViewerResponse> call, Response<ViewerResponse> response) {
                    if (response != null) {
                        likeIcon.setImageResource(R.drawable.liked);
                        likesTextView.setText(response.body().getUpdates().get(0).getViewers().get(0).getLike() + context.getResources().getString(R.string.insta_like_de_extra));
                    }
                }

                @Override
                public void onFailure(Call<ViewerResponse> call, Throwable t) {
                }
            });
        }


        /**
         * Sets the row's text, the like count, the downloaded and bookmarked icons and the
         * thumbnail, then attaches the click listeners. Most of these read the item at
         * getAdapterPosition() rather than the item parameter.
         */
        void bind(final DpImageItem item) {
            categoryNameView.setText(item.getCategoryName());
            likesTextView.setText(item.getLikeCount() + context.getResources().getString(R.string.insta_like_de_extra));
            //----select the postion of item
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = getAdapterPosition();
                }
            });

            //-------------------- Set Status Download
            File mediaFile = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_dpimage)), dpImages.get(getAdapterPosition()).getImageName());
            // A file with the item's image name already in the download folder means it was
            // downloaded before, and the row shows the "view" icon instead of the download icon.
            if (mediaFile.exists()) {
                downloadIcon.setImageResource(R.drawable.ic_download_imageview);
            } else {
                downloadIcon.setImageResource(R.drawable.ic_download_image);
            }
            //------------------ Set Book Mark to DpImages
            if (bookmarkManager.countDpImageById(dpImages.get(getAdapterPosition()).getImageId(), dpImages.get(getAdapterPosition()).getCategoryId()) == 0) {
                bookmarkIcon.setImageResource(R.drawable.ic_debookmark);
            } else {
                bookmarkIcon.setImageResource(R.drawable.ic_bookmark);
            }
            //------------------- Set Book Mark to DpImages
            bookmarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String text;
                    // Counts again at click time, so the toggle follows the database and not the
                    // icon shown at bind time.
                    if (bookmarkManager.countDpImageById(dpImages.get(getAdapterPosition()).getImageId(), dpImages.get(getAdapterPosition()).getCategoryId()) == 0) {
                        try {
                            bookmarkManager.insertDpImage(dpImages.get(getAdapterPosition()).getImageId(), dpImages.get(getAdapterPosition()).getCategoryId(),
                                    dpImages.get(getAdapterPosition()).getCategoryName(), dpImages.get(getAdapterPosition()).getImageName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bookmarkIcon.setImageResource(R.drawable.ic_bookmark);
                        text = context.getResources().getString(R.string.add_to_wishlist);
                    } else {
                        try {
                            bookmarkManager.deleteDpImage(dpImages.get(getAdapterPosition()).getImageId(), dpImages.get(getAdapterPosition()).getCategoryId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bookmarkIcon.setImageResource(R.drawable.ic_debookmark);
                        text = context.getResources().getString(R.string.remove_to_wishlist);
                    }
                    AppUtils.showToast(context, text);
                }
            });

            // Stores the image base URL in a static field; the download and share handlers later
            // build the full-size URL from it.
            baseUrl = AppUtils.getImageBaseUrl();
            // Loads the WebP version by replacing every ".jpg" in the name. For a base ending in
            // "webp/" and the name "a.jpg", this gives base + "a.webp", while a download gets the
            // same base with "webp/" changed to "jpg/", plus "a.jpg".
            thumbnailView.setImageURI(AppUtils.getImageBaseUrl() + dpImages.get(getAdapterPosition()).getImageName().replace(".jpg", ".webp"));
            categoryNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the category screen with the item's category id and name, taken from
                    // the bound item rather than from the adapter position.
                    Intent intent = new Intent(context, DpImage_CateImage_Activity.class);
                    intent.putExtra("dp_img_cat_id", item.getCategoryId());
                    intent.putExtra("dp_img_cat_name", item.getCategoryName());
                    context.startActivity(intent);
                    // The source flag is set after startActivity. Anything that reads navigationSource
                    // during activity start-up will still see the previous value.
                    AppUtils.navigationSource = 3;
                }
            });
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The thank-you toast is shown before the request is sent, so it appears
                    // whatever the server replies.
                    AppUtils.showToast(context, context.getResources().getString(R.string.thank_for_rating));
                    likeDpImage(dpImages.get(getAdapterPosition()).getCategoryId(), dpImages.get(getAdapterPosition()).getImageId(), "like");
                }
            });
            downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks again whether the file exists, so a file removed or added since bind
                    // is handled correctly.
                    selectedPosition = getAdapterPosition();
                    try {
                        File mediaFile = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_dpimage)), dpImages.get(getAdapterPosition()).getImageName());
                        if (mediaFile.exists()) {
                            downloadIcon.setImageResource(R.drawable.ic_download_imageview);
                        } else {
                            downloadIcon.setImageResource(R.drawable.ic_download_image);
                        }
                        // An existing file only gets an "already downloaded" toast; no new request
                        // is queued.
                        if (mediaFile.exists()) {
                            AppUtils.showToast(context, context.getResources().getString(R.string.dpImage_already_dwnload));
                        } else {
                            // The static action and fileName are set before downloadImage so the
                            // completion receiver finds them when the broadcast arrives.
                            action = "Download";
                            fileName = dpImages.get(getAdapterPosition()).getImageName();
                            downloadUrl = baseUrl.replace("webp/", "jpg/") + fileName;
                            setProgressVisible(false);
                            downloadImage(downloadUrl, fileName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //------------- Set All Share Event to positon dp_images
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = getAdapterPosition();
                    File mediaFile = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_dpimage)), dpImages.get(getAdapterPosition()).getImageName());
                    // A file that is already downloaded is shared at once; otherwise it is
                    // downloaded with action "AllShare", and the receiver shares it after the
                    // download completes.
                    if (mediaFile.exists()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            try {
                                Intent intentShare = new Intent(android.content.Intent.ACTION_SEND);
                                intentShare.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                Uri photoURI = FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), mediaFile);
                                intentShare.putExtra(Intent.EXTRA_STREAM, photoURI);
                                intentShare.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                                intentShare.setType("image/*");
                                context.startActivity(intentShare);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            File imageFileToShare = new File(mediaFile.getAbsolutePath());
                            Uri uri = Uri.fromFile(imageFileToShare);
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                            context.startActivity(Intent.createChooser(shareIntent, "Share msg via.."));
                        }
                    } else {
                        // The URL is built the same way as in the download handler: the static
                        // baseUrl with "webp/" swapped for "jpg/", plus the image name.
                        action = "AllShare";
                        fileName = dpImages.get(getAdapterPosition()).getImageName();
                        downloadUrl = baseUrl.replace("webp/", "jpg/") + fileName;
                        setProgressVisible(false);
                        downloadImage(downloadUrl, fileName);
                    }
                }
            });
        }
    }


}
