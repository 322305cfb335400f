/*
 * Shows one image opened from a notification and lets the user bookmark, like, download or share
 * it. initViews copies the intent extras into static fields, sets the bookmark and download icons
 * from the bookmark store and the download folder, and wires the click listeners. Downloading and
 * sharing both go through startDownload. startDownload enqueues a DownloadManager request and
 * registers downloadReceiver. When a download completes, the receiver reads pendingAction to
 * decide whether to just confirm the download or to share the saved file. Liking sends a Retrofit
 * request through sendLike and shows the returned count.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.notification;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.viewer.ViewerResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.F_MainActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;

/**
 * Most fields are static, so the receiver, the listeners and the static updateDownloadIcon reach
 * the views and ids through the class rather than an instance; they hold whatever the last
 * initViews call assigned.
 */
public class Notification_DpImageActivity extends AppCompatActivity {

    public static String TAG = Notification_DpImageActivity.class.getSimpleName();
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static Context context;
    public static UserDataHelper bookmarkStore;
    public static ImageView bookmarkButton, likeButton, downloadButton, shareButton;
    public static SimpleDraweeView photoView;
    public static TextView likeCountView;
    /**
     * Filled from the intent extras in initViews; imageName is the local file name and, with its
     * extension swapped to .webp, also the remote file name.
     */
    public static String categoryId, categoryName, imageId, imageName, appService;
    public static String deviceId, authToken;
    /**
     * Set to "Download" or "AllShare" by the click listeners and read by downloadReceiver when a
     * download completes, so it must be assigned before startDownload is called.
     */
    public static String pendingAction;

    public static boolean initialized = true;
    public static int count;
    public static ApiService apiService;
    LinearLayout likeContainer;
    Bundle extras;
    DownloadManager downloadManager;
    /**
     * fileName is copied from imageName right before each download, because the receiver builds
     * the path of the finished file from fileName rather than imageName.
     */
    String downloadUrl, fileName;

