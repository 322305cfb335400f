/*
 * Binds statuslist VideoItem entries to rows inflated from activity_video_fullview_item, showing
 * the thumbnail, video name, view count, formatted date and language. onCreateViewHolder and
 * onBindViewHolder pass their work to buildViewHolder and bindItem, and every view type gets the
 * same layout. Each optional field is set inside its own try block, so a failure on one field
 * affects only that view.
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
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.statuslist.VideoItem;

public class CategoryVideoAdapter extends RecyclerView.Adapter {

    public static String TAG = "b";

    private Context context;

    /**
     * Held by reference; getItemCount reads its current size, so rows added by the caller show
     * after a notify.
     */
    private List <VideoItem> items;

    public CategoryVideoAdapter (Context context, List <VideoItem> items) {
        this.context = context;

        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public CategoryViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_video_fullview_item, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CategoryViewHolder) holder, position);
    }

    public void bindItem(CategoryViewHolder holder, final int position) {
        // The thumb name is rewritten to .webp before the base URL is prefixed, so "a.jpg" becomes
        // base + "a.webp". Any exception here, such as a null thumb, is only printed and binding
        // goes on.
        try
        {
            // thumbnails are served as .webp
            holder.thumbnail.setImageURI(AppUtils.getVideoImageBaseUrl()  + items.get(position).getVideoThumb().replace(".jpg", ".webp").replace(".png",".webp"));
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // The title has no try block, so an exception here escapes from onBindViewHolder.
        holder.title.setText(items.get(position).getVideoName());
        try {
            holder.views.setText(items.get(position).getVideoViews());
        } catch (Exception e){
            // A view count that cannot be set hides its TextView.
            holder.views.setVisibility(View.GONE);
        }
        try
        {
            // A date that AppUtils.formatDate cannot handle hides the date view.
            String mDate=AppUtils.formatDate(items.get(position).getDate());
            holder.date.setText(mDate);
        }catch (Exception e){
            holder.date.setVisibility(View.GONE);
        }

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


    /**
     * Looks up the row's five views once at inflation, so later binds reuse them instead of
     * calling findViewById again.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView thumbnail;
        TextView title;
        TextView views;
        TextView date;
        TextView language;


        public CategoryViewHolder (View itemView) {
            super(itemView);

            thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.catImage);
            title = (TextView) itemView.findViewById(R.id.catItem);
            date = (TextView) itemView.findViewById(R.id.txtVdsDate);
            views = (TextView) itemView.findViewById(R.id.txtVdsView);
            language=(TextView) itemView.findViewById(R.id.txtVdslan);
        }
    }
}
