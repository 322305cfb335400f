/*
 * Plays one video from a list handed over in the launching Intent, shows its size, view count and
 * length, and lists the same videos below so the user can switch items. Likes, downloads and three
 * kinds of sharing all act on `videoList.get(currentPosition)`. Sharing needs a local copy, so
 * when the file is missing the code starts a `DownloadManager` job, records the pending step in
 * `downloadAction`, and lets `downloadCompleteReceiver` finish it. View and like counts come from
 * an asynchronous Retrofit call that writes straight into static text views. Much state is static
 * and is assigned in `init()`, which must run before `setupRecyclerView()` and before any click or
 * stats call.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.fullview;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.RecyclerClickListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.touch.RecyclerTouchListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.adapter.fullview.VideoItemAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.categories_list.Vds_CatVideo_ListActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.VideoItem;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.response.ViewerResponse;

public class Vds_CatVideo_FullView_Activity extends AppCompatActivity {
    public static String TAG = Vds_CatVideo_FullView_Activity.class.getSimpleName();
    /**
     * Holds this activity once `init()` runs; the static `updateVideoStats` and `playVideo`, plus
     * every listener and the receiver, use it for resources, toasts, system services and
     * `startActivity`.
     */
    public static Context context;
    boolean isOnline;

    /**
     * Static so the static `playVideo` can reach the player.
     */
    public static FullscreenVideoLayout videoView;
    /**
     * This class only reads it, in `playVideo`'s prepared callback, where it is the seek target;
     * as a static int it is 0 unless set from elsewhere.
     */
    public static int playbackPosition;
    /**
     * Prefix for both streaming and downloading: the address is this string followed directly by
     * the item's `getVideoUrl()`. For example, base B plus "clip.mp4" gives B then "clip.mp4" with
     * no separator added.
     */
    public static String videoBaseUrl;

    public static List<VideoItem> videoList;
    /**
     * Index into `videoList` for the item now shown; every button handler reads
     * `videoList.get(currentPosition)`, so it must stay in range of the list.
     */
    public static int currentPosition;
    /**
     * `fileName` is the item file name of the last download or playback started; the completion
     * receiver uses it, not `currentPosition`, to find the file it was waiting for.
     */
    public static String categoryId, categoryName, fileName;
    UserDataHelper userDataHelper;
    public static VideoItemAdapter adapter;
    public static RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    public static ApiService apiService;

    TextView txtSize, txtLength, dim1, dim2;
    ImageView imgViewer;

    TextView txtVideoName;
    public static TextView txtViews;
    public static ImageView imgLike;
    ImageView imgInstagramShare, imgShare, imgDownload, imgWhatsAppShare;
    String downloadUrl;
    boolean liked = false;
    ImageView imgLikeImage;
    public static TextView txtLikes;
    public static String authToken, deviceDetails;
    /**
     * One of "download", "whatsappShare", "InstaShare" or "AllShare", set just before
     * `downloadVideo` is called; the receiver compares it case-insensitively to decide what to do
     * once the file has arrived.
     */
    public static String downloadAction;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    ProgressBar progressBar;


    DownloadManager downloadManager;
    /**
     * Incremented on download clicks and list taps; this class never reads it.
     */
    int clickCount = 0;

    /**
     * Shows the overlay image, sends a "like" stat for the current item, switches the like icon,
     * and hides the overlay again 1000 ms later through a `Handler` posted on the thread that
     * handled the click.
     */
    View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            imgLikeImage.setVisibility(View.VISIBLE);
            liked = true;
            updateVideoStats(videoList.get(currentPosition).getId(), "like");
            imgLike.setImageResource(R.drawable.ic_likes);
            final Animation widthscaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            imgLikeImage.startAnimation(widthscaleAnimation);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imgLikeImage.setVisibility(View.GONE);
                }
            }, 1000);
        }
    };

    /**
     * Needs a network connection. If the item is already in the download folder, it only reports
     * that. Otherwise it sets the "download" action, swaps the button for the progress bar, and
     * enqueues the file.
     */
    View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppUtils.isNetworkAvailable(context)) {
                clickCount++;
                // The local copy is looked up by the item's `getVideoUrl()` value used as a file
                // name inside the folder named by `dwnFolder_vds`, the same name `downloadVideo`
                // saves under.
                File DownloadedFile = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), videoList.get(currentPosition).getVideoUrl());
                if (!DownloadedFile.exists()) {
                    downloadAction = "download";
                    fileName = videoList.get(currentPosition).getVideoUrl();
                    downloadUrl = videoBaseUrl + fileName;
                    AppUtils.showToast(context, "Downloading...");

                    showDownloadButton(false);

                    downloadVideo(downloadUrl, fileName);

                } else
                    AppUtils.showToast(context, getResources().getString(R.string.video_already_dwnload));
            } else
                AppUtils.showToast(context, getResources().getString(R.string.check_internet));
        }
    };

    /**
     * Checks three things in order: network, that the package named by the `whatsapp_package`
     * resource is installed, and that the local file exists. A missing file starts a download with
     * the "whatsappShare" action, and the receiver then sends the share. An existing file is
     * shared at once to the fixed target package.
     */
    View.OnClickListener whatsAppShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppUtils.isNetworkAvailable(context)) {
                if (AppUtils.isAppInstalled(context, getResources().getString(R.string.whatsapp_package))) {
                    File DownloadedFile = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), videoList.get(currentPosition).getVideoUrl());
                    if (!DownloadedFile.exists()) {
                        downloadAction = "whatsappShare";
                        fileName = videoList.get(currentPosition).getVideoUrl();
                        AppUtils.showToast(context, "Downloading...");

                        showDownloadButton(false);
                        downloadUrl = videoBaseUrl + fileName;
                        downloadVideo(downloadUrl, fileName);
                    } else {
                        // On API 26 and above the file is passed as a content Uri from the
                        // `FileProvider` authority in `provider_name`, with a read grant flag;
                        // below that, a plain file Uri is sent.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            try {
                                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                                intentShareFile.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intentShareFile.setPackage("com.whatsapp");

                                Uri apkURI = FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), DownloadedFile);

                                intentShareFile.putExtra(Intent.EXTRA_STREAM, apkURI);
                                intentShareFile.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                                intentShareFile.setType("video/*");

                                try {
                                    context.startActivity(intentShareFile);
                                } catch (ActivityNotFoundException ex) {
                                    AppUtils.showToast(context, context.getResources().getString(R.string.whatsapp_not_installed));
                                }
                            } catch (Exception e) {
                                // Other failures, such as `getUriForFile` rejecting a path outside
                                // the provider's configured roots, are only printed, and nothing
                                // is shared.
                                e.printStackTrace();
                            }
                        } else {
                            //Getting content for sharing

                            Uri uri = Uri.fromFile(new File(DownloadedFile.getAbsolutePath()));

                            Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setType("video/*");

                            share.setPackage("com.whatsapp");
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            share.putExtra(android.content.Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));

                            try {
                                context.startActivity(share);
                            } catch (ActivityNotFoundException ex) {
                                AppUtils.showToast(context, context.getResources().getString(R.string.whatsapp_not_installed));
                            }
                        }
                    }
                } else
                    AppUtils.showToast(context, getResources().getString(R.string.whatsapp_not_installed));
            } else
                AppUtils.showToast(context, getResources().getString(R.string.check_internet));
        }
    };

    /**
     * Same flow as the previous listener, but the install check and both intents use the package
     * literal held in `InstaShare_package`, and a missing file starts a download with the
     * "InstaShare" action.
     */
    View.OnClickListener instagramShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppUtils.isNetworkAvailable(context)) {
                final String InstaShare_package = "com.instagram.android";
                if (AppUtils.isAppInstalled(context, InstaShare_package)) {
                    File DownloadedFile = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), videoList.get(currentPosition).getVideoUrl());
                    if (!DownloadedFile.exists()) {
                        downloadAction = "InstaShare";
                        fileName = videoList.get(currentPosition).getVideoUrl();
                        AppUtils.showToast(context, "Downloading...");

                        showDownloadButton(false);
                        downloadUrl = videoBaseUrl + fileName;
                        downloadVideo(downloadUrl, fileName);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            try {
                                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                                intentShareFile.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intentShareFile.setPackage("com.instagram.android");

                                Uri apkURI = FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), DownloadedFile);

                                intentShareFile.putExtra(Intent.EXTRA_STREAM, apkURI);
                                intentShareFile.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                                intentShareFile.setType("video/*");

                                try {
                                    context.startActivity(intentShareFile);
                                } catch (ActivityNotFoundException ex) {
                                    AppUtils.showToast(context, context.getResources().getString(R.string.instagram_not_installed));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            //Getting content for sharing

                            Uri uri = Uri.fromFile(new File(DownloadedFile.getAbsolutePath()));

                            Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setType("video/*");

                            share.setPackage("com.instagram.android");
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            share.putExtra(android.content.Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));

                            try {
                                context.startActivity(share);
                            } catch (ActivityNotFoundException ex) {
                                AppUtils.showToast(context, context.getResources().getString(R.string.instagram_not_installed));
                            }
                        }
                    }
                } else
                    AppUtils.showToast(context, context.getResources().getString(R.string.instagram_not_installed));
            } else
                AppUtils.showToast(context, getResources().getString(R.string.check_internet));
        }
    };


    /**
     * Generic share with no target package and no install check. A missing file starts a download
     * with the "AllShare" action; an existing one is shared directly.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppUtils.isNetworkAvailable(context)) {
                File DownloadedFile = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), videoList.get(currentPosition).getVideoUrl());
                if (!DownloadedFile.exists()) {
                    downloadAction = "AllShare";
                    fileName = videoList.get(currentPosition).getVideoUrl();
                    AppUtils.showToast(context, "Downloading...");

                    showDownloadButton(false);
                    downloadUrl = videoBaseUrl + fileName;

                    downloadVideo(downloadUrl, fileName);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                            intentShareFile.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            Uri apkURI = FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), DownloadedFile);

                            intentShareFile.putExtra(Intent.EXTRA_STREAM, apkURI);
                            intentShareFile.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                            intentShareFile.setType("video/*");

                            // Any failure here, including no app accepting the intent, lands in
                            // the outer catch and is only printed.
                            context.startActivity(intentShareFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        //Getting content for sharing

                        Uri uri = Uri.fromFile(new File(DownloadedFile.getAbsolutePath()));

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");


                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));

                        // Below API 26 the intent is wrapped in the system chooser so the user
                        // picks the receiving app.
                        context.startActivity(Intent.createChooser(share, "Share msg via.."));
                    }
                }
            } else
                AppUtils.showToast(context, getResources().getString(R.string.check_internet));
        }
    };

    /**
     * Registered only by `downloadVideo`, it fires for each `ACTION_DOWNLOAD_COMPLETE` broadcast
     * delivered while registered, without checking a download id. It restores the download button,
     * sets the icon by whether the file for `fileName` now exists, then completes the step named
     * by `downloadAction`.
     */
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {

            showDownloadButton(true);

            try {
                // Uses `fileName` from when the download started, so the right file is checked
                // even if the user has since tapped another list item.
                File DownloadedFile = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), fileName);
                if (DownloadedFile.exists()) {
                    imgDownload.setImageResource(R.drawable.ic_download_imageview);
                } else {
                    imgDownload.setImageResource(R.drawable.ic_download_image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Finish the action that started the download
            if (downloadAction.equalsIgnoreCase("download")) {
                AppUtils.showToast(context, "Download Complete");
            } else if (downloadAction.equalsIgnoreCase("whatsappShare")) {
                // Repeats the direct-share path of the matching click listener, but for the
                // just-downloaded file named by `fileName`.
                File DownloadedFile = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), fileName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                        intentShareFile.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intentShareFile.setPackage("com.whatsapp");

                        Uri apkURI = FileProvider.getUriForFile(context, getResources().getString(R.string.provider_name), DownloadedFile);

                        intentShareFile.putExtra(Intent.EXTRA_STREAM, apkURI);
                        intentShareFile.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                        intentShareFile.setType("video/*");

                        try {
                            context.startActivity(intentShareFile);
                        } catch (ActivityNotFoundException ex) {
                            AppUtils.showToast(context, context.getResources().getString(R.string.whatsapp_not_installed));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //getting content for sharing
                    Uri uri = Uri.fromFile(new File(DownloadedFile.getAbsolutePath()));

                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("video/*");

                    share.setPackage("com.whatsapp");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.putExtra(android.content.Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));

                    try {
                        context.startActivity(share);
                    } catch (ActivityNotFoundException ex) {
                        AppUtils.showToast(context, context.getResources().getString(R.string.whatsapp_not_installed));
                    }
                }
            } else if (downloadAction.equalsIgnoreCase("InstaShare")) {
                File DownloadedFile = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), fileName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                        intentShareFile.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intentShareFile.setPackage("com.instagram.android");

                        Uri apkURI = FileProvider.getUriForFile(context, getResources().getString(R.string.provider_name), DownloadedFile);

                        intentShareFile.putExtra(Intent.EXTRA_STREAM, apkURI);
                        intentShareFile.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                        intentShareFile.setType("video/*");

                        try {
                            context.startActivity(intentShareFile);
                        } catch (ActivityNotFoundException ex) {
                            AppUtils.showToast(context, context.getResources().getString(R.string.instagram_not_installed));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //getting content for sharing
                    Uri uri = Uri.fromFile(new File(DownloadedFile.getAbsolutePath()));

                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("video/*");

                    share.setPackage("com.instagram.android");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.putExtra(android.content.Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));

                    try {
                        context.startActivity(share);
                    } catch (ActivityNotFoundException ex) {
                        AppUtils.showToast(context, context.getResources().getString(R.string.instagram_not_installed));
                    }
                }
            } else if (downloadAction.equalsIgnoreCase("AllShare")) {
                // Mirrors the generic share listener: no target package, and a chooser on older
                // API levels.
                File DownloadedFile = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), fileName);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                        intentShareFile.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        Uri apkURI = FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), DownloadedFile);

                        intentShareFile.putExtra(Intent.EXTRA_STREAM, apkURI);
                        intentShareFile.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                        intentShareFile.setType("video/*");

                        context.startActivity(intentShareFile);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //Getting content for sharing

                    Uri uri = Uri.fromFile(new File(DownloadedFile.getAbsolutePath()));
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");

                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));

                    context.startActivity(Intent.createChooser(share, "Share msg via.."));
                }
            }
        }
    };

    /**
     * Sends a counter update for one item: device id, `authToken`, `categoryId`, the item id, and
     * a type. Callers here pass "blank" on opening, "view" on a list tap, and "like" on the like
     * button. The call is enqueued, so it does not block; Retrofit on Android delivers the
     * callback on the main thread, which lets it set text views directly. On failure the shown
     * counts are left unchanged.
     */
    public static void updateVideoStats(String item_id, String type) {
        // Builds a new service from the secondary Retrofit instance on every call and stores it in
        // the static `apiService`.
        apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
        Call<ViewerResponse> callLikeViewer = apiService.getVideoCounter(AppUtils.getDeviceId(context), authToken, categoryId, item_id, type);
        callLikeViewer.enqueue(new Callback<ViewerResponse>() {
            @Override
            public void onResponse(Call<ViewerResponse> call, Response<ViewerResponse> response) {
                if (response != null) {
                    // Takes the first entry of `getUpdateVideoViewer()` and, inside it, the first
                    // entry of `getUpdateViewer()`; the returned like and view strings are shown
                    // as they are.
                    txtLikes.setText(response.body().getUpdateVideoViewer().get(0).getUpdateViewer().get(0).getVideoLike());
                    txtViews.setText(response.body().getUpdateVideoViewer().get(0).getUpdateViewer().get(0).getVideoView());
                }
            }

            @Override
            public void onFailure(Call<ViewerResponse> call, Throwable t) {
            }
        });
    }


    /**
     * Stops and resets the player before loading the new Uri, so a list tap replaces the stream
     * that is playing. Playback starts from the prepared callback, after seeking to
     * `playbackPosition`.
     */
    private static void playVideo(String video_item) {


        videoView.stop();
        videoView.reset();
        try {
            // A Uri the player rejects is ignored here, leaving it with no source.
            videoView.setVideoURI(Uri.parse(video_item));
        } catch (Exception e) {
        }
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.seekTo(playbackPosition);
                if (playbackPosition == 0) {
                    videoView.start();
                }
                videoView.start();
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int arg1, int arg2) {
                    }
                });
            }
        });
    }


    /**
     * Enqueues a system download whose notification title and file name are both `title`. The file
     * goes to the public external folder named by `dwnFolder_vds`, the same place the click
     * handlers check. The receiver is registered before `enqueue` so the completion broadcast
     * reaches it.
     */
    private void downloadVideo(String fileURL, String title) {
        Uri Download_Uri = Uri.parse(fileURL);
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        request.setTitle(title);

        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        try {
            // This throws when the external folder cannot be used; the error is printed and the
            // request keeps `DownloadManager`'s default destination.
            request.setDestinationInExternalPublicDir("" + context.getResources().getString(R.string.dwnFolder_vds), title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadManager.enqueue(request);
    }


    /**
     * Order matters: `context` first, since nearly everything uses it; the token before the first
     * stats call; the views before the texts and listeners are set; and the Intent extras before
     * any `videoList` access.
     */
    private void init() {
        context = Vds_CatVideo_FullView_Activity.this;
        isOnline = AppUtils.isNetworkAvailable(context);
        AppUtils.initialize();
        preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = preferences.edit();

        deviceDetails = AppUtils.getDeviceName(context);
        // With no stored token, falls back to AppUtils.DEFAULT_AUTH_TOKEN, so the value is never
        // null when the stats call uses it.
        authToken = preferences.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }

        userDataHelper = new UserDataHelper(context);

        userDataHelper = new UserDataHelper(context);
        videoBaseUrl = AppUtils.getVideoBaseUrl();

        videoView = (FullscreenVideoLayout) findViewById(R.id.videoView1);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerRecentRecycler);

        imgLikeImage = (ImageView) findViewById(R.id.imgLikeImage);
        txtLikes = (TextView) findViewById(R.id.txtVdsLike);
        imgLike = (ImageView) findViewById(R.id.imglike);

        progressBar = (ProgressBar) findViewById(R.id.progressBar_circle);

        txtSize = findViewById(R.id.txtVdsSize);
        txtViews = findViewById(R.id.txtVdsView);
        txtLength = findViewById(R.id.txtVdsLength);
        dim1 = findViewById(R.id.dim1);
        dim2 = findViewById(R.id.dim2);
        imgViewer = findViewById(R.id.imgViewer);
        txtVideoName = findViewById(R.id.txtVideoName);

        imgInstagramShare = findViewById(R.id.imgInstagramShare);
        imgShare = findViewById(R.id.imgShare);
        imgDownload = findViewById(R.id.imgDownload);
        imgWhatsAppShare = findViewById(R.id.imgWhatsAppShare);

        categoryId = getIntent().getStringExtra("dp_img_cat_id");
        categoryName = getIntent().getStringExtra("dp_img_cat_name");
        // The keys must match what the launcher puts in the Intent. A missing "position" defaults
        // to 1, and "videoList" must be a Serializable list that contains that index.
        currentPosition = getIntent().getIntExtra("position", 1);
        videoList = (List<VideoItem>) getIntent().getSerializableExtra("videoList");

        txtVideoName.setText(videoList.get(currentPosition).getName());

        // Must run after `videoList` and `currentPosition` are read, because it looks up the
        // current item's file.
        updateDownloadIcon();

        fileName = videoList.get(currentPosition).getVideoUrl();

        playVideo(videoBaseUrl + fileName);

        updateVideoStats(videoList.get(currentPosition).getId(), "blank");

        // A size of "false" hides the size label. Any other value is parsed as a long byte count
        // and formatted, so a non-numeric value other than "false" would throw
        // `NumberFormatException` here.
        if (videoList.get(currentPosition).getSize().equalsIgnoreCase("false")) {
            txtSize.setVisibility(View.GONE);
        } else {
            String fileLength = AppUtils.formatFileSize(Long.valueOf(videoList.get(currentPosition).getSize()));
            txtSize.setText(fileLength);
        }

        // A view count of "0" hides the counter with its divider `dim1` and icon; any other string
        // is shown as is. The same test is repeated for list taps.
        if (videoList.get(currentPosition).getVideoViews().equalsIgnoreCase("0") || videoList.get(currentPosition).getVideoViews().matches("0") || videoList.get(currentPosition).getVideoViews() == "0") {
            txtViews.setVisibility(View.GONE);
            dim1.setVisibility(View.GONE);
            imgViewer.setVisibility(View.GONE);
        } else {
            txtViews.setVisibility(View.VISIBLE);
            dim1.setVisibility(View.VISIBLE);
            imgViewer.setVisibility(View.VISIBLE);
            txtViews.setText(videoList.get(currentPosition).getVideoViews());
        }

        // A length of "0" hides the length label and its divider `dim2`; otherwise the string is
        // shown unchanged.
        if (videoList.get(currentPosition).getLength().equalsIgnoreCase("0") || videoList.get(currentPosition).getLength().matches("0") || videoList.get(currentPosition).getLength() == "0") {
            dim2.setVisibility(View.GONE);
            txtLength.setVisibility(View.GONE);
        } else {
            dim2.setVisibility(View.VISIBLE);
            txtLength.setVisibility(View.VISIBLE);
            txtLength.setText(videoList.get(currentPosition).getLength());
        }

        // Listeners are attached last, after every view and field they read has been set.
        imgLike.setOnClickListener(likeClickListener);
        imgDownload.setOnClickListener(downloadClickListener);
        imgWhatsAppShare.setOnClickListener(whatsAppShareClickListener);

        imgInstagramShare.setOnClickListener(instagramShareClickListener);

        imgShare.setOnClickListener(shareClickListener);
    }

    /**
     * Shows the same `videoList` in a vertical list. A tap switches the whole screen to the tapped
     * item, and a long press does the same.
     */
    private void setupRecyclerView() {

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setFocusable(false);

        adapter = new VideoItemAdapter(context, videoList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                // Uses the connection state captured once in `init()`, not a fresh check.
                if (isOnline) {
                    // Moving `currentPosition` first makes every later step and every button act
                    // on the tapped item.
                    currentPosition = position;

                    txtVideoName.setText(videoList.get(currentPosition).getName());
                    // Setting `liked` to true makes the block below always run, so each switch
                    // resets the like icon and hides the overlay.
                    liked = true;
                    // Restores the download button and hides the spinner even if a download is
                    // still running; the receiver still finishes that download's pending action
                    // using `fileName`.
                    imgDownload.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    updateDownloadIcon();

                    // Reports a "view" for the new item and refreshes the counters from the
                    // response.
                    updateVideoStats(videoList.get(currentPosition).getId(), "view");

                    if (liked) {
                        liked = false;
                        imgLike.setImageResource(R.drawable.ic_like_disable);
                        imgLikeImage.setVisibility(View.GONE);
                    }

                    if (videoList.get(currentPosition).getSize().equalsIgnoreCase("false")) {
                        txtSize.setVisibility(View.GONE);
                    } else {
                        String fileLength = AppUtils.formatFileSize(Long.valueOf(videoList.get(currentPosition).getSize()));
                        txtSize.setText(fileLength);
                    }

                    if (videoList.get(currentPosition).getVideoViews().equalsIgnoreCase("0") || videoList.get(currentPosition).getVideoViews().matches("0") || videoList.get(currentPosition).getVideoViews() == "0") {
                        txtViews.setVisibility(View.GONE);
                        dim1.setVisibility(View.GONE);
                        imgViewer.setVisibility(View.GONE);
                    } else {
                        txtViews.setVisibility(View.VISIBLE);
                        dim1.setVisibility(View.VISIBLE);
                        imgViewer.setVisibility(View.VISIBLE);
                        txtViews.setText(videoList.get(currentPosition).getVideoViews());
                    }

                    if (videoList.get(currentPosition).getLength().equalsIgnoreCase("0") || videoList.get(currentPosition).getLength().matches("0") || videoList.get(currentPosition).getLength() == "0") {
                        dim2.setVisibility(View.GONE);
                        txtLength.setVisibility(View.GONE);
                    } else {
                        dim2.setVisibility(View.VISIBLE);
                        txtLength.setVisibility(View.VISIBLE);
                        txtLength.setText(videoList.get(currentPosition).getLength());
                    }

                    // Unlike `init()`, this does not update `fileName`, so the field keeps the
                    // name of the last download or the first item played.
                    playVideo(videoBaseUrl + videoList.get(position).getVideoUrl());

                    clickCount++;
                } else
                    AppUtils.showToast(context, getResources().getString(R.string.check_internet));
            }

            @Override
            public void onItemLongClick(View view, int position) {
                onItemClick(view, position);
            }
        }));
    }


    /**
     * Shows the "already downloaded" icon when the current item's file exists in the download
     * folder, and the plain download icon otherwise.
     */
    private void updateDownloadIcon() {
        File DownloadedFile = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), videoList.get(currentPosition).getVideoUrl());
        if (DownloadedFile.exists()) {
            imgDownload.setImageResource(R.drawable.ic_download_imageview);
        } else {
            imgDownload.setImageResource(R.drawable.ic_download_image);
        }
    }

    /**
     * Shows the interstitial that `onCreate` asked `AppUtils` to load, after the normal back
     * handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.showInterstitialAd(context);
    }

    /**
     * The layout must be set before `init()` looks up views; `init()` must run before the ad load,
     * which needs `context`, and before `setupRecyclerView()`, which needs `videoList` and
     * `recyclerView`.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_fullview);

        init();

        AppUtils.loadInterstitialAd(context);

        setupRecyclerView();

    }


    /**
     * `true` restores the download button with the downloaded icon and hides the progress bar;
     * `false` hides the button and shows the progress bar while a download runs.
     */
    void showDownloadButton(boolean isViewVisible) {
        if (isViewVisible) {
            imgDownload.setImageResource(R.drawable.ic_download_imageview);
            imgDownload.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            imgDownload.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The receiver is registered only once a download has started, and unregistering one that was
     * never registered throws `IllegalArgumentException`, so any error here is ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(downloadCompleteReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Reloads the preferences and token on every resume, so a token saved while this screen was in
     * the background is used by later stats calls.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.initialize();

        preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = preferences.edit();

        deviceDetails = AppUtils.getDeviceName(context);
        authToken = preferences.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }
        // An empty list is replaced by the static list held by the list activity; a null
        // `videoList` would throw here instead.
        if (videoList.isEmpty()) {
            videoList = Vds_CatVideo_ListActivity.videoList;
        }


    }


}
