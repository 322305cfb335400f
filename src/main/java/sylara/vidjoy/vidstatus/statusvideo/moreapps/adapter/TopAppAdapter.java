/*
 * Fills one grid cell per TopApp inside a SectionAdapter row. createHolder inflates the cell,
 * keeps the parent's Context for later clicks and wraps the view in a TopAppHolder. bind shows a
 * .webp icon, the name and downloads formatted by AppUtils.formatDownloads. The rating slot shows
 * either the rating text or, for one literal, an editor's-choice badge. Tapping a cell opens the
 * app's link when a network is available and shows a toast otherwise.
 */
package sylara.vidjoy.vidstatus.statusvideo.moreapps.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.moreapps.model.HomeSection.SectionGroup.TopApp;

public class TopAppAdapter extends RecyclerView.Adapter {
    List<TopApp> apps;
    /**
     * Set in createHolder; the click handler depends on it, and RecyclerView always creates a
     * holder before binding it.
     */
    private Context context;

    public TopAppAdapter(List<TopApp> apps) {
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public TopAppHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_trading_app, parent, false);
        TopAppHolder holder = new TopAppHolder(v1);
        return holder;
    }

    public void bind(TopAppHolder holder, final int position) {
        // icons are served as WebP
        String imageURL = apps.get(position).getIcon();
        imageURL = imageURL.replace(".jpg", ".webp");
        imageURL = imageURL.replace(".png", ".webp");
        // Example: "icons/y.jpg" becomes "icons/y.webp", then gets the app icon base URL in front.
        imageURL = AppUtils.getAppIconBaseUrl() + imageURL;
        holder.thumbnail.setImageURI(imageURL);
        holder.name.setText(apps.get(position).getName());
        // The raw downloads value is shown through AppUtils.formatDownloads rather than as given.
        holder.downloadText.setText(AppUtils.formatDownloads(apps.get(position).getDownloads()));


        // Exact match on the literal: the rating icon is hidden, the badge becomes the text's left
        // drawable and the text is cleared so only the badge shows. Any other rating is shown as
        // text.
        if (apps.get(position).getRating().equals("USER'S CHOICE")) {
            holder.ratingIcon.setVisibility(View.GONE);
            holder.ratings.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_editors_choice, 0, 0, 0);
            holder.ratings.setText("");
        } else {
            holder.ratings.setText(apps.get(position).getRating());
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time selects which app's link is read when the
                // cell is tapped.
                String url = apps.get(position).getLink();
                // The network check comes first; without a network no intent is built.
                if (AppUtils.isNetworkAvailable(context)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);

                    } catch (ActivityNotFoundException e) {


                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);

                    }

                } else {
                    // The toast uses the application context rather than the stored one.
                    AppUtils.showToast(context.getApplicationContext(),
                            context.getResources().getString(R.string.check_internet));
                }


            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((TopAppHolder) holder, position);
    }

    class TopAppHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView thumbnail;
        private final ImageView ratingIcon;
        private final TextView name;
        private final TextView downloadText;
        private final TextView ratings;
        RelativeLayout layout;

        /**
         * Uses the same ids as the other app holders, so item_top_trading_app must declare all of
         * them.
         */
        TopAppHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.lymoreapps);
            this.thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.iv_app_item);
            this.ratingIcon = (ImageView) itemView.findViewById(R.id.iv_app_rating);
            this.name = (TextView) itemView.findViewById(R.id.tv_app_name);
            this.downloadText = (TextView) itemView.findViewById(R.id.tv_app_download_text);
            this.ratings = (TextView) itemView.findViewById(R.id.tv_app_ratings);


        }


    }
}
