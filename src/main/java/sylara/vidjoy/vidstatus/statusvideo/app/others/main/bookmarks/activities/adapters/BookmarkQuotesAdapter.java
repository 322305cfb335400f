/*
 * Shows saved text bookmarks in a RecyclerView list, each row giving the entry's text, a category
 * label and an image that Glide loads from the image base URL plus the entry's path. Rows are
 * inflated and bound by position. Binding asks the shared UserDataHelper, keyed by the entry's url
 * and thumbnail values, which bookmark icon to show, and wires a button that removes the entry.
 * The row holder handles the other taps itself: the category label opens a category list, the text
 * and one button copy to the clipboard, and the other buttons send the text through share intents.
 * Removal deletes the database row, drops the entry from the backing list and notifies the
 * adapter.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.activities.adapters;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.activities.Jokessms_Cat_List_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.model.BookmarkInfo;

public class BookmarkQuotesAdapter extends RecyclerView.Adapter<BookmarkQuotesAdapter.QuoteViewHolder> {
    /**
     * Backing list held by reference, not copied: removals in the click handler change the
     * caller's list directly, and getItemCount reads its current size.
     */
    private List<BookmarkInfo> quotes;
    private Context context;

    /**
     * Static, so every adapter instance shares it; bindQuote switches it to the image base URL
     * just before the Glide load.
     */
    public static String baseUrl;

    /**
     * Static helper that each constructor call replaces, so all instances and all holders use the
     * one built most recently.
     */
    public static sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper bookmarkHelper;

    public BookmarkQuotesAdapter(Context context, List<BookmarkInfo> quotes) {
        this.context = context;
        this.quotes = quotes;

        bookmarkHelper = new sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper(context);
    }

    @Override
    public BookmarkQuotesAdapter.QuoteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createQuoteViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(BookmarkQuotesAdapter.QuoteViewHolder quoteViewHolder, int i) {
        bindQuote(quoteViewHolder, i);
    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    /**
     * Inflates the row without attaching it to the parent, because RecyclerView attaches holders
     * itself.
     */
    public BookmarkQuotesAdapter.QuoteViewHolder createQuoteViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_status_quotes_list_item, parent, false);
        BookmarkQuotesAdapter.QuoteViewHolder viewHolder = new BookmarkQuotesAdapter.QuoteViewHolder(view);

        return viewHolder;
    }


    public void bindQuote(final BookmarkQuotesAdapter.QuoteViewHolder quoteViewHolder, final int position) {

        baseUrl = AppUtils.getBaseUrl();
        // The entry's category value holds the text shown, and its date value holds the category
        // label; the copy and share actions read the same category value.
        quoteViewHolder.statusText.setText(quotes.get(position).getCategory());
        quoteViewHolder.categoryName.setText(quotes.get(position).getDate());
        baseUrl = AppUtils.getImageBaseUrl();
        try {
            // An exception thrown while starting the Glide load is only logged, so the row still
            // binds.
            Glide.with(context).load(baseUrl + (quotes.get(position)).getPath()).into(quoteViewHolder.categoryImage);
        } catch (Exception e) {
            e.printStackTrace();
        }


        baseUrl = AppUtils.getBaseUrl();
        // A count of zero means no saved row matches this url and thumbnail pair, so the
        // unbookmarked icon is shown; any other count shows the bookmarked icon.
        if (bookmarkHelper.countJokeSmsById(quotes.get(position).getUrl(), quotes.get(position).getThumbnail())
                == 0) {
            quoteViewHolder.bookmarkButton.setImageResource(R.drawable.ic_debookmark);
        } else {
            quoteViewHolder.bookmarkButton.setImageResource(R.drawable.ic_bookmark);
        }


        // Replaces the listener the holder set in its constructor, so taps on the bookmark button
        // run here; position is the one captured at bind time.
        quoteViewHolder.bookmarkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only removal is possible from the bookmarks list
                if (bookmarkHelper.countJokeSmsById(quotes.get(position).getUrl(), quotes.get(position).getThumbnail())
                        != 0) {
                    // A delete failure is only logged; the entry is still removed from the list
                    // and the row disappears.
                    try {
                        bookmarkHelper.deleteJokeSms(quotes.get(position).getUrl(), quotes.get(position).getThumbnail());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppUtils.showToast(context, context.getResources().getString(R.string.remove_to_wishlist));
                    // Example: removing position 2 from five entries leaves four;
                    // notifyItemRemoved animates the gap, and notifyItemRangeChanged rebinds the
                    // rows from position 2 on so their listeners capture the shifted positions.
                    quotes.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, quotes.size());
                }
            }
        });

    }

    /**
     * Finds the row views once, hides the download and favourite controls, and routes taps on the
     * label, text and share controls through its own onClick.
     */
    public class QuoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView statusText, categoryName;
        ImageView categoryImage, downloadButton, whatsappButton, hikeButton, bookmarkButton;
        ImageView likeButton;
        LinearLayout favouriteLayout, shareLayout;

        TextView likesText;

        public QuoteViewHolder(View itemView) {
            super(itemView);
            statusText = (TextView) this.itemView.findViewById(R.id.txtstatus);
            categoryName = (TextView) this.itemView.findViewById(R.id.txtcatname);

            downloadButton = (ImageView) this.itemView.findViewById(R.id.imgdownload);
            downloadButton.setVisibility(View.GONE);


            categoryImage = (ImageView) this.itemView.findViewById(R.id.imgcategory);
            whatsappButton = (ImageView) this.itemView.findViewById(R.id.imgwhatsapp);
            hikeButton = (ImageView) this.itemView.findViewById(R.id.imghike);
            bookmarkButton = (ImageView) this.itemView.findViewById(R.id.ic_bookmark);

            shareLayout = (LinearLayout) this.itemView.findViewById(R.id.LLshare);
            favouriteLayout = (LinearLayout) this.itemView.findViewById(R.id.LLfavourite);

            favouriteLayout.setVisibility(View.GONE);
            likeButton = (ImageView) this.itemView.findViewById(R.id.imglike);
            likesText = (TextView) this.itemView.findViewById(R.id.txtlikes);

            categoryName.setOnClickListener(this);
            statusText.setOnClickListener(this);
            whatsappButton.setOnClickListener(this);
            hikeButton.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            bookmarkButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            ClipboardManager myClipboard;
            // Each branch compares the tapped view's id with a field's id; getAdapterPosition
            // picks the entry at tap time rather than at bind time.
            if (v.getId() == categoryName.getId()) {
                Intent catIntent = new Intent(context, Jokessms_Cat_List_Activity.class);
                // The thumbnail value is passed as the category id, the date as its name and the
                // path as its icon, the same fields the row shows.
                catIntent.putExtra("jokes_cat_id", quotes.get(getAdapterPosition()).getThumbnail());
                catIntent.putExtra("jokes_cat_name", quotes.get(getAdapterPosition()).getDate());
                catIntent.putExtra("jokes_cat_icon", quotes.get(getAdapterPosition()).getPath());
                context.startActivity(catIntent);
                AppUtils.navigationSource = 1;
            } else if (v.getId() == whatsappButton.getId()) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_TEXT, quotes.get(getAdapterPosition()).getCategory() + " " + "\n\n" + context.getString(R.string.sharess));
                shareIntent.setType("text/plain");
                // Restricting the intent to the WhatsApp package makes startActivity throw
                // ActivityNotFoundException when that app is absent, and that is turned into a
                // toast.
                shareIntent.setPackage("com.whatsapp");
                try {
                    context.startActivity(shareIntent);
                } catch (ActivityNotFoundException ex) {
                    AppUtils.showToast(context, context.getResources().getString(R.string.whatsapp_not_installed));
                }
            } else if (v.getId() == hikeButton.getId()) {
                AppUtils.showToast(context, context.getResources().getString(R.string.cpy_clipart_msg));
                myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip;
                // Clip text is the entry's text, a blank line, then the shared suffix string; the
                // status-text branch below builds the same clip.
                myClip = ClipData.newPlainText("label", quotes.get(getAdapterPosition()).getCategory() + "\n\n" + context.getResources().getString(R.string.sharess));
                myClipboard.setPrimaryClip(myClip);
            } else if (v.getId() == statusText.getId()) {
                AppUtils.showToast(context, context.getResources().getString(R.string.cpy_clipart_msg));
                myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip;
                myClip = ClipData.newPlainText("label", quotes.get(getAdapterPosition()).getCategory() + "\n\n" + context.getResources().getString(R.string.sharess));
                myClipboard.setPrimaryClip(myClip);
            } else if (v.getId() == shareLayout.getId()) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_TEXT, quotes.get(getAdapterPosition()).getCategory() + " " + "\n\n" + context.getString(R.string.sharess));
                shareIntent.setType("text/plain");
                // No package is set, so the system resolves any app that accepts plain text.
                context.startActivity(shareIntent);
            } else if (v.getId() == bookmarkButton.getId()) {
                if (bookmarkHelper.countJokeSmsById(quotes.get(getAdapterPosition()).getUrl(), quotes.get(getAdapterPosition()).getThumbnail())
                        != 0) {
                    try {
                        bookmarkHelper.deleteJokeSms(quotes.get(getAdapterPosition()).getUrl(), quotes.get(getAdapterPosition()).getThumbnail());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The icon is switched back to unbookmarked in place; this branch does not
                    // remove the entry from the list.
                    bookmarkButton.setImageResource(R.drawable.ic_debookmark);
                    AppUtils.showToast(context, context.getResources().getString(R.string.remove_to_wishlist));
                }
            }
        }
    }
}
