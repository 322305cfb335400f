/*
 * Plays one video from a list handed over by the calling screen, shows its size, view count and
 * length, and lets the user like, download or share it. init reads the list and starting position
 * from the intent, fills the detail views, starts playback and reports a "blank" status.
 * setupRecyclerView shows the same list below the player, and a tap there makes that entry
 * current. The download button and the three share buttons first look for the video file in the
 * download folder. If the file is missing, they record pendingAction, queue a DownloadManager
 * download, and let downloadCompleteReceiver finish the job when the download completes. Context,
 * list, position, file name and the like and view text views are static so the static playVideo
 * and updateVideoStatus methods and the receiver can reach them.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.fullview;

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
import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.adapter.fullview.CategoryVideoAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.categories_list.Vds_CatVideo_LanActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.statuslist.VideoItem;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.response.ViewerResponse;

/**
 * Holds the player screen. Every handler here reads videoList at currentPosition, so both must be
 * set, as init does, before any listener can fire.
 */
public class Vds_CatVideo_Language_FullView_Activity extends AppCompatActivity {

    /**
     * Set to this activity at the start of init and used for toasts, resources, the device id and
     * starting share intents from static and listener code.
     */
    public static Context context;
    /**
     * Index into videoList of the video on screen. Set from the "position" extra in init and
     * replaced on each list tap; every button handler reads it.
     */
    public static int currentPosition;
    /**
     * File name of the video last played from init or queued for download.
     * downloadCompleteReceiver rebuilds the downloaded file's path from this value, so each
     * handler assigns it before calling startDownload.
     */
    public static String fileName;
    /**
     * Filled from the "videoList" intent extra and shared with the adapter, so a position from a
     * list tap indexes the same items.
     */
    public static List<VideoItem> videoList;
    /**
     * Prefix joined with a video's file name to form both the playback URL and the download URL.
     */
    public static String videoBaseUrl;
    public static String TAG = "Vds_CatVideo_Language_FullView_Activity";
    /**
     * Category id of the video last liked, passed as the second argument of updateVideoStatus.
     */
    public static String selectedRawId = "";
    public static ApiService apiService;
    /**
     * Token sent with every status call. Read from the "userAuthToken" preference, falling back to
     * AppUtils.DEFAULT_AUTH_TOKEN when none is stored.
     */
    public static String userAuthToken;
    /**
     * Names what to do once a download completes: "download", "whatsappShare", "InstaShare" or
     * "AllShare". downloadCompleteReceiver matches it ignoring case.
     */
    public static String pendingAction;
    /**
     * Network state checked once in init; list taps read this stored value, not a fresh check.
     */
    boolean isConnected;
    UserDataHelper userDataHelper;
    DownloadManager downloadManager;

    public static String deviceName;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    public static FullscreenVideoLayout videoLayout;
    /**
     * Offset handed to seekTo when a newly set video is prepared; with 0 playback begins at the
     * start.
     */
    public static int seekPosition;
    public static RecyclerView recyclerView;
    public static ImageView imgLike;
    public static TextView txtLikes;
    public static CategoryVideoAdapter adapter;
    ProgressBar progressBar;
    TextView txtSize;
    TextView txtLength;
    public static TextView txtViews;
    TextView txtDim1;
    TextView txtDim2;
    ImageView imgViewer;
    TextView txtVideoName;
    ImageView imgInstagramShare;
    ImageView imgShare;
    ImageView imgDownload;
    ImageView imgWhatsAppShare;
    LinearLayoutManager layoutManager;
    ImageView imgLikeAnimation;
    /**
     * Full URL, base plus file name, of the last download queued from a button.
     */
    String downloadUrl;
    /**
     * Tracks whether the current video has been liked on screen; a list tap clears it and resets
     * the like icon.
     */
    boolean isLiked = false;
    /**
     * Incremented on each download or share press and each list tap.
     */
    int actionCount = 0;

