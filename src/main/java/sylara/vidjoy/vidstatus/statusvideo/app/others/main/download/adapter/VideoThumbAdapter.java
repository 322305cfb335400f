/*
 * Lists video files as rows of thumbnails: each row decodes a frame from its path with
 * ThumbnailUtils and labels it by its 1-based position. Rows get no click handling here, and the
 * extra-data area of each inflated item is hidden.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sylara.vidjoy.vidstatus.statusvideo.R;

public class VideoThumbAdapter extends RecyclerView.Adapter {

    public static String tag = "a";
    /**
     * Static: each new adapter replaces the list for all instances, and getItemCount() reads its size, so a
     * null list fails there.
     */
    public static ArrayList<String> videoPaths;
    private Context context;

    public VideoThumbAdapter(Context context, ArrayList<String> videoPaths) {
        this.context = context;
        this.videoPaths = videoPaths;
    }

    public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_video_fullview_item, parent, false);
        return new VideoViewHolder(view);
    }

    // untyped adapter callback, delegates to createHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The thumbnail is decoded synchronously on the calling thread every time a row binds, with no
     * caching. If no frame can be extracted the call returns null, and the image view is cleared.
     */
    public void bindThumbnail(VideoViewHolder holder, int position) {

        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(videoPaths.get(position).toString(),
                MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);

        holder.thumbnail.setImageBitmap(thumbnail);
        // Position is zero-based, so the first row reads Video_1 and the tenth reads Video_10.
        // Labels follow list order, not file names.
        holder.label.setText("Video_" + (position + 1));


    }

    // untyped adapter callback, delegates to bindThumbnail
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindThumbnail((VideoViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return videoPaths.size();
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView label;
        RelativeLayout moreDataLayout;

        public VideoViewHolder(View view) {
            super(view);

            thumbnail = (ImageView) view.findViewById(R.id.catImage);
            label = (TextView) view.findViewById(R.id.catItem);

            // Done in the holder, so every row built by this adapter has the extra-data area
            // hidden once, when it is inflated.
            moreDataLayout = (RelativeLayout) view.findViewById(R.id.lyMoreData);
            moreDataLayout.setVisibility(View.GONE);

        }
    }
}