    // download completed broadcast receiver
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        // Runs on each download-complete broadcast while registered. It does not read which
        // download finished; it checks the download folder for fileName and then acts on
        // pendingAction.
        @Override
        public void onReceive(Context context, Intent intent) {
            // check whether the file exists inside the download folder
            try {
                // The path is the folder named by the dwnFolder_dpimage string resource plus
                // fileName, matching the destination given to the request in startDownload.
                File file = new File(AppUtils.getFolderPath(Notification_DpImageActivity.context.getResources().getString(R.string.dwnFolder_dpimage)), fileName);
                if (file.exists()) {
                    // The "imageview" icon marks an image already on disk; the plain download icon
                    // marks one that is not.
                    downloadButton.setImageResource(R.drawable.ic_download_imageview);
                } else {
                    downloadButton.setImageResource(R.drawable.ic_download_image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // download task
            if (pendingAction.equalsIgnoreCase("Download")) {
                AppUtils.showToast(Notification_DpImageActivity.context, "Download Complete");
                downloadButton.setImageResource(R.drawable.ic_download_imageview);

            } // for share
            else if (pendingAction.equalsIgnoreCase("AllShare")) {

                File file = new File(AppUtils.getFolderPath(Notification_DpImageActivity.context.getResources().getString(R.string.dwnFolder_dpimage)), fileName);
                // From API 26 the file is exposed as a content URI from FileProvider, using the
                // authority in the provider_name string resource, and the intent carries a URI
                // write grant.
                if (Build.VERSION.SDK_INT >= 26) {
                    try {
                        final Intent intent1 = new Intent(Intent.ACTION_SEND);
                        intent1.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent1.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Notification_DpImageActivity.context, Notification_DpImageActivity.context.getResources().getString(R.string.provider_name), file));
                        intent1.putExtra(Intent.EXTRA_TEXT, Notification_DpImageActivity.context.getString(R.string.sharess));
                        intent1.setType("image/*");
                        // On this path the send intent is started directly, while the older path
                        // below wraps it in a chooser.
                        Notification_DpImageActivity.context.startActivity(intent1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Below API 26 the raw file URI is placed in the stream extra.
                    Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
                    final Intent intent1 = new Intent(Intent.ACTION_SEND);
                    intent1.setType("image/*");
                    intent1.putExtra(Intent.EXTRA_STREAM, uri);
                    intent1.putExtra(Intent.EXTRA_TEXT, Notification_DpImageActivity.context.getResources().getString(R.string.sharess));
                    Notification_DpImageActivity.context.startActivity(Intent.createChooser(intent1, "Share msg via.."));
                }
            }
        }
    };

    /**
     * Builds a request for downLoadUrl, titled with removeStr, shown in a notification until it
     * completes, and saved under removeStr in the public folder named by dwnFolder_dpimage. For
     * example, an imageName of "abc.jpg" is fetched from the base URL plus "abc.webp" but stored
     * as "abc.jpg".
     */
    private void startDownload(String downLoadUrl, String removeStr) {
        // instantiating and initializing downloadManager
        Uri uri = Uri.parse(downLoadUrl);
        downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);

        // assign download location in android device and download Notification set
        DownloadManager.Request request = new DownloadManager.Request(uri);

        request.setTitle(removeStr);
        request.allowScanningByMediaScanner(); // to set in gallery
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); // to show in notification panel

        // assign location and download folder
        try {
            // If setting the destination throws, the error is only printed and the request is
            // still enqueued without this destination.
            request.setDestinationInExternalPublicDir("" + context.getResources().getString(R.string.dwnFolder_dpimage), removeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // register receivers while download start in background
        context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // The receiver is registered just before this call, so the completion broadcast arrives
        // while it is listening; the download id returned here is not kept.
        downloadManager.enqueue(request);
    }

    /**
     * Uses the static context, downloadButton and imageName, so it depends on initViews having
     * run; unlike the receiver, it checks imageName instead of fileName.
     */
    public static void updateDownloadIcon() {
        File file = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_dpimage)), imageName);
        if (file.exists()) {
            downloadButton.setImageResource(R.drawable.ic_download_imageview);
        } else {
            downloadButton.setImageResource(R.drawable.ic_download_image);
        }
    }

    /**
     * The order matters: context must be set first because the rest uses it, and the extras must
     * be read before the bookmark check, the image load and the icon update, which all depend on
     * them.
     */
    private void initViews() {

        // Kept in a static field so the receiver and the static methods can reach resources and
        // start activities.
        context = Notification_DpImageActivity.this;
        prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        likeCountView = findViewById(R.id.txtDpLike);
        photoView = findViewById(R.id.imgDpImage);
        bookmarkButton = findViewById(R.id.imgBookmark);
        likeButton = findViewById(R.id.imgDpLike);
        downloadButton = findViewById(R.id.imgDpDownload);
        shareButton = findViewById(R.id.imgDpShare);
        likeContainer = findViewById(R.id.lyDPImage);

        deviceId = AppUtils.getDeviceId(context);
        // If no token is stored, AppUtils.DEFAULT_AUTH_TOKEN is used instead, so requests always
        // carry a token value.
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }

        bookmarkStore = new UserDataHelper(context);

        extras = getIntent().getExtras();
        // Each value comes from a string extra of the launching intent; getString returns null for
        // a key that is absent.
        imageId = extras.getString("dp_img_id");
        categoryId = extras.getString("dp_img_cat_id");
        categoryName = extras.getString("dp_img_cat_name");
        imageName = extras.getString("dp_img_name");
        appService = extras.getString("app_service");

        likeCountView.setVisibility(View.GONE);

        // check bookmark count
        if (bookmarkStore.countDpImageById(imageId, categoryId) == 0) {
            // A count of zero for this image and category pair means the image is not bookmarked.
            bookmarkButton.setImageResource(R.drawable.ic_debookmark);
        } else {
            bookmarkButton.setImageResource(R.drawable.ic_bookmark);
        }

        // load image in image view
        try {
            // Fresco loads the remote .webp version. For example, "abc.png" becomes the base URL
            // plus "abc.webp"; replace swaps every occurrence, not just the ending.
            photoView.setImageURI(AppUtils.getImageBaseUrl() + imageName.replace(".jpg", ".webp").replace(".png", ".webp"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // update download icon
        updateDownloadIcon();

        // download button click event
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same folder and name test as updateDownloadIcon; an existing file only
                // produces a toast and no new download.
                File file = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_dpimage)), imageName);
                if (file.exists()) {
                    AppUtils.showToast(context, getResources().getString(R.string.dpImage_already_dwnload));
                } else {
                    pendingAction = "Download";
                    // initialize the file name before download
                    fileName = imageName;
                    // files url to download
                    downloadUrl = AppUtils.getImageBaseUrl() + fileName.replace(".jpg", ".webp").replace(".png", ".webp");
                    // start downloading task
                    startDownload(downloadUrl, fileName);
                }
            }
        });

        // share button click event
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the existence check, so if the file still has to be downloaded, the
                // receiver shares it once the download completes.
                pendingAction = "AllShare";
                // check image downloaded or not
                File file = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_dpimage)), imageName);
                // A file already on disk is shared at once with the same intent building as the
                // receiver; otherwise it is downloaded first and shared from the receiver.
                if (file.exists()) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        try {
                            final Intent intent1 = new Intent(Intent.ACTION_SEND);
                            intent1.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            intent1.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Notification_DpImageActivity.context, context.getResources().getString(R.string.provider_name), file));
                            intent1.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                            intent1.setType("image/*");
                            context.startActivity(intent1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
                        final Intent intent1 = new Intent(Intent.ACTION_SEND);
                        intent1.setType("image/*");
                        intent1.putExtra(Intent.EXTRA_STREAM, uri);
                        intent1.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                        context.startActivity(Intent.createChooser(intent1, "Share msg via.."));
                    }
                } else {
                    // initialize the file name before download
                    fileName = imageName;
                    // files url to download
                    downloadUrl = AppUtils.getImageBaseUrl() + fileName.replace(".jpg", ".webp").replace(".png", ".webp");
                    // start downloading task
                    startDownload(downloadUrl, fileName);
                }
            }
        });

        // like button click event
        likeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap on the like area sends one "like" request for the current category and
                // image.
                sendLike(categoryId, imageId, "like");
            }
        });

        // bookmark button click event
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the bookmark: it inserts when the store has no row for the pair and
                // deletes otherwise, then flips the icon and shows the matching toast.
                if (bookmarkStore.countDpImageById(imageId, categoryId) == 0) {
                    try {
                        bookmarkStore.insertDpImage(imageId, categoryId, categoryName, imageName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bookmarkButton.setImageResource(R.drawable.ic_bookmark);
                    AppUtils.showToast(context, getResources().getString(R.string.add_to_wishlist));
                } else {
                    try {
                        bookmarkStore.deleteDpImage(imageId, categoryId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bookmarkButton.setImageResource(R.drawable.ic_debookmark);
                    AppUtils.showToast(context, getResources().getString(R.string.remove_to_wishlist));
                }
            }
        });
    }

    // send a like for the image
    public void sendLike(String category_id, String image_id, String action) {
        // A new ApiService is created from the tertiary Retrofit client on each call; the request
        // runs asynchronously, and failures are ignored.
        apiService = RetrofitClient.getTertiaryRetrofit().create(ApiService.class);
        apiService.getDpImageCounter(deviceId, authToken, category_id, image_id, action).enqueue(new Callback<ViewerResponse>() {
            @Override
            public void onResponse(Call<ViewerResponse> call, Response<ViewerResponse> response) {
                if (response != null) {
                    likeButton.setImageResource(R.drawable.liked);
                    // Reads the first update from the body and the first viewer inside it, and
                    // casts that viewer to ViewerLike to get the like value shown in
                    // likeCountView.
                    ViewerResponse.ViewerUpdate update = response.body().getUpdates().get(0);
                    ViewerResponse.ViewerUpdate.ViewerLike likes = (ViewerResponse.ViewerUpdate.ViewerLike) update.getViewers().get(0);
                    likeCountView.setText(likes.getLike());
                }
            }

            @Override
            public void onFailure(Call<ViewerResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the notification opened this screen with app_service "background", F_MainActivity
        // is started before finishing; in either case the activity finishes and an interstitial is
        // shown.
        if (appService.equalsIgnoreCase("background") || appService.matches("background")) {
            Intent intent = new Intent(Notification_DpImageActivity.this, F_MainActivity.class);
            startActivity(intent);
        }
        finish();
        AppUtils.showInterstitialAd(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews because initViews looks up its views, and the
        // interstitial is loaded here so onBackPressed can show it.
        setContentView(R.layout.dpimage_catimg_list);
        initViews();
        AppUtils.loadInterstitialAd(Notification_DpImageActivity.this);
    }
}