    /**
     * The interstitial is shown after super.onBackPressed has begun finishing the activity, using
     * the static context, which still points at this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();


        AppUtils.showInterstitialAd(context);
    }


    /**
     * The order matters: init sets context and videoList, which loadInterstitialAd and the adapter
     * built in setupRecyclerView use.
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
     * The receiver is registered only when a download is started. Unregistering one that was never
     * registered throws IllegalArgumentException, which the empty catch absorbs.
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
     * Preferences, device name and token are read again on each resume, so a token stored
     * elsewhere while this screen was in the background is used for later status calls.
     */
    @Override
    protected void onResume() {
        super.onResume();

        AppUtils.initialize();


        preferences = getApplicationContext().getSharedPreferences("MyPref", 0); //0 for private mode
        editor = preferences.edit();


        deviceName = AppUtils.getDeviceName(context);


        userAuthToken = preferences.getString("userAuthToken", null);
        if (userAuthToken == null) {
            userAuthToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }
        // videoList is already non-null here because init ran in onCreate. An empty list from the
        // intent is swapped for the list held by Vds_CatVideo_LanActivity.
        if (videoList.isEmpty()) {
            videoList = Vds_CatVideo_LanActivity.videos;
        }
    }

    /**
     * Binds views, loads settings, reads the intent extras, shows the first video's details,
     * starts its playback and attaches the button listeners. findViewById calls must come after
     * setContentView in onCreate.
     */
    private void init() {
        // Assigned first because the network check, device name, helper and every later toast read
        // this field.
        context = Vds_CatVideo_Language_FullView_Activity.this;
        isConnected = AppUtils.isNetworkAvailable(context);
        AppUtils.initialize();
        //shared preference
        preferences = getApplicationContext().getSharedPreferences("MyPref", 0); //0 for private mode
        editor = preferences.edit();
        deviceName = AppUtils.getDeviceName(context);
        // A null result means no token was ever saved, so the default token is used in its place.
        userAuthToken = preferences.getString("userAuthToken", null);
        if (userAuthToken == null) {
            userAuthToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }
        //class for User Data

        userDataHelper = new UserDataHelper(context);
        // Must be set before playVideo below, which builds its URL from this prefix.
        videoBaseUrl = AppUtils.getVideoBaseUrl();
        userDataHelper = new UserDataHelper(context);
        videoLayout = (FullscreenVideoLayout) findViewById(R.id.videoView1);
        //Recycleview
        recyclerView = (RecyclerView) findViewById(R.id.recyclerRecentRecycler);
        //Views
        progressBar = (ProgressBar) findViewById(R.id.progressBar_circle);
        txtLikes = (TextView) findViewById(R.id.txtVdsLike);
        imgLikeAnimation = (ImageView) findViewById(R.id.imgLikeImage);
        imgLike = (ImageView) findViewById(R.id.imglike);
        txtSize = (TextView) findViewById(R.id.txtVdsSize);
        txtViews = (TextView) findViewById(R.id.txtVdsView);
        txtLength = (TextView) findViewById(R.id.txtVdsLength);
        txtDim1 = (TextView) findViewById(R.id.dim1);
        txtDim2 = (TextView) findViewById(R.id.dim2);
        imgViewer = (ImageView) findViewById(R.id.imgViewer);
        imgInstagramShare = (ImageView) findViewById(R.id.imgInstagramShare);
        txtVideoName = (TextView) findViewById(R.id.txtVideoName);
        imgShare = (ImageView) findViewById(R.id.imgShare);
        imgDownload = (ImageView) findViewById(R.id.imgDownload);
        imgWhatsAppShare = (ImageView) findViewById(R.id.imgWhatsAppShare);

        // With no "position" extra the index defaults to 1, the second item, so the list needs at
        // least two items in that case.
        currentPosition = getIntent().getIntExtra("position", 1); //get position from activity
        // get select video position from activity
        videoList = (List<VideoItem>) getIntent().getSerializableExtra("videoList"); //get arraylist
        // get video list from activity
        txtVideoName.setText(videoList.get(currentPosition).getVideoName());
        //set video name
        updateDownloadIcon();

        // Stored in the static field so the receiver can later find this file by name.
        Vds_CatVideo_Language_FullView_Activity.fileName = videoList.get(currentPosition).getVideoFileName();
        playVideo(videoBaseUrl + Vds_CatVideo_Language_FullView_Activity.fileName);
        // Sends the "blank" status for the opened video; the response sets the like and view
        // counters.
        updateVideoStatus(videoList.get(currentPosition).getVideoId(), videoList.get(currentPosition).getCategoryId(), "blank");
        // A size of "false" hides the size label. Any other value is parsed as a byte count, so
        // "1048576" goes through Long.valueOf before formatFileSize, and a non-numeric string
        // throws NumberFormatException.
        if (videoList.get(currentPosition).getVideoSize().equalsIgnoreCase("false")) {
            txtSize.setVisibility(View.GONE);
        } else {
            String stringSize = AppUtils.formatFileSize(Long.valueOf(videoList.get(currentPosition).getVideoSize()));
            txtSize.setText(stringSize);
        }

        // A view count of "0" hides the count, its separator and the viewer icon. Any other value
        // shows all three with the raw string.
        if (videoList.get(currentPosition).getVideoViews().equalsIgnoreCase("0") || videoList.get(currentPosition).getVideoViews().matches("0") || videoList.get(currentPosition).getVideoViews() == "0") {
            txtViews.setVisibility(View.GONE);
            txtDim1.setVisibility(View.GONE);
            imgViewer.setVisibility(View.GONE);
        } else {
            txtViews.setVisibility(View.VISIBLE);
            txtDim1.setVisibility(View.VISIBLE);
            imgViewer.setVisibility(View.VISIBLE);
            txtViews.setText(videoList.get(currentPosition).getVideoViews());
        }

        // A length of "0" hides the length label and its separator; otherwise the raw length
        // string is shown.
        if (videoList.get(currentPosition).getVideoLength().equalsIgnoreCase("0") || videoList.get(currentPosition).getVideoLength().matches("0") || videoList.get(currentPosition).getVideoLength() == "0") {
            txtDim2.setVisibility(View.GONE);
            txtLength.setVisibility(View.GONE);
        } else {
            txtDim2.setVisibility(View.VISIBLE);
            txtLength.setVisibility(View.VISIBLE);
            txtLength.setText(videoList.get(currentPosition).getVideoLength());
        }


        // Listeners are attached only after the current video is set up, since each one reads
        // videoList at currentPosition.
        imgLike.setOnClickListener(likeClickListener);
        imgDownload.setOnClickListener(downloadClickListener);
        imgWhatsAppShare.setOnClickListener(whatsAppClickListener);
        imgInstagramShare.setOnClickListener(instagramClickListener);
        imgShare.setOnClickListener(shareClickListener);


    }

