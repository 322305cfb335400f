package sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.tab_layout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.activities.fragment.DpImage_Bookmarks_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.activities.fragment.InstaQuotes_Bookmarks_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.activities.fragment.JokesSms_Bookmarks_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.activities.fragment.StatusVds_Bookmarks_Fragment;

public class BookmarksPagerAdapter extends FragmentPagerAdapter {

    /**
     * Static, so every adapter instance shares the last context passed in; titles resolve against
     * that one.
     */
    public static Context context;

    public BookmarksPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    // fragment shown on each tab
    @Override
    public Fragment getItem(int position) {

        // Tab order here must match the title order in getPageTitle(int): 0 text status, 1 DP image, 2 video
        // status, 3 jokes.
        switch (position) {

            case 0:
                return new InstaQuotes_Bookmarks_Fragment();
            case 1:
                return new DpImage_Bookmarks_Fragment();
            case 2:
                return new StatusVds_Bookmarks_Fragment();
            case 3:
                return new JokesSms_Bookmarks_Fragment();

            default:
                return null;
        }
    }

    // number of tabs
    @Override
    public int getCount() {

        // Has to equal the number of cases handled in getItem(int) and getPageTitle(int); any higher position gets
        // null back.
        return 4;
    }

    // tab titles
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getResources().getString(R.string.data_txtstatus);

            case 1:
                return context.getResources().getString(R.string.data_dpimage);

            case 2:
                return context.getResources().getString(R.string.data_vdsstatus);

            case 3:
                return context.getResources().getString(R.string.data_jokes);

            default:
                return null;
        }
    }
}
