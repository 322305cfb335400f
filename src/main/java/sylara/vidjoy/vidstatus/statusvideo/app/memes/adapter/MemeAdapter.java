/*
 * Feeds a RecyclerView of meme images, choosing an image row or a reload row for each item, and
 * asks a listener for more items when the last position is bound. Each image row loads its picture
 * through Glide from the base URL plus "jpg/" plus the meme name, and offers like, download and
 * share actions. Download, and sharing a file not yet saved, both go through DownloadManager; a
 * completion receiver then reads the static action and fileName fields to decide whether to show a
 * toast or launch a share. The list, context, credentials and click state live in static fields,
 * so every instance shares them. After adding a page, the host calls resetLoading so paging can
 * fire again.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.memes.adapter;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.bumptech.glide.request.target.Target;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.memes.response.MemeItem;
import sylara.vidjoy.vidstatus.statusvideo.app.memes.viewer.ViewerListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;

public class MemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Assigned without copying, so items the host adds to this list show up once resetLoading
     * calls notifyDataSetChanged.
     */
    public static List<MemeItem> memes;
    /**
     * View type codes returned by getItemViewType; only items whose memeType equals "memeList" get
     * 0.
     */
    public final int viewTypeMeme = 0, viewTypeReload = 1;
    static Context context;
    public static String imageUrl;
    DownloadManager downloadManager;
    OnLoadMoreListener loadMoreListener;
    /**
     * loading blocks repeated load-more calls until resetLoading clears it; hasMore, set through
     * setHasMore, stops paging for good once false.
     */
    boolean loading = false, hasMore = true;
    /**
     * action, fileName and filePath are written by the click handlers just before a download is
     * queued and read by the completion receiver, so a later click overwrites what an earlier
     * pending download will see.
     */
    public static String filePath, fileName, action, token, userId;
    /**
     * Holds the adapter position of the last row clicked or acted on; the row listeners write it.
     */
    public static int position;
    public static UserDataHelper bookmarks;
    public static ApiService likeApi;


    /**
     * Every argument goes into a static field, so constructing a second adapter replaces the list,
     * context and credentials the first one uses.
     */
    public MemeAdapter(Context mContext, List<MemeItem> memes, String userId, String token) {
        this.context = mContext;
        this.memes = memes;
        this.userId = userId;
        this.token = token;
        this.bookmarks = new UserDataHelper(mContext);
    }

    @Override
    public int getItemCount() {
        return memes.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fires when the last row is bound. With 10 items, binding position 9 calls onLoadMore
        // once; loading then stays true, so rebinding position 9 does nothing until resetLoading.
        if (position >= getItemCount() - 1 && hasMore && !loading && loadMoreListener != null) {

            loading = true;

            loadMoreListener.onLoadMore();
        }
        // Reload rows have no bind step; their holder only shows the inflated layout.
        if (getItemViewType(position) == viewTypeMeme) {
            ((MemeViewHolder) holder).bind(memes.get(position));
        }


    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemViewType(int position) {
        // Any value other than exactly "memeList", including a different letter case, yields the
        // reload row; calling equals on a null memeType throws NullPointerException.
        if (memes.get(position).memeType.equals("memeList")) {
            return viewTypeMeme;
        } else {
            return viewTypeReload;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(context);

        if (viewType == viewTypeMeme) {
            return new MemeViewHolder(li.inflate(R.layout.status_image, parent, false));
        } else {
            return new ReloadViewHolder(li.inflate(R.layout.re_load_data, parent, false));
        }
    }

    /**
     * The host calls this after adding a page: it refreshes every row and clears loading, so
     * binding the new last row can request the next page.
     */
    public void resetLoading() {
        notifyDataSetChanged();
        loading = false;
    }

    /**
     * One image row: it caches the row's views and wires the like, download and share actions; its
     * receiver writes into these views whenever a download completes.
     */
    class MemeViewHolder extends RecyclerView.ViewHolder {
        ProgressBar loadingBar;
        LinearLayout shareLayout, downloadLayout, likeLayout;
        ImageView downloadIcon;
        ProgressBar progressCircle;
        ImageView imageFull;
        ImageView likeIcon;
        TextView likesText;

        public MemeViewHolder(View itemView) {
            super(itemView);
            loadingBar = itemView.findViewById(R.id.progressimage);
            shareLayout = itemView.findViewById(R.id.lyMemesShare);
            downloadLayout = itemView.findViewById(R.id.lyMemesDownload);
            likeLayout = itemView.findViewById(R.id.lyMemesLike);
            downloadIcon = itemView.findViewById(R.id.imgDownload);
            progressCircle = itemView.findViewById(R.id.progressBar_circle);
            imageFull = itemView.findViewById(R.id.imagfull);
            likeIcon = itemView.findViewById(R.id.memes_imglike);
            likesText = itemView.findViewById(R.id.memes_txtlikes);
        }

        /**
         * Queues link in DownloadManager, using title both as the notification title and as the
         * file name inside the public folder named by dwnFolder_meme. The receiver is registered
         * before enqueue so the completion broadcast is caught.
         */
        private void startDownload(String link, String title) {
            Uri uri = Uri.parse(link);
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(title);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // If the destination cannot be set, the exception is swallowed and the request is
            // still enqueued without a chosen destination.
            try {
                request.setDestinationInExternalPublicDir("" + context.getResources().getString(R.string.dwnFolder_meme), title);
            } catch (Exception ex) {

            }
            context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            downloadManager.enqueue(request);
        }

        // Refreshes the download icon when a download finishes and shares the file if a share was requested.
        BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Passing true hides both the icon and the spinner; the icon is made visible again
                // a few lines below.
                setProgressVisible(true);
                try {
                    // Unregisters so this receiver handles one completion. It is matched on the
                    // action ACTION_DOWNLOAD_COMPLETE alone and does not compare download ids.
                    context.unregisterReceiver(downloadReceiver);
                } catch (Exception ex) {
                }

                try {
                    // Rechecks the saved file for the row's current adapter position and picks the
                    // icon for saved or not saved. If the row is detached, getAdapterPosition
                    // gives -1, memes.get throws, and the exception is caught and printed.
                    File file = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_meme)), memes.get(getAdapterPosition()).getMemeName());
                    downloadIcon.setVisibility(View.VISIBLE);
                    if (file.exists()) {
                        downloadIcon.setImageResource(R.drawable.ic_download_imageview);
                    } else {
                        downloadIcon.setImageResource(R.drawable.ic_download_image);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // action comes from the last click: "Download" only shows a toast, while
                // "AllShare" shares the file just saved under the static fileName.
                if (action.equalsIgnoreCase("Download")) {
                    AppUtils.showToast(context, "Download Complete");
                } else if (action.equalsIgnoreCase("AllShare")) {
                    File file = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_meme)), fileName);
                    // From Oreo on, the file is shared as a FileProvider content URI under the
                    // provider_name authority and the intent is started directly. Below that, a
                    // file URI is wrapped in a chooser.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), file));
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                            sharingIntent.setType("image/*");
                            context.startActivity(sharingIntent);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        Uri videoUri = Uri.fromFile(new File(file.getAbsolutePath()));
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                        context.startActivity(Intent.createChooser(shareIntent, "Share msg via.."));
                    }
                }

            }
        };


        /**
         * Sends the meme id and the view type string ("like" from the like button), together with
         * the static userId and token. On any response it switches to the liked icon and shows the
         * returned count. onFailure is empty, so the icon and count stay unchanged.
         */
        public void likeMeme(String MemeId, String viewType) {
            likeApi = RetrofitClient.getQuaternaryRetrofit().create(ApiService.class);
            likeApi.getMemesCounter(userId, token, MemeId, viewType).enqueue(new Callback<ViewerListResponse>() {
                @Override
                public void onResponse(Call<ViewerListResponse> call, Response<ViewerListResponse> response) {
                    if (response != null) {
                        likeIcon.setImageResource(R.drawable.liked);
                        // Takes the like count from element 0 of both nested lists in the body and
                        // appends the insta_like_de_extra suffix.
                        likesText.setText(response.body().getUpdateMemesViewer().get(0).getUpdateViewer().get(0).getMemeLike() + context.getResources().getString(R.string.insta_like_de_extra));

                    }
                }

                @Override
                public void onFailure(Call<ViewerListResponse> call, Throwable t) {

                }
            });
        }

        /**
         * Runs on every reuse of a holder, so each time it resets the count, icon and image and
         * reassigns all listeners. The like count comes from item, while the file name and image
         * URL are looked up through getAdapterPosition in the static list.
         */
        void bind(MemeItem item) {
            likesText.setText(item.getMemeLike() + context.getResources().getString(R.string.insta_like_de_extra));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A plain row click only records the position; it opens nothing.
                    position = getAdapterPosition();
                }
            });
            // Chooses the icon by whether the meme already exists in the meme download folder.
            File file = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_meme)), memes.get(getAdapterPosition()).getMemeName());
            if (file.exists()) {
                downloadIcon.setImageResource(R.drawable.ic_download_imageview);
            } else {
                downloadIcon.setImageResource(R.drawable.ic_download_image);
            }
            // For a meme named "a.jpg" this loads base + "jpg/a.jpg". imageUrl is static, and the
            // download and share handlers reuse it to build filePath.
            imageUrl = AppUtils.getBaseUrl() + "jpg/";
            Glide.with(MemeAdapter.context)
                    .load(imageUrl + memes.get(getAdapterPosition()).getMemeName())
                    .placeholder(R.drawable.placeholder)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        // Returning false lets Glide go on and place the image into imageFull;
                        // this listener only hides the spinner.
                        @Override
                        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            loadingBar.setVisibility(View.GONE);
                            return false;
                        }

                        // Returning false leaves error handling to Glide, so the placeholder rules
                        // still apply; the spinner is hidden here too.
                        @Override
                        public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                            loadingBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .animate(new ViewPropertyAnimation.Animator() {
                        @Override
                        public void animate(View v) {

                            // The image pops in with the fab_open animation and an overshoot
                            // interpolator, and the spinner is hidden again 500 ms later.
                            Animation slide = AnimationUtils.loadAnimation(context, R.anim.fab_open);
                            slide.setInterpolator(new AnticipateOvershootInterpolator(4));
                            v.setAnimation(slide);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingBar.setVisibility(View.GONE);
                                }
                            }, 500);

                        }
                    })
                    .into(imageFull);

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The thank-you toast shows at once, before the like request returns.
                    AppUtils.showToast(context, context.getResources().getString(R.string.thank_for_rating));
                    likeMeme(memes.get(getAdapterPosition()).getMemeId(), "like");
                }
            });

            downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    position = getAdapterPosition();
                    File file = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_meme)), memes.get(getAdapterPosition()).getMemeName());
                    // The icon is refreshed first. If the file is already saved, only a toast
                    // shows; otherwise action, fileName and filePath are set, the spinner replaces
                    // the icon, and the download is queued.
                    if (file.exists()) {
                        downloadIcon.setImageResource(R.drawable.ic_download_imageview);
                    } else {
                        downloadIcon.setImageResource(R.drawable.ic_download_image);
                    }
                    if (file.exists()) {
                        AppUtils.showToast(context, context.getResources().getString(R.string.dpImage_already_dwnload));
                    } else {
                        action = "Download";
                        fileName = memes.get(getAdapterPosition()).getMemeName();
                        filePath = imageUrl + fileName;
                        setProgressVisible(false);
                        startDownload(filePath, fileName);
                    }
                }
            });

            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    position = getAdapterPosition();
                    File file = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_meme)), memes.get(getAdapterPosition()).getMemeName());
                    // A saved file is shared at once. Otherwise action "AllShare" makes the
                    // receiver share the file once the download completes.
                    if (file.exists()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            try {
                                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                                sharingIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), file));
                                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                                sharingIntent.setType("image/*");
                                context.startActivity(sharingIntent);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        } else {
                            Uri imageUri = Uri.fromFile(new File(file.getAbsolutePath()));
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                            context.startActivity(Intent.createChooser(intent, "Share msg via.."));
                        }
                    } else {
                        action = "AllShare";
                        fileName = memes.get(getAdapterPosition()).getMemeName();
                        filePath = imageUrl + fileName;
                        setProgressVisible(false);
                        startDownload(filePath, fileName);
                    }

                }
            });

        }

        /**
         * true hides both the icon and the spinner; false hides the icon and shows the spinner.
         * The receiver makes the icon visible again afterwards.
         */
        void setProgressVisible(boolean b) {
            if (b) {
                downloadIcon.setVisibility(View.GONE);
                progressCircle.setVisibility(View.GONE);
            } else {
                downloadIcon.setVisibility(View.GONE);
                progressCircle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds the re_load_data layout for items whose memeType is not "memeList"; this adapter gives
     * it no binding or listeners.
     */
    static class ReloadViewHolder extends RecyclerView.ViewHolder {
        public ReloadViewHolder(View itemView) {
            super(itemView);
        }
    }


}
