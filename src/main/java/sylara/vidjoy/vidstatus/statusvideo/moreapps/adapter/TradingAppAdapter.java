/*
 * Fills grid cells for TradingApp entries inside a SectionAdapter "newone" row. createHolder
 * inflates a card layout and keeps the parent's Context for the click handler. bind shows a .webp
 * icon, the name, downloads formatted by AppUtils and either the rating text or an editor's-choice
 * badge. It also gives the first three positions their own card backgrounds. Tapping a cell opens
 * the app's link through an ACTION_VIEW intent when a network is available and shows a toast
 * otherwise.
 */
package sylara.vidjoy.vidstatus.statusvideo.moreapps.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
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
import sylara.vidjoy.vidstatus.statusvideo.moreapps.model.HomeSection.SectionGroup.TradingApp;

public class TradingAppAdapter extends RecyclerView.Adapter {
    List<TradingApp> apps;
    /**
     * Assigned in createHolder from the parent, so it is null until the first holder exists.
     */
    private Context context;

    public TradingAppAdapter(List<TradingApp> apps) {
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public TradingAppHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // This layout must include card_viewLan in addition to the ids shared with the other app
        // holders.
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_trading_app_newone, parent, false);
        TradingAppHolder holder = new TradingAppHolder(v1);
        return holder;
    }

    public void bind(TradingAppHolder holder, final int position) {
        // icons are served as WebP
        String imageURL = apps.get(position).getIcon();
        imageURL = imageURL.replace(".jpg", ".webp");
        imageURL = imageURL.replace(".png", ".webp");
        // Example: "n/z.png" becomes "n/z.webp", then is prefixed with the app icon base URL.
        imageURL = AppUtils.getAppIconBaseUrl() + imageURL;
        holder.thumbnail.setImageURI(imageURL);
        holder.name.setText(apps.get(position).getName());
        holder.downloadText.setText(AppUtils.formatDownloads(apps.get(position).getDownloads()));

        // Only the top three get a background here: position 0 gets b1, 1 gets b2, 2 gets b3, and
        // position 5 gets no setBackgroundResource call.
        if (position == 0) {
            holder.card.setBackgroundResource(R.drawable.b1);
        } else if (position == 1) {
            holder.card.setBackgroundResource(R.drawable.b2);
        } else if (position == 2) {
            holder.card.setBackgroundResource(R.drawable.b3);
        }
        // For the exact literal the rating icon is hidden, the badge drawable is set and the text
        // cleared. Any other value is shown as the rating text.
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
                // The link is looked up at tap time from the list, by the position captured in
                // bind.
                String url = apps.get(position).getLink();
                // Only with a network is an intent started; otherwise the check_internet toast is
                // shown.
                if (AppUtils.isNetworkAvailable(context)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);

                    } catch (ActivityNotFoundException e) {


                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);

                    }

                } else {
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
        bind((TradingAppHolder) holder, position);
    }

    class TradingAppHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView thumbnail;
        private final ImageView ratingIcon;
        private final TextView name;
        private final TextView downloadText;
        private final TextView ratings;
        RelativeLayout layout;
        CardView card;

        TradingAppHolder(View itemView) {
            super(itemView);
            // The card is looked up so bind can set position-based backgrounds on it.
            card = (CardView) itemView.findViewById(R.id.card_viewLan);
            layout = (RelativeLayout) itemView.findViewById(R.id.lymoreapps);
            this.thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.iv_app_item);
            this.ratingIcon = (ImageView) itemView.findViewById(R.id.iv_app_rating);
            this.name = (TextView) itemView.findViewById(R.id.tv_app_name);
            this.downloadText = (TextView) itemView.findViewById(R.id.tv_app_download_text);
            this.ratings = (TextView) itemView.findViewById(R.id.tv_app_ratings);


        }


    }
}
