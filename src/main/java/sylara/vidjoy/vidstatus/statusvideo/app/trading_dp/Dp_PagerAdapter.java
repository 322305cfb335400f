/*
 * Supplies a ViewPager with two fixed pages, trending and popular DP-image fragments, and their
 * tab titles. The constructor stores the context in a static field that getPageTitle reads. Each
 * new adapter therefore replaces the context every instance uses for titles.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.trading_dp;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.Pop_DpImage_Popular_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.Pop_DpImage_Trading_Fragment;

@SuppressWarnings("ConstantConditions")
public class Dp_PagerAdapter extends FragmentPagerAdapter {

    public static Context context;
    public Dp_PagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        Dp_PagerAdapter.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment. getCount returns 2, so the pager never asks for a
        // position that would reach the null default.
        return switch (position) {
            case 0 -> // Trending DP
                    new Pop_DpImage_Trading_Fragment();
            case 1 -> // Popular DP
                    new Pop_DpImage_Popular_Fragment();
            default -> null;
        };
    }

    @Override
    public int getCount() {
        return 2;//Number of tabs
    }

    @Override
    public CharSequence getPageTitle(int position) {
       return switch (position) {
           case 0 -> context.getResources().getString(R.string.trendDP);
           case 1 -> context.getResources().getString(R.string.popularDP);
           default -> null;
       };
    }
}
