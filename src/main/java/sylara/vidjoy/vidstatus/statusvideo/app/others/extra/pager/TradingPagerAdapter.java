/*
 * Pager adapter with four fixed tabs. getItem creates a new fragment for a position, and
 * getPageTitle resolves the matching title string through the static context stored by the
 * constructor. Positions 0–3 must stay aligned across getItem, getPageTitle and getCount.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.extra.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.Common_Trading_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.memes.fragment.Memes_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.fragment.Status_Trading_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.fragment.TradingVds_Fragment;

public class TradingPagerAdapter extends FragmentPagerAdapter {

    /**
     * Static, so it is shared by every adapter instance, and each constructor call replaces it
     * with the newest context.
     */
    public static Context appContext;

    /**
     * The context passed here is what getPageTitle later uses to resolve the tab titles.
     */
    public TradingPagerAdapter(FragmentManager fragmentManager, Context appContext) {
        super(fragmentManager);
        TradingPagerAdapter.appContext = appContext;
    }

    @Override
    public Fragment getItem(int position) {
        // tab position
        switch (position) {
            case 0:
                // FragmentPagerAdapter calls getItem only when the manager holds no fragment for
                // that position yet, so each call builds a new instance.
                return new Common_Trading_Fragment();
            case 1:
                return new Status_Trading_Fragment();
            case 2:
                return new TradingVds_Fragment();
            case 3:
                return new Memes_Fragment();
        }
        // Only reached for positions outside 0–3, which the pager does not request while getCount
        // returns 4.
        return null;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases handled in getItem and getPageTitle.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position){
        // tab position
        switch (position) {
            case 0:
                // Tab titles follow the same order as the fragments in getItem.
                return appContext.getResources().getString(R.string.tab_trading);
            case 1:
                return appContext.getResources().getString(R.string.tab_1);
            case 2:
                return appContext.getResources().getString(R.string.tab_2);
            case 3:
                return appContext.getResources().getString(R.string.memes);
        }
        return null;
    }


}
