/*
 * Streams a video chosen by the launching intent's extras in a full-screen player, fills a
 * vertical list with videos fetched through getRandomVideos, and lets the user like, download or
 * share the current video. onCreate runs initViews, which reads the stored token and device id,
 * starts the list request, reads the extras and starts playback; setupRecyclerView then wires list
 * taps that swap the current name and link and replay. Download and share taps share static state:
 * pendingAction and fileName record what to finish, startDownload queues the file with
 * DownloadManager, and downloadReceiver completes that action when a completion broadcast arrives.
 * Because the static methods and callbacks reach views and appContext through static fields,
 * initViews must run before any of them. actionCount, raised by several taps, drives interstitial
 * ads through maybeShowAd.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.notification;

import android.app.DownloadManager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rtoshiro.view.video.FullscreenVideoLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.F_MainActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.RecyclerClickListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.touch.RecyclerTouchListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.adapter.FullViewAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.model.list.SearchStatusListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.model.list.VideoItem;

/**
 * Most view and state fields are static and are reassigned in initViews, so each new instance of
 * this activity overwrites the values left by the previous one.
 */
public class Notification_VdsActivity extends AppCompatActivity {

    public static String TAG = Notification_VdsActivity.class.getSimpleName();
    /**
     * Captured in initViews; list taps check this stored value rather than testing the network
     * again, so it reflects the state when the screen was created.
     */
    boolean isOnline;
    public static RecyclerView recyclerView;
    public static FullViewAdapter adapter;
    /**
     * Assigned only on fetchVideoList's success path, together with a new adapter over the same
     * list, so a tapped position indexes the data the list is showing.
     */
    public static List<VideoItem> videoList;
    LinearLayoutManager layoutManager;
    RelativeLayout moreDataLayout;
    RelativeLayout likeLayout;
    /**
     * Built as baseUrl followed by fileName; with baseUrl "B/" and fileName "a.mp4" it becomes
     * "B/a.mp4".
     */
    String downloadUrl;


    /**
     * Read by playVideo's prepared callback as the offset passed to seekTo; nothing in this class
     * assigns it, so as a static int it starts at 0.
     */
    public static int seekPosition;
    public static FullscreenVideoLayout videoView;

    public static String authToken;
    public static String deviceId;
    public static ImageView likeIcon;
    ImageView likeAnimImage;

    public static TextView likeText;
    TextView sizeText;
    public static TextView viewCountText;
    TextView lengthText;
    TextView videoNameText;
    TextView dim1Text;
    TextView dim2Text;
    ImageView viewerIcon;
    public static String videoName;
    /**
     * Serves twice: appended to baseUrl to stream or download the video, and used as the file name
     * looked up in the download folder.
     */
    public static String videoLink;
    public static String emptyText = "";
    /**
     * Drives only the like icon and animation; no request is made from it in this class.
     */
    boolean isLiked = false;
    ImageView instaShareIcon;
    ImageView shareIcon;
    ImageView downloadIcon;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    DownloadManager downloadManager;
    ProgressBar progressBar;
    Bundle extras;
    /**
     * Taken from the "app_service" extra; onBackPressed compares it with "background".
     */
    public static String appService;
    /**
     * A single slot naming the step to run after a download: "download", "whatsappShare",
     * "InstaShare" or "AllShare", compared case-insensitively by downloadReceiver; a newer request
     * overwrites an older one.
     */
    public static String pendingAction;
    public static String baseUrl;
    /**
     * Name of the file being downloaded, read back by downloadReceiver to locate the saved file.
     */
    public static String fileName;
    /**
     * Counts list taps plus download and general-share taps; maybeShowAd shows an ad when it is a
     * multiple of three.
     */
    int actionCount = 0;
    public static ApiService apiService;
    ImageView whatsAppShareIcon;
    /**
     * Set to this activity in initViews; every static helper and listener here resolves resources,
     * toasts and system services through it.
     */
    public static Context appContext;


