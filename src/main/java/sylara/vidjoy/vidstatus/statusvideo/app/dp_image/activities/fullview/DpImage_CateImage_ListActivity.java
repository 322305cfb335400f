/*
 * Shows one image chosen from a list passed in through intent extras, with the same list in a grid
 * below it, and lets the user like, bookmark, download or share that image. bindViews reads the
 * extras into static fields, binds the views and wires every click listener; the static
 * showDpImage and updateDownloadIcon then work from those same fields, so they need bindViews to
 * have run first. Downloads go through DownloadManager, and the shared downloadAction field tells
 * the completion receiver whether to only mark the image as downloaded or to also share the file.
 * onCreate binds views before building the grid because the adapter needs the list that bindViews
 * loads.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.dp_image.activities.fullview;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.adapter.preview.CatPreviewAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.viewer.ViewerResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.status.StatusItem;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.SpacingItemDecoration;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;

/**
 * Most state lives in static fields so static methods and anonymous listeners can reach it without
 * an instance; these fields hold nothing useful until bindViews has run.
 */
public class DpImage_CateImage_ListActivity extends AppCompatActivity {

    //variable
    public static Context appContext;
    public static int exitCount;
    /**
     * categoryId and categoryName come from the intent extras and, with the image id, identify a
     * bookmark row; imageBaseUrl is the preview base that download URLs are derived from.
     */
    public static String imageBaseUrl, categoryId, categoryName;
    /**
     * Index into dpImages of the image on screen; listeners read it at click time, so after
     * showDpImage changes it they act on the newly shown image.
     */
    public static int position;
    public static ImageView bookmarkButton, shareButton, downloadButton, likeButton;
    public static TextView likeCountText;
    public static String deviceId, authToken;
    public static boolean shouldRefresh = true;
    public static String TAG = DpImage_CateImage_ListActivity.class.getSimpleName();
    /**
     * fileName is set just before each downloadFile call and read later by the receiver to find
     * the finished file on disk.
     */
    String fileName, downloadUrl, downloadFolderPath;
    /**
     * Holds "Download" or "AllShare"; the receiver compares it ignoring case to decide what to do
     * after a download completes.
     */
    public static String downloadAction;
    public static SwipeRefreshLayout swipeRefresh;
    //view
    public static RecyclerView recyclerView;

//preference
public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    //image download
    DownloadManager downloadManager;
    public static SimpleDraweeView dpImageView;
    LinearLayout imageContainer;
    //bookmark
    public static UserDataHelper bookmarkManager;
    //setup recyclerview
    LinearLayoutManager layoutManager;
    //adapter
    CatPreviewAdapter adapter;
    //api call
    public static ApiService apiService;
    //arraylist
    public static List<StatusItem> dpImages;
    Bundle extras;

