/*
 * Supplies a ViewPager with two fixed pages, trending and popular video-status fragments, and
 * their tab titles. The constructor sets a static context that getPageTitle reads. The latest
 * adapter's context therefore serves every instance.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.trading_video;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.Vds_PopularVds_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.Vds_TradingVds_Fragment;

@SuppressWarnings("ConstantConditions")
public class Vds_PagerAdapter extends FragmentPagerAdapter {
    public static Context context;

    public Vds_PagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        Vds_PagerAdapter.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment. FragmentPagerAdapter asks only for positions it has not
        // created yet.
        return switch (position) {
            case 0 -> // Trending Video Status
                    new Vds_TradingVds_Fragment();
            case 1 -> // Popular Video Status
                    new Vds_PopularVds_Fragment();
            default -> null;
        };
    }

    @Override
    public int getCount() {
        return 2;//Number of tabs
    }

    @Override
    public CharSequence getPageTitle(int position) {
       // Position 1 takes its title from R.string.dp. Positions other than 0 and 1 give null.
       return switch (position) {
           case 0 -> context.getResources().getString(R.string.trendVideos);
           case 1 -> context.getResources().getString(R.string.dp);
           default -> null;
       };
    }
}
