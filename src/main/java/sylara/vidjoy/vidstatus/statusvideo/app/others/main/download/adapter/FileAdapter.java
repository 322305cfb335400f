/*
 * Shows each path in a list of video files as a RecyclerView row with a thumbnail, a delete button
 * and four share buttons. onCreateViewHolder inflates a row and ViewHolder caches its views once;
 * onBindViewHolder then builds the thumbnail and attaches click handlers that read the path from
 * videoPaths at the bound position. Tapping the thumbnail passes position and path to
 * VdsDownload_Fragment.openFullActivity. Confirming the delete dialog removes the file and its
 * media store row, then starts the fragment's LoadFilesTask. Each share handler checks the
 * network, builds an ACTION_SEND intent for the video, and then calls markShared, which writes to
 * AppUtils' static state.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.adapter;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.fragment.VdsDownload_Fragment;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder receives a plain holder and casts it;
 * the cast holds because onCreateViewHolder always returns this adapter's own ViewHolder.
 */
public class FileAdapter extends RecyclerView.Adapter {

    /**
     * Used to open the delete dialog, read string resources, reach the content resolver and start
     * share activities.
     */
    private Context context;
    /**
     * Kept by reference, not copied, so the item count and every click lookup read the caller's
     * current list.
     */
    private ArrayList<String> videoPaths;


    public FileAdapter(Context applicationContext, ArrayList<String> videoPaths) {
        this.context = applicationContext;
        this.videoPaths = videoPaths;
    }

    // Removes the file's media store entry, trying the canonical path first and then the absolute one.
    public static void deleteFromMediaStore(ContentResolver contentResolver, File file) {
        // getCanonicalPath can throw IOException; the absolute path is the fallback so a lookup
        // path is always available.
        String absolutePath;
        try {
            absolutePath = file.getCanonicalPath();
        } catch (IOException e) {
            absolutePath = file.getAbsolutePath();
        }
        // The external files table spans all media types, so one delete covers video rows whatever
        // their collection.
        Uri filesUri = MediaStore.Files.getContentUri("external");
        // delete returns the number of rows removed; only a zero count triggers the second try.
        // Example: for "/a/b/../c.mp4" the canonical path is "/a/c.mp4"; if no row matches that,
        // the absolute path "/a/b/../c.mp4" is tried.
        if (contentResolver.delete(filesUri, "_data=?", new String[]{absolutePath}) == 0) {
            String absolutePath2 = file.getAbsolutePath();
            // Skips a second query that would repeat the first when both paths are equal.
            if (!absolutePath2.equals(absolutePath)) {
                contentResolver.delete(filesUri, "_data=?", new String[]{absolutePath2});
            }
        }
    }

    /**
     * Sets a fixed value in AppUtils' shared static field after a share attempt; other code reads
     * it.
     */
    private void markShared() {
        AppUtils.navigationSource = 4;
    }
    /**
     * Taken from the backing list on every call, so it follows any change made to that list.
     */
    @Override
    public int getItemCount() {
        return videoPaths.size();
    }

    /**
     * Passing parent supplies the layout params, and attachToRoot false leaves attaching the row
     * to RecyclerView.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_vds_download_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * Deletes the file first and then its media store row; if the file does not exist, both steps
     * are skipped but the reload below still runs. The result of File.delete is not checked.
     */
    public void deleteVideo(int position, String videoPath) {
        File fdelete = new File(videoPath);
        if (fdelete.exists()) {
            fdelete.delete();
            deleteFromMediaStore(context.getContentResolver(), fdelete);
            Intent intent = new Intent();
            intent.putExtra("position", position);
        }
        // Replaces the fragment's shared static path list with a new empty one and then starts the
        // fragment's LoadFilesTask.
        VdsDownload_Fragment.filePaths = new ArrayList<>();
        if (VdsDownload_Fragment.filePaths.isEmpty()) {
            new VdsDownload_Fragment.LoadFilesTask().execute();
        }
    }

