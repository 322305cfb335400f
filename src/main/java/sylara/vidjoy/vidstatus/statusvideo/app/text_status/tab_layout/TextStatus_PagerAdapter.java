/*
 * Supplies a ViewPager with two fixed pages, an English and a Hindi text-status fragment, and
 * their tab titles. The constructor stores its context in a static field, and getPageTitle reads
 * that field. Every instance therefore resolves titles through the context of the most recently
 * constructed adapter.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.text_status.tab_layout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.fragment.Status_Eng_CateFragment;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.fragment.Status_Hindi_CateFragment;

@SuppressWarnings("ConstantConditions")
public class TextStatus_PagerAdapter extends FragmentPagerAdapter {

    public static Context context;
    public TextStatus_PagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        TextStatus_PagerAdapter.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a position that has no fragment yet, so
        // building a new instance here is expected. Any position other than 0 or 1 yields null.
        return switch (position) {
            case 0 -> // English Status
                    new Status_Eng_CateFragment();
            case 1 -> // Hindi Status
                    new Status_Hindi_CateFragment();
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
           case 0 -> context.getResources().getString(R.string.tab_eng);
           case 1 -> context.getResources().getString(R.string.tab_hi);
           default -> null;
       };
    }
}
