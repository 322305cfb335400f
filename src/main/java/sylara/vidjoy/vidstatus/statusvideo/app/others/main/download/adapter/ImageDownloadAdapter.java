/*
 * Feeds a RecyclerView with saved DP images given as file paths: each row shows its image through
 * Glide and gets a share button and a delete button. Sharing builds a send intent, using a
 * FileProvider content URI on API 26 and up and the raw path below that. Deleting removes the file
 * and its MediaStore row. It then replaces DpImage_Fragment's static path list with an empty one
 * and starts that fragment's load task to rebuild the list from disk. The list passed in is kept
 * by reference, so row count and clicks follow later changes to it.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.fragment.DpImage_Fragment;

public class ImageDownloadAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Row i shows imagePaths.get(i), and getItemCount() returns its size, so a null list fails on
     * the first count.
     */
    private ArrayList<String> imagePaths;

    public ImageDownloadAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    public ImageHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.status_dwn_item, parent, false);
        return new ImageHolder(view);
    }

    // untyped adapter callback, delegates to createHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The row index is captured as final, so both click handlers act on the position this row had
     * when it was bound. A Glide load error is printed and leaves the row without an image.
     */
    public void bindImage(ImageHolder holder, final int position) {

        try {

            Glide.with(context)
                    .load(imagePaths.get(position))
                    .into(holder.image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Build.VERSION.SDK_INT >= 26) {
                    File mFile = new File(imagePaths.get(position));
                    try {
                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // The authority comes from R.string.provider_name. FileProvider throws
                        // IllegalArgumentException when the file lies outside its configured
                        // paths, and the catch below then drops the share after only printing a
                        // stack trace.
                        Uri uri = FileProvider.getUriForFile(context, context.getResources().getString(R.string.provider_name),
                                mFile);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharess));
                        intent.setType("image/png");
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    // Below API 26 the stored path string itself is parsed as the stream URI, and
                    // the user picks the target app from a chooser.
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePaths.get(position)));
                    share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                    context.startActivity(Intent.createChooser(share, "Share msg via.."));
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteImage(position, imagePaths.get(position));
            }
        });
    }

    // untyped adapter callback, delegates to bindImage
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        LinearLayout deleteButton;
        LinearLayout shareButton;

        public ImageHolder(View view) {
            super(view);
            image = (SimpleDraweeView) view.findViewById(R.id.imgBg);
            deleteButton = (LinearLayout) view.findViewById(R.id.LLDelete);
            shareButton = (LinearLayout) view.findViewById(R.id.LLshare);
        }
    }

    /**
     * The file and its media row are removed only if the file exists, but the toast and the list
     * reload happen in every case.
     */
    public void deleteImage(int position, String photoPath) {

        File photo = new File(photoPath);

        if (photo.exists()) {
            photo.delete();
            deleteFromMediaStore(context.getContentResolver(), photo);
            Intent intent = new Intent();
            intent.putExtra("position", position);

        }

        AppUtils.showToast(context,"Image Delete Successfully..");

        // reload the list from disk
        DpImage_Fragment.imagePaths = new ArrayList<String>();

        // The list was just replaced with an empty one, so this check always passes and a fresh
        // DpImageLoadTask starts on every delete.
        if (DpImage_Fragment.imagePaths.isEmpty()) {
            DpImage_Fragment.DpImageLoadTask dpImageLoadTask = new DpImage_Fragment.DpImageLoadTask();
            dpImageLoadTask.execute();
        }
    }



    /**
     * Removes the MediaStore row whose DATA column equals the file's path. It tries the canonical
     * form first, and uses the absolute path instead if resolving the canonical path throws
     * IOException.
     */
    public static void deleteFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        // When no row matched, it retries with the absolute path, but only if that path differs.
        // Example: a file reached as /link/a.png that resolves to /real/a.png is tried as
        // /real/a.png first, then as /link/a.png.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }
}
