/*
 * Shows a list of VideoItem rows, each inflated from one item layout whose views are looked up
 * once per FullViewHolder and then filled in bind. RecyclerView's onCreateViewHolder and
 * onBindViewHolder hand off to createHolder and bind. bind rewrites the thumbnail path to a .webp
 * name under AppUtils' video image base URL. Failures while setting the view count, date or
 * language hide that view, while a failed thumbnail is only logged.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.fullview.adapter;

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
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.model.VideoItem;

public class FullViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static String tag = "a";
    private Context context;
    /**
     * Kept by reference as passed in; getItemCount and bind both read this same list on every
     * call.
     */
    private List<VideoItem> items;

    public FullViewAdapter(Context context, List<VideoItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public FullViewHolder createHolder(ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_video_fullview_item, parent, false);
        FullViewHolder holder = new FullViewHolder(v1);
        return holder;
    }

    public void bind(FullViewHolder holder, int position) {
        try {
            String imageURL;
            // thumbnails are served as WebP
            imageURL = items.get(position).getVideoImage();
            // String.replace changes every occurrence, not only the ending: "clips/a.jpg" becomes
            // "clips/a.webp", and then the base URL is put in front.
            imageURL = imageURL.replace(".jpg", ".webp");
            imageURL = imageURL.replace(".png", ".webp");
            imageURL = AppUtils.getVideoImageBaseUrl() + imageURL;
            holder.image.setImageURI(imageURL);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // The title is set without a guard, so an exception here leaves bind.
        holder.title.setText(items.get(position).getVideoName());
        try {
            holder.views.setText(items.get(position).getViewCount());
        } catch (Exception e) {
            // If reading or setting the count throws, the view is hidden rather than showing stale
            // or empty text.
            holder.views.setVisibility(View.GONE);
        }
        try {
            // The raw date goes through AppUtils.formatDate; a throw from either the formatting or
            // setText hides the date view.
            String date = AppUtils.formatDate(items.get(position).getDate());
            holder.date.setText(date);
        } catch (Exception e) {
            holder.date.setVisibility(View.GONE);
        }
        try {
            holder.language.setText(items.get(position).getVideoLanguage());
        } catch (Exception e) {
            holder.language.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns FullViewHolder instances.
        bind((FullViewHolder) holder, position);
    }

    class FullViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView title, views, date, language;

        /**
         * The ids must exist in activity_video_fullview_item; a missing one leaves its field null,
         * and bind then hits that null.
         */
        public FullViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.catImage);
            title = (TextView) itemView.findViewById(R.id.catItem);
            date = (TextView) itemView.findViewById(R.id.txtVdsDate);
            views = (TextView) itemView.findViewById(R.id.txtVdsView);
            language = (TextView) itemView.findViewById(R.id.txtVdslan);

        }
    }
}