    /**
     * Marks the current video liked, sends a "like" status with its category id and plays a zoom
     * animation on the overlay image, hiding it again after one second.
     */
    View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stored in the static field and passed as the second status argument, which carries
            // the category id.
            selectedRawId = videoList.get(currentPosition).getCategoryId();
            imgLikeAnimation.setVisibility(View.VISIBLE);
            isLiked = true;

            imgLike.setImageResource(R.drawable.ic_likes);
            updateVideoStatus(videoList.get(currentPosition).getVideoId(), selectedRawId, "like");
            final Animation zoomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            imgLikeAnimation.startAnimation(zoomAnimation);


            // The Handler posts to the main thread's looper; after 1000 ms the overlay is hidden
            // whether or not the animation has ended.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    imgLikeAnimation.setVisibility(View.GONE);
                }
            }, 1000);

        }

    };
    /**
     * Starts a download when the file is not yet in the download folder; otherwise shows the
     * already-downloaded message. Without a network only the connection toast appears.
     */
    View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppUtils.isNetworkAvailable(context)) {

                actionCount++;
                // The check uses the folder from AppUtils.getFolderPath and the video's file name.
                // A file already there skips the download.
                if (!new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), videoList.get(currentPosition).getVideoFileName()).exists()) {
                    pendingAction = "download";
                    fileName = videoList.get(currentPosition).getVideoFileName();
                    downloadUrl = videoBaseUrl + fileName;
                    AppUtils.showToast(context, "Downloading...");
                    // Hides the download icon and shows the spinner until downloadCompleteReceiver
                    // calls setDownloadFinished(true).
                    setDownloadFinished(false);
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
     * Shares the current video with the app named by the whatsapp_package string. A missing file
     * is downloaded first and shared by the receiver once it is complete.
     */
    View.OnClickListener whatsAppClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppUtils.isNetworkAvailable(context)) {
                // Checks that the target package is installed before anything else; otherwise only
                // the not-installed toast is shown.
                if (AppUtils.isAppInstalled(context, getResources().getString(R.string.whatsapp_package))) {


                    actionCount++;
                    File fileWithinMyDir = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), videoList.get(currentPosition).getVideoFileName());
                    // The share cannot happen yet, so pendingAction tells the receiver to send it
                    // once the file exists.
                    if (!fileWithinMyDir.exists()) {
                        pendingAction = "whatsappShare";
                        fileName = videoList.get(currentPosition).getVideoFileName();
                        AppUtils.showToast(context, "Downloading...");
                        setDownloadFinished(false);

                        downloadUrl = videoBaseUrl + fileName;
                        startDownload(downloadUrl, fileName);
                    } else {
                        // From Android O on, the file is exposed as a FileProvider content URI
                        // with FLAG_GRANT_READ_URI_PERMISSION. Earlier versions pass a plain file
                        // URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            try {

                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                shareIntent.setPackage("com.whatsapp");
                                // The authority string must match the provider in the manifest.
                                // getUriForFile throws IllegalArgumentException for a file outside
                                // its configured paths, and the outer catch logs that.
                                Uri contentUri = FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), fileWithinMyDir);

                                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                                shareIntent.setType("video/*");
                                // ActivityNotFoundException, raised when no activity in the target
                                // package accepts the send, becomes the not-installed toast.
                                try {
                                    context.startActivity(shareIntent);
                                } catch (android.content.ActivityNotFoundException ex) {
                                    AppUtils.showToast(context, context.getResources().getString(R.string.whatsapp_not_installed));

                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                        } else {

                            // Before Android O, the file URI is built straight from the absolute
                            // path.
                            Uri uri = Uri.fromFile(new File(fileWithinMyDir.getAbsolutePath()));

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            //Target whatsapp:
                            shareIntent.setPackage("com.whatsapp");
                            //Add video
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            //Add text
                            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                            try {
                                context.startActivity(shareIntent);
                            } catch (android.content.ActivityNotFoundException ex) {
                                AppUtils.showToast(context, context.getResources().getString(R.string.whatsapp_not_installed));

                            }
                        }
                    }
                } else {
                    // Reached when the installed-package check fails.
                    AppUtils.showToast(context, context.getResources().getString(R.string.whatsapp_not_installed));
                }
            } else {
                AppUtils.showToast(context, getResources().getString(R.string.check_internet));
            }
        }
    };
    /**
     * Same flow as the WhatsApp listener, but for the package in appName. Its messages use the
     * instagram_not_installed string.
     */
    View.OnClickListener instagramClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (AppUtils.isNetworkAvailable(context)) {
                // The package name is a literal here. It is used both for the installed check and
                // in setPackage below.
                String appName = "com.instagram.android";
                if (AppUtils.isAppInstalled(context, appName)) {
                    actionCount++;
                    File fileWithinMyDir = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), videoList.get(currentPosition).getVideoFileName());
                    if (!fileWithinMyDir.exists()) {
                        pendingAction = "InstaShare";
                        fileName = videoList.get(currentPosition).getVideoFileName();
                        AppUtils.showToast(context, "Downloading...");
                        setDownloadFinished(false);

                        downloadUrl = videoBaseUrl + fileName;
                        startDownload(downloadUrl, fileName);
                    } else {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            try {

                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                shareIntent.setPackage("com.instagram.android");
                                Uri contentUri = FileProvider.getUriForFile(context, getResources().getString(R.string.provider_name), fileWithinMyDir);

                                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                                shareIntent.setType("video/*");

                                try {
                                    context.startActivity(shareIntent);
                                } catch (android.content.ActivityNotFoundException ex) {
                                    AppUtils.showToast(context, context.getResources().getString(R.string.instagram_not_installed));

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            Uri uri = Uri.fromFile(new File(fileWithinMyDir.getAbsolutePath()));

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            //Target Instagram:
                            shareIntent.setPackage("com.instagram.android");
                            //Add video
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            //Add text
                            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                            try {
                                context.startActivity(shareIntent);
                            } catch (android.content.ActivityNotFoundException ex) {
                                AppUtils.showToast(context, context.getResources().getString(R.string.instagram_not_installed));

                            }

                        }
                    }
                } else {
                    AppUtils.showToast(context, context.getResources().getString(R.string.instagram_not_installed));
                }
            } else {
                AppUtils.showToast(context, getResources().getString(R.string.check_internet));
            }
        }
    };
    /**
     * Shares the current video with any app through a send intent with no target package. A
     * missing file is downloaded first with pendingAction "AllShare".
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppUtils.isNetworkAvailable(context)) {
                actionCount++;
                File fileWithinMyDir = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), videoList.get(currentPosition).getVideoFileName());
                // An existing file is shared at once. Only the pre-O branch wraps the intent in a
                // chooser; the O and later branch starts the send intent directly.
                if (fileWithinMyDir.exists()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri contentUri = FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), fileWithinMyDir);

                            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                            shareIntent.setType("video/*");
                            // No inner ActivityNotFoundException catch here; any failure starting
                            // the intent lands in the outer catch and is only logged.
                            context.startActivity(shareIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Uri uri = Uri.fromFile(new File(fileWithinMyDir.getAbsolutePath()));

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                        // createChooser shows the app picker titled "Share msg via..".
                        context.startActivity(Intent.createChooser(shareIntent, "Share msg via.."));

                    }
                } else {
                    // Records the pending general share and queues the download.
                    // downloadCompleteReceiver sends the intent once the file is present.
                    pendingAction = "AllShare";
                    fileName = videoList.get(currentPosition).getVideoFileName();
                    AppUtils.showToast(context, "Downloading...");
                    setDownloadFinished(false);
                    downloadUrl = videoBaseUrl + fileName;

                    startDownload(downloadUrl, fileName);
                }
            } else {
                AppUtils


                        .showToast(context, getResources().getString(R.string.check_internet));
            }
        }
    };

    /**
     * Lists videoList vertically below the player. A tap or long press on a row makes that video
     * current, refreshes the details and plays it.
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        // The adapter gets the same list instance, so a row position is a valid index into
        // videoList.
        adapter = new CategoryVideoAdapter(context, videoList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // RecyclerTouchListener turns touches into the click callbacks below.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Uses the connection state stored in init, not a fresh check.
                if (Vds_CatVideo_Language_FullView_Activity.this.isConnected) {
                    currentPosition = position;

                    txtVideoName.setText(videoList.get(currentPosition).getVideoName());
                    // Restores the download icon and hides the spinner for the newly chosen video.
                    imgDownload.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    updateDownloadIcon();
                    // Setting isLiked true just before the test means the reset below runs on
                    // every tap. Each chosen video therefore starts with the disabled like icon
                    // and the overlay hidden.
                    isLiked = true;
                    // Sends a "view" status; the response refreshes the like and view counters for
                    // this video.
                    updateVideoStatus(videoList.get(currentPosition).getVideoId(), videoList.get(currentPosition).getCategoryId(), "view");
                    if (isLiked) {
                        isLiked = false;
                        imgLike.setImageResource(R.drawable.ic_like_disable);
                        imgLikeAnimation.setVisibility(View.GONE);
                    }
                    // Same size, views and length display rules as in init, applied to the newly
                    // chosen item.
                    if (videoList.get(currentPosition).getVideoSize().equalsIgnoreCase("false")) {
                        txtSize.setVisibility(View.GONE);
                    } else {
                        String stringSize = AppUtils.formatFileSize(Long.valueOf(videoList.get(currentPosition).getVideoSize()));
                        txtSize.setText(stringSize);
                    }

                    if (videoList.get(currentPosition).getVideoViews().equalsIgnoreCase("0") || videoList.get(currentPosition).getVideoViews().matches("0") || videoList.get(currentPosition).getVideoViews() == "0") {
                        txtViews.setVisibility(View.GONE);
                        txtDim1.setVisibility(View.GONE);
                        imgViewer.setVisibility(View.GONE);
                    } else {
                        txtViews.setVisibility(View.VISIBLE);
                        txtDim1.setVisibility(View.VISIBLE);
                        imgViewer.setVisibility(View.VISIBLE);
                        txtViews.setText(videoList.get(currentPosition).getVideoViews());
                    }

                    if (videoList.get(currentPosition).getVideoLength().equalsIgnoreCase("0") || videoList.get(currentPosition).getVideoLength().matches("0") || videoList.get(currentPosition).getVideoLength() == "0") {
                        txtDim2.setVisibility(View.GONE);
                        txtLength.setVisibility(View.GONE);
                    } else {
                        txtDim2.setVisibility(View.VISIBLE);
                        txtLength.setVisibility(View.VISIBLE);
                        txtLength.setText(videoList.get(currentPosition).getVideoLength());
                    }
                    actionCount++;
                    // The URL uses the tapped position, which equals currentPosition at this
                    // point.
                    playVideo(videoBaseUrl + videoList.get(position).getVideoFileName());
                } else {
                    AppUtils.showToast(context, getResources().getString(R.string.check_internet));
                }
            }

            // A long press behaves exactly like a tap.
            @Override
            public void onItemLongClick(View view, int position) {
                onItemClick(view, position);
            }
        }));

    }

    /**
     * Picks ic_download_imageview when the current video's file exists in the download folder and
     * ic_download_image otherwise.
     */
    private void updateDownloadIcon() {
        if (new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), videoList.get(currentPosition).getVideoFileName()).exists()) {
            imgDownload.setImageResource(R.drawable.ic_download_imageview);
        } else {
            imgDownload.setImageResource(R.drawable.ic_download_image);
        }
    }

    /**
     * Static so it can be called with only the shared videoLayout. It stops and resets the player
     * before setting the new URI, so the previous video does not keep playing.
     */
    private static void playVideo(final String url) {
        videoLayout.stop();
        videoLayout.reset();
        try {
            // A URI the layout rejects is ignored, leaving the player reset with no video.
            videoLayout.setVideoURI(Uri.parse(url));
        } catch (Exception ex) {
        }
        videoLayout.requestFocus();

        videoLayout.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                // Runs once the media is prepared. Seeks to seekPosition and then starts playback,
                // so with seekPosition 0 the video plays from the beginning.
                videoLayout.seekTo(seekPosition);
                if (seekPosition == 0) {
                    videoLayout.start();

                }
                videoLayout.start();
                // The size-change callback is registered on the prepared MediaPlayer with an empty
                // body, so size changes cause no action here.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int arg1, int arg2) {

                    }
                });
            }
        });

    }

    /**
     * Queues a download of url into the dwnFolder_vds folder of external public storage, named by
     * title, which callers pass as the video's file name.
     */
    private void startDownload(String url, String title) {


        Uri downloadUri = Uri.parse(url);

        // The DownloadManager is fetched anew on each call and kept in the field.
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);

        request.setTitle(title);
        request.allowScanningByMediaScanner();

        // The system notification stays visible during the download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        try {
            // setDestinationInExternalPublicDir throws IllegalStateException when the directory
            // cannot be used. The exception is logged and the request is still enqueued.
            request.setDestinationInExternalPublicDir("" + context.getResources().getString(R.string.dwnFolder_vds), title);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The receiver is registered before enqueue so the completion broadcast cannot arrive
        // before it is listening. The filter matches every completion broadcast, and the receiver
        // reads no download id from the intent; it acts on the current fileName and pendingAction.
        context.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadManager.enqueue(request);

    }

    /**
     * On each download-complete broadcast it restores the download button and then completes the
     * action named by pendingAction.
     */
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Shows the download icon again and hides the spinner shown by
            // setDownloadFinished(false).
            setDownloadFinished(true);

            try {
                // Chooses the icon from whether fileName now exists in the download folder.
                if (new File(AppUtils.getFolderPath(Vds_CatVideo_Language_FullView_Activity.context.getResources().getString(R.string.dwnFolder_vds)), fileName).exists()) {
                    imgDownload.setImageResource(R.drawable.ic_download_imageview);

                } else {
                    imgDownload.setImageResource(R.drawable.ic_download_image);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // "download" ends with a completion toast. Each share value rebuilds the file path and
            // sends the same intent the matching button would send for an existing file.
            if (!pendingAction.equalsIgnoreCase("download")) {
                if (pendingAction.equalsIgnoreCase("whatsappShare")) {
                    // WhatsApp-package share of the finished file, with the same O and pre-O URI
                    // split as the button handler.
                    File fileWithinMyDir = new File(AppUtils.getFolderPath(Vds_CatVideo_Language_FullView_Activity.context.getResources().getString(R.string.dwnFolder_vds)), fileName);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);

                            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.setPackage("com.whatsapp");
                            Uri contentUri = FileProvider.getUriForFile(Vds_CatVideo_Language_FullView_Activity.context, Vds_CatVideo_Language_FullView_Activity.this.getResources().getString(R.string.provider_name), fileWithinMyDir);

                            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

                            shareIntent.putExtra(Intent.EXTRA_TEXT, Vds_CatVideo_Language_FullView_Activity.context.getString(R.string.sharess));
                            shareIntent.setType("video/*");
                            try {
                                Vds_CatVideo_Language_FullView_Activity.context.startActivity(shareIntent);
                            } catch (android.content.ActivityNotFoundException ex) {
                                AppUtils.showToast(Vds_CatVideo_Language_FullView_Activity.context, Vds_CatVideo_Language_FullView_Activity.context.getResources().getString(R.string.whatsapp_not_installed));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Uri uri = Uri.fromFile(new File(fileWithinMyDir.getAbsolutePath()));

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        //Target whatsapp:
                        shareIntent.setPackage("com.whatsapp");
                        //Add video
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        //Add text
                        shareIntent.putExtra(Intent.EXTRA_TEXT, Vds_CatVideo_Language_FullView_Activity.context.getResources().getString(R.string.sharess));
                        try {
                            Vds_CatVideo_Language_FullView_Activity.context.startActivity(shareIntent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            AppUtils.showToast(Vds_CatVideo_Language_FullView_Activity.context, Vds_CatVideo_Language_FullView_Activity.context.getResources().getString(R.string.whatsapp_not_installed));

                        }

                    }
                } else if (pendingAction.equalsIgnoreCase("InstaShare")) {
                    // Instagram-package share of the finished file, matching
                    // instagramClickListener's branch for an existing file.
                    File fileWithinMyDir = new File(AppUtils.getFolderPath(Vds_CatVideo_Language_FullView_Activity.context.getResources().getString(R.string.dwnFolder_vds)), fileName);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);

                            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.setPackage("com.instagram.android");
                            Uri contentUri = FileProvider.getUriForFile(Vds_CatVideo_Language_FullView_Activity.context, getResources().getString(R.string.provider_name), fileWithinMyDir);

                            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

                            shareIntent.putExtra(Intent.EXTRA_TEXT, Vds_CatVideo_Language_FullView_Activity.context.getString(R.string.sharess));
                            shareIntent.setType("video/*");
                            try {
                                Vds_CatVideo_Language_FullView_Activity.context.startActivity(shareIntent);
                            } catch (android.content.ActivityNotFoundException ex) {
                                AppUtils.showToast(Vds_CatVideo_Language_FullView_Activity.context, Vds_CatVideo_Language_FullView_Activity.context.getResources().getString(R.string.instagram_not_installed));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Uri uri = Uri.fromFile(new File(fileWithinMyDir.getAbsolutePath()));

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        //Target Instagram:
                        shareIntent.setPackage("com.instagram.android");
                        //Add video
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        //Add text
                        shareIntent.putExtra(Intent.EXTRA_TEXT, Vds_CatVideo_Language_FullView_Activity.context.getResources().getString(R.string.sharess));
                        try {
                            Vds_CatVideo_Language_FullView_Activity.context.startActivity(shareIntent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            AppUtils.showToast(Vds_CatVideo_Language_FullView_Activity.context, Vds_CatVideo_Language_FullView_Activity.context.getResources().getString(R.string.instagram_not_installed));

                        }

                    }
                } else if (pendingAction.equalsIgnoreCase("AllShare")) {
                    // General share of the finished file. Only the pre-O branch shows a chooser,
                    // as in shareClickListener.
                    File fileWithinMyDir = new File(AppUtils.getFolderPath(Vds_CatVideo_Language_FullView_Activity.context.getResources().getString(R.string.dwnFolder_vds)), fileName);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri contentUri = FileProvider.getUriForFile(Vds_CatVideo_Language_FullView_Activity.context, Vds_CatVideo_Language_FullView_Activity.context.getResources().getString(R.string.provider_name), fileWithinMyDir);

                            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, Vds_CatVideo_Language_FullView_Activity.context.getString(R.string.sharess));
                            shareIntent.setType("video/*");
                            Vds_CatVideo_Language_FullView_Activity.context.startActivity(shareIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Uri uri = Uri.fromFile(new File(fileWithinMyDir.getAbsolutePath()));

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, Vds_CatVideo_Language_FullView_Activity.context.getResources().getString(R.string.sharess));
                        Vds_CatVideo_Language_FullView_Activity.context.startActivity(Intent.createChooser(shareIntent, "Share msg via.."));
                    }
                }
            } else {
                // Plain downloads end with a "Download Complete" toast.
                AppUtils.showToast(Vds_CatVideo_Language_FullView_Activity.context, "Download Complete");
            }
        }
    };

    /**
     * Toggles between the download icon and the progress spinner. true restores the icon with the
     * downloaded image and hides the spinner; false hides the icon and shows the spinner.
     */
    void setDownloadFinished(boolean finished) {
        if (finished) {
            imgDownload.setImageResource(R.drawable.ic_download_imageview);
            imgDownload.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);


        } else {

            imgDownload.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a status event (for example "blank", "like" or "view") to the server and shows the
     * like and view counts it returns. The second parameter receives the category id, not a name, as
     * all callers here pass getCategoryId(). A new ApiService is created on every call.
     */
    public static void updateVideoStatus(String videoId, String videoName, String status) {
        // Builds the service from RetrofitClient.getSecondaryRetrofit.
        apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);

        // Arguments go in this order: device id, auth token, the category id received as
        // videoName, video id, then status.
        Call<ViewerResponse> updateVideoLike = apiService.getVideoCounter(AppUtils.getDeviceId(context), userAuthToken, videoName, videoId, status);

        // The call runs asynchronously. Retrofit on Android delivers callbacks on the main thread,
        // where the text views can be updated.
        updateVideoLike.enqueue(new Callback<ViewerResponse>() {
            @Override
            public void onResponse(Call<ViewerResponse> call, Response<ViewerResponse> response) {
                // A null body leaves both counters unchanged, and onFailure does nothing, so a
                // failed call keeps the numbers already shown.
                if (response != null && response.body() != null) {
                    // Reads the first update list's first entry. Both lists in the response must
                    // hold at least one element, or get(0) throws IndexOutOfBoundsException.
                    txtLikes.setText(response.body().getUpdateVideoViewer().get(0).getUpdateViewer().get(0).getVideoLike());
                    txtViews.setText(response.body().getUpdateVideoViewer().get(0).getUpdateViewer().get(0).getVideoView());

                }
            }

            @Override
            public void onFailure(Call<ViewerResponse> call, Throwable t) {
            }
        });
    }
}
