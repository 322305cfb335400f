/*
 * Plays one downloaded video from a list of file paths passed in the launching intent, and lets
 * the user switch clips, share the current one or delete it. onCreate calls initViews, which reads
 * the extras "ImagePath", "position" and "ImageList", binds the views and starts playback of the
 * entry at position. It then calls setupRecyclerView, which lists every path as a row whose tap
 * plays that clip. The instance field videoPath is the shared state: initViews and each row tap
 * set it, and the generic share, com.whatsapp, com.instagram.android and delete listeners all read
 * it to pick the file they act on.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.rtoshiro.view.video.FullscreenVideoLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.RecyclerClickListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.touch.RecyclerTouchListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.adapter.VideoThumbAdapter;

/**
 * Most fields are static, so the static playVideo can reach the player and the start offset; each
 * new instance overwrites them in initViews.
 */
public class Vds_DownloadFull_Activity extends AppCompatActivity {
    public static String TAG = "Vds_DownloadFull_Activity";
    public static Context context;
    public static SharedPreferences sharedPrefs;
    public static SharedPreferences.Editor prefsEditor;
    public static FullscreenVideoLayout videoView;
    public static RecyclerView recyclerView;
    public static ArrayList<String> imageList;
    /**
     * Index read from the "position" intent extra; playVideo also passes this same value to seekTo
     * as the start offset.
     */
    public static int position;
    public static String folderPath;
    public static VideoThumbAdapter adapter;
    String imagePath;
    RelativeLayout likeLayout;
    RelativeLayout namingLayout;
    String videoPath;
    ImageView shareButton;
    ImageView downloadButton;
    ImageView whatsAppButton;
    ImageView instagramButton;
    ImageView deleteButton;
    boolean isOnline;
    LinearLayoutManager layoutManager;
    /**
     * Only the Yes row of the confirmation dialog deletes anything; No just closes the dialog.
     */
    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        public void onClick(View view) {

            final Dialog dialog = new Dialog(Vds_DownloadFull_Activity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_del_img);
            dialog.show();
            RelativeLayout lyYes = (RelativeLayout) dialog.findViewById(R.id.lyYes);
            RelativeLayout lyno = (RelativeLayout) dialog.findViewById(R.id.lyNo);
            lyYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The file removed is chosen by videoPath, not by this index, so it is
                    // whichever clip was last played.
                    deleteVideo(position);
                    onBackPressed();
                    dialog.dismiss();

                }
            });
            lyno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });


        }
    };
    View.OnClickListener instagramClickListener = new View.OnClickListener() {
        public void onClick(View view) {

            // The install check comes before any intent is built, so a missing app produces a
            // toast rather than a failed activity start.
            if (AppUtils.isAppInstalled(context, "com.instagram.android")) {
                // On API 26 and up the file goes out as a FileProvider content URI under the
                // authority named by R.string.provider_name; older versions send the raw path
                // parsed as a Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    File photoFile = new File(videoPath);
                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setFlags(0x00000002);
                        // FileProvider.getUriForFile throws IllegalArgumentException when the file
                        // is outside the provider's configured paths; the catch below only prints
                        // it, so nothing is shared and the user sees no message.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), photoFile));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
                        shareIntent.setType("video/*");
                        // setPackage limits delivery to that one app, so startActivity goes
                        // straight to it without a chooser.
                        shareIntent.setPackage("com.instagram.android");
                        context.startActivity(shareIntent);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.setPackage("com.instagram.android");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(videoPath));
                    intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                    // Because the package is set, the chooser can offer only that app's targets.
                    context.startActivity(Intent.createChooser(intent, "Share msg via.."));
                }


            } else {
                AppUtils.showToast(context, context.getResources().getString(R.string.instagram_not_installed));
            }

        }
    };
    View.OnClickListener whatsAppClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // Same two-branch structure as the Instagram listener, targeting com.whatsapp instead.
            if (AppUtils.isAppInstalled(context, "com.whatsapp")) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    File photoFile = new File(videoPath);
                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setFlags(0x00000002);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), photoFile));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
                        shareIntent.setType("video/*");
                        shareIntent.setPackage("com.whatsapp");
                        context.startActivity(shareIntent);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.setPackage("com.whatsapp");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(videoPath));
                    intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                    context.startActivity(Intent.createChooser(intent, "Share msg via.."));
                }
            } else {
                AppUtils.showToast(context, context.getResources().getString(R.string.whatsapp_not_installed));
            }
        }
    };
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                File photoFile = new File(videoPath);
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(0x00000002);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), photoFile));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
                    shareIntent.setType("video/*");
                    context.startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(videoPath));
                sendIntent.setType("video/*");
                sendIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                // Calls the activity's own startActivity; this is the same object as context,
                // which initViews sets to this.
                startActivity(Intent.createChooser(sendIntent, "Send video via:"));
            }
        }
    };

    // Removes the file's media store entry, by canonical path first and absolute path as fallback.
    public static void deleteFromMediaStore(ContentResolver contentResolver, File file) {
        String str;
        try {
            // The canonical form resolves "." and ".." segments and symlinks; an IOException falls
            // back to the absolute path.
            str = file.getCanonicalPath();
        } catch (IOException e) {
            str = file.getAbsolutePath();
        }

        // The external Files table covers every media type, so the row is found without knowing
        // whether it is a video.
        Uri uri = MediaStore.Files.getContentUri("external");
        // delete returns the number of rows removed. Zero means no row matched, so the absolute
        // path is tried, but only when it differs, which avoids running the same query twice.
        // Example: a file made as /sdcard/a/../v.mp4 has canonical path /sdcard/v.mp4, so a row
        // stored under the unresolved form is still caught.
        if (contentResolver.delete(uri, "_data=?", new String[]{str}) == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(str)) {
                contentResolver.delete(uri, "_data=?", new String[]{absolutePath});
            }
        }
    }

    private static void playVideo(String videoPath) {
        // stop and reset clear the previous clip before the new URI is set, so switching rows does
        // not leave the old one playing.
        videoView.stop();
        videoView.reset();
        try {
            // Any exception from setVideoURI is swallowed, so a bad path leaves the player without
            // a source and shows no error.
            videoView.setVideoURI(Uri.parse(videoPath));
        } catch (Exception e) {
        }
        videoView.requestFocus();
        // Seeking and starting wait for preparation, since the media is not ready to seek until
        // this callback runs.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                videoView.seekTo(position);
                if (position == 0)

                    videoView.start();

                videoView.start();


                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp,
                                                   int arg1, int arg2) {
                    }
                });

            }
        });
    }

    private void initViews() {
        // context must be set first: the network check, the adapter, the ad calls and every click
        // listener read it.
        context = this;

        isOnline = AppUtils.isNetworkAvailable(context);

        AppUtils.initialize();

        imagePath = getIntent().getStringExtra("ImagePath");
        position = getIntent().getIntExtra("position", 0);
        // Preconditions: the caller must pass a non-null "ImageList" and a position in [0, size).
        // Otherwise imageList.get below throws and the activity fails to start.
        imageList = (ArrayList<String>) getIntent().getSerializableExtra("ImageList");

        sharedPrefs = getApplicationContext().getSharedPreferences("MyPref", 0);
        prefsEditor = sharedPrefs.edit();
        namingLayout = (RelativeLayout) findViewById(R.id.lyNaming);
        namingLayout.setVisibility(View.GONE);
        likeLayout = (RelativeLayout) findViewById(R.id.lyLike);
        likeLayout.setVisibility(View.GONE);

        folderPath = AppUtils.getFolderPath(getString(R.string.dwnFolder_vds));

        videoView = (FullscreenVideoLayout) findViewById(R.id.videoView1);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerRecentRecycler);
        shareButton = (ImageView) findViewById(R.id.imgShare);
        downloadButton = (ImageView) findViewById(R.id.imgDownload);
        whatsAppButton = (ImageView) findViewById(R.id.imgWhatsAppShare);
        instagramButton = (ImageView) findViewById(R.id.imgInstagramShare);
        deleteButton = (ImageView) findViewById(R.id.imgDelete);

        deleteButton.setVisibility(View.VISIBLE);
        // The delete button is shown and the download button hidden on this screen.
        downloadButton.setVisibility(View.GONE);

        playVideo(imageList.get(position));
        // videoPath is assigned before the click listeners are attached below, so no button can
        // fire while it is still null.
        videoPath = imageList.get(position);

        instagramButton.setOnClickListener(instagramClickListener);
        whatsAppButton.setOnClickListener(whatsAppClickListener);
        deleteButton.setOnClickListener(deleteClickListener);
        shareButton.setOnClickListener(shareClickListener);

    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);

        // The adapter receives the same list reference as imageList, so row indexes match the
        // indexes used in onItemClick.
        adapter = new VideoThumbAdapter(context, imageList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // This position parameter shadows the static field, so a tap does not change it:
                // playVideo still seeks to the offset taken from the intent.
                playVideo(imageList.get(position));
                // Keeps videoPath pointing at the clip now playing, so the share and delete
                // buttons act on that clip.
                videoPath = imageList.get(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press behaves exactly like a tap.
                onItemClick(view, position);
            }
        }));
    }

    /**
     * The file removed is the clip now playing. The position is only returned to the caller in
     * the result intent so it can drop that entry.
     */
    public void deleteVideo(int position) {
        File f = new File(videoPath);
        // When the file is already gone, nothing is removed and no result is set.
        if (f.exists()) {
            f.delete();
            // The media store row is removed after the file, so gallery listings stop showing the
            // deleted clip.
            deleteFromMediaStore(getApplicationContext().getContentResolver(), f);
            Intent i = new Intent();
            i.putExtra("position", position);
            // The result must be set before onBackPressed finishes the activity, or the caller
            // would not receive it.
            setResult(Activity.RESULT_OK, i);
            onBackPressed();
        }
        AppUtils.showToast(getApplicationContext(), "Video Delete Successfully..");
    }

    public void onBackPressed() {
        // super runs first, so AppUtils.showInterstitialAd is called while the activity is already
        // finishing.
        super.onBackPressed();
        AppUtils.showInterstitialAd(context);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fullview);
        initViews();
        // Loaded only after initViews, because the ad call needs the context assigned there.
        AppUtils.loadInterstitialAd(context);
        setupRecyclerView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preferences and AppUtils are set up again each time the activity returns to the
        // foreground, not only once in initViews.
        sharedPrefs = getApplicationContext().getSharedPreferences("MyPref", 0);
        prefsEditor = sharedPrefs.edit();
        AppUtils.initialize();
    }

}
