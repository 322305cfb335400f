/*
 * Plays a single bookmarked video full screen, with a list of other videos below it and buttons to
 * like, download and share. initViews reads the video's details from the launching Intent, streams
 * baseUrl plus the video link, and fills in the size, view and length labels. Meanwhile loadVideos
 * fetches a random list for the RecyclerView, and tapping an item copies that item into the same
 * static fields and restarts playback. The share and download buttons first download a missing
 * file through DownloadManager, storing the pending action in actionType, and downloadReceiver
 * finishes that action when the completion broadcast arrives. Most state is static and shared
 * between the static API and playback methods and the instance listeners, so initViews must run
 * first: it sets context, the credentials and every view those methods use.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.activities.fullview;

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
import android.widget.TextView;

import com.github.rtoshiro.view.video.FullscreenVideoLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.RecyclerClickListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.touch.RecyclerTouchListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.activities.adapters.video.VideoFullviewAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.response.ViewerResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.model.list.SearchStatusListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.model.list.VideoItem;

/**
 * The click listeners are fields so initViews can attach them. They read the static video fields
 * when clicked, so they always act on whichever video was selected last.
 */
public class StatusVds_Bookmarks_FullActivity extends AppCompatActivity {
    /**
     * Toggles isLiked. Only the change from unliked to liked sends a request; unliking just swaps
     * the icon and hides the overlay locally.
     */
    View.OnClickListener likeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v){
                likeAnimView.setVisibility(View.VISIBLE);
                if (isLiked) {
                    isLiked = false;
                    likeIcon.setImageResource(R.drawable.ic_like_disable);
                    likeAnimView.setVisibility(View.GONE);
                } else {
                    isLiked = true;
                    likeIcon.setImageResource(R.drawable.ic_likes);
                    // Keeps the category that was current at the moment of the like in
                    // likeCategoryId.
                    likeCategoryId = categoryId;
                    // The "like" response updates both likeCountText and viewCountText through
                    // recordVideoAction's callback.
                    recordVideoAction(videoId,likeCategoryId,"like");

                    // Plays the zoom animation on the overlay image, which the delayed Runnable
                    // below hides again.
                    final Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    likeAnimView.startAnimation(myAnim);

                        // The Handler is created on the UI thread, so the Runnable runs there 1000
                        // ms later and can touch the view.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                likeAnimView.setVisibility(View.GONE);
                            }
                        }, 1000);

                }
        }
    };

    /**
     * Downloads the current video only when the device is online and the file is not already in
     * the download folder.
     */
    View.OnClickListener downloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(AppUtils.isNetworkAvailable(context)){
                // The local file is named after videoLink, so the existence check only works if
                // startDownload saves under that same name in that folder.
                File downloadPath = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), videoLink);
                if (!downloadPath.exists()) {
                    // actionType tells downloadReceiver what to do once the file arrives;
                    // "download" only shows a completion toast.
                    actionType = "download";
                    fileName = videoLink;
                    // Plain string concatenation, so baseUrl must already end with whatever
                    // separator the link needs.
                    downloadUrl = baseUrl+fileName;
                    AppUtils.showToast(context,"Downloading...");
                    // Hides the download button and shows the spinner until downloadReceiver calls
                    // showDownloadState(true).
                    showDownloadState(false);
                    startDownload(downloadUrl, fileName);
                } else {
                    AppUtils.showToast(context, getResources().getString(R.string.video_already_dwnload));
                }
            } else {
                AppUtils.showToast(context, getResources().getString(R.string.check_internet));
            }
        }
    };

    /**
     * Shares to the target package when it is installed: a missing file is downloaded first with
     * actionType "whatsappShare", and an existing file is shared at once.
     */
    View.OnClickListener whatsappListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(AppUtils.isNetworkAvailable(context)){
                if (AppUtils.isAppInstalled(context,getResources().getString(R.string.whatsapp_package))) {

                    File downloadPath = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), videoLink);
                    if (!downloadPath.exists()) {
                        actionType = "whatsappShare";
                        fileName = videoLink;
                        downloadUrl = baseUrl+fileName;
                        AppUtils.showToast(context,"Downloading...");
                        showDownloadState(false);
                        startDownload(downloadUrl, fileName);
                    } else {
                        if(Build.VERSION.SDK_INT >= 26){
                            try {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                share.setPackage("com.whatsapp");
                                // The authority comes from the provider_name string and must match
                                // the app's declared FileProvider. getUriForFile throws if the
                                // file lies outside its configured paths, which the outer catch
                                // only logs.
                                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, getResources().getString(R.string.provider_name), downloadPath));
                                // The same extra text goes with every share in this class.
                                share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                                share.setType("video/*");
                                try {
                                    // setPackage limits the Intent to one app, so if that app
                                    // cannot handle it ActivityNotFoundException is thrown and
                                    // shown as a toast.
                                    context.startActivity(share);
                                } catch (android.content.ActivityNotFoundException ex) {
                                    AppUtils.showToast(context,context.getResources().getString(R.string.whatsapp_not_installed));
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        } else {
                            Uri videoURI = Uri.fromFile(new File(downloadPath.getAbsolutePath()));
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("video/*");
                            share.setPackage("com.whatsapp");
                            share.putExtra(Intent.EXTRA_STREAM, videoURI);
                            share.putExtra(android.content.Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                            try {
                                context.startActivity(share);
                            } catch (android.content.ActivityNotFoundException ex) {
                                AppUtils.showToast(context,context.getResources().getString(R.string.whatsapp_not_installed));
                            }
                        }
                    }
                } else {
                    // Shown when the package check fails, before any network or file work.
                    AppUtils.showToast(context,getResources().getString(R.string.whatsapp_not_installed));
                }
            } else {
                AppUtils.showToast(context, getResources().getString(R.string.check_internet));
            }
        }
    };

    /**
     * Same flow as the previous listener, but with the package name written inline and actionType
     * "InstaShare" for the post-download step.
     */
    View.OnClickListener instagramListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(AppUtils.isNetworkAvailable(context)){
                // The installed check uses the package string directly instead of a resource.
                if (AppUtils.isAppInstalled(context,"com.instagram.android")) {
                    File downloadPath = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), videoLink);
                    if (!downloadPath.exists()) {
                        actionType = "InstaShare";
                        fileName = videoLink;
                        AppUtils.showToast(context,"Downloading...");
                        showDownloadState(false);
                        // downloadUrl is built after the toast here, which makes no difference
                        // because startDownload is the call that reads it.
                        downloadUrl = baseUrl+fileName;
                        startDownload(downloadUrl, fileName);
                    } else {

                        // The same two-way split by API level as the other share paths.
                        if(Build.VERSION.SDK_INT >= 26){
                            try {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                share.setPackage("com.instagram.android");
                                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, getResources().getString(R.string.provider_name), downloadPath));
                                share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                                share.setType("video/*");
                                try {
                                    context.startActivity(share);
                                } catch (android.content.ActivityNotFoundException ex) {
                                    AppUtils.showToast(context,context.getResources().getString(R.string.instagram_not_installed));
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        } else {
                            Uri videoURI = Uri.fromFile(new File(downloadPath.getAbsolutePath()));
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("video/*");
                            share.setPackage("com.instagram.android");
                            share.putExtra(Intent.EXTRA_STREAM, videoURI);
                            share.putExtra(android.content.Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                            try {
                                context.startActivity(share);
                            } catch (android.content.ActivityNotFoundException ex) {
                                AppUtils.showToast(context,context.getResources().getString(R.string.instagram_not_installed));
                            }
                        }

                    }
                } else {
                    AppUtils.showToast(context,getResources().getString(R.string.instagram_not_installed));
                }
            } else {
                AppUtils.showToast(context, getResources().getString(R.string.check_internet));
            }
        }
    };

    /**
     * Generic share with no target package and no installed-app check. An existing file is shared
     * right away; otherwise it is downloaded with actionType "AllShare".
     */
    View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(AppUtils.isNetworkAvailable(context)){
                File downloadPath = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), videoLink);
                if (downloadPath.exists()) {
                    if(Build.VERSION.SDK_INT >= 26){
                        if(Build.VERSION.SDK_INT >= 26){
                            try {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // On API 26 and above the Intent is started directly with the
                                // content URI, with no chooser.
                                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, getResources().getString(R.string.provider_name), downloadPath));
                                share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                                share.setType("video/*");
                                // Any exception from building or starting this Intent, including a
                                // missing handler, is caught below and only logged.
                                context.startActivity(share);
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        } else {
                            Uri videoURI = Uri.fromFile(new File(downloadPath.getAbsolutePath()));
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("video/*");
                            share.putExtra(Intent.EXTRA_STREAM, videoURI);
                            share.putExtra(android.content.Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                            context.startActivity(share);
                        }
                    } else {
                        // Below API 26 the Intent is wrapped in a chooser titled "Share msg
                        // via..".
                        Uri videoURI = Uri.fromFile(new File(downloadPath.getAbsolutePath()));
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.putExtra(Intent.EXTRA_STREAM, videoURI);
                        share.putExtra(android.content.Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                        context.startActivity(Intent.createChooser(share, "Share msg via.."));
                    }
                } else {
                    // Sets the pending action so downloadReceiver shares the file once it has been
                    // saved.
                    actionType = "AllShare";
                    fileName = videoLink;
                    downloadUrl = baseUrl+fileName;
                    AppUtils.showToast(context,"Downloading...");
                    showDownloadState(false);
                    startDownload(downloadUrl, fileName);
                }
            } else {
                AppUtils.showToast(context, getResources().getString(R.string.check_internet));
            }
        }
    };

    /**
     * Builds a DownloadManager request whose title is the file name and whose completion
     * notification stays visible. It registers downloadReceiver before enqueueing, so the
     * completion broadcast cannot arrive unheard.
     */
    private void startDownload(String videoURL, String title){
        Uri down = Uri.parse(videoURL);
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(down);
        request.setTitle(title);
        // Lets the media scanner index the saved video so it appears in galleries.
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        try {
            // setDestinationInExternalPublicDir throws IllegalStateException if the folder cannot
            // be found or created. That is logged, and the request is still enqueued.
            request.setDestinationInExternalPublicDir(""+context.getResources().getString(R.string.dwnFolder_vds), title);
        } catch (Exception ex){
            ex.printStackTrace();
        }
        // The filter matches every download-complete broadcast and the id from enqueue is not
        // kept. The receiver therefore acts on whatever actionType and fileName hold when it
        // fires.
        context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Queues the download on the system service, which runs it outside this activity.
        downloadManager.enqueue(request);
    }

    // Once a download finishes, carries out the action that started it.
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        // Puts the download button back, picks its icon from whether fileName now exists, then
        // runs the step stored in actionType.
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
                // showDownloadState(true) always sets the downloaded icon; the file check that
                // follows replaces it if the file is absent.
                showDownloadState(true);
                try {
                    // fileName is the videoLink a listener stored just before starting the
                    // download.
                    File downloadPath = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), fileName);
                    if (!downloadPath.exists()) {
                        downloadButton.setImageResource(R.drawable.ic_download_image);
                    } else {
                        downloadButton.setImageResource(R.drawable.ic_download_imageview);
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            // The receiver is registered only in startDownload, after a listener has set
            // actionType, so actionType is non-null here. Matching ignores case.
            if (actionType.equalsIgnoreCase("download")) {
                AppUtils.showToast(context,"Download Complete");
            } else if (actionType.equalsIgnoreCase("whatsappShare")) {

                // Repeats the share steps of the matching listener, now for the file that just
                // finished downloading.
                File downloadPath = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), fileName);

                    if(Build.VERSION.SDK_INT >= 26){
                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            share.setPackage("com.whatsapp");
                            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, getResources().getString(R.string.provider_name), downloadPath));
                            share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                            share.setType("video/*");
                            try {
                                context.startActivity(share);
                            } catch (android.content.ActivityNotFoundException ex) {
                                AppUtils.showToast(context,context.getResources().getString(R.string.whatsapp_not_installed));
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    } else {
                        Uri videoURI = Uri.fromFile(new File(downloadPath.getAbsolutePath()));
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.setPackage("com.whatsapp");
                        share.putExtra(Intent.EXTRA_STREAM, videoURI);
                        share.putExtra(android.content.Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                        try {
                            context.startActivity(share);
                        } catch (android.content.ActivityNotFoundException ex) {
                            AppUtils.showToast(context,context.getResources().getString(R.string.whatsapp_not_installed));
                        }
                    }

            } else if (actionType.equalsIgnoreCase("InstaShare")) {

                // Same post-download share, with the package written inline as in
                // instagramListener.
                File downloadPath = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), fileName);

                    if(Build.VERSION.SDK_INT >= 26){
                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            share.setPackage("com.instagram.android");
                            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, getResources().getString(R.string.provider_name), downloadPath));
                            share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                            share.setType("video/*");
                            try {
                                context.startActivity(share);
                            } catch (android.content.ActivityNotFoundException ex) {
                                AppUtils.showToast(context,context.getResources().getString(R.string.instagram_not_installed));
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    } else {
                        Uri videoURI = Uri.fromFile(new File(downloadPath.getAbsolutePath()));
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.setPackage("com.instagram.android");
                        share.putExtra(Intent.EXTRA_STREAM, videoURI);
                        share.putExtra(android.content.Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                        try {
                            context.startActivity(share);
                        } catch (android.content.ActivityNotFoundException ex) {
                            AppUtils.showToast(context,context.getResources().getString(R.string.instagram_not_installed));
                        }
                    }


            } else if(actionType.equalsIgnoreCase("AllShare")){
                // Mirrors shareListener: on API 26 and above it starts the Intent directly, and
                // below that it uses a chooser.
                File downloadPath = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), fileName);

                if(Build.VERSION.SDK_INT >= 26){
                    try {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), downloadPath));
                        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                        share.setType("video/*");
                        context.startActivity(share);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                } else {
                    Uri videoURI = Uri.fromFile(new File(downloadPath.getAbsolutePath()));
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    share.putExtra(Intent.EXTRA_STREAM, videoURI);
                    share.putExtra(android.content.Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                    context.startActivity(Intent.createChooser(share, "Share msg via.."));
                }
            }
        }
    };

    /**
     * Static, so it can run from the listeners and the list callback. It builds an ApiService from
     * the secondary Retrofit client on each call and sends deviceId, authToken, the category, the
     * video and the action ("blank" on open, "view" on a list tap, "like" on a like).
     */
    public static void recordVideoAction(String vdsId,String vdsCatId, final String userAction){
    apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
    // With Retrofit on Android, enqueue delivers the callbacks on the main thread, so the
    // TextViews can be updated directly.
    apiService.getVideoCounter(deviceId,authToken,vdsCatId,vdsId,userAction).enqueue(new Callback<ViewerResponse>() {
        @Override
        public void onResponse(Call<ViewerResponse> call, Response<ViewerResponse> response) {
            // body() is null for non-success responses, and empty nested lists throw on get(0);
            // both end in the catch and leave the counts as they were.
            if (response!=null){
                try {
                    // Reads only the first element at each level of the nested response and shows
                    // the counts as the strings returned.
                    likeCountText.setText(response.body().getUpdateVideoViewer().get(0).getUpdateViewer().get(0).getVideoLike());
                    viewCountText.setText(response.body().getUpdateVideoViewer().get(0).getUpdateViewer().get(0).getVideoView());
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }

        // Network failures are ignored, so the counts simply stay unchanged.
        @Override
        public void onFailure(Call<ViewerResponse> call, Throwable t) {

        }
    });

}

    LinearLayoutManager layoutManager;
    /**
     * Prefix for both streaming and downloading; set once in initViews from
     * AppUtils.getVideoBaseUrl().
     */
    public static String baseUrl;
    /**
     * Details of the video currently shown. They are set from the Intent extras in initViews and
     * overwritten from videoList on each list tap.
     */
    public static String videoName, videoSize, viewerCount,videoLink
            ,categoryId, videoId,videoLength,videoLanguage,thumbnailUrl;
    String downloadUrl;
    /**
     * Nothing in this class assigns it, so while it stays 0 playback starts at the beginning.
     */
    public static int seekPosition;

    /**
     * The pending post-download step ("download", "whatsappShare", "InstaShare" or "AllShare"),
     * read by downloadReceiver.
     */
    public static String actionType;
    /**
     * The category sent with the most recent like.
     */
    public static String likeCategoryId = "";
    public static ApiService apiService;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    /**
     * Sent with every API call. authToken falls back to AppUtils.DEFAULT_AUTH_TOKEN when no token
     * is saved.
     */
    public static String deviceId,authToken;
    /**
     * Name of the file that downloadReceiver checks and shares.
     */
    public static String fileName;
    DownloadManager downloadManager;
    public static int selectedPosition;
    /**
     * A snapshot taken in initViews. List taps check this value, not the live network state.
     */
    boolean isOnline;
    /**
     * Kept only in this activity and not loaded from the server, so each video starts unliked.
     */
    boolean isLiked = false;
    /**
     * This activity held statically so the static methods can reach resources and show toasts.
     */
    public static Context context;
    public static String TAG = "StatusVds_Bookmarks_FullActivity";
    public static FullscreenVideoLayout videoPlayer;
    ImageView likeAnimView;
    public static RecyclerView recyclerView;
    public static VideoFullviewAdapter videoAdapter;
    /**
     * Backing list for the adapter, replaced on each successful loadVideos response; list taps
     * index into it.
     */
    public static List<VideoItem> videoList;
    public static TextView likeCountText;
    public static ImageView likeIcon;
    public static TextView viewCountText;
    TextView sizeText;
    TextView lengthText;
    TextView lengthLabel;
    TextView viewsLabel;
    ImageView viewerIcon;
    ImageView downloadButton;
    ImageView  whatsappShareButton;
    ImageView  instagramShareButton;
    ImageView shareButton;
    ProgressBar progressBar;
    Bundle extras;
    TextView titleText;

    /**
     * Order matters here. context, the credentials and baseUrl are set before loadVideos and
     * recordVideoAction use them, and every view is bound before the text and listener setup.
     */
    private void initViews() {
        context = StatusVds_Bookmarks_FullActivity.this;
        isOnline = AppUtils.isNetworkAvailable(context);
        AppUtils.initialize();
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        deviceId = AppUtils.getDeviceId(context);
        authToken = prefs.getString("userAuthToken",null);
        // Falls back to the default token when none is stored under "userAuthToken".
        if (authToken==null){
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }
        baseUrl = AppUtils.getVideoBaseUrl();
        videoPlayer = (FullscreenVideoLayout) findViewById(R.id.videoView1);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerRecentRecycler);
        progressBar = findViewById(R.id.progressBar_circle);
        likeCountText = (TextView) findViewById(R.id.txtVdsLike);
        likeAnimView = findViewById(R.id.imgLikeImage);
        likeIcon = (ImageView) findViewById(R.id.imglike);
        sizeText=findViewById(R.id.txtVdsSize);
        viewCountText=findViewById(R.id.txtVdsView);
        lengthText=findViewById(R.id.txtVdsLength);
        viewsLabel=findViewById(R.id.dim1);
        lengthLabel=findViewById(R.id.dim2);
        viewerIcon = (ImageView) findViewById(R.id.imgViewer);
        instagramShareButton=findViewById(R.id.imgInstagramShare);
        titleText=findViewById(R.id.txtVideoName);
        shareButton=findViewById(R.id.imgShare);
        downloadButton=findViewById(R.id.imgDownload);
        whatsappShareButton=findViewById(R.id.imgWhatsAppShare);

        // Checks the network again right before deciding whether to load the list.
        isOnline = AppUtils.isNetworkAvailable(context);
        if(isOnline){
            // The response arrives asynchronously on the main thread after onCreate returns, so
            // setupRecycler has already set the layout manager by then.
            loadVideos();
        } else {
            AppUtils.showToast(context, getResources().getString(R.string.check_internet));
        }

        // The launching Intent must carry these extras. getExtras returns null without them, and
        // the string reads below would then throw.
        extras = getIntent().getExtras();
        // If "vdsPos" is missing, the position defaults to 1.
        selectedPosition = getIntent().getIntExtra("vdsPos", 1);

        videoName = extras.getString("vdsName");
        videoSize = extras.getString("vdsSize");
        viewerCount = extras.getString("vdsViewer");
        videoLink = extras.getString("vdsLink");
        categoryId = extras.getString("vdsCatId");
        videoId = extras.getString("vdsId");
        videoLength = extras.getString("vdsLength");
        thumbnailUrl = extras.getString("vdsImage");
        videoLanguage = extras.getString("vdsLanguage");

        titleText.setText(videoName);

        // Runs after videoLink is read, because the icon depends on that file existing.
        updateDownloadIcon();

        // Used only if a download completes before any listener sets fileName; every listener
        // replaces it with videoLink.
        fileName = videoName;

        // Stream URL is baseUrl concatenated with the link, the same form used for downloads.
        playVideo(baseUrl+videoLink);

        // Reports the opening with action "blank"; the response fills in the like and view counts.
        recordVideoAction(videoId,categoryId,"blank");

        // The string "false" hides the size. Any other value must parse as a decimal long, or
        // Long.valueOf throws NumberFormatException.
        if (videoSize.equalsIgnoreCase("false")){
            sizeText.setVisibility(View.GONE);
        } else {
            String sizeString = AppUtils.formatFileSize(Long.valueOf(videoSize));
            sizeText.setText(sizeString);
        }

        // A count of exactly "0" hides the count, its label and its icon; any other string is
        // shown as given. Null would throw.
        if (viewerCount.equalsIgnoreCase("0") || viewerCount.matches("0") || viewerCount=="0"){
            viewCountText.setVisibility(View.GONE);
            viewsLabel.setVisibility(View.GONE);
            viewerIcon.setVisibility(View.GONE);
        } else {
            viewCountText.setVisibility(View.VISIBLE);
            viewsLabel.setVisibility(View.VISIBLE);
            viewerIcon.setVisibility(View.VISIBLE);
            viewCountText.setText(viewerCount);
        }

        // Same rule for length: "0" hides the length row, and anything else is shown unchanged.
        if (videoLength.equalsIgnoreCase("0") || videoLength.matches("0") || videoLength=="0"){
            lengthLabel.setVisibility(View.GONE);
            lengthText.setVisibility(View.GONE);
        } else {
            lengthLabel.setVisibility(View.VISIBLE);
            lengthText.setVisibility(View.VISIBLE);
            lengthText.setText(videoLength);
        }

        // Listeners are attached only after all the fields they read have been filled in.
        likeIcon.setOnClickListener(likeListener);
        downloadButton.setOnClickListener(downloadListener);
        whatsappShareButton.setOnClickListener(whatsappListener);
        instagramShareButton.setOnClickListener(instagramListener);
        shareButton.setOnClickListener(shareListener);
    }

    /**
     * Static, so it depends on deviceId, authToken, context and recyclerView already being set by
     * initViews. The list is replaced only when the first status entry carries error code "99".
     */
    public static void loadVideos(){
        apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
        apiService.getRandomVideos(deviceId, authToken,"0").enqueue(new Callback<SearchStatusListResponse>() {
            @Override
            public void onResponse(Call<SearchStatusListResponse> call, final Response<SearchStatusListResponse> response) {
                try {
                    // A null body or empty status list throws here and is caught, leaving any
                    // existing list in place.
                    if (response!=null && response.body().getVideoStatus().get(0).getErrorCode().equalsIgnoreCase("99")){
                        videoList = response.body().getVideoStatus().get(0).getVideoSearchList();
                        // Creates a new adapter each time instead of updating the old one, so
                        // videoList and the adapter always hold the same list.
                        videoAdapter = new VideoFullviewAdapter(context, videoList);
                        recyclerView.setAdapter(videoAdapter);
                        videoAdapter.notifyDataSetChanged();
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            // Failures are ignored; the list stays as it was.
            @Override
            public void onFailure(Call<SearchStatusListResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Stops and resets the player before setting the new URI, so a list tap replaces the current
     * stream instead of queueing behind it.
     */
    private static void playVideo(String url){
        videoPlayer.stop();
        videoPlayer.reset();
        try {
            // An invalid URI is swallowed here; the player then simply never reaches onPrepared.
            videoPlayer.setVideoURI(Uri.parse(url));
        }catch (Exception ez){
        }
        videoPlayer.requestFocus();
        videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Seeks to seekPosition and then starts playback whether or not that position is
                // 0.
                videoPlayer.seekTo(seekPosition);
                if (seekPosition == 0) {
                    videoPlayer.start();
                }
                videoPlayer.start();
                // Registers a size-change listener that does nothing.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    }
                });
            }
        });
    }

    /**
     * Vertical list that takes clicks through a touch listener rather than the adapter. A tap
     * copies the item into the static video fields, resets the UI, reports a "view" and restarts
     * playback.
     */
    private void setupRecycler(){
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Uses the isOnline snapshot from initViews, not a fresh network check.
                if(isOnline){
                    // position indexes videoList, which is non-null here because items only appear
                    // after loadVideos has set the adapter.
                    videoName = videoList.get(position).getVideoName();
                    videoSize = videoList.get(position).getVideoSize();
                    viewerCount = videoList.get(position).getViewerCount();
                    videoLink = videoList.get(position).getVideoLink();
                    categoryId = videoList.get(position).getCategoryId();
                    videoId = videoList.get(position).getVideoId();
                    videoLength = videoList.get(position).getVideoLength();
                    selectedPosition=position;

                    titleText.setText(videoName);

                    // Shows the download button and hides the spinner again, since a previous
                    // download may have swapped them.
                    downloadButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    // Recomputes the icon for the newly selected videoLink.
                    updateDownloadIcon();

                    // Setting isLiked to true and then clearing it below always returns the like
                    // icon to its disabled state for the new video.
                    isLiked = true;
                    // Reports the tap as "view"; the response refreshes the like and view counts.
                    recordVideoAction(videoId,categoryId,"view");

                    if (isLiked) {
                        isLiked = false;
                        likeIcon.setImageResource(R.drawable.ic_like_disable);
                        likeAnimView.setVisibility(View.GONE);
                    }

                    // The same "false" and number-parsing rule for size as in initViews.
                    if (videoSize.equalsIgnoreCase("false")){
                        sizeText.setVisibility(View.GONE);
                    } else {
                        String sizeString = AppUtils.formatFileSize(Long.valueOf(videoSize));
                        sizeText.setText(sizeString);
                    }

                    // The same "0" rule for views as in initViews.
                    if (viewerCount.equalsIgnoreCase("0") || viewerCount.matches("0") || viewerCount=="0"){
                        viewCountText.setVisibility(View.GONE);
                        viewsLabel.setVisibility(View.GONE);
                        viewerIcon.setVisibility(View.GONE);
                    } else {
                        viewCountText.setVisibility(View.VISIBLE);
                        viewsLabel.setVisibility(View.VISIBLE);
                        viewerIcon.setVisibility(View.VISIBLE);
                        viewCountText.setText(viewerCount);
                    }

                    // The same "0" rule for length as in initViews.
                    if (videoLength.equalsIgnoreCase("0") || videoLength.matches("0") || videoLength=="0"){
                        lengthLabel.setVisibility(View.GONE);
                        lengthText.setVisibility(View.GONE);
                    } else {
                        lengthLabel.setVisibility(View.VISIBLE);
                        lengthText.setVisibility(View.VISIBLE);
                        lengthText.setText(videoLength);
                    }

                    // Streams the new selection; seekPosition is used again, so its value carries
                    // over between videos.
                    playVideo(baseUrl+videoLink);

                } else {
                    AppUtils.showToast(context, getResources().getString(R.string.check_internet));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press does exactly what a tap does.
                onItemClick(view,position);
            }
        }));
    }

    /**
     * Shows the downloaded icon only when a file named videoLink exists in the download folder.
     */
    private void updateDownloadIcon(){
        File downloadPath2 = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), videoLink);
        if (!downloadPath2.exists()) {
            downloadButton.setImageResource(R.drawable.ic_download_image);
        } else {
            downloadButton.setImageResource(R.drawable.ic_download_imageview);
        }
    }

    /**
     * true shows the button with the downloaded icon and hides the spinner; false hides the button
     * and shows the spinner.
     */
    void showDownloadState(boolean isShow){
        if (isShow){
            downloadButton.setImageResource(R.drawable.ic_download_imageview);
            downloadButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * super.onBackPressed finishes the activity first, then the interstitial is requested using
     * the static context.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.showInterstitialAd(context);
    }

    /**
     * Inflates the layout before initViews looks up the views, and sets up the recycler after
     * initViews has assigned context.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fullview);
        initViews();
        AppUtils.loadInterstitialAd(context);
        setupRecycler();
    }

    /**
     * Unregisters the receiver. If no download was ever started it was never registered, and the
     * exception that unregisterReceiver then throws is swallowed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(downloadReceiver);
        } catch (Exception ex){

        }
    }

    /**
     * Reinitialises AppUtils and reloads the shared preferences each time the activity returns to
     * the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.initialize();
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }
}
