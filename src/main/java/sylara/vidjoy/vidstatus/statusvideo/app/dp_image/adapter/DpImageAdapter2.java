/*
 * Displays a paged list of profile images, where each row can be bookmarked, liked, downloaded or
 * shared. Rows whose type is "vdscateList" get a full image card, and every other entry gets a
 * placeholder row. When the last position is bound, the adapter asks its listener for another page
 * once, and does not ask again until resetLoading is called. Downloads go through the system
 * DownloadManager into a folder named by a string resource. A share click on an image that has not
 * been downloaded yet starts a download first, and a BroadcastReceiver finishes the share when the
 * download completes. The context, list, credentials and pending-download details are static
 * fields, so a newly built adapter replaces them for every existing adapter and holder.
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

public class DpImageAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Assigned again on every startDownload call and shared by all holders of this adapter,
     * because ItemViewHolder is an inner class.
     */
    DownloadManager downloadManager;

    /**
     * Static, so the constructor of any later instance swaps the list that every holder reads
     * through getAdapterPosition().
     */
    public static List<DpImageItem> dpImages;
    static Context context;
    /**
     * Replaced with a freshly created service each time sendLike runs.
     */
    public static ApiService likeApi;
    public static String userToken;
    public static String userId;
    public static UserDataHelper bookmarkManager;
    /**
     * webpBaseUrl is refreshed on every bind. The three pending fields are written by the download
     * and share clicks and read back by the completion receiver, so only the most recent click's
     * file and action are kept.
     */
    public static String webpBaseUrl, pendingUrl, pendingFileName, pendingAction;
    /**
     * Holds the holder's adapter position from the most recent item, download or share click. This
     * is RecyclerView.NO_POSITION (-1) if the holder was no longer bound when clicked.
     */
    public static int clickedPosition;
    public final int TYPE_ITEM = 0;
    public final int TYPE_LOADING = 1;
    OnLoadMoreListener itemClickListener;
    /**
     * isLoading keeps onLoadMore to one call per page, and setting hasMore to false stops paging
     * altogether.
     */
    boolean isLoading = false, hasMore = true;

    /**
     * Writes every argument into the static fields and opens a new bookmark helper on this
     * context.
     */
    public DpImageAdapter2(Context context, List<DpImageItem> dpImages, String userId, String userToken) {
        this.context = context;
        this.dpImages = dpImages;
        this.userId = userId;
        this.userToken = userToken;
        bookmarkManager = new UserDataHelper(context);
    }

    @Override
    public int getItemCount() {
        // Counts placeholder entries too, because they live in the same list as the image items.
        return dpImages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reaching the last item asks the listener for the next page
        if (position >= getItemCount() - 1 && hasMore && !isLoading && itemClickListener != null) {
            // The flag is set before the callback, so the last row can be bound again without
            // firing onLoadMore a second time. Only resetLoading clears it. For example, with 10
            // entries, binding position 9 triggers a single load.
            isLoading = true;
            itemClickListener.onLoadMore();
        }

        // Placeholder rows need no binding, because their inflated layout is shown as it is.
        if (getItemViewType(position) == TYPE_ITEM) {

            ((ItemViewHolder) holder).bind(dpImages.get(position));
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mItemClickListener) {
        itemClickListener = mItemClickListener;
    }

    public void setHasMore(boolean more) {
        this.hasMore = more;
    }

    @Override
    public int getItemViewType(int position) {

        DpImageItem dpImageItem = dpImages.get(position);
        // The comparison is exact and case-sensitive, and an entry whose type is null throws here.
        if (dpImageItem.type.equals("vdscateList")) {
            return TYPE_ITEM;
        }
        return TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's static context rather than with the parent's context.
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_ITEM) {
            return new ItemViewHolder(
                    inflater.inflate(R.layout.dpimage_trading_item, parent, false));
        } else {
            return new PlaceholderViewHolder(
                    inflater.inflate(R.layout.re_load_data, parent, false));
        }
    }

    /**
     * Call this after the loader has changed the list: it redraws every row and then allows the
     * next onLoadMore.
     */
    public void resetLoading() {
        notifyDataSetChanged();
        isLoading = false;
    }

    static class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Declared non-static so that it can write to the adapter's downloadManager field.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView categoryName;
        SimpleDraweeView imageView;
        ProgressBar progressImage;
        ProgressBar progressCircle;
        ImageView bookmarkIcon;
        LinearLayout shareLayout, downloadLayout, likeLayout;
        ImageView downloadIcon, likeIcon;
        TextView likeCount;
        // Finishes the pending download or share once the system reports a completed download
        BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // Passing true shows the download icon and hides the spinner, which undoes the
                // false call made when the download started.
                showDownloadProgress(true);
                try {
                    // Checks the file for the row this holder currently shows, not for
                    // pendingFileName. An invalid position throws here, and the catch below
                    // absorbs it.
                    File file = new File(AppUtils.getFolderPath(DpImageAdapter2.context.getResources().
                            getString(R.string.dwnFolder_dpimage)), dpImages.get(getAdapterPosition()).getImageName());
                    if (file.exists()) {
                        downloadIcon.setImageResource(R.drawable.ic_download_imageview);
                    } else {
                        downloadIcon.setImageResource(R.drawable.ic_download_image);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The action comes from the shared static field, so it reflects the latest
                // download or share click from any holder.
                if (pendingAction.equalsIgnoreCase("Download")) {
                    AppUtils.showToast(DpImageAdapter2.context, DpImageAdapter2.context.
                            getResources().getString(R.string.download_cmplete));
                } else if (pendingAction.equalsIgnoreCase("AllShare")) {
                    // Shares the file named by pendingFileName, which is the image from the most
                    // recent click.
                    File file = new File(AppUtils.getFolderPath(DpImageAdapter2.context.getResources().
                            getString(R.string.dwnFolder_dpimage)), pendingFileName);
                    // From Android O onward the file is exposed as a content Uri through
                    // FileProvider with the configured authority and sent directly. Older versions
                    // send a file Uri through a chooser.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            Intent sendIntent = new Intent("android.intent.action.SEND");
                            sendIntent.setFlags(2);
                            Uri apkURI = FileProvider.getUriForFile(
                                    DpImageAdapter2.context,
                                    DpImageAdapter2.context.getResources().getString(R.string.provider_name),
                                    file);
                            sendIntent.putExtra("android.intent.extra.STREAM", apkURI);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, DpImageAdapter2.context.getString(R.string.sharess));
                            sendIntent.setType("image/*");
                            DpImageAdapter2.this.context.startActivity(sendIntent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        Uri imageUri = Uri.fromFile(new File(file.getAbsolutePath()));
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT,
                                DpImageAdapter2.context.getResources().getString(R.string.sharess));
                        DpImageAdapter2.context.startActivity(Intent.createChooser(shareIntent, "Share msg via.."));
                    }
                }
            }
        };

        /**
         * Looks up every child view once, and bind reuses them for each item this holder shows.
         */
        public ItemViewHolder(View v) {
            super(v);

            categoryName = (TextView) v.findViewById(R.id.txtcatname);
            progressImage = (ProgressBar) v.findViewById(R.id.progressimage);
            progressCircle = (ProgressBar) v.findViewById(R.id.progressBar_circle);
            bookmarkIcon = (ImageView) v.findViewById(R.id.ic_bookmark);
            shareLayout = (LinearLayout) v.findViewById(R.id.lyMemesShare);
            downloadLayout = (LinearLayout) v.findViewById(R.id.lyMemesDownload);
            likeLayout = (LinearLayout) v.findViewById(R.id.lyMemesLike);
            downloadIcon = (ImageView) v.findViewById(R.id.imgDownload);
            imageView = (SimpleDraweeView) v.findViewById(R.id.imgTrading);
            likeIcon = (ImageView) v.findViewById(R.id.memes_imglike);
            likeCount = (TextView) v.findViewById(R.id.memes_txtlikes);

        }

        private void startDownload(String url, String name) {
            Uri uri = Uri.parse(url);

            // The service is looked up again on each download.
            downloadManager = (DownloadManager) DpImageAdapter2.context
                    .getSystemService(Context.DOWNLOAD_SERVICE);

            DownloadManager.Request request = new DownloadManager.Request(uri);

            request.setTitle(name);

            request.allowScanningByMediaScanner();
            // The system notification stays visible after the download finishes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            try {
                // The destination folder name is the same resource string that getFolderPath
                // resolves, so the file.exists() checks look where DownloadManager writes. A
                // failure here is swallowed, and the download then goes to the default location,
                // which those checks will not find.
                request.setDestinationInExternalPublicDir("" +
                        DpImageAdapter2.context.getResources().getString(R.string.dwnFolder_dpimage),
                        name);
            } catch (Exception e) {
            }
            // Registering before enqueue means a download that completes quickly cannot broadcast
            // before the receiver is listening. The receiver reacts to every completed download
            // the system reports, not only this one.
            DpImageAdapter2.context.registerReceiver(downloadCompleteReceiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            downloadManager.enqueue(request);
        }

        /**
         * false hides the download icon and shows the circular spinner, and true reverses that.
         */
        private void showDownloadProgress(boolean isShow) {
            if (isShow) {
                downloadIcon.setVisibility(View.VISIBLE);
                progressCircle.setVisibility(View.GONE);
            } else {
                downloadIcon.setVisibility(View.GONE);
                progressCircle.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Posts a like counter update for the current user and token. On success it marks the icon
         * as liked and shows the server's new count. On failure the row is left as it was.
         */
        public void sendLike(String cate_imgId, String cate_image, String action) {
            DpImageAdapter2.likeApi = RetrofitClient.getTertiaryRetrofit().create(ApiService.class);
            Call call = DpImageAdapter2.likeApi.getDpImageCounter(DpImageAdapter2.userId,
                    DpImageAdapter2.userToken, cate_imgId, cate_image, action);
            call.enqueue(new Callback<ViewerResponse>() {

                @Override
                public void onResponse(Call<ViewerResponse> call, Response<ViewerResponse> response) {
                    if (response != null) {
                        ViewerResponse mViewerData = response.body();
                        likeIcon.setImageResource(R.drawable.liked);
                        // The count shown is taken from the first viewer entry of the first update
                        // in the response, with the same suffix string that bind uses.
                        likeCount.setText(mViewerData.getUpdates().get(0).getViewers().get(0).getLike()
                                + DpImageAdapter2.context.getResources()
                                .getString(R.string.insta_like_de_extra));
                    }
                }

                @Override
                public void onFailure(Call<ViewerResponse> call, Throwable t) {

                }
            });
        }

        /**
         * This binds a data row. Listeners are set again on every bind, so each click reads the
         * holder's current position through getAdapterPosition() rather than the position that was bound.
         */
        void bind(final DpImageItem dpImageItem) {

            categoryName.setText(dpImageItem.getCategoryName());
            // The count is concatenated with the suffix string, so it is shown exactly as getLikeCount
            // returns it.
            likeCount.setText(dpImageItem.getLikeCount() + DpImageAdapter2.context.getResources().getString(R.string.insta_like_de_extra));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedPosition = getAdapterPosition();
                }
            });
            // During a bind, getAdapterPosition() normally matches the item being bound, so this
            // reads the same entry as dpImageItem.
            File file = new File(AppUtils.getFolderPath(DpImageAdapter2.context.getResources().
                    getString(R.string.dwnFolder_dpimage)), dpImages.get(getAdapterPosition()).getImageName());
            if (file.exists()) {
                downloadIcon.setImageResource(R.drawable.ic_download_imageview);
            } else {
                downloadIcon.setImageResource(R.drawable.ic_download_image);
            }
            // A count of 0 for this image-id and category-id pair means the image is not
            // bookmarked.
            if (bookmarkManager.countDpImageById(dpImages.get(getAdapterPosition()).getImageId(), dpImages.get(getAdapterPosition()).getCategoryId()) == 0) {
                bookmarkIcon.setImageResource(R.drawable.ic_debookmark);
            } else {
                bookmarkIcon.setImageResource(R.drawable.ic_bookmark);
            }

            bookmarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Re-reads the database on every click instead of trusting the icon, so the
                    // toggle follows the stored state.
                    if (bookmarkManager.countDpImageById(dpImages.get(getAdapterPosition()).
                            getImageId(), dpImages.get(getAdapterPosition()).getCategoryId()) == 0) {

                        try {
                            bookmarkManager.insertDpImage(dpImages.get(getAdapterPosition()).getImageId(), dpImages.get(getAdapterPosition()).
                                    getCategoryId(), dpImages.get(getAdapterPosition()).getCategoryName(), dpImages.get(getAdapterPosition()).getImageName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The icon and toast update after the try block, whether or not the insert
                        // threw.
                        bookmarkIcon.setImageResource(R.drawable.ic_bookmark);
                        AppUtils.showToast(DpImageAdapter2.context, DpImageAdapter2.context.
                                getResources().getString(R.string.add_to_wishlist));

                    } else {
                        try {
                            bookmarkManager.deleteDpImage(dpImages.get(getAdapterPosition()).getImageId(), dpImages.get(getAdapterPosition()).getCategoryId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bookmarkIcon.setImageResource(R.drawable.ic_debookmark);
                        AppUtils.showToast(DpImageAdapter2.context, DpImageAdapter2.context.
                                getResources().getString(R.string.remove_to_wishlist));
                    }
                }
            });

            // Stores the base URL so that the download and share clicks can later derive the jpg
            // address from it.
            DpImageAdapter2.webpBaseUrl = AppUtils.getImageBaseUrl();

            // Every ".jpg" in the name becomes ".webp". For example, "rose.jpg" loads base +
            // "rose.webp".
            imageView.setImageURI(AppUtils.getImageBaseUrl() + dpImages.get(getAdapterPosition()).getImageName().
                    replace(".jpg", ".webp"));
            categoryName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the category screen and passes the category id and name under the keys
                    // that the extras use.
                    Intent intent = new Intent(DpImageAdapter2.this.context,
                            DpImage_CateImage_Activity.class);
                    intent.putExtra("dp_img_cat_id", dpImageItem.getCategoryId());
                    intent.putExtra("dp_img_cat_name", dpImageItem.getCategoryName());
                    DpImageAdapter2.this.context.startActivity(intent);
                    // navigationSource is set after startActivity, so the activity being started sees
                    // the new value only if it reads it later.
                    AppUtils.navigationSource = 3;
                }
            });

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.showToast(DpImageAdapter2.context,
                            DpImageAdapter2.context.getResources().getString(R.string.thank_for_rating));
                    // The thanks toast appears before the request is sent, so it shows even if the
                    // like fails.
                    sendLike(dpImages.get(getAdapterPosition()).getCategoryId(), dpImages.get(getAdapterPosition()).getImageId(), "like");
                }
            });

            downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon is refreshed from disk before deciding, so a file deleted outside
                    // the app shows as not downloaded again.
                    clickedPosition = getAdapterPosition();
                    File file = new File(AppUtils.getFolderPath(DpImageAdapter2.context.getResources().
                            getString(R.string.dwnFolder_dpimage)), dpImages.get(getAdapterPosition()).getImageName());
                    if (file.exists()) {
                        downloadIcon.setImageResource(R.drawable.ic_download_imageview);
                    } else {
                        downloadIcon.setImageResource(R.drawable.ic_download_image);
                    }
                    if (file.exists()) {
                        AppUtils.showToast(DpImageAdapter2.context, DpImageAdapter2.context.
                                getResources().getString(R.string.dpImage_already_dwnload));
                    } else {
                        pendingAction = "Download";
                        pendingFileName = dpImages.get(getAdapterPosition()).getImageName();
                        // Swaps every "webp/" in the base for "jpg/". For example, "…/webp/" plus
                        // "rose.jpg" becomes "…/jpg/rose.jpg".
                        pendingUrl = DpImageAdapter2.webpBaseUrl.replace("webp/", "jpg/") + pendingFileName;
                        // Shows the spinner until the completion receiver calls
                        // showDownloadProgress(true).
                        showDownloadProgress(false);
                        startDownload(pendingUrl, pendingFileName);
                    }
                }
            });
            shareLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickedPosition = getAdapterPosition();
                    // The file is looked up in the same folder that startDownload targets, so an
                    // image downloaded earlier is shared without downloading it again.
                    File file = new File(AppUtils.getFolderPath(DpImageAdapter2.context.getResources().
                            getString(R.string.dwnFolder_dpimage)), dpImages.get(getAdapterPosition()).getImageName());
                    if (file.exists()) {
                        // Uses the same version split as the completion receiver, so an immediate
                        // share and a deferred share build the intent the same way.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            try {
                                Intent sendIntent = new Intent("android.intent.action.SEND");
                                sendIntent.setFlags(2);
                                Uri apkURI = FileProvider.getUriForFile(
                                        DpImageAdapter2.context, DpImageAdapter2.
                                                context.getResources().getString(R.string.provider_name),
                                        file);
                                sendIntent.putExtra("android.intent.extra.STREAM", apkURI);
                                sendIntent.putExtra(Intent.EXTRA_TEXT,
                                        DpImageAdapter2.context.getString(R.string.sharess));
                                sendIntent.setType("image/*");
                                DpImageAdapter2.context.startActivity(sendIntent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            Uri imageUri = Uri.fromFile(new File(file.getAbsolutePath()));
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            shareIntent.putExtra(Intent.EXTRA_TEXT,
                                    DpImageAdapter2.context.getResources().getString(R.string.sharess));
                            DpImageAdapter2.context.startActivity(Intent.createChooser(shareIntent, "Share msg via.."));
                        }
                    } else {
                        // The image is downloaded first and shared from the download receiver
                        pendingAction = "AllShare";
                        pendingFileName = dpImages.get(getAdapterPosition()).getImageName();
                        // The URL is built the same way as on the download path. The action string
                        // differs, and that is what tells the receiver to share instead of showing
                        // a toast.
                        pendingUrl = DpImageAdapter2.webpBaseUrl.replace("webp/", "jpg/") + pendingFileName;
                        showDownloadProgress(false);
                        startDownload(pendingUrl, pendingFileName);
                    }
                }
            });
        }
    }
}
