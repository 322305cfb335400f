/*
 * Lists bookmarked images from UserDataHelper in a grid under one large preview, and lets the user
 * download them, share them or clear them all. onResume reloads the list and calls setupGrid,
 * which builds a 2-column (portrait) or 4-column (landscape) grid, previews the first item and
 * sets the download icon. The static selectItem then moves the preview and the icon to another
 * position. Most state lives in static fields, so the static methods act on whichever instance
 * last ran initViews. Downloads go through DownloadManager, and downloadReceiver reads the shared
 * action and fileName fields on completion to decide whether to toast or to share the file.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.activities.fragment;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.activities.adapters.DpImageAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.model.BookmarkEntry;

public class DpImage_Bookmarks_Fragment extends Fragment {
    public static String TAG = DpImage_Bookmarks_Fragment.class.getSimpleName();
    /**
     * Set in initViews from getActivity(). The static methods and the completion receiver all
     * depend on it, so it must be set before any of them runs.
     */
    public static Context context;
    public static RecyclerView recyclerView;
    public static SwipeRefreshLayout swipeRefreshLayout;
    LinearLayoutManager layoutManager;
    public static TextView noDataText;

    ImageView likeImage,shareImage;

    /**
     * Filled from bookmarkManager by onResume or by a tap on noDataText. selectedPosition indexes
     * into this list.
     */
    public static List<BookmarkEntry> items;
        TextView videoListName;
    public static SimpleDraweeView dpImage;

    public static ImageView bookmarkImage,  downloadImage, deleteImage;
    public static ScrollView scrollView;
    /**
     * Index of the image currently in the preview. It starts at 0 and is not reset when items is
     * reloaded.
     */
    public static  int selectedPosition=0;
    public static UserDataHelper bookmarkManager;
    public static  DpImageAdapter adapter;

    int count;
    /**
     * Holds either "Download" or "AllShare". The click handlers set it before calling downloadFile
     * so that downloadReceiver knows what to do when a download finishes.
     */
    public static String action;
    /**
     * Name of the file last queued. downloadReceiver looks for a file with this name in the
     * download folder.
     */
    String fileName;
    String fileUrl;
    DownloadManager downloadManager;

    LinearLayout bookmarkLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bookmark_dpimage_list,container,false);
        initViews(v);
        return v;
    }

    /**
     * Draws the view into a PNG in the app cache, named after the current time in milliseconds. It
     * exposes the file through FileProvider under the authority in R.string.provider_name and
     * starts a SEND intent with the app name as text. Any failure is only logged, for example when
     * createBitmap throws on a view that has zero width or height.
     */
    public static void shareScreenshot(Context context, View view) {
        try {
            Bitmap b = captureView(view);
            File cachePath = new File(context.getCacheDir(),  System.currentTimeMillis() + ".png");
            FileOutputStream outputStream = new FileOutputStream(cachePath);
            b.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            cachePath.setReadable(true, false);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(context,DpImage_Bookmarks_Fragment.context.getResources().getString( R.string.provider_name), cachePath));
            intent.putExtra("android.intent.extra.TEXT", context.getString(R.string.app_name));
            intent.setType("image/png");
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static Bitmap captureView(View view) {
        // The view must already be laid out. ARGB_8888 takes 4 bytes per pixel, so a 1080×1080
        // view needs about 4.7 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Runs for every ACTION_DOWNLOAD_COMPLETE broadcast while it is registered, without checking
     * the download id. It first refreshes the download icon and then acts on action.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            try {
                // The icon reflects whether fileName now exists in the folder, not whether the
                // file at selectedPosition does.
                File folder = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_dpimage)), fileName);
                if (folder.exists()) {
                    downloadImage.setImageResource(R.drawable.ic_download_imageview);


                } else {
                    downloadImage.setImageResource(R.drawable.ic_download_image);

                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // action must be non-null here. Both click paths that reach downloadFile set it before
            // the download is queued.
            if(action.equalsIgnoreCase("Download"))
                AppUtils.showToast(context,"Download Complete");
            else if(action.equalsIgnoreCase("AllShare")){
                // the share was requested before the file existed; share it now that it is downloaded
                File df = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_dpimage)), fileName);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) try {

                    Intent vshareIntent = new Intent(Intent.ACTION_SEND);
                    vshareIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    vshareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name),df));
                    vshareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                    vshareIntent.setType("image/*");
                    context.startActivity(vshareIntent);

                } catch (Exception e) {
                    e.printStackTrace();

                }

                else {
                    Uri uri = Uri.fromFile(new File(df.getAbsolutePath()));
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                    context.startActivity(Intent.createChooser(share, "Share msg via.."));
                }
            }
        }
    };

    /**
     * Queues fileUrl into the public external folder named by R.string.dwnFolder_dpimage, with a
     * notification that stays visible after completion. If setting the destination throws, the
     * request is still queued without a set destination.
     */
    private void downloadFile(String fileUrl, String fileName) {
        // DownloadManager.Request accepts only http and https URIs and throws for any other
        // scheme.
        Uri downloadUri = Uri.parse(fileUrl);
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setTitle(fileName)
                .allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        try {
            request.setDestinationInExternalPublicDir("" + context.getResources().getString(R.string.dwnFolder_dpimage), fileName);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The receiver is registered before enqueue so that a fast completion is not missed. Each
        // call registers it again on the same context.
        context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        downloadManager.enqueue(request);
    }

    /**
     * Asks for confirmation in a custom dialog. "Yes" clears every bookmarked image and then
     * recounts to choose between the empty state and the list. Only visibility changes here; the
     * grid is not rebuilt.
     */
    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.dialog_del_img);
            dialog.show();
            TextView txtTitle = (TextView) dialog.findViewById(R.id.txtDialogVds);
            TextView txtDesc = (TextView) dialog.findViewById(R.id.heading1);
            txtTitle.setText(getResources().getString(R.string.dpimage_del_title));
            // Html.fromHtml lets the description string carry inline markup.
            txtDesc.setText(Html.fromHtml(getResources().getString(R.string.dpimage_del_desc)));
            RelativeLayout yes = (RelativeLayout) dialog.findViewById(R.id.lyYes);
            RelativeLayout no = (RelativeLayout) dialog.findViewById(R.id.lyNo);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bookmarkManager.clearDpImages();
                    dialog.dismiss();
                    // After clearDpImages the count is normally 0, which shows the empty state.
                    // The else branch covers a clear that left rows behind.
                    if(bookmarkManager.countDpImages() ==0) {
                        noDataText.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        deleteImage.setVisibility(View.GONE);

                    }else {
                        noDataText.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        deleteImage.setVisibility(View.VISIBLE);

                    }


                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    };


    /**
     * Sets the static context and bookmarkManager, binds the views and attaches the click
     * listeners. The data itself is loaded in onResume, not here.
     */
    private void initViews(View v) {
        context=getActivity();
        bookmarkManager= new UserDataHelper(getActivity());

        recyclerView = (RecyclerView)v.findViewById(R.id.dpImgRec);
        swipeRefreshLayout= (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        videoListName = (TextView) v.findViewById(R.id.txtVideoListName);
        noDataText = (TextView) v.findViewById(R.id.txtNoData);
        dpImage = (SimpleDraweeView) v.findViewById(R.id.imgDpImage);
        bookmarkImage = (ImageView) v.findViewById(R.id.imgBookmark);
        likeImage=v.findViewById(R.id.imgDpLike);
        downloadImage = (ImageView) v.findViewById(R.id.imgDpDownload);
        shareImage = (ImageView) v.findViewById(R.id.imgDpShare);
        deleteImage = (ImageView) v.findViewById(R.id.imgDelete);

        bookmarkLayout = (LinearLayout) v.findViewById(R.id.lyBookMark);
        bookmarkLayout.setVisibility(View.GONE);
        scrollView = (ScrollView) v.findViewById(R.id.lyScroolView);

        deleteImage.setOnClickListener(deleteClickListener);



        AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_dpimage));




        // A tap on the empty-state text reloads the bookmarks from the database, so it works as a
        // manual refresh.
        noDataText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                items=bookmarkManager.getDpImages();
                if(items.isEmpty()) {
                    noDataText.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    deleteImage.setVisibility(View.GONE);

                }
                else {

                    setupGrid();

                    deleteImage.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);

                }
            }
        });


        downloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored path is used as the file name inside the download folder. If that
                // file already exists, the user only gets a toast.
                File folder = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_dpimage)), items.get(selectedPosition).getPath());
                if (folder.exists()) {
                    AppUtils.showToast(context,getResources().getString(R.string.dpImage_already_dwnload));


                } else {
                    action="Download";
                    fileName = items.get(selectedPosition).getPath();
                    // full-size images are served from the jpg/ folder instead of webp/
                    fileUrl = AppUtils.getImageBaseUrl().replace("webp/","jpg/")+ fileName;
                    downloadFile(fileUrl, fileName);

                }
            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the branch so that, if a download is needed, downloadReceiver shares
                // the file once it arrives.
                action="AllShare";
                File df = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_dpimage)), items.get(selectedPosition).getPath());
                if (df.exists()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) try {

                        Intent vshareIntent = new Intent(Intent.ACTION_SEND);
                        vshareIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        vshareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name),df));
                        vshareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                        vshareIntent.setType("image/*");
                        context.startActivity(vshareIntent);

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    else {
                        Uri uri = Uri.fromFile(new File(df.getAbsolutePath()));
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                        context.startActivity(Intent.createChooser(share, "Share msg via.."));
                    }

                }else {

                    // not downloaded yet: share a snapshot of the preview, then download the file
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) shareScreenshot(context, dpImage);

                    fileName = items.get(selectedPosition).getPath();
                    fileUrl = AppUtils.getImageBaseUrl().replace("webp/","jpg/")+ fileName;
                    downloadFile(fileUrl, fileName);
                }
            }
        });

    }

    /**
     * Uses 2 columns in portrait and 4 in landscape. For any other orientation value,
     * layoutManager keeps its previous value, which is null on the first call. A new
     * DpImageAdapter is created on every call.
     */
    private void setupGrid() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(context, 2);
        }else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(context, 4);
        }


        if (items.size() > 0)
        {
            try {
                // For example, "cat.jpg" is loaded as the image base URL followed by "cat.webp".
                dpImage.setImageURI(AppUtils.getImageBaseUrl()+items.get(0).getPath().replace(".jpg",".webp").replace(".png",".webp"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        adapter = new DpImageAdapter(context,items);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        if (items.size() > 0) {
            // Refreshes the download icon for the selected position once the list has at least one
            // item.
            updateDownloadIcon(selectedPosition);
        }



    }


    /**
     * Stores pos, moves the preview to that image and refreshes the icon. initViews must have run
     * and items must be loaded. pos must be within items, because updateDownloadIcon sits outside
     * the try and throws for an index out of range.
     */
    public static void selectItem(int pos){
        selectedPosition = pos;
        try {
            dpImage.setImageURI(AppUtils.getImageBaseUrl()+items.get(pos).getPath().replace(".jpg",".webp").replace(".png",".webp"));
        }catch (Exception e){
            e.printStackTrace();
        }
        updateDownloadIcon(selectedPosition);

    }



    /**
     * Shows ic_download_imageview when the file at position already exists in the download folder,
     * and ic_download_image otherwise. downloadReceiver applies the same check to fileName.
     */
    public static void updateDownloadIcon(int position) {

        File folder = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_dpimage)), items.get(position).getPath());
        if (folder.exists()) {
            downloadImage.setImageResource(R.drawable.ic_download_imageview);

        }else {
            downloadImage.setImageResource(R.drawable.ic_download_image);

        }

    }


    /**
     * Runs on every resume, so returning to the screen picks up bookmarks added elsewhere. The
     * count is read first so the list is loaded only when there is something to show.
     */
    @Override
    public void onResume() {
        super.onResume();

        count=bookmarkManager.countDpImages();
        if (count <= 0) {
            noDataText.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            deleteImage.setVisibility(View.GONE);
        }
        else{
            items = bookmarkManager.getDpImages();
            if(items.isEmpty()) {
                noDataText.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                deleteImage.setVisibility(View.GONE);
            }
            else {
                noDataText.setVisibility(View.GONE);
                deleteImage.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
            }


            // Also runs when the count was positive but the loaded list is empty. In that case
            // setupGrid builds an empty adapter and skips the preview and the icon.
            setupGrid();
        }
    }





}
