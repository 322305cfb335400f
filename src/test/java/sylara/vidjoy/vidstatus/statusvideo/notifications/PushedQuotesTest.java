/*
 * Tests the quotes screen that a push opens while the app is in the background. open() is public
 * and static so that other tests can build the screen the same way. Because firstLoad and items
 * are static, they outlive any one screen, so open() sets firstLoad back to true before each
 * build. The test waits for the first row, checks the form fields sent to the notification
 * endpoint and the order of the loaded quotes, then presses back.
 */
package sylara.vidjoy.vidstatus.statusvideo.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.notification.Notification_StatusActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.F_MainActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.response.StatusItem;

/** The quotes screen a push opens; the card actions on its cards are in quotes.PushedQuoteCardTest. */
public class PushedQuotesTest extends AppTestBase {

    /** Opens the screen for a push naming this quote, as the opened-push handler starts it. */
    public static Notification_StatusActivity open(String instaId, String appService) {
        // firstLoad is static and would keep whatever value an earlier screen left, so it is reset
        // before every build.
        Notification_StatusActivity.firstLoad = true;
        Intent pushed = new Intent().putExtra("insta_id", instaId).putExtra("insta_cat_id", "1")
                .putExtra("insta_cat_name", "Love").putExtra("insta_cat_icon", "qcat1.jpg").putExtra("app_service", appService);
        return Robolectric.buildActivity(Notification_StatusActivity.class, pushed).setup().get();
    }

    @Test
    public void listsThePushedQuoteThenItsCategory_fromTheNotificationEndpoint_backOpensTheMainScreen() {
        BackendServer.reset();
        Notification_StatusActivity screen = open("3", "background");
        RecyclerView list = screen.findViewById(R.id.videolist);
        // Rows arrive asynchronously, and the wait ends once position 0 has a bound view holder.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);

        // The form fields of the last call to the notification endpoint: the pushed id, offset 0
        // for the first page, and the test device's id.
        Map<String, String> sent = BackendServer.lastRequest("instaquotes_notification.php");
        assertEquals("3", sent.get("insta_id"));
        assertEquals("0", sent.get("data_offset"));
        assertEquals("test-device", sent.get("my_id"));
        List<String> ids = new ArrayList<>();
        for (StatusItem quote : Notification_StatusActivity.items) {
            ids.add(quote.getId());
        }
        // The pushed quote "3" comes first, followed by the rest of its category; the order is
        // read from the static items list.
        assertEquals(List.of("3", "5", "1"), ids);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtstatus);
        assertEquals(Notification_StatusActivity.items.get(0).getText(), first.getText().toString());

        screen.onBackPressed();
        // Opened in the background, the screen's back key starts the main screen before finishing.
        assertEquals(F_MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
