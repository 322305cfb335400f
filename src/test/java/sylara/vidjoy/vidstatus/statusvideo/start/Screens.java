package sylara.vidjoy.vidstatus.statusvideo.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;

import java.time.Duration;

import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.F_MainActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.SplashActivity;

/** Steps the start tests share: running the splash to its end, and finding a page's list. */
final class Screens {

    private Screens() {
    }

    /** Waits until the activity starts another one (letting delayed posts run); returns its intent. */
    static Intent nextStarted(android.app.Activity activity) {
        Intent[] next = new Intent[1];
        AppTestBase.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    /** Runs the splash online until it opens the main screen, and opens that screen. */
    static F_MainActivity splashToMain() {
        Intent main = nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(F_MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(F_MainActivity.class, main).setup().get();
    }

    /** The first list under a view, or null. */
    static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the first list under the view shows rows; returns their number. */
    static int rows(View view) {
        AppTestBase.waitFor(() -> list(view) != null && list(view).getAdapter() != null && list(view).getAdapter().getItemCount() > 0);
        return list(view).getAdapter().getItemCount();
    }
}
