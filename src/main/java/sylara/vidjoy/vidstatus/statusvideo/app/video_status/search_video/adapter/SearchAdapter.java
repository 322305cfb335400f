/*
 * Shows searched status videos in a RecyclerView, lets the user bookmark or unbookmark each one,
 * and narrows the list by a text query. Two lists are kept: items is the full set given to the
 * constructor, and filteredItems is what getItemCount, binding and row clicks read; they start as
 * the same list and are split by getFilter. Bookmark state lives in a UserDataHelper held in a
 * static field, queried on each bind and on each tap of the bookmark icon. Tapping a row hands its
 * position and video to SearchActivity.openVideoDetail.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.activites.SearchActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.model.search.SearchVideo;

public class SearchAdapter extends RecyclerView.Adapter implements Filterable {
    private Context context;
    private List<SearchVideo> items;
    /**
     * Points to the same list as items until a non-empty query is filtered, then to a new list of
     * matches; every position used in binding and clicks indexes this list.
     */
    private List<SearchVideo> filteredItems;
    /**
     * Static, so each new SearchAdapter replaces the helper seen by every instance and by any
     * other code reading SearchAdapter.bookmarks.
     */
    public static UserDataHelper bookmarks;


    public SearchAdapter(Context context, List<SearchVideo> items) {
        this.context = context;
        this.items = items;
        this.filteredItems = items;
        bookmarks = new UserDataHelper(context);

    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SearchViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_latest_item, parent, false);
        return new SearchViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem((SearchViewHolder) holder, position);
    }

    public void bindItem(final SearchViewHolder holder, final int position) {
        // Set Video Title
        String vTitle = filteredItems.get(position).getCategoryName();
        String vTags = filteredItems.get(position).getVideoName();
        String vLanguages = filteredItems.get(position).getVideoLanguage();
        // nameView shows the category name, while the video name goes to itemText.
        holder.nameView.setText(vTitle);
        holder.itemText.setText(vTags);
        holder.languageView.setText(vLanguages);

        // Set Drawee Image
        try {
            // Both drawee views first get the category icon, with .jpg or .png swapped for .webp
            // under the image base URL; imageView is set again at the end of this method to the
            // video thumbnail.
            String imageWebp = AppUtils.getImageBaseUrl()
                    + filteredItems.get(position).getCategoryIcon().replace(".jpg", ".webp").replace(".png", ".webp");
            holder.thumbnail.setImageURI(imageWebp);
            holder.imageView.setImageURI(imageWebp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }



        // Show the file size, if known
        if (filteredItems.get(position).getVideoSize().equalsIgnoreCase("false")) {
            holder.sizeView.setVisibility(View.GONE);
        } else {
            String vSize = AppUtils.formatFileSize(Long.valueOf(filteredItems.get(position).getVideoSize()));
            holder.sizeView.setText(vSize);
        }
        /*Check if the video was already bookmarked and show proper icon */
        if (bookmarks.countStatusVideosById(filteredItems.get(position).getVideoId(), filteredItems.get(position).getCategoryId()) == 0) {
            holder.bookmarkIcon.setImageResource(R.drawable.ic_debookmark);
        } else {
            holder.bookmarkIcon.setImageResource(R.drawable.ic_bookmark);
        }
        // Tapping toggles the bookmark with the same count check: when absent, the video's ids,
        // category name and icon, name, thumbnail, link and language are stored; otherwise the row
        // for this id pair is deleted. The icon and toast switch even if the database call throws,
        // since the exception is caught before them.
        holder.bookmarkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // if the video is not in the bookmarks but the user tapped here then add it
                if (bookmarks.countStatusVideosById(filteredItems.get(position).getVideoId(), filteredItems.get(position).getCategoryId()) == 0) {
                    try {
                        bookmarks.insertStatusVideo(filteredItems.get(position).getVideoId(),
                                filteredItems.get(position).getCategoryId(),
                                filteredItems.get(position).getCategoryName(),
                                filteredItems.get(position).getCategoryIcon(),
                                filteredItems.get(position).getVideoName(),
                                filteredItems.get(position).getThumbnail(),
                                filteredItems.get(position).getVideoLink(),
                                filteredItems.get(position).getVideoLanguage());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    holder.bookmarkIcon.setImageResource(R.drawable.ic_bookmark);
                    AppUtils.showToast(context, context.getResources().getString(R.string.add_to_wishlist));
                } else {
                    try {
                        bookmarks.deleteStatusVideo(filteredItems.get(position).getVideoId(), filteredItems.get(position).getCategoryId());
                    } catch (Exception e) {
                    }
                    holder.bookmarkIcon.setImageResource(R.drawable.ic_debookmark);
                    AppUtils.showToast(context, context.getResources().getString(R.string.remove_to_wishlist));
                }
            }
        });
        // A viewer count of "0" hides the count, its separator dim1View and the viewer icon; any
        // other value makes all three visible again, which matters because a recycled holder may
        // still carry the hidden state from an earlier row.
        if (filteredItems.get(position).getViewerCount().equalsIgnoreCase("0") ||
                filteredItems.get(position).getViewerCount().matches("0") ||
                filteredItems.get(position).getViewerCount() == "0") {
            holder.viewsView.setVisibility(View.GONE);
            holder.dim1View.setVisibility(View.GONE);
            holder.viewerIcon.setVisibility(View.GONE);
        } else {
            holder.viewsView.setVisibility(View.VISIBLE);
            holder.dim1View.setVisibility(View.VISIBLE);
            holder.viewerIcon.setVisibility(View.VISIBLE);
            holder.viewsView.setText(filteredItems.get(position).getViewerCount());
        }


        try {
            // Final image for imageView: the video thumbnail under the video image base URL, with
            // the same .webp swap; an exception is only logged, leaving the category icon set
            // above.
            holder.imageView.setImageURI(AppUtils.getVideoImageBaseUrl() +
                    filteredItems.get(position).getThumbnail().replace(".jpg", ".webp").replace(".png", ".webp"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }




    /**
     * Holds the views of one fragment_latest_item row; the length view and second separator are
     * hidden at creation, and bindItem never fills them.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView lengthView;
        public TextView sizeView;
        TextView languageView;
        TextView itemText;
        public ImageView viewerIcon;
        SimpleDraweeView thumbnail, imageView;
        public TextView viewsView;
        ImageView reportIcon, bookmarkIcon;
        public TextView dim1View, dim2View;

        public SearchViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.catName);
            imageView = (SimpleDraweeView) v.findViewById(R.id.catImage);
            languageView = (TextView) v.findViewById(R.id.catLan);
            itemText = (TextView) v.findViewById(R.id.catItem);
            thumbnail = (SimpleDraweeView) v.findViewById(R.id.imgCategories);
            reportIcon = (ImageView) v.findViewById(R.id.imgReport);
            sizeView = (TextView) v.findViewById(R.id.txtVdsSize);
            viewsView = (TextView) v.findViewById(R.id.txtVdsView);
            lengthView = (TextView) v.findViewById(R.id.txtVdsLength);
            bookmarkIcon = (ImageView) v.findViewById(R.id.imgBookmark);
            dim1View = (TextView) v.findViewById(R.id.dim1);
            dim2View = (TextView) v.findViewById(R.id.dim2);
            viewerIcon = (ImageView) v.findViewById(R.id.imgViewer);
            lengthView.setVisibility(View.GONE);
            dim2View.setVisibility(View.GONE);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time and used both as the index passed
                    // on and to pick the video from filteredItems.
                    SearchActivity.openVideoDetail(getAdapterPosition(), filteredItems.get(getAdapterPosition()));
                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        // Returns a new Filter on each call; all of them share this adapter's lists.
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // An empty query restores the full list; otherwise a row matches when its video
                // name or category name contains the query, ignoring case, so "love" matches a
                // category named "Love Status".
                if (charString.isEmpty()) {
                    filteredItems = items;
                } else {
                    List<SearchVideo> filteredList = new ArrayList<>();
                    for (SearchVideo row : items) {
                        if (row.getVideoName().toLowerCase().contains(charString.toLowerCase()) || row.getCategoryName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    filteredItems = filteredList;
                }
                Filter.FilterResults filterResults = new Filter.FilterResults();
                // filteredItems is already assigned above, and the same list is also returned so
                // publishResults can set it and refresh the view.
                filterResults.values = filteredItems;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                // Refreshes all rows, since the filtered list can differ from the previous one at
                // any position.
                filteredItems = (ArrayList<SearchVideo>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


}
