/*
 * Runs the app the way a launcher start would and reports what the main screen shows. It resolves
 * the launcher intent, builds the splash activity, and advances the main looper until the splash
 * starts its next activity. It then builds that activity and waits until the lists on tabs 1 to 3
 * have rows. After that it prints the toolbar, tab, row and banner texts, draws the window into a
 * bitmap and writes it as a PNG. The helpers find tab pages through the tags FragmentPagerAdapter
 * gives them, and collect texts depth-first, skipping hidden subtrees.
 */
package sylara.vidjoy.vidstatus.statusvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): with the backend stand-in up, launches the manifest's launcher
 * activity as Android would, lets the splash open the main screen, waits for its tabs to fill
 * from the stand-in, prints what the screen shows and saves it as target/main-screen.png.
 * Named so that the normal test run skips it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // getLaunchIntentForPackage resolves the activity that the manifest marks as launcher. The
        // run needs such an entry, because the next line reads the intent's component.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        System.out.println("Launcher: " + launch.getComponent().getClassName());
        Activity splash = open(launch);

        // The splash asks the stand-in, then opens the main screen after its one-second pause.
        Intent[] next = new Intent[1];
        // The condition given to waitFor moves the main looper's clock 100 ms each time it is
        // checked, so the splash's delayed start runs after about ten checks. The one-element
        // array lets the lambda hand the started intent out, because a lambda cannot assign a
        // local variable.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (next[0] = shadowOf(splash).getNextStartedActivity()) != null;
        });
        // The cast is needed because the page lookups go through getSupportFragmentManager, which
        // only FragmentActivity has.
        FragmentActivity main = (FragmentActivity) open(next[0]);
        System.out.println("Opened: " + main.getClass().getName());

        // Tabs 1 to 3 (latest quotes, videos, memes) fill from the stand-in.
        waitFor(() -> rowsOfTab(main, 1) > 0 && rowsOfTab(main, 2) > 0 && rowsOfTab(main, 3) > 0);

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        System.out.println("Toolbar: " + texts(toolbar));
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Tab 0 gets no row count because only tabs 1 to 3 are expected to have been filled.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + i + ": " + tabs.getTabAt(i).getText()
                    + (i == tabs.getSelectedTabPosition() ? " (shown)" : "")
                    + (i > 0 ? ", " + rowsOfTab(main, i) + " rows from the stand-in" : ""));
        }
        // The selected position is used as an index into the sorted page list. This holds only
        // while every page from 0 up to the shown one has a view and a numbered tag. An untagged
        // fragment sorts first as -1 and shifts the index.
        View page = pages(main).get(tabs.getSelectedTabPosition()).getView();
        System.out.println("Shown tab's rows: " + texts(page));
        System.out.println("Banner: " + texts(main.findViewById(R.id.adView)));

        View decor = main.getWindow().getDecorView();
        // The bitmap takes the decor view's size as laid out under the xhdpi qualifier, at 2 px
        // per dp, so the 360dp width becomes 720 px. Drawing real pixels needs the NATIVE graphics
        // mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. FileOutputStream fails if no
        // target folder exists there.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Starts the activity an intent names, as the system would, and shows it. */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity, and
        // Class.forName fails if the class is not on the test classpath.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window so its views get measured and laid out for the later lookups and the drawing.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The main screen's pages, in tab order. */
    private static List<Fragment> pages(FragmentActivity main) {
        List<Fragment> pages = new ArrayList<>();
        // Only fragments with a created view are kept, so pages the pager has not built yet are
        // left out.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null) {
                pages.add(fragment);
            }
        }
        // Sorting by the position parsed from the tag puts the pages in tab order, whatever order
        // the fragment manager holds them in.
        pages.sort((a, b) -> Integer.compare(tabOf(a), tabOf(b)));
        return pages;
    }

    private static int tabOf(Fragment fragment) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>".
        String tag = fragment.getTag();
        // For a tag "android:switcher:<id>:3" the text after the last colon is "3", giving 3. A
        // tag whose end is not a number throws NumberFormatException.
        return tag == null ? -1 : Integer.parseInt(tag.substring(tag.lastIndexOf(':') + 1));
    }

    private static int rowsOfTab(FragmentActivity main, int tab) {
        for (Fragment fragment : pages(main)) {
            if (tabOf(fragment) == tab) {
                RecyclerView list = firstList(fragment.getView());
                // Returns 0 rather than throwing when the page has no list or no adapter yet, so a
                // waitFor condition stays false until the tab has loaded.
                return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            }
        }
        return 0;
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView met, or null if the
     * tree has none.
     */
    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible texts under a view, in layout order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An INVISIBLE or GONE view ends the walk for its whole subtree. Only the views passed in
        // are checked, never their parents.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are skipped, so blank labels add no entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
