package sylara.vidjoy.vidstatus.statusvideo.jokes;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;

import stub.backend.BackendServer;
import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.Jokessms_Popular_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.Jokessms_Trading_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.activities.Jokessms_Cat_List_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.activities.Jokessms_Language_List_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.fragment.Jokessms_Cat_Fragment;

/**
 * The jokes screens keep their lists in static fields: each test starts as a fresh process would,
 * against the stand-in's own data set.
 */
public abstract class JokesTestBase extends AppTestBase {

    @Before
    public void freshJokesScreens() {
        BackendServer.reset();
        Jokessms_Trading_Activity.firstLoad = true;
        Jokessms_Popular_Activity.firstLoad = true;
        Jokessms_Cat_Fragment.isFirstLoad = true;
        Jokessms_Cat_List_Activity.isFirstLoad = true;
        Jokessms_Language_List_Activity.isFirstLoad = true;
    }

    /** A page still on its way would land in the next test's lists: wait until none is loading. */
    @After
    public void settleJokesScreens() {
        waitFor(() -> settled(Jokessms_Trading_Activity.items, i -> i.viewType)
                && settled(Jokessms_Popular_Activity.items, i -> i.viewType)
                && settled(Jokessms_Cat_Fragment.jokesList, i -> i.type)
                && settled(Jokessms_Cat_List_Activity.jokesList, i -> i.viewType)
                && settled(Jokessms_Language_List_Activity.jokesList, i -> i.type));
    }

    static <T> boolean settled(List<T> list, Function<T, String> type) {
        return list == null || list.isEmpty() || !"load".equals(type.apply(list.get(list.size() - 1)));
    }

    static String offset(String endpoint) {
        return BackendServer.lastRequest(endpoint) == null ? null : BackendServer.lastRequest(endpoint).get("data_offset");
    }

    /** The list holds count rows and no loading row. */
    static boolean isLoaded(RecyclerView list, int count) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        return adapter.getItemCount() == count && adapter.getItemViewType(count - 1) == 0;
    }

    /** Scrolls down until the endpoint has answered the request past the last of count rows. */
    static void loadToTheEnd(RecyclerView list, String endpoint, int count) {
        waitFor(() -> {
            scrollToEnd(list);
            return String.valueOf(count).equals(offset(endpoint)) && isLoaded(list, count);
        });
    }

    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What a pull on the list does: the layout calls its refresh listener. */
    static void refresh(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
