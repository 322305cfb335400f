/*
 * Builds the outer list of app sections: each AppCategory in items becomes one row with a header
 * and a nested RecyclerView. bind chooses by the category's type string which child adapter fills
 * that nested grid: TopAppAdapter for "trading", TradingAppAdapter for "newone". Both are fed from
 * the first SectionGroup. The row count comes from items, not sections, so sections only supplies
 * app lists.
 */
package sylara.vidjoy.vidstatus.statusvideo.moreapps.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.moreapps.model.AppCategory;
import sylara.vidjoy.vidstatus.statusvideo.moreapps.model.HomeSection.SectionGroup;

public class SectionAdapter extends RecyclerView.Adapter {
    List<SectionGroup> sections;
    /**
     * Decides how many rows exist and which kind each is.
     */
    ArrayList<AppCategory> items;
    private Context context;

    public SectionAdapter(List<SectionGroup> sections, ArrayList<AppCategory> items) {
        this.sections = sections;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public SectionHolder createHolder(ViewGroup parent, int viewType) {
        // Stored here so bind can hand it to each GridLayoutManager it creates.
        context = parent.getContext();
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main, parent, false);
        SectionHolder holder = new SectionHolder(v1);
        return holder;
    }

    public void bind(SectionHolder holder, final int position) {

        AppCategory sectionItem = items.get(position);
        // A null entry skips the switch, leaving the header and nested list as they were.
        if (sectionItem != null) {
            // A Java switch on a null String throws NullPointerException, and types other than the
            // two cases leave the row untouched.
            switch (sectionItem.getType()) {
                case "trading":

                    holder.header.setText(items.get(position).getTitle());
                    holder.header.setText(items.get(position).getTitle());
                    holder.recycler.setHasFixedSize(true);
                    // Three columns: seven apps lay out as rows of 3, 3 and 1.
                    GridLayoutManager layoutManagerC = new GridLayoutManager(context, 3);
                    holder.recycler.setLayoutManager(layoutManagerC);
                    // A new child adapter is made on every bind, reading only sections.get(0), so
                    // sections must hold at least one group.
                    TopAppAdapter topAppAdapter = new TopAppAdapter(sections.get(0).getTopApps());
                    holder.recycler.setAdapter(topAppAdapter);


                    break;
                case "newone":
                    holder.header.setText(items.get(position).getTitle());
                    holder.recycler.setHasFixedSize(true);
                    GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                    holder.recycler.setLayoutManager(layoutManager);
                    // The "newone" row shows getNewApps through TradingAppAdapter, in the same
                    // three-column grid.
                    TradingAppAdapter tradingAppAdapter = new TradingAppAdapter(sections.get(0).getNewApps());
                    holder.recycler.setAdapter(tradingAppAdapter);


                    break;


            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((SectionHolder) holder, position);
    }

    class SectionHolder extends RecyclerView.ViewHolder {
        RecyclerView recycler;
        TextView header;

        SectionHolder(View itemView) {
            super(itemView);
            header = (TextView) itemView.findViewById(R.id.header);
            // The nested RecyclerView gets its layout manager and adapter in bind, not here.
            recycler = (RecyclerView) itemView.findViewById(R.id.main_item_app_recycler_view);


        }


    }
}
