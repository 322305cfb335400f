/*
 * Shows a paged list of profile-picture images from one shared static list, one row per entry,
 * each with a thumbnail, a title that opens its category, a like count and buttons to bookmark,
 * like, download and share. Binding the last position asks the load-more listener for another
 * page, and resetLoading re-enables that request. Download and share both go through
 * startDownload: the tapped row writes the action and file name to static fields, and the
 * completion receiver reads them to either show a toast or share the saved file. Bookmarks live in
 * UserDataHelper, keyed by image id and category id, and likes are posted through Retrofit. All
 * fields marked static are shared by every instance, so building a new adapter replaces the list,
 * context, credentials and bookmark helper seen by existing rows.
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

public class DpImageAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; rows look items up by adapter position when a button is
     * tapped, so the list must still match the displayed positions at that time.
     */
    public static List<DpImageItem> dpImages;

    static Context context;

    //Others Resources
    DownloadManager downloadManager;
    /**
     * Written with the adapter position on a row, download or share tap; public static so code
     * outside the adapter can read the last tapped row.
     */
    public static int clickedPosition;
    public static ApiService imageApi;
    /**
     * Only one set of pending values exists for all rows: each new download overwrites
     * pendingAction, pendingUrl and pendingFileName, and any registered receiver reads whatever
     * was written last.
     */
    public static String userId, userToken, webpBaseUrl, pendingAction, pendingUrl, pendingFileName;

    //BookMark Releted
    public static UserDataHelper bookmarkDb;

    public final int  ITEM_VIEW_TYPE = 0,LOADING_VIEW_TYPE = 1;
    OnLoadMoreListener loadMoreListener;
    /**
     * isLoading blocks repeated onLoadMore calls while a page is in flight; hasMore set to false
     * stops paging for good.
     */
    boolean isLoading = false, hasMore = true;

    /**
     * Assigns the shared static state, so the context and credentials given here are used by every
     * row and by shareMediaFile.
     */
    public DpImageAdapter3(Context context, List<DpImageItem> dpImages, String userId, String userToken) {
        DpImageAdapter3.context = context;
        DpImageAdapter3.dpImages = dpImages;
        DpImageAdapter3.userId = userId;
        DpImageAdapter3.userToken = userToken;
        bookmarkDb = new UserDataHelper(context);
    }

    @Override
    public int getItemCount() {
        return dpImages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Paging starts only when a listener is set. With 20 entries, binding position 19
        // satisfies 19 >= 19 and fires onLoadMore once; isLoading then stays true until
        // resetLoading, so rebinding position 19 does not fire again.
        if(loadMoreListener !=null ){
            if (position >= getItemCount() - 1 && hasMore && !isLoading) {
                isLoading = true;
                loadMoreListener.onLoadMore();
            }
        }
        // Loading rows are left unbound because their holder has no views to fill.
        if (getItemViewType(position) == ITEM_VIEW_TYPE) {
            ((ItemViewHolder) holder).bind(dpImages.get(position));
        }

    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Called by the page loader, typically with false once the server returns no more items, so
     * the last row stops triggering loads.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemViewType(int position) {
        // The sentinel type "vdscateList" marks a real image row; every other type, including a
        // placeholder entry appended during paging, renders as the loading row. A null type throws
        // here.
        if (dpImages.get(position).type.equals("vdscateList")) {
            return ITEM_VIEW_TYPE;
        } else {
            return LOADING_VIEW_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the shared static context rather than the parent's context.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        if (viewType == ITEM_VIEW_TYPE) {
            return new ItemViewHolder(layoutInflater.inflate(R.layout.dpimage_trading_item, parent, false));
        } else {
            return new LoadingViewHolder(layoutInflater.inflate(R.layout.re_load_data, parent, false));
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, likeCount;
        SimpleDraweeView thumbnail;
        ProgressBar circleProgress, imageProgress;
        ImageView downloadIcon, bookmarkIcon, likeIcon;
        LinearLayout shareLayout, downloadLayout, likeLayout;

        public ItemViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.txtcatname);
            circleProgress = v.findViewById(R.id.progressBar_circle);
            imageProgress = v.findViewById(R.id.progressimage);

            bookmarkIcon = v.findViewById(R.id.ic_bookmark);
            shareLayout = v.findViewById(R.id.lyMemesShare);
            downloadLayout = v.findViewById(R.id.lyMemesDownload);
            likeLayout = v.findViewById(R.id.lyMemesLike);

            downloadIcon = v.findViewById(R.id.imgDownload);
            thumbnail =  v.findViewById(R.id.imgTrading);

            likeIcon = v.findViewById(R.id.memes_imglike);
            likeCount = v.findViewById(R.id.memes_txtlikes);
        }

        /**
         * One receiver per holder, registered on each startDownload call. It does not compare the
         * download id in the intent, so it reacts to any completion broadcast it receives.
         */
        BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                setProgressVisible(true);
                try {
                    // Rechecks the saved file to restore the icon that reflects whether it is now
                    // on disk; any failure is printed and the icon keeps its previous image.
                    File pendingFile = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_dpimage)), dpImages.get(getAdapterPosition()).getImageName());
                    if (pendingFile.exists()) downloadIcon.setImageResource(R.drawable.ic_download_imageview);
                    else downloadIcon.setImageResource(R.drawable.ic_download_image);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Uses the shared pending action: "Download" only confirms with a toast, while
                // "AllShare" shares the file named by pendingFileName in the download folder.
                if (pendingAction.equalsIgnoreCase("Download"))
                    AppUtils.showToast(context, context.getResources().getString(R.string.download_cmplete));
                else if (pendingAction.equalsIgnoreCase("AllShare"))
                    shareMediaFile(new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_dpimage)), pendingFileName));
            }
        };

        void bind(DpImageItem item) {
            titleView.setText(item.getCategoryName());
            // The like count is shown as the raw value followed by a suffix string resource.
            likeCount.setText(item.getLikeCount() + context.getResources().getString(R.string.insta_like_de_extra));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row body only records its position; it does not open anything.
                    clickedPosition = getAdapterPosition();
                }
            });

            // A file with the image name already in the download folder marks the row as
            // downloaded through the icon choice.
            File tmpDownFile = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_dpimage)), dpImages.get(getAdapterPosition()).getImageName());
            if (tmpDownFile.exists())
                downloadIcon.setImageResource(R.drawable.ic_download_imageview);
            else
                downloadIcon.setImageResource(R.drawable.ic_download_image);

            // A count of zero means the image and category pair is not bookmarked.
            if (bookmarkDb.countDpImageById(dpImages.get(getAdapterPosition()).getImageId(), dpImages.get(getAdapterPosition()).getCategoryId()) == 0)
                bookmarkIcon.setImageResource(R.drawable.ic_debookmark);
            else bookmarkIcon.setImageResource(R.drawable.ic_bookmark);

            bookmarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-queries the database at tap time so the toggle follows stored state
                    // rather than the state seen at bind time; insert or delete failures are
                    // printed and the icon and toast still change.
                    if (bookmarkDb.countDpImageById(dpImages.get(getAdapterPosition()).getImageId(), dpImages.get(getAdapterPosition()).getCategoryId()) == 0) {
                        try {
                            bookmarkDb.insertDpImage(dpImages.get(getAdapterPosition()).getImageId(), dpImages.get(getAdapterPosition()).getCategoryId(),
                                    dpImages.get(getAdapterPosition()).getCategoryName(), dpImages.get(getAdapterPosition()).getImageName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bookmarkIcon.setImageResource(R.drawable.ic_bookmark);
                        AppUtils.showToast(context, context.getResources().getString(R.string.add_to_wishlist));
                    } else {
                        try {
                            bookmarkDb.deleteDpImage(dpImages.get(getAdapterPosition()).getImageId(), dpImages.get(getAdapterPosition()).getCategoryId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bookmarkIcon.setImageResource(R.drawable.ic_debookmark);
                        AppUtils.showToast(context, context.getResources().getString(R.string.remove_to_wishlist));
                    }
                }
            });

            // Cached statically because download and share build their URLs from it. With a base
            // "x/webp/" and image "a.jpg", the thumbnail is "x/webp/a.webp" and the download URL
            // is "x/jpg/a.jpg".
            webpBaseUrl = AppUtils.getImageBaseUrl();
            // replace swaps every ".jpg" occurrence in the name, not only the extension.
            thumbnail.setImageURI(AppUtils.getImageBaseUrl() + dpImages.get(getAdapterPosition()).getImageName().replace(".jpg", ".webp"));

            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the category screen with the item's category id and name as extras,
                    // then sets AppUtils.navigationSource.
                    context.startActivity(new Intent(context, DpImage_CateImage_Activity.class).putExtra("dp_img_cat_id", item.getCategoryId()).putExtra("dp_img_cat_name", item.getCategoryName()));
                    AppUtils.navigationSource = 3;}
            });

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The thank-you toast appears before the request is sent and whether or not it
                    // succeeds.
                    AppUtils.showToast(context, context.getResources().getString(R.string.thank_for_rating));
                    sendLike(dpImages.get(getAdapterPosition()).getCategoryId(), dpImages.get(getAdapterPosition()).getImageId(), "like");
                }
            });

            downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedPosition = getAdapterPosition();
                    // Refreshes the icon first so a file saved since binding is reflected before
                    // deciding whether to download.
                    File pendingFile = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_dpimage)), dpImages.get(getAdapterPosition()).getImageName());
                    if (pendingFile.exists()) downloadIcon.setImageResource(R.drawable.ic_download_imageview);
                    else downloadIcon.setImageResource(R.drawable.ic_download_image);

                    if (pendingFile.exists())
                        AppUtils.showToast(context, context.getResources().getString(R.string.dpImage_already_dwnload));
                    else {
                        // Pending values must be set before startDownload, because the completion
                        // receiver reads them instead of its own arguments.
                        pendingAction = "Download";
                        pendingFileName = dpImages.get(getAdapterPosition()).getImageName();
                        pendingUrl = webpBaseUrl.replace("webp/", "jpg/") + pendingFileName;
                        // Hides the icon and shows the spinner; the receiver reverses this when a
                        // completion broadcast arrives.
                        setProgressVisible(false);
                        startDownload(pendingUrl, pendingFileName);
                    }
                }
            });

            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedPosition = getAdapterPosition();
                    File newMemeFile = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_dpimage)), dpImages.get(getAdapterPosition()).getImageName());
                    // An existing file is shared at once; otherwise it is downloaded first and the
                    // receiver shares it on completion.
                    if (newMemeFile.exists()) shareMediaFile(newMemeFile);
                    else {
                        pendingAction = "AllShare";
                        pendingFileName = dpImages.get(getAdapterPosition()).getImageName();
                        pendingUrl = webpBaseUrl.replace("webp/", "jpg/") + pendingFileName;
                        setProgressVisible(false);
                        startDownload(pendingUrl, pendingFileName);
                    }
                }
            });
        }

        /**
         * Builds a visible, media-scannable download into a public external folder named by the
         * dwnFolder_dpimage string.
         */
        private void startDownload(String downloadURL, String fileName) {
            Uri downloadUri = Uri.parse(downloadURL);
            downloadManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            request.setTitle(fileName);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            try {
                // If setting the destination throws, the error is ignored and the request is
                // enqueued without an explicit destination.
                request.setDestinationInExternalPublicDir("" + context.getResources().getString(R.string.dwnFolder_dpimage), fileName);
            } catch (Exception e) {
            }
            // The receiver is registered before enqueueing so a download that finishes quickly
            // still reaches it.
            context.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            downloadManager.enqueue(request);
        }

        /**
         * true shows the download icon (idle); false shows the circular progress (downloading).
         */
        private void setProgressVisible(boolean enable) {
            if (enable) {
                downloadIcon.setVisibility(View.VISIBLE);
                circleProgress.setVisibility(View.GONE);
            } else {
                downloadIcon.setVisibility(View.GONE);
                circleProgress.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Creates the service on each call. On any response it marks the like icon and shows the
         * like value from the first viewer of the first update; on failure the row is left
         * unchanged.
         */
        public void sendLike(String cateID, String imageID, String action){
            imageApi = RetrofitClient.getTertiaryRetrofit().create(ApiService.class);
            Call<ViewerResponse> call = imageApi.getDpImageCounter(userId, userToken, cateID, imageID, action);
            call.enqueue(new Callback<ViewerResponse>() {
                @Override
                public void onResponse(Call<ViewerResponse> call, Response<ViewerResponse> response) {
                    if (response != null) {
                        likeIcon.setImageResource(R.drawable.liked);
                        String like = response.body().getUpdates().get(0).getViewers().get(0).getLike();
                        likeCount.setText(like + context.getResources().getString(R.string.insta_like_de_extra));
                    }
                }
                @Override
                public void onFailure(Call<ViewerResponse> call, Throwable t) {}
            });
        }
    }

    /**
     * Holds no views; rows of the loading type are created but never bound.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Called after a page is added: the list is refreshed first, then isLoading is cleared so the
     * new last row can request the next page.
     */
    public void resetLoading() {
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * On Android O and later, shares a FileProvider content URI with read permission granted, and
     * catches failures; earlier versions share a plain file URI through a chooser without
     * catching.
     */
    public static void shareMediaFile(File mediaFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//Temporary permission for receiving app to read this file.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), mediaFile));
                intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                intent.setType("image/*");
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Uri uri = Uri.fromFile(new File(mediaFile.getAbsolutePath()));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
            context.startActivity(Intent.createChooser(share, "Share msg via.."));
        }
    }
}
