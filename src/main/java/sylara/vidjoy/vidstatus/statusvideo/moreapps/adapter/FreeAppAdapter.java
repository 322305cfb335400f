/*
 * Lists FreeApp entries as numbered rows showing icon, name, developer, download text and rating.
 * Each row inflated by createHolder is wrapped in a FreeAppHolder, and createHolder also stores
 * the parent's Context, which bind's click handler later uses. bind builds a .webp icon URL under
 * AppUtils' app icon base URL and fills the texts. It swaps in an editor's-choice drawable for one
 * rating literal and sets a click listener that opens the app's link. Taps only launch the link
 * when AppUtils reports a network, otherwise a toast is shown.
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
import sylara.vidjoy.vidstatus.statusvideo.moreapps.model.FreeAppGroup.FreeApp;

public class FreeAppAdapter extends RecyclerView.Adapter {
    List<FreeApp> apps;
    /**
     * Null until createHolder first runs; it is taken from the parent rather than passed to the
     * constructor.
     */
    private Context context;

    public FreeAppAdapter(List<FreeApp> apps) {
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public FreeAppHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_free_app, parent, false);
        FreeAppHolder holder = new FreeAppHolder(v1);
        return holder;
    }

    public void bind(FreeAppHolder holder, final int position) {

        // icons are served as WebP
        String imageURL = apps.get(position).getIcon();
        imageURL = imageURL.replace(".jpg", ".webp");
        imageURL = imageURL.replace(".png", ".webp");
        // Example: "apps/x.png" becomes "apps/x.webp" before the base URL is put in front; replace
        // also hits ".jpg" or ".png" anywhere else in the path.
        imageURL = AppUtils.getAppIconBaseUrl() + imageURL;
        holder.thumbnail.setImageURI(imageURL);


        // Ranks are one-based: position 4 shows "5".
        holder.number.setText(String.valueOf(position + 1));
        holder.name.setText(apps.get(position).getName());
        holder.developer.setText(apps.get(position).getDeveloper());
        // The download text is shown as given, without the formatDownloads step the other two app
        // adapters use.
        holder.downloadText.setText(apps.get(position).getDownloads());
        holder.ratings.setText(apps.get(position).getRating());
        // The comparison is exact and case-sensitive. For a match, the rating text set just above
        // stays visible beside the badge drawable, and the separate rating icon is hidden.
        if (apps.get(position).getRating().equals("USER'S CHOICE")) {
            holder.ratingIcon.setVisibility(View.GONE);
            holder.ratings.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_editors_choice, 0, 0, 0);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read from the list at tap time, using the position captured when
                // this row was bound.
                String url = apps.get(position).getLink();

                // Without a network no intent is started; only the toast below appears.
                if (AppUtils.isNetworkAvailable(context)) {
                    try {
                        // An ACTION_VIEW intent lets the system pick whatever activity handles the
                        // link's URI.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);

                    } catch (ActivityNotFoundException e) {


                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);

                    }

                } else {
                    // The toast uses the application context and the check_internet string.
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
        bind((FreeAppHolder) holder, position);
    }

    class FreeAppHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView thumbnail;
        private final ImageView ratingIcon;
        private final TextView number;
        private final TextView name;
        private final TextView developer;
        private final TextView downloadText;
        private final TextView ratings;
        RelativeLayout layout;

        /**
         * These ids match those in TopAppHolder and TradingAppHolder, so item_top_free_app must
         * declare all of them.
         */
        FreeAppHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.lymoreapps);
            this.thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.iv_app_item);
            this.ratingIcon = (ImageView) itemView.findViewById(R.id.iv_app_rating);
            this.number = (TextView) itemView.findViewById(R.id.tv_app_item_number);
            this.name = (TextView) itemView.findViewById(R.id.tv_app_name);
            this.developer = (TextView) itemView.findViewById(R.id.tv_app_developer);
            this.downloadText = (TextView) itemView.findViewById(R.id.tv_app_download_text);
            this.ratings = (TextView) itemView.findViewById(R.id.tv_app_ratings);


        }


    }
}
