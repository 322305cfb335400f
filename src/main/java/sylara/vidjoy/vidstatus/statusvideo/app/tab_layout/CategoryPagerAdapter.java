/*
 * Supplies the four pages of the category tabs: getItem builds a new fragment for each position,
 * and getPageTitle reads the matching label from string resources through the static context set
 * in the constructor. Positions 0 to 3 map to TextStatus_TabFragment, DpImage_Cate_Fragment,
 * Vds_Cat_Fragment and Jokessms_Cat_Fragment in that order. Because getCount fixes the page count
 * at four, the pager never asks for positions outside that range, which would return null from
 * both methods.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.tab_layout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.fragment.DpImage_Cate_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.fragment.Jokessms_Cat_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.tab_layout.TextStatus_TabFragment;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.fragment.Vds_Cat_Fragment;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

    /**
     * Static, so constructing another adapter changes the context that every instance uses for
     * titles.
     */
    public static Context context;

    public CategoryPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new TextStatus_TabFragment();
            case 1:
                return new DpImage_Cate_Fragment();
            case 2:
                return new Vds_Cat_Fragment();
            case 3:
                return new Jokessms_Cat_Fragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        // Must match the number of cases in getItem and getPageTitle.
        int NumberOfPages = 4;
        return NumberOfPages;
    }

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
                return context.getResources().getString(R.string.tab_jokes);
        }
        return null;
    }
}
