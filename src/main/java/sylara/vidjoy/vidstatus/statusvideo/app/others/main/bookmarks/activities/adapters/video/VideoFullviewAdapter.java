/*
 * Shows a list of VideoItem entries as rows, each with a thumbnail, a title, a viewer count, a
 * date and a language. RecyclerView calls onCreateViewHolder, which inflates the row layout
 * through inflateViewHolder. It then calls onBindViewHolder, which casts the holder to
 * VideoViewHolder and fills its views through bindViewHolder. The constructor keeps the passed
 * list itself, so getItemCount reads its size at the time of each call.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.activities.adapters.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.model.list.VideoItem;

public class VideoFullviewAdapter extends RecyclerView.Adapter{

    public static String TAG = "a";
    private List<VideoItem> items;
    private Context context;

    public VideoFullviewAdapter(Context context, List<VideoItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, because it is dereferenced here with
        // no check.
        return items.size();
    }


    /**
     * attachToRoot is false so that RecyclerView adds the row to parent itself. viewType is
     * ignored because every row uses the same layout.
     */
    public VideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_video_fullview_item, parent, false);

        VideoViewHolder vh = new VideoViewHolder(itemView);

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns a VideoViewHolder.
        final VideoViewHolder videoViewHolder = (VideoViewHolder)holder;

        bindViewHolder(videoViewHolder,position);
    }


    public void bindViewHolder(VideoViewHolder holder, int position) {
        try {
            // thumbnails are served as .webp regardless of the stored extension
            holder.thumbnail.setImageURI(AppUtils.getVideoImageBaseUrl()+items.get(position).getThumbnail().replace(".jpg",".webp").replace(".png",".webp"));
        }catch (Exception e){
            e.printStackTrace();
        }
        holder.title.setText(items.get(position).getVideoName());

        try {
            // If reading or setting the value throws, the field is hidden rather than left showing
            // partial text.
            holder.views.setText(items.get(position).getViewerCount());

        } catch (Exception e) {
            holder.views.setVisibility(View.GONE);
        }

        try {
            // If the date cannot be read or formatted by AppUtils.formatDate, the exception hides
            // the date view.
            String date = AppUtils.formatDate(items.get(position).getDate());
            holder.date.setText(date);
        } catch (Exception e) {
            holder.date.setVisibility(View.GONE);
        }

        try {
            holder.language.setText(items.get(position).getLanguage());
        } catch (Exception e) {
            holder.language.setVisibility(View.GONE);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateViewHolder(parent, viewType);
    }


    /**
     * Looks up the five child views of one row once, when the row is inflated, so that binding
     * needs no further findViewById calls.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView thumbnail;
        TextView title, date, views, language;


        public VideoViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.catImage);
            title = itemView.findViewById(R.id.catItem);
            date = itemView.findViewById(R.id.txtVdsDate);
            views = itemView.findViewById(R.id.txtVdsView);
            language = itemView.findViewById(R.id.txtVdslan);


        }
    }
}
