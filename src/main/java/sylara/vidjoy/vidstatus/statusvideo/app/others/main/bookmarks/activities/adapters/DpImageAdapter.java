/*
 * Shows bookmarked DP images as a list. Each row loads a WebP version of its image and lets the
 * user remove the bookmark or select the entry. Removing an entry deletes its record through the
 * shared UserDataHelper and drops the row from the backing list. It then updates static views of
 * DpImage_Bookmarks_Fragment: the bookmark icon, plus either the large preview reloaded with the
 * first remaining entry or the empty-state views once nothing is left. Tapping a row's image
 * passes its bound position to the fragment's selectItem.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.activities.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.activities.fragment.DpImage_Bookmarks_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.model.BookmarkEntry;

public class DpImageAdapter extends RecyclerView.Adapter {
    public static String TAG = "a";

    /**
     * Static and reassigned by every constructor call, so all adapter instances share whichever
     * UserDataHelper was created last.
     */
    public static UserDataHelper bookmarkStore;
    private Context context;
    /**
     * Held by reference, not copied; the remove handler mutates it in place, so the list passed in
     * shrinks too.
     */
    private List<BookmarkEntry> items;


    public DpImageAdapter(Context context, List<BookmarkEntry> items) {
        this.context = context;
        this.items = items;
        bookmarkStore = new UserDataHelper(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inflates the row without attaching it to parent, because RecyclerView adds the view itself;
     * onCreateViewHolder delegates here.
     */
    public DpImageViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_dpimage_list_item, parent, false);

        return new DpImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((DpImageViewHolder) holder, position);
    }

    /**
     * Runs on every bind; both listeners capture position as it was at bind time, which is why the
     * remover asks for the following rows to be rebound after a deletion.
     */
    public void bindItem(final DpImageViewHolder holder, final int position) {
        try {
            // Swaps the extension for .webp before prefixing the base URL, e.g. path cat/a.png
            // becomes base + cat/a.webp; any failure here, such as a null path, is only printed,
            // so the listeners below are still attached.
            String url = AppUtils.getImageBaseUrl() + items.get(position).getPath().replace(".jpg", ".webp").replace(".png", ".webp");
            holder.image.setImageURI(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Deletes only while the store still holds a record matching this entry's url and
                // thumbnail; a count of zero goes straight to the empty-state views instead.
                if (bookmarkStore.countDpImageById(items.get(position).getUrl(),
                        items.get(position).getThumbnail()) != 0) {

                    try {
                        bookmarkStore.deleteDpImage(items.get(position).getUrl(),
                                items.get(position).getThumbnail());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DpImage_Bookmarks_Fragment.bookmarkImage.setImageResource(R.drawable.ic_debookmark);
                    AppUtils.showToast(context, context.getResources().getString(R.string.remove_to_wishlist));


                    // Removal has to come after the store calls above, which read the entry
                    // through items.get(position).
                    items.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds rows from the removed index on so their listeners capture their new
                    // indexes; e.g. removing index 1 of 4 leaves 3 items and rebinds starting at
                    // index 1.
                    notifyItemRangeChanged(position, items.size());
                    if (items.size() > 0) {
                        try {
                            // The preview falls back to the first remaining entry and uses its raw
                            // path, without the .webp swap applied to list rows.
                            String imageUrl = AppUtils.getImageBaseUrl() + items.get(0).getPath();
                            Glide
                                    .with(context)
                                    .load(imageUrl)
                                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                    .into(DpImage_Bookmarks_Fragment.dpImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Last entry removed: show the no-data text and hide the scroll area and
                        // the delete control.
                        DpImage_Bookmarks_Fragment.noDataText.setVisibility(View.VISIBLE);
                        DpImage_Bookmarks_Fragment.scrollView.setVisibility(View.GONE);
                        DpImage_Bookmarks_Fragment.deleteImage.setVisibility(View.GONE);
                    }
                } else {
                    DpImage_Bookmarks_Fragment.noDataText.setVisibility(View.VISIBLE);
                    DpImage_Bookmarks_Fragment.scrollView.setVisibility(View.GONE);
                    DpImage_Bookmarks_Fragment.deleteImage.setVisibility(View.GONE);
                }
            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hands the fragment the position captured at bind time.
                DpImage_Bookmarks_Fragment.selectItem(position);
            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public class DpImageViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView image;
        RelativeLayout removeButton;


        public DpImageViewHolder(View itemView) {
            super(itemView);

            image = (SimpleDraweeView) itemView.findViewById(R.id.catImage);
            removeButton = (RelativeLayout) itemView.findViewById(R.id.removeDP);
        }
    }

}
