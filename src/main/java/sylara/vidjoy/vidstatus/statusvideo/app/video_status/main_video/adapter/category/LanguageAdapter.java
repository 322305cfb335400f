/*
 * Lists languages from three parallel arrays, showing lanNameOriginal at each position and opening
 * the language video screen when a name is tapped. The row count comes from lanNameOriginal, so
 * lanNames must be at least as long; lanCodes is stored but not read here.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.adapter.category;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.categories_list.Vds_CatVideo_LanActivity;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {
    public static String TAG = "a";
    private Context context;
    /**
     * Parallel arrays indexed by the same position: lanNameOriginal is displayed and sent as
     * "lan_name_or", and lanNames is sent as "lan_name".
     */
    String[] lanNameOriginal ,lanCodes, lanNames;

    public LanguageAdapter(Context context
            ,String[] lanNameOriginal, String[] lanCodes, String[] lanNames) {
        this.context = context;
        this.lanNameOriginal = lanNameOriginal;
        this.lanCodes = lanCodes;
        this.lanNames = lanNames;

    }

    @Override
    public int getItemCount() {
        return lanNameOriginal.length;
    }



    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_category_lan_item, parent, false);
        return new LanguageHolder(view);
    }

    @Override
    public void onBindViewHolder(LanguageHolder holder, final int position) {
        holder.catItem.setText(lanNameOriginal[position]);
        // The listener captures the position at bind time, and a new listener replaces it whenever
        // the holder is rebound, so the index matches the row shown.
        holder.catItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Vds_CatVideo_LanActivity.class);
                intent.putExtra("lan_name", lanNames[position]);
                intent.putExtra("lan_name_or", lanNameOriginal[position]);
                context.startActivity(intent);
                AppUtils.navigationSource = 1;
            }
        });
    }

    /**
     * A non-static inner holder; catImage is looked up but never set here.
     */
    class LanguageHolder extends RecyclerView.ViewHolder{
        ImageView catImage;
        TextView catItem;

        public LanguageHolder(View view) {
            super(view);
            catImage = view.findViewById(R.id.catImage);
            catItem = view.findViewById(R.id.catItem);

        }
    }
}
