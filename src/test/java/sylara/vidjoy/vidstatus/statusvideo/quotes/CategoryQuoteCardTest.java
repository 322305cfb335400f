/*
 * Runs the QuoteCardJobs tests against the "Love" category list. It opens Status_List_Activity
 * with category extras and reads the first quote from StatusAdapter's static list.
 */
package sylara.vidjoy.vidstatus.statusvideo.quotes;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.activities.Status_List_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.adapter.StatusAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.response.StatusItem;

/** Quote card jobs through StatusAdapter, on the quotes of the category "Love". */
public class CategoryQuoteCardTest extends QuoteCardJobs {

    @Before
    public void freshProcess() {
        // firstLoad is static and outlives each test, so it is set back to true before the screen
        // is built.
        Status_List_Activity.firstLoad = true;
    }

    @Override
    RecyclerView openList() {
        // The list requests its quotes with "insta_cat_id" "1"; QuoteCategoriesTest checks that
        // this id reaches instaquotes_list.php.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Status_List_Activity.class)
                .putExtra("insta_cat_id", "1").putExtra("insta_cat_name", "Love").putExtra("insta_cat_icon", "qcat1.jpg");
        screen = Robolectric.buildActivity(Status_List_Activity.class, intent).setup().get();
        return screen.findViewById(R.id.videolist);
    }

    @Override
    StatusItem firstQuote() {
        return StatusAdapter.statusList.get(0);
    }

    @Override
    String[] saveMessages() {
        // Fixed English strings here, whereas PushedQuoteCardTest reads the same two messages from
        // string resources.
        return new String[]{"Save Image", "Already Save Image"};
    }
}
