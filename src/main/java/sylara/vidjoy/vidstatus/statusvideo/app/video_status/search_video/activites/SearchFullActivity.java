/*
 * Plays one video picked from search results and shows its name, size, length, views and likes. It
 * offers like, download and share actions, and a list of random videos to switch to. onCreate runs
 * setupViews, which stores the activity in the static context, copies the launching intent's
 * fields, starts playback and asks the server for counts, while loadRecentVideos fills the list
 * asynchronously. When a download or share tap finds no local copy, it records pendingAction and
 * fileName, enqueues a DownloadManager request and registers downloadReceiver, which reads those
 * two fields to finish the job. Most state sits in static fields so the static network callbacks
 * and playVideo can reach the views.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.activites;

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
import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.response.ViewerResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.model.list.SearchStatusListResponse;

/**
 * Each new instance overwrites the static fields in setupViews, so they always describe the
 * instance that ran onCreate last.
 */
public class SearchFullActivity extends AppCompatActivity {

    public static String TAG = "SearchFullActivity";
    /**
     * setupViews sets this to the activity itself. Every AppUtils call, the share intents and the
     * static callbacks read it, so it must be set before any of them run.
     */
    public static Context context;
    /**
     * sendVideoAction and loadRecentVideos each build a fresh ApiService from RetrofitClient and
     * store it here instead of reusing the previous one.
     */
    static public sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService apiService;
    public static sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.adapter.FullViewAdapter searchAdapter;
    /**
     * Each successful loadRecentVideos response replaces this list completely. The item click
     * handler indexes it with the tapped adapter position, so it must be the same list the current
     * adapter was built from.
     */
    public static List<sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.model.list.VideoItem> videoList;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    /**
     * Only lastCatId has an initializer; the others stay null until setupViews fills them.
     * pendingAction stays null until a download or share tap, so downloadReceiver must not run
     * before one of those taps sets it. baseUrl plus videoLink gives both the streaming and the
     * download address, for example "a/" and "b.mp4" give "a/b.mp4".
     */
    public static String baseUrl, videoName, videoSize, viewCount, videoLink, categoryId, videoId, videoLength, videoLanguage, authToken,
            fileName, videoImage, pendingAction, lastCatId = "";
    /**
     * These views are static so the static sendVideoAction callback can write the like and view
     * counts returned by the server.
     */
    public static ImageView likeImage;
    public static TextView likeCountText, viewsText;
    /**
     * position comes from the intent extra vdsPos, defaults to 1, and item taps overwrite it. This
     * file only reads seekPosition, in playVideo, and it starts at 0.
     */
    public static int position, seekPosition;
    /**
     * The player is static so the static playVideo can stop, reset and restart it for each
     * selected video.
     */
    public static FullscreenVideoLayout videoView;
    public static RecyclerView recentRecyclerView;
    LinearLayoutManager layoutManager;
    Bundle extras;
    ImageView shareButton;
    ImageView likeAnimationImage;
    TextView sizeText, lengthText, viewsLabel, lengthLabel;
    ImageView viewerIcon;
    TextView videoNameText;
    ImageView instagramShareButton;
    ImageView downloadButton;
    ImageView whatsAppShareButton;
    String downloadUrl;
    DownloadManager downloadManager;
    ProgressBar progressBar;
    /**
     * The item click handler trusts this stored value and does not check the network again.
     */
    boolean isOnline;
    /**
     * Holds the like state of the current video only; picking another list item resets it to
     * false.
     */
    boolean liked = false;
    /**
     * Download taps, general share taps and list item picks raise this counter. showInterstitialAd
     * shows an ad whenever the counter is a multiple of three, including its starting value of 0.
     */
    int interstitialCounter = 0;
    /**
     * Toggles the like state. Only a change from unliked to liked sends a "like" action to the
     * server; unliking only changes the icon. The animated heart is made visible first, then
     * hidden at once when unliking, or 1000 ms after the zoom animation starts when liking.
     */
    View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            likeAnimationImage.setVisibility(View.VISIBLE);
            if (liked) {
                liked = false;
                likeImage.setImageResource(R.drawable.ic_like_disable);
                likeAnimationImage.setVisibility(View.GONE);
            } else {
                liked = true;
                likeImage.setImageResource(R.drawable.ic_likes);
                // lastCatId keeps the category of the most recent like, and that value is passed
                // to the server.
                lastCatId = categoryId;
                sendVideoAction(videoId, lastCatId, "like");
                Animation animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                likeAnimationImage.startAnimation(animZoomIn);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        likeAnimationImage.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        }
    };
    /**
     * Looks in the download folder for a file named after videoLink and starts a download only
     * when that file is missing. pendingAction "download" makes the receiver show just a
     * completion toast. The ad counter goes up on every online tap, even when the file already
     * exists.
     */
    View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.isNetworkAvailable(SearchFullActivity.context)) {
                interstitialCounter++;
                File file = new File(sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.getFolderPath(SearchFullActivity.context.getResources().getString(R.string.dwnFolder_vds)), videoLink);
                if (!file.exists()) {
                    // Hides the download button and shows the spinner until downloadReceiver calls
                    // setDownloadState(true).
                    setDownloadState(false);
                    pendingAction = "download";
                    // fileName must equal videoLink here, because downloadReceiver rebuilds the
                    // local path from fileName, not from videoLink.
                    fileName = videoLink;
                    downloadUrl = baseUrl + fileName;
                    sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(context, "Downloading...");
                    startDownload(downloadUrl, fileName);
                } else {
                    sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(SearchFullActivity.context, getResources().getString(R.string.video_already_dwnload));
                }
            } else {
                sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(SearchFullActivity.context, getResources().getString(R.string.check_internet));
            }
        }
    };
    /**
     * Needs a network connection and the package named in R.string.whatsapp_package. If the video
     * is not on disk, it downloads it with pendingAction "whatsappShare" and the receiver sends it
     * once the download finishes; if the file exists, it is sent straight away. Unlike the
     * download and general share taps, this tap does not raise interstitialCounter.
     */
    View.OnClickListener whatsAppShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.isNetworkAvailable(SearchFullActivity.context)) {
                if (sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.isAppInstalled(SearchFullActivity.context, getResources().getString(R.string.whatsapp_package))) {
                    File file = new File(sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.getFolderPath(SearchFullActivity.context.getResources().getString(R.string.dwnFolder_vds)), videoLink);
                    if (!file.exists()) {
                        setDownloadState(false);
                        pendingAction = "whatsappShare";
                        fileName = videoLink;
                        downloadUrl = baseUrl + fileName;
                        sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(context, "Downloading...");
                        startDownload(downloadUrl, fileName);
                    } else if (Build.VERSION.SDK_INT >= 26) {
                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // setPackage sends the intent straight to that app with no chooser.
                            // ActivityNotFoundException means no activity there accepts it, so the
                            // not-installed toast is shown.
                            share.setPackage("com.whatsapp");
                            Uri uri = FileProvider.getUriForFile(SearchFullActivity.context, SearchFullActivity.context.getResources().getString(R.string.provider_name), file);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            share.putExtra(Intent.EXTRA_TEXT, SearchFullActivity.context.getString(R.string.sharess));
                            share.setType("video/*");
                            try {
                                SearchFullActivity.context.startActivity(share);
                            } catch (android.content.ActivityNotFoundException ex) {
                                sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(SearchFullActivity.context, SearchFullActivity.context.getResources().getString(R.string.whatsapp_not_installed));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Below API 26, a plain file Uri built from the absolute path is sent
                        // instead of a FileProvider Uri.
                        Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.setPackage("com.whatsapp");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.putExtra(Intent.EXTRA_TEXT, SearchFullActivity.context.getResources().getString(R.string.sharess));
                        try {
                            SearchFullActivity.context.startActivity(share);

                        } catch (android.content.ActivityNotFoundException ex) {
                            sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(SearchFullActivity.context, SearchFullActivity.context.getResources().getString(R.string.whatsapp_not_installed));
                        }
                    }
                } else {
                    sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(SearchFullActivity.context, getResources().getString(R.string.whatsapp_not_installed));
                }
            } else {
                sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(SearchFullActivity.context, getResources().getString(R.string.check_internet));
            }
        }
    };
    /**
     * Follows the same flow as the WhatsApp listener, but records pendingAction "InstaShare" and
     * both checks and targets the Instagram package by its literal name. This tap does not raise
     * the ad counter either.
     */
    View.OnClickListener instagramShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.isNetworkAvailable(SearchFullActivity.context)) {
                if (sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.isAppInstalled(SearchFullActivity.context, "com.instagram.android")) {
                    File file = new File(sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.getFolderPath(SearchFullActivity.context.getResources().getString(R.string.dwnFolder_vds)), videoLink);
                    if (!file.exists()) {
                        setDownloadState(false);
                        pendingAction = "InstaShare";
                        fileName = videoLink;
                        sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(context, "Downloading...");
                        downloadUrl = baseUrl + fileName;
                        startDownload(downloadUrl, fileName);
                    } else if (Build.VERSION.SDK_INT >= 26) {
                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            share.setPackage("com.instagram.android");
                            Uri uri = FileProvider.getUriForFile(SearchFullActivity.context, SearchFullActivity.context.getResources().getString(R.string.provider_name), file);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            share.putExtra(Intent.EXTRA_TEXT, SearchFullActivity.context.getString(R.string.sharess));
                            share.setType("video/*");
                            try {
                                SearchFullActivity.context.startActivity(share);
                            } catch (android.content.ActivityNotFoundException ex) {
                                sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(SearchFullActivity.context, SearchFullActivity.context.getResources().getString(R.string.instagram_not_installed));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.setPackage("com.instagram.android");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.putExtra(Intent.EXTRA_TEXT, SearchFullActivity.context.getResources().getString(R.string.sharess));
                        try {
                            SearchFullActivity.context.startActivity(share);

                        } catch (android.content.ActivityNotFoundException ex) {
                            sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(SearchFullActivity.context, SearchFullActivity.context.getResources().getString(R.string.instagram_not_installed));
                        }
                    }
                } else {
                    sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(SearchFullActivity.context, SearchFullActivity.context.getResources().getString(R.string.instagram_not_installed));
                }
            } else {
                sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(SearchFullActivity.context, SearchFullActivity.this.getResources().getString(R.string.check_internet));
            }
        }
    };
    /**
     * Shares to any app rather than a fixed package. If the file exists it is sent at once; if
     * not, the tap records pendingAction "AllShare" and downloads first. The ad counter goes up on
     * every online tap.
     */
    View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.isNetworkAvailable(SearchFullActivity.context)) {
                interstitialCounter++;
                File file = new File(sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.getFolderPath(SearchFullActivity.context.getResources().getString(R.string.dwnFolder_vds)), videoLink);
                if (file.exists()) {
                    // From API 26 the intent is started directly and the system picks the target.
                    // Below that, it is wrapped in a chooser titled "Share msg via..".
                    if (Build.VERSION.SDK_INT >= 26) {
                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Uri uri = FileProvider.getUriForFile(SearchFullActivity.context, SearchFullActivity.context.getResources().getString(R.string.provider_name), file);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            share.putExtra(Intent.EXTRA_TEXT, SearchFullActivity.context.getString(R.string.sharess));
                            share.setType("video/*");
                            SearchFullActivity.context.startActivity(share);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.putExtra(Intent.EXTRA_TEXT, SearchFullActivity.context.getResources().getString(R.string.sharess));
                        SearchFullActivity.context.startActivity(Intent.createChooser(share, "Share msg via.."));
                    }
                } else {
                    // pendingAction and fileName are both set before startDownload, because that
                    // call registers the receiver that reads them.
                    pendingAction = "AllShare";
                    fileName = videoLink;
                    downloadUrl = baseUrl + fileName;
                    sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(context, "Downloading...");
                    setDownloadState(false);
                    startDownload(downloadUrl, fileName);
                }
            } else {
                sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(SearchFullActivity.context, SearchFullActivity.this.getResources().getString(R.string.check_internet));
            }
        }
    };

    /**
     * Enqueues a DownloadManager request that saves myUrl under the public external directory
     * named by R.string.dwnFolder_vds, using the given file name. The listeners later look for the
     * file through AppUtils.getFolderPath with the same folder name. The notification stays
     * visible after the download completes, and the media scanner may index the file. Callers must
     * set pendingAction and fileName first.
     */
    private void startDownload(String myUrl, String fileName) {
        Uri uri = Uri.parse(myUrl);
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(fileName);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        try {
            // If setting the destination fails, the error is only logged and the request is still
            // enqueued.
            request.setDestinationInExternalPublicDir("" + context.getResources().getString(R.string.dwnFolder_vds), fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The receiver is registered before enqueue, so the completion broadcast cannot arrive
        // before anything listens for it. The filter matches every DownloadManager completion
        // broadcast, and onReceive does not look at the download id, so it acts on whatever
        // pendingAction and fileName hold when the broadcast arrives.
        context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadManager.enqueue(request);
    }

    // Once a download completes, runs the action that was waiting for the file.
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        // Restores the download button, then picks its icon by whether a file named fileName now
        // exists. pendingAction selects the follow-up, compared without regard to case: "download"
        // only shows a toast, "whatsappShare" and "InstaShare" send the file to their fixed
        // package, "AllShare" shares to any app, and any other value does nothing.
        @Override
        public void onReceive(Context context, Intent intent) {
            // setDownloadState(true) sets the downloaded icon; the existence check below switches
            // it back to the not-downloaded icon if the file is missing.
            setDownloadState(true);
            try {
                File file = new File(sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.getFolderPath(SearchFullActivity.context.getResources().getString(R.string.dwnFolder_vds)), fileName);
                if (file.exists()) {
                    downloadButton.setImageResource(R.drawable.ic_download_imageview);
                } else {
                    downloadButton.setImageResource(R.drawable.ic_download_image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!pendingAction.equalsIgnoreCase("download")) {
                if (pendingAction.equalsIgnoreCase("whatsappShare")) {
                    // The path is rebuilt from fileName, which the tap set to videoLink just
                    // before starting the download.
                    File file = new File(sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.getFolderPath(SearchFullActivity.context.getResources().getString(R.string.dwnFolder_vds)), fileName);
                    if (Build.VERSION.SDK_INT >= 26) {
                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            share.setPackage("com.whatsapp");
                            Uri uri = FileProvider.getUriForFile(SearchFullActivity.context, SearchFullActivity.this.getResources().getString(R.string.provider_name), file);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            share.putExtra(Intent.EXTRA_TEXT, SearchFullActivity.context.getString(R.string.sharess));
                            share.setType("video/*");
                            try {
                                SearchFullActivity.context.startActivity(share);
                            } catch (android.content.ActivityNotFoundException ex) {
                                sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(SearchFullActivity.context, SearchFullActivity.context.getResources().getString(R.string.whatsapp_not_installed));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.setPackage("com.whatsapp");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.putExtra(Intent.EXTRA_TEXT, SearchFullActivity.context.getResources().getString(R.string.sharess));
                        try {
                            SearchFullActivity.context.startActivity(share);

                        } catch (android.content.ActivityNotFoundException ex) {
                            sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(SearchFullActivity.context, SearchFullActivity.context.getResources().getString(R.string.whatsapp_not_installed));
                        }
                    }
                } else if (pendingAction.equalsIgnoreCase("InstaShare")) {
                    File file = new File(sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.getFolderPath(SearchFullActivity.context.getResources().getString(R.string.dwnFolder_vds)), fileName);
                    if (Build.VERSION.SDK_INT >= 26) {
                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            share.setPackage("com.instagram.android");
                            Uri uri = FileProvider.getUriForFile(SearchFullActivity.context, SearchFullActivity.this.getResources().getString(R.string.provider_name), file);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            share.putExtra(Intent.EXTRA_TEXT, SearchFullActivity.context.getString(R.string.sharess));
                            share.setType("video/*");
                            try {
                                SearchFullActivity.context.startActivity(share);
                            } catch (android.content.ActivityNotFoundException ex) {
                                sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(SearchFullActivity.context, SearchFullActivity.context.getResources().getString(R.string.instagram_not_installed));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.setPackage("com.instagram.android");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.putExtra(Intent.EXTRA_TEXT, SearchFullActivity.context.getResources().getString(R.string.sharess));
                        try {
                            SearchFullActivity.context.startActivity(share);

                        } catch (android.content.ActivityNotFoundException ex) {
                            sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(SearchFullActivity.context, SearchFullActivity.context.getResources().getString(R.string.instagram_not_installed));
                        }
                    }
                } else if (pendingAction.equalsIgnoreCase("AllShare")) {
                    // Matches shareListener's handling: the intent is started directly from API 26
                    // and through a chooser below that.
                    File file = new File(sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.getFolderPath(SearchFullActivity.context.getResources().getString(R.string.dwnFolder_vds)), fileName);
                    if (Build.VERSION.SDK_INT >= 26) {
                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Uri uri = FileProvider.getUriForFile(SearchFullActivity.context, SearchFullActivity.context.getResources().getString(R.string.provider_name), file);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            share.putExtra(Intent.EXTRA_TEXT, SearchFullActivity.context.getString(R.string.sharess));
                            share.setType("video/*");
                            SearchFullActivity.context.startActivity(share);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.putExtra(Intent.EXTRA_TEXT, SearchFullActivity.context.getResources().getString(R.string.sharess));
                        SearchFullActivity.context.startActivity(Intent.createChooser(share, "Share msg via.."));
                    }
                }
            } else {
                // Reached only when pendingAction is "download", so a plain download ends with
                // this toast and no share.
                sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(SearchFullActivity.context, "Download Complete");
            }
        }
    };

    /**
     * Sends an action for a video to the counter endpoint and, when a response arrives, writes the
     * returned like and view counts into the static text views. type is "blank" when the screen
     * opens, "view" when a list item is picked and "like" from the like button. The counts come
     * from the first entry of each nested list in the body. On failure nothing happens, so the
     * labels keep their previous text.
     */
    public static void sendVideoAction(String vdsId, String catId, String type) {
        apiService = sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient.getSecondaryRetrofit().create(sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService.class);
        // The device id and auth token go with every call. The token falls back to
        // AppUtils.DEFAULT_AUTH_TOKEN when none is stored.
        apiService.getVideoCounter(sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.getDeviceId(context), authToken, catId, vdsId, type).enqueue(new Callback<ViewerResponse>() {
            @Override
            public void onResponse(Call<ViewerResponse> call, Response<ViewerResponse> response) {
                if (response != null) {
                    SearchFullActivity.likeCountText.setText(response.body().getUpdateVideoViewer().get(0).getUpdateViewer().get(0).getVideoLike());
                    SearchFullActivity.viewsText.setText(response.body().getUpdateVideoViewer().get(0).getUpdateViewer().get(0).getVideoView());
                }
            }

            @Override
            public void onFailure(Call<ViewerResponse> call, Throwable t) {
            }
        });
    }

    /**
     * super.onBackPressed finishes the activity, and the ad check then runs with the static
     * context. The counter is not raised here, so an ad shows only if the counter already sits on
     * a multiple of three.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitialAd();
    }

    /**
     * Order matters. setupViews sets the static context that loadInterstitialAd and showInterstitialAd use,
     * and it loads the intent data before playback starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fullview);
        setupViews();
        // interstitialCounter is still 0 here, so the check in showInterstitialAd passes and
        // AppUtils.showInterstitialAd is called every time the screen opens.
        sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.loadInterstitialAd(context);
        showInterstitialAd();
        // setupViews has already enqueued loadRecentVideos by this point. Its response callback
        // sets the adapter later, on the recycler view that setupViews found.
        setupRecyclerView();
    }

    /**
     * Loads preferences and the auth token, binds every view, starts the recent-list request and
     * copies the launching intent's extras into the static fields. It then starts playback, sends
     * a "blank" counter action and attaches the click listeners last. The intent must carry extras
     * with vdsSize, vdsViewer and vdsLength set, because string methods are called on all three.
     */
    private void setupViews() {
        // This must be the first line, because later AppUtils calls and the static callbacks read the
        // static context.
        context = this;
        isOnline = sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.isNetworkAvailable(context);
        sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.initialize();
        prefs = getApplicationContext().getSharedPreferences("MyPref",
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // The token is read once here; sendVideoAction and loadRecentVideos send this static value
        // with every request.
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.DEFAULT_AUTH_TOKEN;
        }
        baseUrl = sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.getVideoBaseUrl();
        videoView = (FullscreenVideoLayout) findViewById(R.id.videoView1);
        recentRecyclerView = (RecyclerView) findViewById(R.id.recyclerRecentRecycler);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_circle);
        likeCountText = (TextView) findViewById(R.id.txtVdsLike);
        likeAnimationImage = (ImageView) findViewById(R.id.imgLikeImage);
        likeImage = (ImageView) findViewById(R.id.imglike);
        sizeText = (TextView) findViewById(R.id.txtVdsSize);
        viewsText = (TextView) findViewById(R.id.txtVdsView);
        lengthText = (TextView) findViewById(R.id.txtVdsLength);
        viewsLabel = (TextView) findViewById(R.id.dim1);
        lengthLabel = (TextView) findViewById(R.id.dim2);
        viewerIcon = (ImageView) findViewById(R.id.imgViewer);
        instagramShareButton = (ImageView) findViewById(R.id.imgInstagramShare);
        videoNameText = (TextView) findViewById(R.id.txtVideoName);
        shareButton = (ImageView) findViewById(R.id.imgShare);
        downloadButton = (ImageView) findViewById(R.id.imgDownload);
        whatsAppShareButton = (ImageView) findViewById(R.id.imgWhatsAppShare);
        // The network state is sampled again just before use, and this second value is the one the
        // item click handler relies on later.
        isOnline = sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.isNetworkAvailable(context);
        if (isOnline) {
            // The request starts before the intent extras are read; its callback only touches
            // videoList, the adapter and the recycler view.
            loadRecentVideos();
        } else {
            sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(context, getResources().getString(R.string.check_internet));
        }
        extras = getIntent().getExtras();
        // getIntExtra sets position to 1 when vdsPos is absent.
        position = getIntent().getIntExtra("vdsPos", 1);
        videoName = extras.getString("vdsName");
        videoSize = extras.getString("vdsSize");
        viewCount = extras.getString("vdsViewer");
        videoLink = extras.getString("vdsLink");
        categoryId = extras.getString("vdsCatId");
        videoId = extras.getString("vdsId");
        videoLength = extras.getString("vdsLength");
        videoImage = extras.getString("vdsImage");
        videoLanguage = extras.getString("vdsLanguage");
        videoNameText.setText(videoName);
        // updateDownloadIcon reads videoLink, so it must run after the extras above are copied.
        updateDownloadIcon();
        // fileName starts as the video name, but every download or share tap resets it to
        // videoLink before enqueueing.
        fileName = videoName;
        playVideo(baseUrl + videoLink);
        sendVideoAction(videoId, categoryId, "blank");
        // A size of "false" hides the size text; any other value must parse as a long before
        // formatFileSize formats it.
        if (videoSize.equalsIgnoreCase("false")) {
            sizeText.setVisibility(View.GONE);
        } else {
            String size = sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.formatFileSize(Long.valueOf(videoSize));
            sizeText.setText(size);
        }
        // Only the exact string "0" hides the view count, its label and its icon, and the three
        // tests agree on that. A value such as "00" is still shown as given.
        if (viewCount.equalsIgnoreCase("0") || viewCount.matches("0") || viewCount == "0") {
            viewsText.setVisibility(View.GONE);
            viewsLabel.setVisibility(View.GONE);
            viewerIcon.setVisibility(View.GONE);
        } else {
            viewsText.setVisibility(View.VISIBLE);
            viewsLabel.setVisibility(View.VISIBLE);
            viewerIcon.setVisibility(View.VISIBLE);
            viewsText.setText(viewCount);
        }
        // The length row follows the same rule: exactly "0" hides it, and anything else is shown
        // unchanged.
        if (videoLength.equalsIgnoreCase("0") || videoLength.matches("0") || videoLength == "0") {
            lengthLabel.setVisibility(View.GONE);
            lengthText.setVisibility(View.GONE);
        } else {
            lengthLabel.setVisibility(View.VISIBLE);
            lengthText.setVisibility(View.VISIBLE);
            lengthText.setText(videoLength);
        }
        // The listeners are attached last, after the fields they read have been filled.
        likeImage.setOnClickListener(SearchFullActivity.this.likeClickListener);
        downloadButton.setOnClickListener(SearchFullActivity.this.downloadClickListener);
        whatsAppShareButton.setOnClickListener(SearchFullActivity.this.whatsAppShareListener);
        instagramShareButton.setOnClickListener(SearchFullActivity.this.instagramShareListener);
        shareButton.setOnClickListener(SearchFullActivity.this.shareListener);
    }

    /**
     * Stops and resets the shared player, then loads the new address. Any exception from
     * setVideoURI is swallowed, which leaves the player reset. setOnPreparedListener replaces the
     * previous listener on each call, so only the latest video's prepared callback runs.
     */
    private static void playVideo(final String videoURL) {
        videoView.stop();
        videoView.reset();
        try {
            videoView.setVideoURI(Uri.parse(videoURL));
        } catch (Exception e) {

        }
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // This file never assigns seekPosition, so here it stays 0 and playback starts
                // from the beginning.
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
     * Fetches the list shown under the player, passing "0" along with the device id and auth
     * token. An error code of "99" in the first status entry counts as success: videoList is
     * replaced and a new FullViewAdapter is set on the recycler view. Any other code, an exception
     * while reading the body, or a network failure leaves the current list unchanged.
     */
    public static void loadRecentVideos() {
        apiService = sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient.getSecondaryRetrofit().create(sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService.class);
        apiService.getRandomVideos(sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.getDeviceId(context), authToken, "0").enqueue(new Callback<SearchStatusListResponse>() {
            @Override
            public void onResponse(Call<SearchStatusListResponse> call, Response<SearchStatusListResponse> response) {
                try {
                    if (response != null) {
                        if (response.body().getVideoStatus().get(0).getErrorCode().equalsIgnoreCase("99")) {
                            videoList = response.body().getVideoStatus().get(0).getVideoSearchList();
                            searchAdapter = new sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.adapter.FullViewAdapter(context, videoList);
                            recentRecyclerView.setAdapter(searchAdapter);
                            searchAdapter.notifyDataSetChanged();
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
     * Gives the recycler view a vertical layout and routes taps through RecyclerTouchListener.
     * setHasFixedSize tells it that item changes do not resize the view itself.
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recentRecyclerView.setLayoutManager(layoutManager);
        recentRecyclerView.setHasFixedSize(true);
        recentRecyclerView.setFocusable(false);
        recentRecyclerView.addOnItemTouchListener(new sylara.vidjoy.vidstatus.statusvideo.app.others.extra.touch.RecyclerTouchListener(getApplicationContext(), recentRecyclerView, new sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.RecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isOnline) {
                    videoName = videoList.get(position).getVideoName();
                    videoSize = videoList.get(position).getVideoSize();
                    viewCount = videoList.get(position).getViewerCount();
                    videoLink = videoList.get(position).getVideoLink();
                    categoryId = videoList.get(position).getCategoryId();
                    videoId = videoList.get(position).getVideoId();
                    videoLength = videoList.get(position).getVideoLength();
                    SearchFullActivity.position = position;
                    videoNameText.setText(videoName);
                    // Undoes any spinner left by a download of the previous video; that download's
                    // receiver still runs when the download completes.
                    downloadButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    updateDownloadIcon();
                    // Setting liked to true and then clearing it just below leaves every newly
                    // picked video shown as not liked, with the like icon and animation reset.
                    liked = true;
                    sendVideoAction(videoId, categoryId, "view");
                    if (liked) {
                        liked = false;
                        likeImage.setImageResource(R.drawable.ic_like_disable);
                        likeAnimationImage.setVisibility(View.GONE);
                    }
                    if (videoSize.equalsIgnoreCase("false")) {
                        sizeText.setVisibility(View.GONE);
                    } else {
                        String size = sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.formatFileSize(Long.valueOf(videoSize));
                        sizeText.setText(size);
                    }
                    if (viewCount.equalsIgnoreCase("0") || viewCount.matches("0") || viewCount == "0") {
                        viewsText.setVisibility(View.GONE);
                        viewsLabel.setVisibility(View.GONE);
                        viewerIcon.setVisibility(View.GONE);
                    } else {
                        viewsText.setVisibility(View.VISIBLE);
                        viewsLabel.setVisibility(View.VISIBLE);
                        viewerIcon.setVisibility(View.VISIBLE);
                        viewsText.setText(viewCount);
                    }
                    if (videoLength.equalsIgnoreCase("0") || videoLength.matches("0") || videoLength == "0") {
                        lengthLabel.setVisibility(View.GONE);
                        lengthText.setVisibility(View.GONE);
                    } else {
                        lengthLabel.setVisibility(View.VISIBLE);
                        lengthText.setVisibility(View.VISIBLE);
                        lengthText.setText(videoLength);
                    }
                    playVideo(baseUrl + videoLink);
                    // The counter is raised before the check, so picks 3, 6 and 9 show an ad when
                    // no download or share taps come in between. One download tap followed by two
                    // picks also reaches 3.
                    interstitialCounter++;
                    showInterstitialAd();
                } else {
                    sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(context, getResources().getString(R.string.check_internet));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press does exactly what a tap does.
                onItemClick(view, position);
            }
        }));
    }

    /**
     * Chooses the downloaded or not-downloaded icon by whether a file named videoLink exists in
     * the download folder, so it must run after each change to videoLink.
     */
    private void updateDownloadIcon() {
        File file = new File(sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_vds)), videoLink);
        if (file.exists()) {
            downloadButton.setImageResource(R.drawable.ic_download_imageview);
        } else {
            downloadButton.setImageResource(R.drawable.ic_download_image);
        }
    }

    // Shows an ad on every third counted action.
    private void showInterstitialAd() {
        // The counter starts at 0, so this already passes in onCreate; after that it passes at 3,
        // 6 and so on.
        if (interstitialCounter % 3 == 0) {
            sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showInterstitialAd(context);
        }
    }

    /**
     * false swaps the download button for the progress spinner while a download runs. true swaps
     * them back and sets the downloaded icon. The listeners and downloadReceiver, which runs on
     * the main thread because it was registered without a handler, both call it on the UI thread.
     */
    void setDownloadState(boolean downloadFinished) {
        if (downloadFinished) {
            downloadButton.setImageResource(R.drawable.ic_download_imageview);
            downloadButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-initialises AppUtils and reloads preferences, in case they changed while another screen was
     * in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.initialize();
        prefs = getApplicationContext().getSharedPreferences("MyPref",
                Context.MODE_PRIVATE);
        // The editor is fetched again to match the reloaded preferences; nothing in this file
        // writes through it.
        prefsEditor = prefs.edit();
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, which is the case when no download was started, so the exception is ignored.
        // Once the receiver is unregistered, a download still running when the activity closes no
        // longer reaches it.
        super.onDestroy();
        try {
            unregisterReceiver(downloadReceiver);
        } catch (Exception e) {

        }
    }
}
