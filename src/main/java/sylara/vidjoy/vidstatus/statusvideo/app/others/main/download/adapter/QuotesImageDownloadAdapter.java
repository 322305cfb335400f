/*
 * Feeds a RecyclerView with saved quote status images given as file paths: each row shows its
 * image via Glide and gets share and delete buttons. On API 26 and up, share wraps the file in a
 * FileProvider content URI, and on older versions it passes the parsed path through a chooser.
 * Delete removes the file and its MediaStore row. It then swaps QuotesImage_Fragment's static path
 * list for an empty one and runs QuotesImageLoadTask to fill it again from disk. The list given to
 * the constructor is used by reference, not copied.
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
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.fragment.QuotesImage_Fragment;

public class QuotesImageDownloadAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Row i shows quotePaths.get(i), and its size is the row count, so a null list fails in
     * getItemCount().
     */
    private ArrayList<String> quotePaths;

    public QuotesImageDownloadAdapter(Context context, ArrayList<String> quotePaths) {
        this.context = context;
        this.quotePaths = quotePaths;
    }

    public QuotesHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.status_dwn_item, parent, false);
        return new QuotesHolder(view);
    }

    // untyped adapter callback, delegates to createHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * position is final, so the share and delete handlers keep the index from this bind. Any
     * exception from the Glide load is printed, and the image view stays empty.
     */
    public void bindQuoteImage(QuotesHolder holder, final int position) {

        try {

            Glide.with(context)
                    .load(quotePaths.get(position))
                    .into(holder.image);

        } catch (Exception e) {
            e.printStackTrace();
        }


        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Build.VERSION.SDK_INT >= 26) {
                    File mFile = new File(quotePaths.get(position));
                    try {
                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // The provider authority is read from R.string.provider_name.
                        // getUriForFile throws for a file outside the provider's configured paths,
                        // and the catch ends the share with just a stack trace.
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
                    // Before API 26 the stored path is parsed directly into the stream URI, and a
                    // chooser opens for the target app.
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse(quotePaths.get(position)));
                    share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                    context.startActivity(Intent.createChooser(share, "Share msg via.."));
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteQuoteImage(position, quotePaths.get(position));
            }
        });
    }

    // untyped adapter callback, delegates to bindQuoteImage
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindQuoteImage((QuotesHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return quotePaths.size();
    }

    public class QuotesHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        LinearLayout deleteButton;
        LinearLayout shareButton;

        public QuotesHolder(View view) {
            super(view);

            image = (SimpleDraweeView) view.findViewById(R.id.imgBg);
            deleteButton = (LinearLayout) view.findViewById(R.id.LLDelete);
            shareButton = (LinearLayout) view.findViewById(R.id.LLshare);
        }
    }

    /**
     * Deletes the MediaStore row whose DATA matches the file, trying the canonical path first and
     * the absolute path when getCanonicalPath() throws IOException.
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
        // No row was deleted, so a second attempt uses the absolute path if it differs. Example:
        // /link/q.png resolving to /real/q.png is tried as /real/q.png, then /link/q.png.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * The file and its media row go away only when the file exists. The toast and the list reload
     * still run if it was already gone.
     */
    public void deleteQuoteImage(int position, String photoPath) {

        File photo = new File(photoPath);

        if (photo.exists()) {
            photo.delete();
            deleteFromMediaStore(context.getContentResolver(), photo);
            Intent intent = new Intent();
            intent.putExtra("position", position);

        }

        AppUtils.showToast(context,"Status Image Deleted ..");

        // reload the list from disk
        QuotesImage_Fragment.imagePaths = new ArrayList<String>();

        // The static list was just replaced with an empty one, so this is always true and each
        // delete launches a new QuotesImageLoadTask.
        if (QuotesImage_Fragment.imagePaths.isEmpty()) {
            QuotesImage_Fragment.QuotesImageLoadTask quotesImageLoadTask = new QuotesImage_Fragment.QuotesImageLoadTask();
            quotesImageLoadTask.execute();
        }
    }
}