    /**
     * Toggles the like state: unliking swaps to the disabled icon, liking swaps to the active icon
     * and plays the zoom_in animation on the overlay image.
     */
    View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The overlay is shown first for both branches; the unlike branch hides it again
            // straight away, so it only stays visible while the like animation runs.
            likeAnimImage.setVisibility(View.VISIBLE);
            if (isLiked == true) {
                isLiked = false;
                likeIcon.setImageResource(R.drawable.ic_like_disable);
                likeAnimImage.setVisibility(View.GONE);
            } else {
                isLiked = true;
                likeIcon.setImageResource(R.drawable.ic_likes);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                likeAnimImage.startAnimation(animation);
                // A Handler made with no looper argument uses the current thread's looper, here
                // the main thread, so the overlay is hidden on the UI thread 1000 ms after the
                // animation starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        likeAnimImage.setVisibility(View.GONE);
                    }
                }, 1000);

            }
        }
    };
    /**
     * Requires a network connection, then either queues the current video for download or reports
     * that it is already saved.
     */
    View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppUtils.isNetworkAvailable(appContext)) {
                // Counted before any check, so a tap still counts when the file is already saved
                // or the name is rejected.
                actionCount++;
                // isInDownloadFolder rejects a null link or one that resolves outside the download
                // folder, such as "../x.mp4"; the tap then ends silently with no toast.
                if (!isInDownloadFolder(videoLink)) {
                    return;
                }
                File file = new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_vds)), videoLink);
                // Only a missing file starts a download; pendingAction "download" makes the
                // receiver show a completion toast and nothing else.
                if (!file.exists()) {
                    pendingAction = "download";
                    fileName = videoLink;

                    AppUtils.showToast(appContext, "Downloading...");
                    // Hides the download icon and shows the spinner until downloadReceiver calls
                    // setDownloadState(true).
                    setDownloadState(false);
                    downloadUrl = baseUrl + fileName;
                    startDownload(downloadUrl, fileName);
                } else {
                    AppUtils.showToast(appContext, getResources().getString(R.string.video_already_dwnload));
                }
            } else {
                AppUtils.showToast(appContext, getResources().getString(R.string.check_internet));
            }

        }
    };


    /**
     * The network check comes first even when the file is already on disk; then the target package
     * must be installed, the name must pass isInDownloadFolder, and a missing file is downloaded
     * with the share deferred to downloadReceiver.
     */
    View.OnClickListener whatsAppShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppUtils.isNetworkAvailable(appContext)) {

                if (AppUtils.isAppInstalled(appContext, getResources().getString(R.string.whatsapp_package))) {
                    if (!isInDownloadFolder(videoLink)) {
                        return;
                    }
                    File file = new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_vds)), videoLink);
                    if (!file.exists()) {
                        pendingAction = "whatsappShare";
                        fileName = videoLink;
                        AppUtils.showToast(appContext, "Downloading...");
                        setDownloadState(false);
                        downloadUrl = baseUrl + fileName;
                        startDownload(downloadUrl, fileName);
                    } else {
                        // From API 26 the file is sent as a content URI built by FileProvider
                        // under the provider_name authority; below that a plain file URI is sent.
                        if (Build.VERSION.SDK_INT >= 26) {

                            try {
                                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                                // setFlags replaces any existing flags instead of adding to them,
                                // so this grant is the only flag on the intent.
                                share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                share.setPackage("com.whatsapp");
                                // FileProvider.getUriForFile throws IllegalArgumentException when
                                // the file is not under a path configured for that authority; the
                                // outer catch only logs it, so the tap shows nothing.
                                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(appContext, appContext.getResources().getString(R.string.provider_name), file));
                                share.putExtra(Intent.EXTRA_TEXT, appContext.getString(R.string.sharess));
                                share.setType("video/*");
                                try {
                                    appContext.startActivity(share);
                                } catch (android.content.ActivityNotFoundException ex) {
                                    AppUtils.showToast(appContext, appContext.getResources().getString(R.string.whatsapp_not_installed));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Uri uri = Uri.fromFile(file.getAbsoluteFile());
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("video/*");
                            sendIntent.setPackage("com.whatsapp");
                            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, appContext.getResources().getString(R.string.sharess));
                            try {
                                appContext.startActivity(sendIntent);
                            } catch (android.content.ActivityNotFoundException ex) {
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
     * Follows the same steps as whatsAppShareClickListener with the other package and its own
     * not-installed message; unlike that listener and downloadClickListener, it does not raise
     * actionCount.
     */
    View.OnClickListener instaShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppUtils.isNetworkAvailable(appContext)) {
                if (AppUtils.isAppInstalled(appContext, "com.instagram.android")) {
                    if (!isInDownloadFolder(videoLink)) {
                        return;
                    }
                    File file = new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_vds)), videoLink);
                    if (!file.exists()) {
                        pendingAction = "InstaShare";
                        fileName = videoLink;
                        AppUtils.showToast(appContext, "Downloading...");
                        setDownloadState(false);
                        downloadUrl = baseUrl + fileName;
                        startDownload(downloadUrl, fileName);
                    } else {
                        if (Build.VERSION.SDK_INT >= 26) {

                            try {
                                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                                share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                share.setPackage("com.instagram.android");
                                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(appContext, appContext.getResources().getString(R.string.provider_name), file));
                                share.putExtra(Intent.EXTRA_TEXT, appContext.getString(R.string.sharess));
                                share.setType("video/*");
                                try {
                                    appContext.startActivity(share);
                                } catch (android.content.ActivityNotFoundException ex) {
                                    AppUtils.showToast(appContext, appContext.getResources().getString(R.string.instagram_not_installed));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Uri uri = Uri.fromFile(file.getAbsoluteFile());
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("video/*");
                            sendIntent.setPackage("com.instagram.android");
                            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, appContext.getResources().getString(R.string.sharess));
                            try {
                                appContext.startActivity(sendIntent);
                            } catch (android.content.ActivityNotFoundException ex) {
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

    View.OnClickListener allShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppUtils.isNetworkAvailable(appContext)) {
                actionCount++;
                if (!isInDownloadFolder(videoLink)) {
                    return;
                }
                File file = new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_vds)), videoLink);
                if (file.exists()) {
                    if (Build.VERSION.SDK_INT >= 26) {

                        try {
                            Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(appContext, appContext.getResources().getString(R.string.provider_name), file));
                            share.putExtra(Intent.EXTRA_TEXT, appContext.getString(R.string.sharess));
                            share.setType("video/*");
                            // This path has no ActivityNotFoundException catch of its own; the
                            // surrounding catch logs any exception, so the tap then shows nothing.
                            appContext.startActivity(share);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Uri uri = Uri.fromFile(file.getAbsoluteFile());
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("video/*");
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, appContext.getResources().getString(R.string.sharess));
                        // Below API 26 the send is wrapped in the system chooser titled "Share msg
                        // via..", letting the user pick the receiving app.
                        appContext.startActivity(Intent.createChooser(sendIntent, "Share msg via.."));
                    }

                } else {
                    // pendingAction and fileName are set before the download starts, so the
                    // receiver knows to share this file once it is saved.
                    pendingAction = "AllShare";
                    fileName = videoLink;
                    downloadUrl = baseUrl + fileName;
                    AppUtils.showToast(appContext, "Downloading...");
                    setDownloadState(false);
                    startDownload(downloadUrl, fileName);
                }

            } else {
                AppUtils.showToast(appContext, getResources().getString(R.string.check_internet));
            }
        }
    };

    /**
     * When appService is "background" (compared ignoring case), F_MainActivity is started before
     * this activity finishes; an interstitial is then requested through appContext.
     */
    @Override
    public void onBackPressed() {
        if (appService.equalsIgnoreCase("background") || appService.matches("background")) {
            Intent appIntent = new Intent(this, F_MainActivity.class);
            startActivity(appIntent);
        }
        finish();
        AppUtils.showInterstitialAd(appContext);
    }

    // Finishes the action that was waiting for the download
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        // Reads no download ID from the intent, so it acts on the pendingAction and fileName that
        // hold when any completion broadcast arrives.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Restores the icon and hides the spinner first; the existence check below then
            // replaces the icon, so a file that was not saved shows the not-downloaded icon.
            setDownloadState(true);
            try {
                File file = new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_vds)), fileName);
                if (file.exists()) {
                    downloadIcon.setImageResource(R.drawable.ic_download_imageview);
                } else {
                    downloadIcon.setImageResource(R.drawable.ic_download_image);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Dispatches on pendingAction; only the "download" case stops at a toast, the three
            // share cases repeat the sends the listeners make when the file already exists.
            if (pendingAction.equalsIgnoreCase("download")) {
                AppUtils.showToast(appContext, "Download Complete");
            } else if (pendingAction.equalsIgnoreCase("whatsappShare")) {
                // Rebuilt from fileName rather than videoLink, so a list tap during the download
                // does not change which file is shared.
                File file = new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_vds)), fileName);
                if (Build.VERSION.SDK_INT >= 26) {

                    try {
                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        share.setPackage("com.whatsapp");
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(appContext, getResources().getString(R.string.provider_name), file));
                        share.putExtra(Intent.EXTRA_TEXT, appContext.getString(R.string.sharess));
                        share.setType("video/*");
                        try {
                            appContext.startActivity(share);
                        } catch (android.content.ActivityNotFoundException ex) {
                            AppUtils.showToast(appContext, appContext.getResources().getString(R.string.whatsapp_not_installed));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Uri uri = Uri.fromFile(file.getAbsoluteFile());
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("video/*");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, appContext.getResources().getString(R.string.sharess));
                    try {
                        appContext.startActivity(sendIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        AppUtils.showToast(appContext, appContext.getResources().getString(R.string.whatsapp_not_installed));
                    }

                }

            } else if (pendingAction.equalsIgnoreCase("InstaShare")) {

                File file = new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_vds)), fileName);
                if (Build.VERSION.SDK_INT >= 26) {

                    try {
                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        share.setPackage("com.instagram.android");
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(appContext, getResources().getString(R.string.provider_name), file));
                        share.putExtra(Intent.EXTRA_TEXT, appContext.getString(R.string.sharess));
                        share.setType("video/*");
                        try {
                            appContext.startActivity(share);
                        } catch (android.content.ActivityNotFoundException ex) {
                            AppUtils.showToast(appContext, appContext.getResources().getString(R.string.instagram_not_installed));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Uri uri = Uri.fromFile(file.getAbsoluteFile());
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("video/*");
                    sendIntent.setPackage("com.instagram.android");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, appContext.getResources().getString(R.string.sharess));
                    try {
                        appContext.startActivity(sendIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        AppUtils.showToast(appContext, appContext.getResources().getString(R.string.instagram_not_installed));
                    }

                }


            } else if (pendingAction.equalsIgnoreCase("AllShare")) {

                // The general share after download follows the same API split as
                // allShareClickListener, including the chooser below API 26.
                File file = new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_vds)), fileName);
                if (Build.VERSION.SDK_INT >= 26) {

                    try {
                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(appContext, appContext.getResources().getString(R.string.provider_name), file));
                        share.putExtra(Intent.EXTRA_TEXT, appContext.getString(R.string.sharess));
                        share.setType("video/*");
                        appContext.startActivity(share);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Uri uri = Uri.fromFile(file.getAbsoluteFile());
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("video/*");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, appContext.getResources().getString(R.string.sharess));
                    appContext.startActivity(Intent.createChooser(sendIntent, "Share msg via.."));
                }
            }

        }
    };


    /**
     * Resolves both the folder and folder-plus-name with getCanonicalPath, then requires the file
     * path to begin with the folder path plus a separator; "a.mp4" under folder P gives P/a.mp4
     * and passes, while "../a.mp4" resolves above P and fails.
     */
    private static boolean isInDownloadFolder(String name) {
        if (name == null) {
            return false;
        }
        String folder = appContext.getResources().getString(R.string.dwnFolder_vds);
        try {
            String basePath = new File(AppUtils.getFolderPath(folder), "").getCanonicalPath();
            String filePath = new File(AppUtils.getFolderPath(folder), name).getCanonicalPath();
            // Appending the separator when absent stops a sibling folder sharing P's prefix, such
            // as P2/a.mp4, from passing the prefix test.
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            // Any failure to resolve a canonical path counts as outside the folder.
            return false;
        }
    }

    /**
     * Checks the name again, builds a DownloadManager request titled with the file name, aims it
     * at the public external folder named by dwnFolder_vds, registers downloadReceiver and then
     * enqueues it.
     */
    private void startDownload(String url, String fileName) {
        if (!isInDownloadFolder(fileName)) {
            return;
        }
        Uri Download_Uri = Uri.parse(url);
        downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        request.setTitle(fileName);
        // Lets the media scanner index the saved video so gallery apps can list it.
        request.allowScanningByMediaScanner();
        // Keeps the system notification visible during the download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        try {
            // setDestinationInExternalPublicDir throws when the public folder cannot be used; the
            // exception is only logged and the request is still enqueued without that destination.
            request.setDestinationInExternalPublicDir("" + appContext.getResources().getString(R.string.dwnFolder_vds), fileName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Registered on appContext before enqueue so a fast completion broadcast is not missed;
        // onDestroy unregisters it.
        appContext.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadManager.enqueue(request);
    }


    /**
     * stop and reset release the previous source before the new URI is set; a failure in
     * setVideoURI is ignored, and the prepared callback seeks to seekPosition and starts playback.
     */
    private static void playVideo(String vdsLink) {
        videoView.stop();
        videoView.reset();
        try {
            videoView.setVideoURI(Uri.parse(vdsLink));
        } catch (Exception ex) {
        }
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.seekTo(seekPosition);
                if (seekPosition == 0) {
                    videoView.start();
                }
                videoView.start();
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    }
                });
            }
        });

    }

    /**
     * Static so it can be called without an instance; it uses the secondary Retrofit client and
     * the static deviceId and authToken, so initViews must have set those first.
     */
    public static void fetchVideoList() {
        apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
        Call<SearchStatusListResponse> call = apiService.getRandomVideos(deviceId, authToken, "0");
        call.enqueue(new Callback<SearchStatusListResponse>() {
            @Override
            public void onResponse(Call<SearchStatusListResponse> call, Response<SearchStatusListResponse> response) {
                try {
                    if (response != null) {
                        String errorCode;
                        // Retrofit returns a null body for non-2xx responses, and an empty status
                        // list makes get(0) throw; both land in the catch below, leaving the list
                        // as it was.
                        errorCode = response.body().getVideoStatus().get(0).getErrorCode();
                        // Only an error code of "99", compared ignoring case, replaces the list;
                        // any other code leaves the current adapter untouched.
                        if (errorCode.equalsIgnoreCase("99")) {
                            videoList = response.body().getVideoStatus().get(0).getVideoSearchList();
                            // A fresh adapter is built on each success, so videoList and the
                            // adapter's data are the same list.
                            adapter = new FullViewAdapter(appContext, videoList);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SearchStatusListResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Order matters: appContext is set first because the static helpers use it, views are found
     * before any listener or callback can touch them, and baseUrl is set before playVideo builds
     * the stream address.
     */
    private void initViews() {
        appContext = this;
        isOnline = AppUtils.isNetworkAvailable(appContext);
        AppUtils.initialize();
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        deviceId = AppUtils.getDeviceId(appContext);
        // getString returns null when no token is stored, which selects
        // AppUtils.DEFAULT_AUTH_TOKEN below.
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar_circle);
        moreDataLayout = (RelativeLayout) findViewById(R.id.lyMoreData);
        moreDataLayout.setVisibility(View.GONE);
        likeLayout = (RelativeLayout) findViewById(R.id.lyLike);
        likeLayout.setVisibility(View.GONE);
        baseUrl = AppUtils.getVideoBaseUrl();
        videoView = findViewById(R.id.videoView1);
        recyclerView = findViewById(R.id.recyclerRecentRecycler);
        likeText = findViewById(R.id.txtVdsLike);
        likeAnimImage = findViewById(R.id.imgLikeImage);
        likeIcon = findViewById(R.id.imglike);
        sizeText = findViewById(R.id.txtVdsSize);
        viewCountText = findViewById(R.id.txtVdsView);
        lengthText = findViewById(R.id.txtVdsLength);
        dim1Text = findViewById(R.id.dim1);
        dim2Text = findViewById(R.id.dim2);
        viewerIcon = findViewById(R.id.imgViewer);
        instaShareIcon = findViewById(R.id.imgInstagramShare);
        videoNameText = findViewById(R.id.txtVideoName);
        shareIcon = findViewById(R.id.imgShare);
        downloadIcon = findViewById(R.id.imgDownload);
        whatsAppShareIcon = findViewById(R.id.imgWhatsAppShare);
        isOnline = AppUtils.isNetworkAvailable(appContext);
        if (isOnline) {
            // The request is asynchronous, so the extras below are read and playback starts before
            // the list arrives.
            fetchVideoList();
        } else {
            AppUtils.showToast(appContext, getResources().getString(R.string.check_internet));
        }
        extras = getIntent().getExtras();
        videoName = extras.getString("vdsName");
        videoLink = extras.getString("vdsLink");
        appService = extras.getString("app_service");
        videoNameText.setText(videoName);
        // Runs after the extras are read because updateDownloadIcon looks up videoLink in the
        // download folder.
        updateDownloadIcon();
        // fileName starts as the video name; every download path replaces it with videoLink before
        // queuing.
        fileName = videoName;
        playVideo(baseUrl+videoLink);

        likeIcon.setOnClickListener(likeClickListener);
        downloadIcon.setOnClickListener(downloadClickListener);
        whatsAppShareIcon.setOnClickListener(whatsAppShareClickListener);
        instaShareIcon.setOnClickListener(instaShareClickListener);
        shareIcon.setOnClickListener(allShareClickListener);
    }

    /**
     * Must follow initViews, which assigns the static recyclerView, appContext and isOnline used
     * here.
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // List items exist only after fetchVideoList set both adapter and videoList, so
                // position indexes that same list.
                if (isOnline) {
                    videoName = videoList.get(position).getVideoName();
                    videoLink = videoList.get(position).getVideoLink();
                    videoNameText.setText(videoName);
                    downloadIcon.setVisibility(View.VISIBLE);
                    // Switching videos shows the download icon and hides the spinner regardless of
                    // any download still in progress.
                    progressBar.setVisibility(View.GONE);
                    updateDownloadIcon();
                    // The net effect resets the like state to unliked, with the disabled icon and
                    // hidden overlay, for the newly chosen video.
                    isLiked = true;
                    if (isLiked == true) {
                        isLiked = false;
                        likeIcon.setImageResource(R.drawable.ic_like_disable);
                        likeAnimImage.setVisibility(View.GONE);
                    }
                    playVideo(baseUrl + videoLink);
                    // Counts the tap and lets maybeShowAd decide; when the count reaches 3, 6 or
                    // 9, an ad is shown.
                    actionCount++;
                    maybeShowAd();
                } else {
                    AppUtils.showToast(appContext, getResources().getString(R.string.check_internet));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press behaves exactly like a tap.
                onItemClick(view, position);
            }
        }));
    }

    /**
     * Shows the downloaded icon when a file named videoLink already exists in the download folder,
     * otherwise the download icon.
     */
    private void updateDownloadIcon() {
        File file = new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_vds)), videoLink);
        if (file.exists()) {
            downloadIcon.setImageResource(R.drawable.ic_download_imageview);
        } else {
            downloadIcon.setImageResource(R.drawable.ic_download_image);
        }
    }

    // Shows an ad on every third action
    private void maybeShowAd() {
            // onCreate calls this while actionCount is still 0, and 0 % 3 == 0, so an interstitial
            // is requested on every creation; after that, list taps that bring the count to 3, 6
            // and so on show one.
            if (actionCount % 3 == 0) {
                AppUtils.showInterstitialAd(appContext);
            }
    }

    /**
     * true restores the downloaded icon and hides the spinner; false hides the icon and shows the
     * spinner while a download runs.
     */
    void setDownloadState(boolean state) {
        if (state) {
            downloadIcon.setImageResource(R.drawable.ic_download_imageview);
            downloadIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

        } else {
            downloadIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which finds every view by ID.
        setContentView(R.layout.activity_video_fullview);
        initViews();

        // The ad is loaded before maybeShowAd runs, and setupRecyclerView comes last because it
        // needs the views and appContext that initViews set.
        AppUtils.loadInterstitialAd(appContext);
        maybeShowAd();
        setupRecyclerView();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The receiver is registered only when a download starts, so unregistering without one
            // throws IllegalArgumentException, which is swallowed; registration used appContext,
            // which is this activity, so the same context releases it.
            unregisterReceiver(downloadReceiver);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only the AppUtils setup and the prefs handles; authToken and deviceId keep the
        // values read in initViews.
        AppUtils.initialize();
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
