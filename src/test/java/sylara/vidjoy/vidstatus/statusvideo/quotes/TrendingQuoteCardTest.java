/*
 * Runs the shared quote card checks of QuoteCardJobs on the trending quotes screen. It supplies
 * the screen's list, its first quote and the two messages a save can show.
 */
package sylara.vidjoy.vidstatus.statusvideo.quotes;

import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.Robolectric;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.activities.Status_Trading_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.adapter2.TextStatusAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.response.StatusItem;

/** Quote card jobs through TextStatusAdapter, on the trending quotes screen. */
public class TrendingQuoteCardTest extends QuoteCardJobs {

    @Before
    public void freshProcess() {
        // The flag is static, so it keeps its value from one test to the next in the same JVM.
        // Setting it back before each test opens the screen as a fresh process would, whatever an
        // earlier test left there.
        Status_Trading_Activity.isFirstLoad = true;
    }

    @Override
    RecyclerView openList() {
        screen = Robolectric.buildActivity(Status_Trading_Activity.class).setup().get();
        return screen.findViewById(R.id.videolist);
    }

    @Override
    StatusItem firstQuote() {
        // The adapter keeps its items in a static list, so the first quote is read from there
        // rather than from a bound row.
        return TextStatusAdapter.statuses.get(0);
    }

    @Override
    String[] saveMessages() {
        return new String[]{screen.getString(R.string.save_image), screen.getString(R.string.already_save_image)};
    }
}
