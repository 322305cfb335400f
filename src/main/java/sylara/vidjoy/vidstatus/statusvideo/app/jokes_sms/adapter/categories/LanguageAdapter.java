/*
 * Lists languages in a RecyclerView from two parallel arrays: originalNames gives the shown text
 * and the item count, and names gives a second value for the same index. Every row uses one
 * LanguageHolder layout whatever the view type. Tapping a row's text starts the language list
 * screen with both values for that index and sets AppUtils.jokesListType to 1.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.adapter.categories;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.activities.Jokessms_Language_List_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;

public class LanguageAdapter extends RecyclerView.Adapter {
    public static String tag = "a";
    /**
     * Parallel arrays indexed by position; names must be at least as long as originalNames, since
     * the count comes from originalNames.
     */
    String[] originalNames, names;

    private Context context;

    /**
     * adData is the array stored as originalNames, the one shown on screen.
     */
    public LanguageAdapter(Context context, String[] adData, String[] names) {
        this.context = context;
        this.originalNames = adData;
        this.names = names;
    }

    @Override
    public int getItemCount() {
        return originalNames.length;
    }

    class LanguageHolder extends RecyclerView.ViewHolder {

        ImageView catImage;
        TextView catItem;

        public LanguageHolder(View itemView) {
            super(itemView);

            catImage = (ImageView) itemView.findViewById(R.id.catImage);
            catItem = (TextView) itemView.findViewById(R.id.catItem);

        }
    }

    /**
     * Inflates from the parent's context, unlike CategoryAdapter, which uses its stored context.
     */
    public LanguageHolder createHolder(ViewGroup parent, int position) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.activity_category_lan_item, parent, false);
        LanguageHolder holder = new LanguageHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bind((LanguageHolder) holder, position);
    }

    /**
     * The listener keeps the position passed to this call, so it reads the indexes the row had
     * when it was last bound.
     */
    public void bind(LanguageHolder holder, int position) {
        holder.catItem.setText(originalNames[position]);

        holder.catItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, Jokessms_Language_List_Activity.class);
                // names[position] goes out as "lan_name" and the shown text as "lan_name_or".
                i.putExtra("lan_name", names[position]);
                i.putExtra("lan_name_or", originalNames[position]);
                context.startActivity(i);
                AppUtils.jokesListType = 1;

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }


}