    /**
     * Draws the view at its current laid-out size into an ARGB_8888 bitmap; a view with zero width
     * or height makes createBitmap throw.
     */
    private static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Saves a PNG snapshot of the view in the cache directory, exposes it through the FileProvider
     * authority named by provider_name, and sends it with the share text; any failure is printed
     * and swallowed, so no share starts.
     */
    public static void shareView(Context context, View view) {
        try {
            Bitmap bitmap = captureView(view);

            // Naming by the current millisecond count gives each snapshot its own file name.
            File file = new File(context.getCacheDir(), System.currentTimeMillis() + ".png");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri photoURI = FileProvider.getUriForFile(context,
                    appContext.getResources().getString(R.string.provider_name),
                    file);
            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
            intent.setType("image/png");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on download-complete broadcasts once downloadFile has registered it; it first sets the
     * download icon by whether fileName now exists in the image folder, then acts on
     * downloadAction.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                File file = new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_dpimage)),
                        fileName);
                if (file.exists()) {
                    downloadButton.setImageResource(R.drawable.ic_download_imageview);
                } else {
                    downloadButton.setImageResource(R.drawable.ic_download_image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For a plain download the icon is forced to the downloaded state along with the
            // toast.
            if (downloadAction.equalsIgnoreCase("Download")) {
                AppUtils.showToast(appContext, "Download Complete");
                downloadButton.setImageResource(R.drawable.ic_download_imageview);
            } else if (downloadAction.equalsIgnoreCase("AllShare")) {
                File file = new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_dpimage)),
                        fileName);
                if (Build.VERSION.SDK_INT >= 26) {
                    try {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Uri photoURI = FileProvider.getUriForFile(appContext,
                                appContext.getResources().getString(R.string.provider_name),
                                file);
                        share.putExtra(Intent.EXTRA_STREAM, photoURI);
                        share.putExtra(Intent.EXTRA_TEXT, appContext.getString(R.string.sharess));
                        share.setType("image/png");
                        appContext.startActivity(share);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Uri photoURI = Uri.fromFile(new File(file.getAbsolutePath()));
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, photoURI);
                    share.putExtra(Intent.EXTRA_TEXT, appContext.getResources().getString(R.string.sharess));
                    appContext.startActivity(Intent.createChooser(share, "Share msg via.."));
                }
            }
        }
    };

    /**
     * Queues the image with DownloadManager under the public external folder named by
     * dwnFolder_dpimage, titled with the file name and with a notification on completion.
     */
    private void downloadFile(String downloadUrl, String fileName) {
        Uri download_uri = Uri.parse(downloadUrl);
        downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(download_uri);
        request.setTitle(fileName);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        try {
            // If setting the destination throws, the error is printed and the request is still
            // queued without it.
            request.setDestinationInExternalPublicDir("" + appContext.getResources().getString(R.string.dwnFolder_dpimage), fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The receiver is registered before enqueue so the completion broadcast arrives while it
        // is listening.
        appContext.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadManager.enqueue(request);
    }

    /**
     * Picks the "downloaded" icon when a file with the item's name is already in the image folder,
     * otherwise the plain download icon.
     */
    public static void updateDownloadIcon(int position) {
        File file = new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_dpimage)),
                dpImages.get(position).getStatusName());
        if (file.exists()) {
            downloadButton.setImageResource(R.drawable.ic_download_imageview);
        } else {
            downloadButton.setImageResource(R.drawable.ic_download_image);
        }
    }

    // shows the image at the given position and refreshes its like, bookmark and download state
    public static void showDpImage(int position) {
        // Stored in the static field first so the lines below and later clicks use the new index.
        DpImage_CateImage_ListActivity.position = position;
        try {
            // The preview URL swaps the extension for .webp, for example "a.jpg" becomes base +
            // "a.webp"; replace swaps every occurrence, not just the suffix.
            dpImageView.setImageURI(AppUtils.getImageBaseUrl() + dpImages.get(position).getStatusName().replace(".jpg", ".webp").replace(".png", ".webp"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        likeCountText.setText(dpImages.get(DpImage_CateImage_ListActivity.position).getStatusLikes());
        // The like icon goes back to the unliked image on every switch, since like state is not
        // kept per image.
        likeButton.setImageResource(R.drawable.like);
        // A count of zero means this image id and category have no bookmark row.
        if (bookmarkManager.countDpImageById(dpImages.get(position).getStatusId(), categoryId) == 0) {
            bookmarkButton.setImageResource(R.drawable.ic_debookmark);
        } else {
            bookmarkButton.setImageResource(R.drawable.ic_bookmark);
        }
        updateDownloadIcon(position);
    }

    /**
     * Two columns in portrait and four in landscape.
     */
    private void setupRecyclerView() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(appContext, 2);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(appContext, 4);
        }
        adapter = new CatPreviewAdapter(appContext, dpImages);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Adds a spacing of 2 between grid items.
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void bindViews() {
        // Must come first, since the lines below reach preferences, resources and services through
        // appContext.
        appContext = this;
        recyclerView = findViewById(R.id.dpImgRec);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        prefs = appContext.getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        likeCountText = findViewById(R.id.txtDpLike);
        dpImageView = findViewById(R.id.imgDpImage);
        bookmarkButton = findViewById(R.id.imgBookmark);
        likeButton = findViewById(R.id.imgDpLike);
        downloadButton = findViewById(R.id.imgDpDownload);
        shareButton = findViewById(R.id.imgDpShare);
        imageContainer = findViewById(R.id.lyDPImage);
        deviceId = AppUtils.getDeviceId(appContext);
        // With no stored token, requests fall back to AppUtils.DEFAULT_AUTH_TOKEN.
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null)
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        downloadFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + appContext.getResources().getString(R.string.dwnFolder_dpimage);
        bookmarkManager = new UserDataHelper(appContext);
        extras = getIntent().getExtras();
        // Uses 1 when the intent carries no "position" extra.
        position = getIntent().getIntExtra("position", 1);
        // The list arrives as a Serializable extra and is cast unchecked to List<StatusItem>.
        dpImages = (List<StatusItem>) getIntent().getSerializableExtra("dpimgList");
        categoryId = extras.getString("dp_img_cat_id");
        categoryName = extras.getString("dp_img_cat_name");
        // These lines repeat showDpImage's work for the first image, apart from resetting the like
        // icon.
        likeCountText.setText(dpImages.get(position).getStatusLikes());
        imageBaseUrl = AppUtils.getImageBaseUrl();
        if (bookmarkManager.countDpImageById(dpImages.get(position).getStatusId(), categoryId) == 0) {
            bookmarkButton.setImageResource(R.drawable.ic_debookmark);
        } else {
            bookmarkButton.setImageResource(R.drawable.ic_bookmark);
        }
        try {
            dpImageView.setImageURI(AppUtils.getImageBaseUrl() + dpImages.get(position).getStatusName().replace(".jpg", ".webp").replace(".png", ".webp"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateDownloadIcon(position);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing file means the image was already downloaded, so only a toast is
                // shown.
                File file = new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_dpimage)),
                        dpImages.get(position).getStatusName());
                if (file.exists()) {
                    AppUtils.showToast(appContext,
                            getResources().getString(R.string.dpImage_already_dwnload));
                } else {
                    downloadAction = "Download";
                    fileName = dpImages.get(position).getStatusName();
                    // the full-size file is served from the jpg folder instead of the webp preview folder
                    downloadUrl = imageBaseUrl.replace("webp/", "jpg/") + fileName;
                    downloadFile(downloadUrl, fileName);
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before either branch so that, if a download starts, the receiver shares the
                // file when it finishes.
                downloadAction = "AllShare";
                File file = new File(AppUtils.getFolderPath(appContext.getResources().getString(R.string.dwnFolder_dpimage)),
                        dpImages.get(position).getStatusName());
                // An already downloaded file is shared straight away with no new download.
                if (file.exists()) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Uri photoURI = FileProvider.getUriForFile(appContext,
                                    appContext.getResources().getString(R.string.provider_name),
                                    file);
                            share.putExtra(Intent.EXTRA_STREAM, photoURI);
                            share.putExtra(Intent.EXTRA_TEXT, appContext.getString(R.string.sharess));
                            share.setType("image/png");
                            appContext.startActivity(share);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Uri photoURI = Uri.fromFile(new File(file.getAbsolutePath()));
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_STREAM, photoURI);
                        share.putExtra(Intent.EXTRA_TEXT, appContext.getResources().getString(R.string.sharess));
                        appContext.startActivity(Intent.createChooser(share, "Share msg via.."));
                    }
                } else {
                    // On Android O and later a snapshot of the displayed image is shared at once;
                    // the full file is still downloaded below, and the receiver shares it again on
                    // completion.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                      shareView(appContext,dpImageView);
                    }
                    fileName = dpImages.get(position).getStatusName();
                    downloadUrl = imageBaseUrl.replace("webp/", "jpg/") + fileName;
                    downloadFile(downloadUrl, fileName);
                }
            }
        });
        // Tapping the image area sends a "like" for the current image in the current category.
        imageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeDpImage(categoryId, dpImages.get(position).getStatusId(), "like");
            }
        });
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the bookmark: inserts a row when none exists, otherwise deletes it; the
                // icon and toast change after the attempt even if the database call threw.
                if (bookmarkManager.countDpImageById(dpImages.get(position).getStatusId(), categoryId) == 0) {
                    try {
                        bookmarkManager.insertDpImage(dpImages.get(position).getStatusId(), categoryId, categoryName,
                                dpImages.get(position).getStatusName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bookmarkButton.setImageResource(R.drawable.ic_bookmark);
                    AppUtils.showToast(appContext, appContext.getResources().getString(R.string.add_to_wishlist));

                } else {
                    try {
                        bookmarkManager.deleteDpImage(dpImages.get(position).getStatusId(), categoryId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bookmarkButton.setImageResource(R.drawable.ic_debookmark);
                    AppUtils.showToast(appContext, appContext.getResources().getString(R.string.remove_to_wishlist));
                }
            }
        });
    }

    /**
     * Builds an ApiService from the tertiary Retrofit client on each call and posts the counter
     * request asynchronously with the device id and auth token; on a response with a body it shows
     * the liked icon and the like count from the first viewer of the first update. Failures are
     * ignored and the UI stays as it was.
     */
    public void likeDpImage(String catId, String imgId, String type) {
        apiService = RetrofitClient.getTertiaryRetrofit().create(ApiService.class);
        Call<ViewerResponse> responseCall = apiService.getDpImageCounter(deviceId,
                authToken, catId, imgId, type);
        responseCall.enqueue(new retrofit2.Callback<ViewerResponse>() {
            @Override
            public void onResponse(Call<ViewerResponse> call, Response<ViewerResponse> response) {
                if (response != null && response.body() != null) {
                    likeButton.setImageResource(R.drawable.liked);
                    likeCountText.setText(response.body().getUpdates().get(0).getViewers().get(0).getLike());
                }
            }

            @Override
            public void onFailure(Call<ViewerResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitCount = 0;
        finish();
        AppUtils.showInterstitialAd(appContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dpimage_catimg_list);
        bindViews();
        AppUtils.loadInterstitialAd(appContext);
        setupRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(downloadReceiver);
        } catch (Exception e) {

        }
    }
}//end of class
