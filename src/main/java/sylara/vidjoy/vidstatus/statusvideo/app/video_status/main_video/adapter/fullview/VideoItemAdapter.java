/*
 * Renders model.VideoItem entries as rows in the same activity_video_fullview_item layout and view
 * ids as the category rows. It reads getThumbnail and getName in place of the statuslist getters.
 * onCreateViewHolder and onBindViewHolder pass their work to buildViewHolder and bindItem, with
 * one layout for every view type. Each optional field is guarded on its own: a thumbnail failure
 * is only printed, while a failed view count, date or language hides that view.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.adapter.fullview;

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
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.VideoItem;

/**
 * Adapter for full-view video rows built from VideoItem items; it keeps a reference to the
 * caller's list, so changes to that list show after a notify.
 */
public class VideoItemAdapter extends RecyclerView.Adapter {

    public static String TAG = "a";

    private Context context;

    private List<VideoItem> items;

    public VideoItemAdapter(Context context, List<VideoItem> items) {
        this.context = context;

        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Reports the live size of the shared list.
        return items.size();
    }

    /**
     * The viewType is ignored, so every row gets the same layout.
     */
    public VideoItemViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_video_fullview_item, parent, false);
        return new VideoItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VideoItemViewHolder) holder, position);
    }

    public void bindItem(VideoItemViewHolder holder, final int position) {
        // Both .jpg and .png names are changed to .webp before the base URL is prefixed, for
        // example "x.png" becomes base + "x.webp". A failure here, such as a null thumbnail, is
        // only printed.
        try {
            // thumbnails are served as .webp
            holder.thumbnail.setImageURI(AppUtils.getVideoImageBaseUrl() + items.get(position).getThumbnail().replace(".jpg", ".webp").replace(".png", ".webp"));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Not guarded, so a failure while setting the name escapes the bind.
        holder.title.setText(items.get(position).getName());
        try {
            // A view count that cannot be set hides the views TextView.
            holder.views.setText(items.get(position).getVideoViews());
        } catch (Exception e){
            holder.views.setVisibility(View.GONE);
        }
        try
        {
            // When AppUtils.formatDate throws, the date view is hidden rather than left blank.
            String mDate=AppUtils.formatDate(items.get(position).getDate());
            holder.date.setText(mDate);
        }catch (Exception e){
            holder.date.setVisibility(View.GONE);
        }
        // A language value that cannot be set hides the language view.
        try{
        holder.language.setText(items.get(position).getLanguage());
        } catch (Exception e){
            holder.language.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }


    class VideoItemViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView thumbnail;
        TextView title;
        TextView views;
        TextView date;
        TextView language;


        /**
         * Binds the five child views once per inflated row so each bind reuses them.
         */
        public VideoItemViewHolder(View itemView) {
            super(itemView);

            thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.catImage);
            title = (TextView) itemView.findViewById(R.id.catItem);
            date = (TextView) itemView.findViewById(R.id.txtVdsDate);
            views = (TextView) itemView.findViewById(R.id.txtVdsView);
            language=(TextView) itemView.findViewById(R.id.txtVdslan);

       }
   }
}
