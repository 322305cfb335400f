package sylara.vidjoy.vidstatus.statusvideo.downloads;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.tab_layout.Download_TabActivity;

/** Download folders with files in them, and the download tabs opened on them. */
public abstract class DownloadsTestBase extends AppTestBase {

    /** The folder of each tab, in tab order: DP, videos, quote images, memes. */
    static final int[] FOLDERS = {R.string.dwnFolder_dpimage, R.string.dwnFolder_vds,
            R.string.dwnFolder_quotes, R.string.dwnFolder_meme};

    Download_TabActivity tabs;

    /** The device's media index: records the files whose rows the screens delete. */
    public static class MediaIndex extends ContentProvider {
        static final List<String> deletedRows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            deletedRows.add(args[0]);
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void emptyDownloadFolders() throws Exception {
        // The folder scans run at once, so a test sees each scan's result when the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        MediaIndex.deletedRows.clear();
        for (int folder : FOLDERS) {
            File dir = folder(folder);
            File[] files = dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
            dir.delete();
        }
    }

    static File folder(int folder) {
        return new File(AppUtils.getFolderPath(RuntimeEnvironment.getApplication().getString(folder)));
    }

    /** Writes files (each holding its own name) into a download folder. */
    static File place(int folder, String... names) throws IOException {
        File dir = folder(folder);
        dir.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(name.getBytes());
            }
        }
        return dir;
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void openTabs() {
        tabs = Robolectric.buildActivity(Download_TabActivity.class).setup().get();
        idle();
    }

    /** The page of tab i (all four are kept alive by the pager). */
    View tab(int i) {
        return tabs.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i).getView();
    }

    /** Tab i's delete-all button (the video rows have delete buttons under the same id). */
    View deleteAll(int i) {
        ViewGroup page = (ViewGroup) tab(i);
        for (int c = 0; c < page.getChildCount(); c++) {
            if (page.getChildAt(c).getId() == R.id.imgDelete) {
                return page.getChildAt(c);
            }
        }
        return null;
    }

    RecyclerView list(int i) {
        return tab(i).findViewById(R.id.recyclerDownload);
    }

    /** A view of row `row` in tab i's list. */
    View row(int i, int row, int id) {
        return list(i).findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }
}
