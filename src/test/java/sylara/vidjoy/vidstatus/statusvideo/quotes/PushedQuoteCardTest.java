/*
 * Runs the QuoteCardJobs tests on the quotes screen a push opens. It builds that screen through
 * PushedQuotesTest.open with "3" and "foreground" and reads the first quote from QuotesAdapter's
 * static statuses list.
 */
package sylara.vidjoy.vidstatus.statusvideo.quotes;

import android.support.v7.widget.RecyclerView;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.notification.Notification_StatusActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.notification.QuotesAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.response.StatusItem;
import sylara.vidjoy.vidstatus.statusvideo.notifications.PushedQuotesTest;

/** Quote card jobs through the notification's QuotesAdapter, on the quotes screen a push opens. */
public class PushedQuoteCardTest extends QuoteCardJobs {

    @Override
    RecyclerView openList() {
        // Sets screen here, because QuoteCardJobs reads strings, toasts and started activities
        // from it.
        screen = PushedQuotesTest.open("3", "foreground");
        return screen.findViewById(R.id.videolist);
    }

    @Override
    StatusItem firstQuote() {
        return QuotesAdapter.statuses.get(0);
    }

    @Override
    String[] saveMessages() {
        return new String[]{screen.getString(R.string.save_image), screen.getString(R.string.already_save_image)};
    }
}
