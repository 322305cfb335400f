/*
 * Feeds a RecyclerView with saved meme images given as file paths: each row loads its picture with
 * Glide and has share and delete buttons. Sharing sends a content URI from FileProvider on API 26
 * and up, or the parsed raw path on older versions. Deleting removes the file and its MediaStore
 * entry. It then empties Meme_Fragment's static path list and runs that fragment's MemeLoadTask so
 * the list is rebuilt from storage. The caller's path list is held by reference, so the adapter's
 * rows reflect whatever that list holds when it is next laid out.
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
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.fragment.Meme_Fragment;

public class MemeDownloadAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Row i displays memePaths.get(i), and getItemCount() reads its size, so the list must not be
     * null.
     */
    private ArrayList<String> memePaths;

    public MemeDownloadAdapter(Context context, ArrayList<String> memePaths) {
        this.context = context;
        this.memePaths = memePaths;
    }

    public MemeHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.status_dwn_item, parent, false);
        return new MemeHolder(view);
    }

    // untyped adapter callback, delegates to createHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * position is final and captured by every click handler, so share and delete use the index the
     * row had at bind time. A failed Glide call is only printed, and the row stays blank.
     */
    public void bindMeme(MemeHolder holder, final int position) {

        try {

            Glide.with(context)
                    .load(memePaths.get(position))
                    .into(holder.image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // image clicks are consumed without any action
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Build.VERSION.SDK_INT >= 26) {
                    File mFile = new File(memePaths.get(position));
                    try {
                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // The FileProvider authority is the R.string.provider_name string. A file
                        // outside the provider's configured paths makes getUriForFile throw, and
                        // the catch swallows it, so nothing is shared.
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
                    // On versions before API 26 the file path is passed straight through
                    // Uri.parse, and a chooser lets the user pick where to send it.
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse(memePaths.get(position)));
                    share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.sharess));
                    context.startActivity(Intent.createChooser(share, "Share msg via.."));
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteMeme(position, memePaths.get(position));
            }
        });
    }

    // untyped adapter callback, delegates to bindMeme
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMeme((MemeHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return memePaths.size();
    }

    public class MemeHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        LinearLayout deleteButton;
        LinearLayout shareButton;

        public MemeHolder(View view) {
            super(view);
            image = (SimpleDraweeView) view.findViewById(R.id.imgBg);
            deleteButton = (LinearLayout) view.findViewById(R.id.LLDelete);
            shareButton = (LinearLayout) view.findViewById(R.id.LLshare);
        }
    }

    /**
     * Only an existing file is deleted and unlisted from MediaStore. The success toast and the
     * reload run whether or not the file was there.
     */
    public void deleteMeme(int position, String photoPath) {

        File photo = new File(photoPath);

        if (photo.exists()) {
            photo.delete();
            deleteFromMediaStore(context.getContentResolver(), photo);
            Intent intent = new Intent();
            intent.putExtra("position", position);

        }

        AppUtils.showToast(context,"Meme Delete Successfully..");

        // reload the list from disk
        Meme_Fragment.imagePaths = new ArrayList<String>();

        // The list was just set to a new empty one, so the condition always holds and every delete
        // starts a new MemeLoadTask.
        if (Meme_Fragment.imagePaths.isEmpty()) {
            Meme_Fragment.MemeLoadTask memeLoadTask = new Meme_Fragment.MemeLoadTask();
            memeLoadTask.execute();
        }
    }

    /**
     * Deletes the external MediaStore row whose DATA equals the file's canonical path, or its
     * absolute path if canonicalising throws IOException.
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
        // When nothing was deleted and the two path forms differ, the absolute form is tried.
        // Example: /link/m.jpg resolving to /real/m.jpg is queried first as /real/m.jpg and then
        // as /link/m.jpg.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }
}
