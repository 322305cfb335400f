/*
 * Feeds a RecyclerView with one row per VideoItem, inflating activity_video_fullview_item for each
 * holder and filling its thumbnail, title, view count, date and language at bind time. The list
 * passed to the constructor is kept by reference and read on every call, so its size drives
 * getItemCount and each position indexes straight into it. Every field except the title is bound
 * inside its own try block, so a failing field affects only its own view.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.adapter;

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

public class FullViewAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<VideoItem> items;


    public FullViewAdapter(Context context, List<VideoItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FullViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_video_fullview_item, parent, false);
        return new FullViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem((FullViewHolder) holder, position);
    }

    /**
     * Builds the thumbnail address by appending the item's thumbnail name to the video image base
     * URL after swapping a .jpg or .png extension for .webp, so "clip.jpg" is requested as the
     * base URL plus "clip.webp"; a failure there is only logged and leaves the image unchanged.
     */
    public void bindItem(final FullViewHolder holder, final int position) {

        try {
            String h = AppUtils.getVideoImageBaseUrl()
                    + items.get(position).getThumbnail().replace(".jpg", ".webp").replace(".png", ".webp");
            holder.thumbnail.setImageURI(h);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        holder.titleView.setText(items.get(position).getVideoName());
        try {
            // If reading or showing the viewer count throws, the view is hidden instead of the
            // bind failing; the date and language below follow the same rule.
            holder.viewsView.setText(items.get(position).getViewerCount());
        } catch (Exception ex) {
            holder.viewsView.setVisibility(View.GONE);
        }
        try {
            String postedOn = AppUtils.formatDate(items.get(position).getDate());
            holder.dateView.setText(postedOn);

        } catch (Exception ex) {
            holder.dateView.setVisibility(View.GONE);
        }
        try {
            holder.languageView.setText(items.get(position).getLanguage());
        } catch (Exception ex) {
            holder.languageView.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's five child views once per inflated layout so binding does not repeat
     * findViewById.
     */
    class FullViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView languageView;
        SimpleDraweeView thumbnail;
        TextView dateView;
        TextView viewsView;

        public FullViewHolder(View v) {
            super(v);
            thumbnail = (SimpleDraweeView) v.findViewById(R.id.catImage);
            titleView = (TextView) v.findViewById(R.id.catItem);
            dateView = (TextView) v.findViewById(R.id.txtVdsDate);
            viewsView = (TextView) v.findViewById(R.id.txtVdsView);
            languageView = (TextView) v.findViewById(R.id.txtVdslan);
        }
    }

}
