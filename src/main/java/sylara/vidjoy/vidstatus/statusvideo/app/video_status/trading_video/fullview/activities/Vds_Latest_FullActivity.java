/*
 * Plays one video from a list passed in the launching intent, shows its name, size, view count and
 * length, and lists the same videos in a vertical recycler where a tap switches playback and
 * refreshes those details. Like, download and three share buttons all act on the item at
 * currentPosition. A share first looks for the file in the download folder: if it is there, an
 * ACTION_SEND intent goes out at once. If not, pendingAction and fileName are recorded, a
 * DownloadManager download is queued, and downloadReceiver runs the recorded action when the
 * download completes. logVideoAction reports each like, view or initial load to the server and
 * writes the returned counts into the like and view labels.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.fullview.activities;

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
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.RecyclerClickListener;
import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.touch.RecyclerTouchListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.response.ViewerResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.fragment.TradingVds_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.fullview.adapter.FullViewAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.model.VideoItem;

/**
 * Most of the activity's state is held in static fields, so the listeners, the receiver and the
 * static helpers logVideoAction and loadVideo can all reach the same list, position, widgets and
 * token.
 */
public class Vds_Latest_FullActivity extends AppCompatActivity {

    /**
     * Filled in initViews from the "videoList" intent extra. onResume replaces it with the
     * fragment's list when it is empty.
     */
    public static List<VideoItem> videoList;
    /**
     * currentPosition indexes videoList for every button action and the detail labels.
     * seekPosition is only read, in onPrepared, and this file never writes it, so at its default
     * of 0 playback starts from the beginning.
     */
    public static int currentPosition, seekPosition;
    public static FullscreenVideoLayout videoView;
    public static RecyclerView recyclerView;
    public static ImageView likeButton;
    /**
     * fileName is the link of the file being downloaded, and the receiver rebuilds the path from
     * it. pendingAction is one of "download", "whatsappShare", "InstaShare" or "AllShare" and is
     * compared ignoring case. currentId is written by the like listener.
     */
    public static String fileName, baseUrl, authToken, currentId = "", pendingAction;
    public static FullViewAdapter adapter;
    public static TextView likeCount, viewCount;
    public static String TAG = "Vds_Latest_FullActivity";
    public static Context appContext;
    public static ApiService apiService;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    ImageView viewerIcon, likeAnimView, instagramButton, shareButton, downloadButton, whatsappButton;
    TextView nameText, dimView1, sizeText, dimView2, lengthText;
    LinearLayoutManager layoutManager;
    ProgressBar progressBar;
    String videoUrl;
    DownloadManager downloadManager;
    /**
     * isConnected is read once in initViews and is not refreshed, so recycler taps are gated by
     * the network state at creation time.
     */
    boolean liked = false, isConnected;
    UserDataHelper bookmarkDb;
    /**
     * Each tap marks the current item liked, logs a "like" action, swaps in the filled like icon
     * and plays the zoom animation on the overlay image. Nothing here blocks repeat taps, so every
     * tap sends another "like".
     */
    View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            currentId = videoList.get(currentPosition).getVideoId();
            likeAnimView.setVisibility(View.VISIBLE);
            liked = true;
            logVideoAction(videoList.get(currentPosition).getCategoryId(), videoList.get(currentPosition).getVideoId(), "like");
            likeButton.setImageResource(R.drawable.ic_likes);
            Animation animRot = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            likeAnimView.startAnimation(animRot);
            // The Handler is created on the UI thread during the click and is bound to its looper,
            // so the overlay is hidden on that thread 1000 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    likeAnimView.setVisibility(View.GONE);
                }
            }, 1000);
        }
    };
    /**
     * Works only with network access. If the file already exists in the download folder, it just
     * shows the "already downloaded" message; otherwise it starts a download with pendingAction
     * "download".
     */
    View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppUtils.isNetworkAvailable(appContext)) {
                // The local path is the download folder plus the item's video link, so the link
                // serves as both the remote file name and the local one. The same path rule
                // decides existence in every listener, the receiver and updateDownloadIcon.
                File file = new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_vds)), videoList.get(currentPosition).getVideoLink());
                if (!file.exists()) {
                    pendingAction = "download";
                    fileName = videoList.get(currentPosition).getVideoLink();
                    videoUrl = baseUrl + fileName;
                    AppUtils.showToast(appContext, "Downloading...");
                    // Hides the download button and shows the progress bar until the receiver
                    // calls setDownloading(true).
                    setDownloading(false);
                    startDownload(videoUrl, fileName);
                } else {
                    AppUtils.showToast(appContext, getResources().getString(R.string.video_already_dwnload));
                }
            } else {
                AppUtils.showToast(appContext, getResources().getString(R.string.check_internet));
            }
        }
    };
    /**
     * The install check on the target package comes before the file check, so nothing is
     * downloaded when that app is missing. The "not installed" toast appears instead.
     */
    View.OnClickListener whatsappClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppUtils.isNetworkAvailable(appContext)) {
                if (AppUtils.isAppInstalled(appContext, getResources().getString(R.string.whatsapp_package))) {
                    File file = new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_vds)), videoList.get(currentPosition).getVideoLink());
                    if (!file.exists()) {
                        pendingAction = "whatsappShare";
                        fileName = videoList.get(currentPosition).getVideoLink();
                        AppUtils.showToast(appContext, "Downloading...");
                        setDownloading(false);
                        videoUrl = baseUrl + fileName;
                        startDownload(videoUrl, fileName);
                    } else {
                        // On API 26 and above the file is sent as a content URI from FileProvider,
                        // using the authority in provider_name. Below that, a plain file URI is
                        // used.
                        if (Build.VERSION.SDK_INT >= 26) {
                            Intent whatsappIntent;
                            try {
                                whatsappIntent = new Intent("android.intent.action.SEND");
                                whatsappIntent.setFlags(2);
                                whatsappIntent.setPackage("com.whatsapp");
                                whatsappIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(appContext, appContext.getResources().getString(R.string.provider_name), file));
                                whatsappIntent.putExtra("android.intent.extra.TEXT", appContext.getString(R.string.sharess));
                                whatsappIntent.setType("video/*");
                                try {
                                    appContext.startActivity(whatsappIntent);
                                } catch (ActivityNotFoundException e) {
                                    AppUtils.showToast(appContext, appContext.getResources().getString(R.string.whatsapp_not_installed));
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        } else {
                            Uri videoUri = Uri.fromFile(new File(file.getAbsolutePath()));
                            Intent whatsappIntent = new Intent("android.intent.action.SEND");
                            whatsappIntent.setType("video/*");
                            whatsappIntent.setPackage("com.whatsapp");
                            whatsappIntent.putExtra("android.intent.extra.STREAM", videoUri);
                            whatsappIntent.putExtra("android.intent.extra.TEXT", appContext.getResources().getString(R.string.sharess));
                            try {
                                appContext.startActivity(whatsappIntent);
                            } catch (ActivityNotFoundException e) {
                                AppUtils.showToast(appContext, appContext.getResources().getString(R.string.whatsapp_not_installed));
                            }
                        }
                    }
                } else {
                    AppUtils.showToast(appContext, getResources().getString(R.string.whatsapp_not_installed));
                }
            } else {
                AppUtils.showToast(appContext, getResources().getString(R.string.check_internet));
            }
        }
    };
    /**
     * Same flow as the listener above, but with a different fixed target package, a different
     * pendingAction ("InstaShare") and its own "not installed" message.
     */
    View.OnClickListener instagramClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppUtils.isNetworkAvailable(appContext)) {
                if (AppUtils.isAppInstalled(appContext, "com.instagram.android")) {
                    File file = new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_vds)), videoList.get(currentPosition).getVideoLink());
                    if (!file.exists()) {
                        pendingAction = "InstaShare";
                        fileName = videoList.get(currentPosition).getVideoLink();
                        AppUtils.showToast(appContext, "Downloading...");
                        setDownloading(false);
                        videoUrl = baseUrl + fileName;
                        startDownload(videoUrl, fileName);
                    } else {
                        if (Build.VERSION.SDK_INT >= 26) {
                            Intent instagramIntent;
                            try {
                                instagramIntent = new Intent("android.intent.action.SEND");
                                instagramIntent.setFlags(2);
                                instagramIntent.setPackage("com.instagram.android");
                                instagramIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(appContext, appContext.getResources().getString(R.string.provider_name), file));
                                instagramIntent.putExtra("android.intent.extra.TEXT", appContext.getString(R.string.sharess));
                                instagramIntent.setType("video/*");
                                try {
                                    appContext.startActivity(instagramIntent);
                                } catch (ActivityNotFoundException e) {
                                    AppUtils.showToast(appContext, appContext.getResources().getString(R.string.instagram_not_installed));
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        } else {
                            Uri videoUri = Uri.fromFile(new File(file.getAbsolutePath()));
                            Intent instagramIntent = new Intent("android.intent.action.SEND");
                            instagramIntent.setType("video/*");
                            instagramIntent.setPackage("com.instagram.android");
                            instagramIntent.putExtra("android.intent.extra.STREAM", videoUri);
                            instagramIntent.putExtra("android.intent.extra.TEXT", appContext.getResources().getString(R.string.sharess));
                            try {
                                appContext.startActivity(instagramIntent);
                            } catch (ActivityNotFoundException e) {
                                AppUtils.showToast(appContext, appContext.getResources().getString(R.string.instagram_not_installed));
                            }
                        }
                    }
                } else {
                    AppUtils.showToast(appContext, appContext.getResources().getString(R.string.instagram_not_installed));
                }
            } else {
                AppUtils.showToast(appContext, getResources().getString(R.string.check_internet));
            }
        }
    };
    /**
     * Unlike the two targeted shares, this checks whether the file exists before anything else,
     * sets no package, and does not check for an installed app. A missing file starts a download
     * with pendingAction "AllShare".
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppUtils.isNetworkAvailable(appContext)) {
                File file = new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_vds)), videoList.get(currentPosition).getVideoLink());
                if (file.exists()) {
                    // On API 26 and above the intent is started directly without a chooser, and
                    // any failure is only printed. Below 26 it is wrapped in a chooser titled
                    // "Share msg via..".
                    if (Build.VERSION.SDK_INT >= 26) {
                        try {
                            Intent shareIntent = new Intent("android.intent.action.SEND");
                            shareIntent.setFlags(2);
                            shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(appContext, appContext.getResources().getString(R.string.provider_name), file));
                            shareIntent.putExtra("android.intent.extra.TEXT", appContext.getString(R.string.sharess));
                            shareIntent.setType("video/*");
                            appContext.startActivity(shareIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Uri photoURI = Uri.fromFile(new File(file.getAbsolutePath()));
                        Intent shareIntent = new Intent("android.intent.action.SEND");
                        shareIntent.setType("video/*");
                        shareIntent.putExtra("android.intent.extra.STREAM", photoURI);
                        shareIntent.putExtra("android.intent.extra.TEXT", appContext.getResources().getString(R.string.sharess));
                        appContext.startActivity(Intent.createChooser(shareIntent, "Share msg via.."));
                    }
                } else {
                    pendingAction = "AllShare";
                    fileName = videoList.get(currentPosition).getVideoLink();
                    AppUtils.showToast(appContext, "Downloading...");
                    setDownloading(false);
                    videoUrl = baseUrl + fileName;
                    startDownload(videoUrl, fileName);
                }
            } else {
                AppUtils.showToast(appContext, getResources().getString(R.string.check_internet));
            }
        }
    };
    // Runs the action that was waiting for the download once it has finished.
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        // The broadcast's download id is not read. The follow-up action comes only from
        // pendingAction and fileName, whichever call last set them.
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Restores the download button and hides the progress bar before any follow-up action
            // runs.
            setDownloading(true);
            try {
                // The icon depends on whether the file is now at the expected path, so a finished
                // download shows the "downloaded" icon.
                if (new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_vds)), fileName).exists()) {
                    downloadButton.setImageResource(R.drawable.ic_download_imageview);
                } else {
                    downloadButton.setImageResource(R.drawable.ic_download_image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dispatches on the action recorded when the download began. Each branch builds its
            // path from fileName, not currentPosition, so picking another video during the
            // download does not change which file is shared.
            if (pendingAction.equalsIgnoreCase("download")) {
                AppUtils.showToast(appContext, "Download Complete");
            } else if (pendingAction.equalsIgnoreCase("whatsappShare")) {
                File file = new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_vds)), fileName);
                if (Build.VERSION.SDK_INT >= 26) {
                    Intent sendIntent;
                    try {
                        sendIntent = new Intent("android.intent.action.SEND");
                        sendIntent.setFlags(2);
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(appContext, getResources().getString(R.string.provider_name), file));
                        sendIntent.putExtra("android.intent.extra.TEXT", appContext.getString(R.string.sharess));
                        sendIntent.setType("video/*");
                        try {
                            appContext.startActivity(sendIntent);
                        } catch (ActivityNotFoundException e) {
                            AppUtils.showToast(appContext, appContext.getResources().getString(R.string.whatsapp_not_installed));
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    Uri videoUri = Uri.fromFile(new File(file.getAbsolutePath()));
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("video/*");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra("android.intent.extra.STREAM", videoUri);
                    sendIntent.putExtra("android.intent.extra.TEXT", appContext.getResources().getString(R.string.sharess));
                    try {
                        appContext.startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        AppUtils.showToast(appContext, appContext.getResources().getString(R.string.whatsapp_not_installed));
                    }
                }
            } else if (pendingAction.equalsIgnoreCase("InstaShare")) {
                File file = new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_vds)), fileName);
                if (Build.VERSION.SDK_INT >= 26) {
                    Intent instagramIntent;
                    try {
                        instagramIntent = new Intent("android.intent.action.SEND");
                        instagramIntent.setFlags(2);
                        instagramIntent.setPackage("com.instagram.android");
                        instagramIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(appContext, getResources().getString(R.string.provider_name), file));
                        instagramIntent.putExtra("android.intent.extra.TEXT", appContext.getString(R.string.sharess));
                        instagramIntent.setType("video/*");
                        try {
                            appContext.startActivity(instagramIntent);
                        } catch (ActivityNotFoundException e) {
                            AppUtils.showToast(appContext, appContext.getResources().getString(R.string.instagram_not_installed));
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    Uri videoUri = Uri.fromFile(new File(file.getAbsolutePath()));
                    Intent instagramIntent = new Intent("android.intent.action.SEND");
                    instagramIntent.setType("video/*");
                    instagramIntent.setPackage("com.instagram.android");
                    instagramIntent.putExtra("android.intent.extra.STREAM", videoUri);
                    instagramIntent.putExtra("android.intent.extra.TEXT", appContext.getResources().getString(R.string.sharess));
                    try {
                        appContext.startActivity(instagramIntent);
                    } catch (ActivityNotFoundException e) {
                        AppUtils.showToast(appContext, appContext.getResources().getString(R.string.instagram_not_installed));
                    }
                }
            } else if (pendingAction.equalsIgnoreCase("AllShare")) {
                // Same intent as the general share listener, sent for the file that has just
                // finished downloading.
                File file = new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_vds)), fileName);
                if (Build.VERSION.SDK_INT >= 26) {
                    try {
                        Intent shareIntent = new Intent("android.intent.action.SEND");
                        shareIntent.setFlags(2);
                        shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(appContext, appContext.getResources().getString(R.string.provider_name), file));
                        shareIntent.putExtra("android.intent.extra.TEXT", appContext.getString(R.string.sharess));
                        shareIntent.setType("video/*");
                        appContext.startActivity(shareIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Uri photoURI = Uri.fromFile(new File(file.getAbsolutePath()));
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("video/*");
                    shareIntent.putExtra("android.intent.extra.STREAM", photoURI);
                    shareIntent.putExtra("android.intent.extra.TEXT", appContext.getResources().getString(R.string.sharess));
                    appContext.startActivity(Intent.createChooser(shareIntent, "Share msg via.."));
                }
            }
        }
    };

    /**
     * Queues a download whose notification stays visible during the download and after it
     * completes, and asks the media scanner to index the file. The file goes to the public
     * external folder named by dwnFolder_vds.
     */
    private void startDownload(String url, String videoName) {
        Uri Download_Uri = Uri.parse(url);
        downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        request.setTitle(videoName);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        try {
            // setDestinationInExternalPublicDir throws IllegalStateException when the folder
            // cannot be created. The catch lets the request be queued with DownloadManager's
            // default destination instead.
            request.setDestinationInExternalPublicDir("" + appContext.getResources().getString(R.string.dwnFolder_vds), videoName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The receiver is registered before enqueue so it is in place before the completion
        // broadcast. Each download registers the same receiver object again.
        appContext.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadManager.enqueue(request);
    }

    /**
     * Reports an action ("blank", "view" or "like") for one video along with the device id and
     * auth token. When a response arrives, it writes the returned like and view counts into the
     * two static labels.
     */
    public static void logVideoAction(String videoKey, String videoId, String action) {
        // A new service instance is built from the secondary Retrofit client on every call. The
        // callers pass the category id as videoKey; it goes out as video_cat_id.
        apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
        Call<ViewerResponse> call = apiService.getVideoCounter(AppUtils.getDeviceId(appContext), authToken, videoKey, videoId, action);
        call.enqueue(new Callback<ViewerResponse>() {
            @Override
            public void onResponse(Call<ViewerResponse> call, Response<ViewerResponse> response) {
                // The counts are read from the first entry of the outer list and the first entry
                // of its inner list. For example, a body whose first viewer record holds likes "5"
                // and views "40" sets the labels to "5" and "40".
                if (response != null) {
                    likeCount.setText(response.body().getUpdateVideoViewer().get(0).getUpdateViewer().get(0).getVideoLike());
                    viewCount.setText(response.body().getUpdateVideoViewer().get(0).getUpdateViewer().get(0).getVideoView());
                }
            }

            @Override
            public void onFailure(Call<ViewerResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Takes a full URL despite the parameter name. The player is stopped and reset before the new
     * URI is set, so switching items never plays two sources at once. Errors from setVideoURI are
     * swallowed, which leaves the player idle.
     */
    private static void loadVideo(String newVideoId) {
        videoView.stop();
        videoView.reset();
        try {
            videoView.setVideoURI((Uri.parse(newVideoId)));
        } catch (Exception e) {
        }
        videoView.requestFocus();
        // The listener is set again on every load and replaces the previous one.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Seeks to seekPosition before starting playback.
                videoView.seekTo(seekPosition);
                if (seekPosition == 0) {
                    videoView.start();
                }
                videoView.start();
                // The size-change listener does nothing, so size changes do not alter the layout.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    }
                });
            }
        });

    }

    /**
     * Must run after setContentView because it looks up every view. It must also run before
     * setupRecycler, which needs appContext, videoList and the views set here.
     */
    private void initViews() {
        // The activity itself is stored as the static context used by every listener, the receiver
        // and logVideoAction.
        appContext = this;
        isConnected = AppUtils.isNetworkAvailable(appContext);
        AppUtils.initialize();
        prefs = getApplicationContext().getSharedPreferences("MyPref",
                MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // The token comes from the "MyPref" preferences under "userAuthToken", and
        // AppUtils.DEFAULT_AUTH_TOKEN is used when none is stored.
        authToken = prefs.getString("userAuthToken", null);
        if (null == authToken) authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        baseUrl = AppUtils.getVideoBaseUrl();
        bookmarkDb = new UserDataHelper(appContext);

        videoView = (FullscreenVideoLayout) findViewById(R.id.videoView1);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerRecentRecycler);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_circle);
        likeCount = (TextView) findViewById(R.id.txtVdsLike);
        likeAnimView = (ImageView) findViewById(R.id.imgLikeImage);
        likeButton = (ImageView) findViewById(R.id.imglike);
        sizeText = (TextView) findViewById(R.id.txtVdsSize);
        viewCount = (TextView) findViewById(R.id.txtVdsView);
        lengthText = (TextView) findViewById(R.id.txtVdsLength);
        dimView1 = (TextView) findViewById(R.id.dim1);
        dimView2 = (TextView) findViewById(R.id.dim2);
        viewerIcon = (ImageView) findViewById(R.id.imgViewer);
        instagramButton = (ImageView) findViewById(R.id.imgInstagramShare);
        nameText = (TextView) findViewById(R.id.txtVideoName);
        shareButton = (ImageView) findViewById(R.id.imgShare);
        downloadButton = (ImageView) findViewById(R.id.imgDownload);
        whatsappButton = (ImageView) findViewById(R.id.imgWhatsAppShare);
        // When the extra is missing, the position defaults to 1, not 0.
        currentPosition = getIntent().getIntExtra("position", 1);
        // The list arrives as a Serializable extra and is cast without a check. Every index lookup
        // below depends on it being non-null and holding currentPosition.
        videoList = (List<VideoItem>) getIntent().getSerializableExtra("videoList");
        nameText.setText(videoList.get(currentPosition).getVideoName());
        // Called only after downloadButton has been looked up and videoList and currentPosition
        // have been set, all of which it reads.
        updateDownloadIcon();
        fileName = videoList.get(currentPosition).getVideoLink();
        loadVideo(baseUrl + fileName);
        // Logged with action "blank". The response fills the like and view labels for the first
        // video.
        logVideoAction(videoList.get(currentPosition).getCategoryId(), videoList.get(currentPosition).getVideoId(), "blank");

        // A size of "false" hides the label. Any other value is parsed with Long.valueOf, which
        // throws NumberFormatException for non-numeric text, and is then formatted by
        // AppUtils.formatFileSize.
        if (videoList.get(currentPosition).getVideoSize().equalsIgnoreCase("false")) {
            sizeText.setVisibility(View.GONE);
        } else {
            String size = AppUtils.formatFileSize(Long.valueOf(videoList.get(currentPosition).getVideoSize()));
            sizeText.setText(size);
        }
        // A view count of "0" hides the count, its separator and the viewer icon together. Any
        // other value, for example "12", shows all three with that text.
        if (videoList.get(currentPosition).getViewCount().equalsIgnoreCase("0") || videoList.get(currentPosition).getViewCount().matches("0") || videoList.get(currentPosition).getViewCount() == "0") {
            viewCount.setVisibility(View.GONE);
            dimView1.setVisibility(View.GONE);
            viewerIcon.setVisibility(View.GONE);
        } else {
            viewCount.setVisibility(View.VISIBLE);
            dimView1.setVisibility(View.VISIBLE);
            viewerIcon.setVisibility(View.VISIBLE);
            viewCount.setText(videoList.get(currentPosition).getViewCount());
        }
        // A length of "0" hides the length and its separator. Otherwise both show the length text.
        if (videoList.get(currentPosition).getVideoLength().equalsIgnoreCase("0") || videoList.get(currentPosition).getVideoLength().matches("0") || videoList.get(currentPosition).getVideoLength() == "0") {
            dimView2.setVisibility(View.GONE);
            lengthText.setVisibility(View.GONE);
        } else {
            dimView2.setVisibility(View.VISIBLE);
            lengthText.setVisibility(View.VISIBLE);
            lengthText.setText(videoList.get(currentPosition).getVideoLength());
        }
        // Listeners are attached last, once every field they read has been set.
        likeButton.setOnClickListener(likeClickListener);
        downloadButton.setOnClickListener(downloadClickListener);
        whatsappButton.setOnClickListener(whatsappClickListener);
        instagramButton.setOnClickListener(instagramClickListener);
        shareButton.setOnClickListener(shareClickListener);
    }

    /**
     * Uses the same list instance as the player screen, so a tapped position indexes videoList
     * directly.
     */
    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        adapter = new FullViewAdapter(appContext, videoList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // A tap makes the tapped item current and repeats the detail refresh from initViews. A
        // long press is handled the same as a tap.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isConnected) {
                    currentPosition = position;
                    nameText.setText(videoList.get(currentPosition).getVideoName());
                    // The download button and progress bar are reset even while a download is
                    // running. The receiver later calls setDownloading(true) anyway.
                    downloadButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    updateDownloadIcon();
                    // liked is set to true and then cleared at once by the check below. The net
                    // effect is a reset to the disabled like icon with the overlay hidden for the
                    // new item.
                    liked = true;
                    // Logged with action "view", and the response replaces the like and view
                    // labels.
                    logVideoAction(videoList.get(currentPosition).getCategoryId(), videoList.get(currentPosition).getVideoId(), "view");
                    if (liked) {
                        liked = false;
                        likeButton.setImageResource(R.drawable.ic_like_disable);
                        likeAnimView.setVisibility(View.GONE);
                    }
                    if (videoList.get(currentPosition).getVideoSize().equalsIgnoreCase("false")) {
                        sizeText.setVisibility(View.GONE);
                    } else {
                        String size = AppUtils.formatFileSize(Long.valueOf(videoList.get(currentPosition).getVideoSize()));
                        sizeText.setText(size);
                        // Set back to visible here because an earlier item with size "false" may
                        // have hidden it.
                        sizeText.setVisibility(View.VISIBLE);
                    }
                    if (videoList.get(currentPosition).getViewCount().equalsIgnoreCase("0") || videoList.get(currentPosition).getViewCount().matches("0") || videoList.get(currentPosition).getViewCount() == "0") {
                        viewCount.setVisibility(View.GONE);
                        dimView1.setVisibility(View.GONE);
                        viewerIcon.setVisibility(View.GONE);
                    } else {
                        viewCount.setVisibility(View.VISIBLE);
                        dimView1.setVisibility(View.VISIBLE);
                        viewerIcon.setVisibility(View.VISIBLE);
                        viewCount.setText(videoList.get(currentPosition).getViewCount());
                    }
                    if (videoList.get(currentPosition).getVideoLength().equalsIgnoreCase("0") || videoList.get(currentPosition).getVideoLength().matches("0") || videoList.get(currentPosition).getVideoLength() == "0") {
                        dimView2.setVisibility(View.GONE);
                        lengthText.setVisibility(View.GONE);
                    } else {
                        dimView2.setVisibility(View.VISIBLE);
                        lengthText.setVisibility(View.VISIBLE);
                        lengthText.setText(videoList.get(currentPosition).getVideoLength());
                    }
                    // Uses the tapped position, which now equals currentPosition.
                    loadVideo(baseUrl + videoList.get(position).getVideoLink());

                } else {
                    AppUtils.showToast(appContext, getResources().getString(R.string.check_internet));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                onItemClick(view, position);
            }
        }));
    }

    /**
     * Shows the "downloaded" icon when the current item's file exists in the download folder, and
     * the plain download icon otherwise.
     */
    private void updateDownloadIcon() {
        if (new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_vds)), videoList.get(currentPosition).getVideoLink()).exists()) {
            downloadButton.setImageResource(R.drawable.ic_download_imageview);
        } else {
            downloadButton.setImageResource(R.drawable.ic_download_image);
        }
    }

    /**
     * true means the download has finished: the button gets the "downloaded" icon and replaces the
     * progress bar. false hides the button and shows the progress bar.
     */
    void setDownloading(boolean downloading) {
        if (downloading) {
            downloadButton.setImageResource(R.drawable.ic_download_imageview);
            downloadButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The normal back handling runs first, and the interstitial ad is shown after it, using
        // the static context.
        super.onBackPressed();
        AppUtils.showInterstitialAd(appContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fullview);
        // initViews must precede setupRecycler, which uses the context, list and views it sets.
        // The interstitial is loaded between them using that context.
        initViews();
        AppUtils.loadInterstitialAd(appContext);
        setupRecycler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException if no download was ever started,
            // so the receiver was never registered; the empty catch absorbs that.
            unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.initialize();
        // The token is read again on every resume, so a token saved while this screen was in the
        // background is used by later logVideoAction calls.
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        authToken = prefs.getString("userAuthToken", null);
        if (null == authToken) authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        // An empty list is replaced by the trading fragment's static list.
        if (videoList.isEmpty()) videoList = TradingVds_Fragment.videoList;
    }

}
