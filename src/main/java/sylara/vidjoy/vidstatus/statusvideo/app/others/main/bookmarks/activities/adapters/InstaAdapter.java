/*
 * Renders bookmarked Insta quotes as styled cards. Each row shows the quote text and a category
 * image, and marks whether a saved copy already exists in the quotes download folder and whether
 * the quote is still bookmarked. The view holder handles the card's taps itself: it cycles the
 * background between colours and drawable images, saves the styled card through
 * AppUtils.saveImage, shares or copies the text, and removes bookmarks. bindItem attaches its own
 * bookmark listener, which also drops the row from the list. fileName, downloaded and the
 * background arrays are adapter-wide fields, so every holder reads and writes the same copies. The
 * click count and background indexes live in each holder.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.activities.adapters;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.model.BookmarkDetail;

public class InstaAdapter extends RecyclerView.Adapter {

    /**
     * Static and reassigned by every constructor call, so all instances share the most recently
     * created UserDataHelper.
     */
    public static UserDataHelper bookmarkStore;
    /**
     * Static; refreshed from AppUtils.getImageBaseUrl() on every bind and prefixed to each entry's
     * path.
     */
    public static String basePath;
    /**
     * Created once per adapter; the download handler only cancels it.
     */
    static ProgressDialog progressDialog;
    String fileName;
    /**
     * A single flag for all rows. Each bind sets it from the file check, and the background and
     * download handlers change it, so it reflects whichever row was bound or tapped most recently.
     */
    boolean downloaded = false;
    /**
     * Filled from resources by each holder constructor; holders index into these while cycling
     * backgrounds.
     */
    int[] bgColors;
    String[] bgImages;
    private Context context;

    /**
     * Held by reference; the bookmark listener removes entries from it in place.
     */
    private List<BookmarkDetail> items;

    public InstaAdapter(Context context, List<BookmarkDetail> items) {
        this.context = context;
        this.items = items;
        progressDialog = new ProgressDialog(this.context);
        bookmarkStore = new UserDataHelper(context);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public InstaViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_insta_item, parent, false);

        return new InstaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((InstaViewHolder) holder, position);
    }

    /**
     * Called for every bind: it sets text and image, picks the download and bookmark icons from
     * file and store state, and attaches a removal listener that captures this position.
     */
    public void bindItem(final InstaViewHolder holder, final int position) {
        basePath = AppUtils.getImageBaseUrl();
        holder.statusText.setText(items.get(position).getCategory());
        basePath = AppUtils.getImageBaseUrl();

        try {
            // A load failure is only printed, so the icon checks and the listener below still run.
            Glide
                    .with(context)
                    .load(basePath + items.get(position).getPath())
                    .into(holder.categoryImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The saved-card name is insta_ plus the entry's url, e.g. url 42 gives insta_42.jpg in
        // the quotes folder; the download handler builds the same base name.
        fileName = "insta_" + items.get(position).getUrl();
        File file = new File(AppUtils.getFolderPath(context.getResources().getString(R.string.dwnFolder_quotes)) + "/" + fileName + ".jpg");
        if (file.exists()) {
            downloaded = true;
            holder.downloadButton.setImageResource(0);
            holder.downloadButton.setImageResource(R.drawable.ic_dwn_done);
        } else {
            downloaded = false;
            holder.downloadButton.setImageResource(0);
            holder.downloadButton.setImageResource(R.drawable.ic_download_image);
        }
        basePath = AppUtils.getImageBaseUrl();
        // The icon shows whether a record with this url and thumbnail is in the store: a count of
        // zero means not bookmarked.
        if (bookmarkStore.countInstaQuotesById(items.get(position).getUrl(),
                items.get(position).getThumbnail()) == 0) {
            holder.bookmarkButton.setImageResource(R.drawable.ic_debookmark);
        } else {
            holder.bookmarkButton.setImageResource(R.drawable.ic_bookmark);
        }

        holder.bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Acts only while a record still exists; on removal it drops the row and rebinds
                // the following rows so their captured positions line up with the shortened list.
                if (bookmarkStore.countInstaQuotesById(items.get(position).getUrl(),
                        items.get(position).getThumbnail()) != 0) {
                    try {
                        bookmarkStore.deleteInstaQuote(items.get(position).getUrl(), items.get(position).getThumbnail());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppUtils.showToast(context, context.getResources().getString(R.string.remove_to_wishlist));
                    // Must follow the store calls above, which read the entry at position.
                    items.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, items.size());
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Holder registers itself as listener for every action; onClick dispatches on view id and uses
     * getAdapterPosition() for the current row instead of a captured position.
     */
    public class InstaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FrameLayout categoryLayout;
        RelativeLayout statusLayout;
        ImageView bgImage;
        ImageView bgImageDiv;
        ImageView downloadButton;
        ImageView border;
        TextView statusText;
        ImageView categoryImage;
        ImageView whatsappButton;
        ImageView hikeButton;
        ImageView bookmarkButton;
        LinearLayout shareLayout;
        LinearLayout favouriteLayout;
        ImageView likeImage;
        TextView likesText;
        /**
         * Parity picks the next background kind: an even count shows a drawable image, an odd
         * count a plain colour.
         */
        int clickCount = 0;
        /**
         * Both indexes advance before use, so the first tap of each kind shows entry 1; they wrap
         * to 0 after reaching 30.
         */
        int bgColorIndex = 0;
        int bgImageIndex = 0;


        public InstaViewHolder(View itemView) {
            super(itemView);

            categoryLayout = (FrameLayout) itemView.findViewById(R.id.lyCategories);
            statusLayout = (RelativeLayout) itemView.findViewById(R.id.RRstatus);
            bgImage = (ImageView) itemView.findViewById(R.id.imgBg);
            bgImageDiv = (ImageView) itemView.findViewById(R.id.imgBgDiv);
            downloadButton = (ImageView) itemView.findViewById(R.id.imgdownload);
            border = (ImageView) itemView.findViewById(R.id.imgBorder);
            statusText = (TextView) itemView.findViewById(R.id.txtstatus);
            categoryImage = (ImageView) itemView.findViewById(R.id.imgcategory);
            whatsappButton = (ImageView) itemView.findViewById(R.id.imgwhatsapp);
            hikeButton = (ImageView) itemView.findViewById(R.id.imghike);
            bookmarkButton = (ImageView) itemView.findViewById(R.id.ic_bookmark);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.LLshare);
            favouriteLayout = (LinearLayout) itemView.findViewById(R.id.LLfavourite);
            // The favourite control stays hidden in this list, even though it is registered for
            // clicks below.
            favouriteLayout.setVisibility(View.GONE);
            likeImage = (ImageView) itemView.findViewById(R.id.imglike);
            likesText = (TextView) itemView.findViewById(R.id.txtlikes);


            // Each action view routes to onClick below, which tells them apart by view id.
            statusText.setOnClickListener(this);
            whatsappButton.setOnClickListener(this);
            hikeButton.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            favouriteLayout.setOnClickListener(this);
            bookmarkButton.setOnClickListener(this);
            statusLayout.setOnClickListener(this);
            downloadButton.setOnClickListener(this);


            // Every holder writes the same resource arrays into the adapter-wide fields.
            bgColors = context.getResources().getIntArray(R.array.bg_color_list);
            bgImages = context.getResources().getStringArray(R.array.bg_image_list);

        }

        @Override
        public void onClick(View view) {

            // A tap on the card body restyles its background.
            if (view.getId() == statusLayout.getId()) {

                // Restyling marks the card as not downloaded, so the next download tap saves the
                // new look instead of reporting it as already saved.
                if (downloaded) {
                    downloaded = false;
                    downloadButton.setImageResource(0);
                    downloadButton.setImageResource(R.drawable.ic_download_image);
                }

                // Taps alternate between a plain colour and an image background.
                if (clickCount % 2 == 1) {
                    ++clickCount;
                    bgImageDiv.setVisibility(View.GONE);

                    // Wraps once the index has reached 30: colour taps show 1, 2, through 30, then
                    // 0, then 1 again.
                    if (bgColorIndex > 29) {
                        bgColorIndex = 0;
                        // Clearing the drawable lets the background colour show through.
                        bgImage.setBackgroundColor(Color.TRANSPARENT);
                        bgImage.setImageResource(0);
                        bgImage.setBackgroundColor(bgColors[0]);
                    } else {
                        ++bgColorIndex;
                        bgImage.setBackgroundColor(Color.TRANSPARENT);
                        bgImage.setImageResource(0);
                        bgImage.setBackgroundColor(bgColors[bgColorIndex]);
                    }
                } else {
                    ++clickCount;
                    // The divider overlay is shown for image backgrounds and hidden for colour
                    // ones.
                    bgImageDiv.setVisibility(View.VISIBLE);

                    int id;
                    if (bgImageIndex > 29) {
                        bgImageIndex = 0;
                        // getIdentifier looks the drawable up by the name stored in the array and
                        // returns 0 when none matches, which leaves the image cleared.
                        id = context.getResources().getIdentifier(bgImages[0],
                                "drawable", context.getPackageName());

                    } else {
                        ++bgImageIndex;
                        bgImage.setImageResource(0);
                        id = context.getResources().getIdentifier(bgImages[bgImageIndex],
                                "drawable", context.getPackageName());

                    }
                    bgImage.setImageResource(id);
                }

            } else {

                // The download tap either reports an existing save or renders the current card
                // into the quotes folder.
                if (view.getId() == downloadButton.getId()) {

                    // The bookmark button is hidden and the border shown before the card is handed
                    // to saveImage. The bookmark button comes back after a successful save or when
                    // the card is already saved.
                    bookmarkButton.setVisibility(View.GONE);
                    border.setVisibility(View.VISIBLE);
                    if (downloaded) {
                        downloadButton.setImageResource(0);
                        downloadButton.setImageResource(R.drawable.ic_dwn_done);
                        bookmarkButton.setVisibility(View.VISIBLE);
                        AppUtils.showToast(context, context.getResources().getString(R.string.already_save_image));
                    } else {
                        // Uses getAdapterPosition() so the file name matches the entry now shown
                        // in this row.
                        fileName = "insta_" + items.get(getAdapterPosition()).getUrl();
                        File file = AppUtils.saveImage(context.getResources().getString(R.string.dwnFolder_quotes), context, statusLayout, fileName);
                        downloaded = true;
                        // A null file from saveImage is treated as a failed save.
                        if (file == null) {
                            progressDialog.cancel();
                            AppUtils.showToast(context, context.getResources().getString(R.string.not_save_image));
                        } else {
                            progressDialog.cancel();
                            bookmarkButton.setVisibility(View.VISIBLE);
                            AppUtils.showToast(context, context.getResources().getString(R.string.save_image));
                            downloadButton.setImageResource(0);
                            downloadButton.setImageResource(R.drawable.ic_dwn_done);
                        }
                    }
                } else if (view.getId() == whatsappButton.getId()) {
                    // Limiting the send intent to the WhatsApp package makes startActivity throw
                    // ActivityNotFoundException when that app is absent; the exception is caught
                    // to show a toast.
                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    waIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // The shared text is the entry's category, a blank line, then the app's share
                    // string.
                    waIntent.putExtra(Intent.EXTRA_TEXT, items.get(getAdapterPosition()).getCategory() + " \n\n" + context.getString(R.string.sharess));
                    waIntent.setType("text/plain");
                    waIntent.setPackage("com.whatsapp");
                    try {
                        context.startActivity(waIntent);
                    } catch (ActivityNotFoundException anf) {

                        AppUtils.showToast(context, context.getResources().getString(R.string.whatsapp_not_installed));
                    }

                } else if (view.getId() == hikeButton.getId()) {
                    // The Hike button and a tap on the quote text both copy that same text to the
                    // clipboard instead of sending it.
                    AppUtils.showToast(context, context.getResources().getString(R.string.cpy_clipart_msg));
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("label", items.get(getAdapterPosition()).getCategory() + "\n\n" + context.getResources().getString(R.string.sharess)));
                } else if (view.getId() == statusText.getId()) {
                    AppUtils.showToast(context, context.getResources().getString(R.string.cpy_clipart_msg));
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("label", items.get(getAdapterPosition()).getCategory() + "\n\n" + context.getResources().getString(R.string.sharess)));
                } else if (view.getId() == shareLayout.getId()) {
                    // This send intent names no package, so any app handling text/plain can
                    // receive it.
                    Intent fbIntent = new Intent(Intent.ACTION_SEND);
                    fbIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    fbIntent.putExtra(Intent.EXTRA_TEXT, items.get(getAdapterPosition()).getCategory() + " \n\n" + context.getString(R.string.sharess));
                    fbIntent.setType("text/plain");
                    context.startActivity(fbIntent);
                } else if (view.getId() == bookmarkButton.getId()) {
                    // This branch only deletes the record and switches the icon; the row stays in
                    // the list.
                    if (bookmarkStore.countInstaQuotesById(items.get(getAdapterPosition()).getUrl(), items.get(getAdapterPosition()).getThumbnail()) != 0) {
                        try {
                            bookmarkStore.deleteInstaQuote(items.get(getAdapterPosition()).getUrl(), items.get(getAdapterPosition()).getThumbnail());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bookmarkButton.setImageResource(R.drawable.ic_debookmark);
                        AppUtils.showToast(context, context.getResources().getString(R.string.remove_to_wishlist));
                    }
                }
            }
        }
    }


}
