/*
 * Lists bookmarked status videos in a RecyclerView, each row showing a title, a category label, a
 * language, a category thumbnail and a video thumbnail loaded with Glide. Binding hides the size,
 * view and length details. It sets the bookmark icon from a count in the shared UserDataHelper,
 * keyed by the entry's url and thumbnail values, and attaches click listeners that capture the
 * bound position. The bookmark button toggles: it inserts the entry when no row matches, and
 * otherwise deletes it and drops it from the backing list. Other taps open the language screen or
 * the category video list, or, when the network is available, a full-screen player fed through
 * intent extras.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.activities.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.activities.fullview.StatusVds_Bookmarks_FullActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.model.BookmarkFull;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.categories_list.Vds_CatVideo_LanActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.categories_list.Vds_CatVideo_ListActivity;

public class BookmarkVideosAdapter extends RecyclerView.Adapter<BookmarkVideosAdapter.VideoViewHolder> {
    /**
     * Backing list held by reference; the bookmark toggle removes entries from it directly and
     * getItemCount reads its size.
     */
    private List<BookmarkFull> videos;
    private Context context;

    public static String baseUrl;

    /**
     * Static helper replaced on every construction, so all adapter instances share the one built
     * last.
     */
    public static sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper bookmarkHelper;

    public BookmarkVideosAdapter(Context context, List<BookmarkFull> videos) {
        this.context = context;
        this.videos = videos;
        bookmarkHelper = new sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper(context);
    }

    @Override
    public BookmarkVideosAdapter.VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createVideoViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(BookmarkVideosAdapter.VideoViewHolder videoViewHolder, int i) {
        bindVideo(videoViewHolder, i);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public BookmarkVideosAdapter.VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row unattached; RecyclerView adds it to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_status_vds_list_item, parent, false);
        BookmarkVideosAdapter.VideoViewHolder viewHolder = new BookmarkVideosAdapter.VideoViewHolder(view);

        return viewHolder;
    }


    public void bindVideo(final BookmarkVideosAdapter.VideoViewHolder videoViewHolder, final int position) {
        videoViewHolder.categoryItem.setText(videos.get(position).getCategory());

        // Bookmarks show no size, view count, dimensions or length, so those views are hidden on
        // every bind.
        videoViewHolder.sizeText.setVisibility(View.GONE);
        videoViewHolder.viewsText.setVisibility(View.GONE);
        videoViewHolder.dim1Text.setVisibility(View.GONE);
        videoViewHolder.viewerImage.setVisibility(View.GONE);
        videoViewHolder.dim2Text.setVisibility(View.GONE);
        videoViewHolder.lengthText.setVisibility(View.GONE);
        videoViewHolder.categoryName.setText(videos.get(position).getDate());
        baseUrl = AppUtils.getImageBaseUrl();
        try {
            // Category thumbnail is the image base URL plus the entry's path;
            // DiskCacheStrategy.ALL keeps both the source and the resized image in Glide's disk
            // cache.
            Glide.with(context).load(baseUrl + (videos.get(position)).getPath()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(videoViewHolder.categoryThumb);
        } catch (Exception e) {
            e.printStackTrace();
        }

        videoViewHolder.languageText.setText(videos.get(position).getSource());

        // Zero matching rows shows the unbookmarked icon; any other count shows the bookmarked
        // one.
        if (bookmarkHelper.countStatusVideosById(videos.get(position).getUrl(), videos.get(position).getThumbnail())
                == 0) {
            videoViewHolder.bookmarkButton.setImageResource(R.drawable.ic_debookmark);
        } else {
            videoViewHolder.bookmarkButton.setImageResource(R.drawable.ic_bookmark);
        }

        baseUrl = AppUtils.getVideoImageBaseUrl();
        // Thumbnails are requested in webp format
        try {
            // The video image file name is read from the size value; for example "clip.jpg" or
            // "clip.png" becomes "clip.webp" before it is appended to the video image base URL.
            Glide.with(context).load(baseUrl + (videos.get(position).getSize().replace(".jpg", ".webp").replace(".png", ".webp"))).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(videoViewHolder.categoryImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoViewHolder.bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggle: with no matching row, all eight entry values are inserted in this order
                // and the icon is set to bookmarked; otherwise the row is deleted and the entry
                // leaves the list.
                if (bookmarkHelper.countStatusVideosById(videos.get(position).getUrl(), videos.get(position).getThumbnail())
                        == 0) {
                    try {
                        bookmarkHelper.insertStatusVideo(videos.get(position).getUrl(), videos.get(position).getThumbnail(), videos.get(position).getDate(), videos.get(position).getPath(), videos.get(position).getCategory(), videos.get(position).getSize(), videos.get(position).getAuthor(), videos.get(position).getSource());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    videoViewHolder.bookmarkButton.setImageResource(R.drawable.ic_bookmark);
                    AppUtils.showToast(context, context.getResources().getString(R.string.add_to_wishlist));

                } else {
                    bookmarkHelper.deleteStatusVideo(videos.get(position).getUrl(), videos.get(position).getThumbnail());
                    videoViewHolder.bookmarkButton.setImageResource(R.drawable.ic_debookmark);
                    AppUtils.showToast(context, context.getResources().getString(R.string.remove_to_wishlist));
                    // Example: removing position 1 from three entries leaves two; the range change
                    // rebinds the rows from position 1 on so their listeners capture the shifted
                    // positions.
                    videos.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, videos.size());
                }
            }
        });
        videoViewHolder.languageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After launching, the host screen is closed by casting context to Activity, so
                // the adapter must be built with an Activity context.
                Intent lanIntent = new Intent(context, Vds_CatVideo_LanActivity.class);
                lanIntent.putExtra("lan_name", videos.get(position).getSource());
                context.startActivity(lanIntent);
                ((Activity) context).finish();
            }
        });
        videoViewHolder.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thumbnail value is sent as the category id, the date as its name and the
                // path as its icon.
                Intent catVideoIntent = new Intent(context, Vds_CatVideo_ListActivity.class);
                catVideoIntent.putExtra("dp_img_cat_id", videos.get(position).getThumbnail());
                catVideoIntent.putExtra("dp_img_cat_name", videos.get(position).getDate());
                catVideoIntent.putExtra("dp_cat_icon", videos.get(position).getPath());
                context.startActivity(catVideoIntent);
            }
        });

        videoViewHolder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network availability is checked again on each tap and stored in the adapter
                // field before it decides.
                hasInternet = AppUtils.isNetworkAvailable(context);
                if (hasInternet) {
                    Intent fullScreenIntent = new Intent(context, StatusVds_Bookmarks_FullActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets the player start from whatever context the
                    // adapter was given.
                    fullScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    fullScreenIntent.putExtra("vdsPos", position);
                    fullScreenIntent.putExtra("vdsName", videos.get(position).getCategory());
                    // Size, viewer count and length extras are fixed at "0"; the link extra comes
                    // from the author value and the image extra from the size value.
                    fullScreenIntent.putExtra("vdsSize", "0");
                    fullScreenIntent.putExtra("vdsViewer", "0");
                    fullScreenIntent.putExtra("vdsLink", videos.get(position).getAuthor());
                    fullScreenIntent.putExtra("vdsCatId", videos.get(position).getThumbnail());
                    fullScreenIntent.putExtra("vdsId", videos.get(position).getUrl());
                    fullScreenIntent.putExtra("vdsImage", videos.get(position).getSize());
                    fullScreenIntent.putExtra("vdsLanguage", videos.get(position).getSource());
                    fullScreenIntent.putExtra("vdsLength", "0");
                    context.startActivity(fullScreenIntent);
                } else {
                    AppUtils.showToast(context, context.getResources().getString(R.string.check_internet));
                }
            }
        });
    }

    /**
     * Holds the result of the most recent network check made by a video tap.
     */
    boolean hasInternet;


    /**
     * Finds the row views once and hides the report button; its onClick is empty and it registers
     * no listeners, so bindVideo wires every row action.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView categoryImage, categoryThumb, reportButton, bookmarkButton, viewerImage;
        TextView categoryItem, categoryName, languageText, sizeText, viewsText, lengthText, dim1Text, dim2Text;
        RelativeLayout videoLayout, categoryLayout;


        public VideoViewHolder(View itemView) {
            super(itemView);
            categoryImage = (ImageView) this.itemView.findViewById(R.id.catImage);
            categoryItem = (TextView) this.itemView.findViewById(R.id.catItem);
            categoryName = (TextView) this.itemView.findViewById(R.id.catName);
            languageText = (TextView) this.itemView.findViewById(R.id.catLan);
            categoryLayout = (RelativeLayout) this.itemView.findViewById(R.id.lyCatMain);
            categoryThumb = (ImageView) this.itemView.findViewById(R.id.imgCategories);

            videoLayout = (RelativeLayout) this.itemView.findViewById(R.id.lyVds);
            sizeText = (TextView) this.itemView.findViewById(R.id.txtVdsSize);
            viewsText = (TextView) this.itemView.findViewById(R.id.txtVdsView);
            lengthText = (TextView) this.itemView.findViewById(R.id.txtVdsLength);
            dim1Text = (TextView) this.itemView.findViewById(R.id.dim1);
            dim2Text = (TextView) this.itemView.findViewById(R.id.dim2);
            viewerImage = (ImageView) this.itemView.findViewById(R.id.imgViewer);
            reportButton = (ImageView) this.itemView.findViewById(R.id.imgReport);

            reportButton.setVisibility(View.GONE);
            bookmarkButton = (ImageView) this.itemView.findViewById(R.id.imgBookmark);

        }

        @Override
        public void onClick(View v) {
        }
    }
}
