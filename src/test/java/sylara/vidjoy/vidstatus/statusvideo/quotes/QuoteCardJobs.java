/*
 * Defines the quote-card tests once for any list screen. A subclass supplies openList, firstQuote
 * and saveMessages. Each test calls card(), which opens the list through the subclass, waits for
 * the first row and returns that row's view. openList also sets screen, which the assertions then
 * use for strings, toasts and started activities. The BackendServer is reset before each test so
 * that like counters and requests start fresh.
 */
package sylara.vidjoy.vidstatus.statusvideo.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.response.StatusItem;

/**
 * The jobs of a quote card, on the first card of a list screen. Two card adapters carry them:
 * TextStatusAdapter (latest, trending, popular) and StatusAdapter (a category's quotes).
 */
public abstract class QuoteCardJobs extends AppTestBase {

    /**
     * Assigned inside openList and null until card() has run, so each test calls card() before it
     * touches screen.
     */
    Activity screen;

    @Before
    public void freshState() {
        BackendServer.reset();
    }

    /** Opens the list screen and returns its list once its first page is shown. */
    abstract RecyclerView openList();

    /** The quote behind the first card. */
    abstract StatusItem firstQuote();

    /** The card's messages after a save and after a second save. */
    abstract String[] saveMessages();

    private View card() {
        RecyclerView list = openList();
        // The list fills asynchronously, so the test waits until position 0 has a view holder.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * The expected text is the quote, then the separator, then R.string.sharess. The separator is
     * "\n\n" for the WhatsApp share and for copy, and " \n\n" for the share menu's text item.
     */
    private String shareText(String separator) {
        return firstQuote().getText() + separator + screen.getString(R.string.sharess);
    }

    @Test
    public void aTapChangesTheCardBackgroundBetweenImageAndColour() {
        View card = card();
        ImageView background = card.findViewById(R.id.imgBg);
        // The first tap gives the card an image background and shows the imgBgDiv divider. The
        // second tap switches to colour bg_color_list[1] and hides the divider.
        card.findViewById(R.id.RRstatus).performClick();
        assertNotNull(background.getDrawable());
        assertEquals(View.VISIBLE, card.findViewById(R.id.imgBgDiv).getVisibility());
        card.findViewById(R.id.RRstatus).performClick();
        int[] colours = screen.getResources().getIntArray(R.array.bg_color_list);
        assertEquals(colours[1], ((ColorDrawable) background.getBackground()).getColor());
        assertEquals(View.GONE, card.findViewById(R.id.imgBgDiv).getVisibility());
    }

    @Test
    public void saveWritesTheCardAsAnImageIntoTheQuotesFolder() {
        View card = card();
        // The file name is built from the quote id. For example, id "5" gives insta_5.jpg inside
        // the folder named by R.string.dwnFolder_quotes.
        File saved = new File(AppUtils.getFolderPath(screen.getString(R.string.dwnFolder_quotes)), "insta_" + firstQuote().getId() + ".jpg");
        card.findViewById(R.id.imgdownload).performClick();
        // A length above zero shows that the card image was actually written to the file.
        assertTrue(saved.length() > 0);
        assertEquals(saveMessages()[0], ShadowToast.getTextOfLatestToast());
        card.findViewById(R.id.imgdownload).performClick();
        assertEquals(saveMessages()[1], ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeRaisesTheCount() {
        View card = card();
        String id = firstQuote().getId();
        // The label reads the counter followed by insta_like_de_extra. After one click, both the
        // label and the BackendServer counter for "quotes", id, "like" must have gone up by
        // exactly one.
        int before = BackendServer.counter("quotes", id, "like");
        TextView likes = card.findViewById(R.id.txtlikes);
        assertEquals(before + screen.getString(R.string.insta_like_de_extra), likes.getText().toString());
        card.findViewById(R.id.LLfavourite).performClick();
        waitFor(() -> likes.getText().toString().equals((before + 1) + screen.getString(R.string.insta_like_de_extra)));
        assertEquals(before + 1, BackendServer.counter("quotes", id, "like"));
    }

    @Test
    public void whatsAppSendsTheTextOrSaysItIsMissing() {
        View card = card();
        card.findViewById(R.id.imgwhatsapp).performClick();
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(shareText("\n\n"), sent.getStringExtra(Intent.EXTRA_TEXT));

        // With activity checking on, a start with no matching activity fails, and the card answers
        // that failure with the not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        card.findViewById(R.id.imgwhatsapp).performClick();
        assertEquals(screen.getString(R.string.whatsapp_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyPutsTheTextOnTheClipboardFromTheIconOrTheText() {
        View card = card();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        card.findViewById(R.id.imghike).performClick();
        assertEquals(shareText("\n\n"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Clearing the clip in between proves that the tap on the text copies on its own, rather
        // than the icon's earlier copy being seen again.
        clipboard.clearPrimaryClip();
        card.findViewById(R.id.txtstatus).performClick();
        assertEquals(shareText("\n\n"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.getString(R.string.cpy_clipart_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareMenuSharesTheTextOrTheCardImage() {
        View card = card();
        chooseShare(card, R.id.m_text);
        Intent text = shadowOf(screen).getNextStartedActivity();
        assertEquals("text/plain", text.getType());
        assertEquals(shareText(" \n\n"), text.getStringExtra(Intent.EXTRA_TEXT));

        // The image item writes the card to insta_<id>.jpg in the quotes folder and shares it
        // through the app's provider authority.
        chooseShare(card, R.id.m_image);
        Intent image = shadowOf(screen).getNextStartedActivity();
        assertEquals("image/*", image.getType());
        Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(screen.getString(R.string.provider_name), stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/insta_" + firstQuote().getId() + ".jpg"));
        assertTrue(new File(AppUtils.getFolderPath(screen.getString(R.string.dwnFolder_quotes)), "insta_" + firstQuote().getId() + ".jpg").exists());
    }

    private void chooseShare(View card, int item) {
        card.findViewById(R.id.LLshare).performClick();
        // The test calls the latest popup's listener with the chosen item and requires it to
        // return true, meaning the item was handled.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item)));
    }

    @Test
    public void bookmarkAddsAndRemovesTheQuoteInTheInstaQuotesTable() {
        View card = card();
        StatusItem quote = firstQuote();
        // Bookmarks are counted by quote id together with category id. In the stored row,
        // getCategory() returns the quote's text.
        UserDataHelper bookmarks = new UserDataHelper(screen);
        card.findViewById(R.id.ic_bookmark).performClick();
        assertEquals(1, bookmarks.countInstaQuotesById(quote.getId(), quote.getCategoryId()));
        assertEquals(quote.getText(), bookmarks.getInstaQuotes().get(0).getCategory());
        assertEquals(screen.getString(R.string.add_to_wishlist), ShadowToast.getTextOfLatestToast());
        // A second click removes the same row, so the bookmark icon toggles.
        card.findViewById(R.id.ic_bookmark).performClick();
        assertEquals(0, bookmarks.countInstaQuotesById(quote.getId(), quote.getCategoryId()));
        assertEquals(screen.getString(R.string.remove_to_wishlist), ShadowToast.getTextOfLatestToast());
    }
}