    /**
     * Delegates to bindThumbnail, which does both the thumbnail and all the button wiring.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        bindThumbnail(viewHolder, position);
    }

    /**
     * Every listener captures the position given at bind time and looks up videoPaths when
     * clicked, not when bound.
     */
    public void bindThumbnail(ViewHolder holder, final int position) {

        // Decodes a frame synchronously on each bind; ThumbnailUtils returns null when it cannot
        // read the video, and setImageBitmap(null) then leaves the image empty.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPaths.get(position).toString(), MediaStore.Video.Thumbnails.MINI_KIND);

        holder.thumbnail.setImageBitmap(thumb);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsDownload_Fragment.openFullActivity(position, videoPaths.get(position));
            }
        });

        // Builds a new untitled dialog on every tap; its Yes and No views come from the dialog's
        // own layout, so they are looked up after setContentView.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_del_img);
                dialog.show();

                RelativeLayout lyYes = (RelativeLayout) dialog.findViewById(R.id.lyYes);
                RelativeLayout lyNo = (RelativeLayout) dialog.findViewById(R.id.lyNo);

                lyYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion happens before dismissing; the adapter's own list is left
                        // unchanged here.
                        deleteVideo(position, videoPaths.get(position));
                        dialog.dismiss();
                    }
                });
                lyNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        holder.whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Network availability is checked before the app check, and each failure shows its
                // own toast instead of sharing.
                if (AppUtils.isNetworkAvailable(context)) {
                    if (AppUtils.isAppInstalled(context, "com.whatsapp")) {
                        // From API 26 the file goes out as a FileProvider content URI; the
                        // authority read from R.string.provider_name must match a provider
                        // declared for the app, and getUriForFile throws for files outside its
                        // configured paths, which the catch below only prints.
                        if (Build.VERSION.SDK_INT >= 26) {
                            final File imageFileToShare = new File(videoPaths.get(position));
                            try {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                share.setPackage("com.whatsapp");
                                Uri fileUri = FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), imageFileToShare);
                                share.putExtra(Intent.EXTRA_STREAM, fileUri);
                                share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                                share.setType("video/*");
                                context.startActivity(share);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Below API 26 the raw path is parsed into a Uri and the intent is
                            // wrapped in a chooser, limited to the target package.
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("video/*");
                            share.setPackage("com.whatsapp");
                            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(videoPaths.get(position)));
                            share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                            context.startActivity(Intent.createChooser(share, "Share msg via.."));
                        }

                        // Runs after either branch, including when the try block above caught an
                        // exception.
                        markShared();
                    } else {
                        AppUtils.showToast(context, context.getResources().getString(R.string.whatsapp_not_installed));
                    }
                } else {
                    AppUtils.showToast(context, context.getString(R.string.check_internet));
                }
            }
        });

        // Same flow as the WhatsApp button, with the Instagram package and its own not-installed
        // message.
        holder.instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppUtils.isNetworkAvailable(context)) {
                    if (AppUtils.isAppInstalled(context, "com.instagram.android")) {
                        if (Build.VERSION.SDK_INT >= 26) {
                            final File imageFileToShare = new File(videoPaths.get(position));

                            try {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                share.setPackage("com.instagram.android");
                                Uri fileUri = FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), imageFileToShare);
                                share.putExtra(Intent.EXTRA_STREAM, fileUri);
                                share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                                share.setType("video/*");
                                context.startActivity(share);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("video/*");
                            share.setPackage("com.instagram.android");
                            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(videoPaths.get(position)));
                            share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                            context.startActivity(Intent.createChooser(share, "Share msg via.."));
                        }


                        markShared();
                    } else {
                        AppUtils.showToast(context, context.getResources().getString(R.string.instagram_not_installed));
                    }
                } else {
                    AppUtils.showToast(context, context.getString(R.string.check_internet));
                }
            }
        });

        // Same flow as the WhatsApp button, with the Hike package and its own not-installed
        // message.
        holder.hikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppUtils.isNetworkAvailable(context)) {
                    if (AppUtils.isAppInstalled(context, "com.bsb.hike")) {

                        if (Build.VERSION.SDK_INT >= 26) {
                            final File imageFileToShare = new File(videoPaths.get(position));

                            try {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                share.setPackage("com.bsb.hike");
                                Uri fileUri = FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), imageFileToShare);
                                share.putExtra(Intent.EXTRA_STREAM, fileUri);
                                share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                                share.setType("video/*");
                                context.startActivity(share);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("video/*");
                            share.setPackage("com.bsb.hike");
                            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(videoPaths.get(position)));
                            share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                            context.startActivity(Intent.createChooser(share, "Share msg via.."));
                        }

                        markShared();
                    } else {
                        AppUtils.showToast(context, context.getResources().getString(R.string.hike_not_installed));
                    }
                } else {
                    AppUtils.showToast(context, context.getString(R.string.check_internet));
                }
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppUtils.isNetworkAvailable(context)) {
                    // On API 26 and above the intent is started directly without a chooser, and a
                    // failure is only printed.
                    if (Build.VERSION.SDK_INT >= 26) {
                        final File imageFileToShare = new File(videoPaths.get(position));
                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Uri fileUri = FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name), imageFileToShare);
                            share.putExtra(Intent.EXTRA_STREAM, fileUri);
                            share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                            share.setType("video/*");
                            context.startActivity(share);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        // This branch also sets the write grant flag, unlike the package-specific
                        // buttons below API 26.
                        share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(videoPaths.get(position)));
                        share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                        context.startActivity(Intent.createChooser(share, "Share msg via.."));
                    }

                    markShared();
                } else {
                    AppUtils.showToast(context, context.getString(R.string.check_internet));
                }
            }
        });
    }

    /**
     * All row creation goes through createHolder, so viewType is ignored and every row uses the
     * same layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    /**
     * Holds one row's views so binding does not repeat findViewById for each position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageView deleteButton, whatsAppButton, instagramButton, hikeButton, shareButton;

        public ViewHolder(View itemView) {
            super(itemView);

            // Each id must exist in activity_vds_download_item, since bindThumbnail calls methods
            // on every field without a null check.
            thumbnail = (ImageView) itemView.findViewById(R.id.catImage);

            deleteButton = (ImageView) itemView.findViewById(R.id.imgDelete);
            whatsAppButton = (ImageView) itemView.findViewById(R.id.imgWhatsAppShare);
            instagramButton = (ImageView) itemView.findViewById(R.id.imgInstagramShare);
            hikeButton = (ImageView) itemView.findViewById(R.id.imgHikeShare);
            shareButton = (ImageView) itemView.findViewById(R.id.imgShare);
        }
    }
}
