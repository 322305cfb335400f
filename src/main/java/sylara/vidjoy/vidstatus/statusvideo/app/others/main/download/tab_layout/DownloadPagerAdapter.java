/*
 * Supplies the four download tabs: getItem maps a position to a new fragment, and getPageTitle
 * maps the same position to a string resource. The FragmentPagerAdapter base calls getItem only
 * when it has no fragment for that position yet. Titles are read through the static context that
 * the constructor sets, so an instance must be constructed before any title is requested.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.tab_layout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.fragment.DpImage_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.fragment.Meme_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.fragment.QuotesImage_Fragment;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.fragment.VdsDownload_Fragment;

public class DownloadPagerAdapter extends FragmentPagerAdapter {
    /**
     * Static and overwritten by every new adapter, so titles use the context passed to the most
     * recent constructor.
     */
    public static Context context;

    public DownloadPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        DownloadPagerAdapter.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 3 return null. getCount keeps the pager within that range.
        switch (position) {
            case 0:
                return new DpImage_Fragment();
            case 1:
                return new VdsDownload_Fragment();
            case 2:
                return new QuotesImage_Fragment();
            case 3:
                return new Meme_Fragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Must equal the number of cases in getItem and getPageTitle.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Title order matches the fragment order in getItem; for example, position 1 is the
        // VdsDownload_Fragment page.
        switch (position) {
            case 0:
                return context.getResources().getString(R.string.data_dpimage);
            case 1:
                return  context.getResources().getString(R.string.data_vdsstatus);
            case 2:
                return  context.getResources().getString(R.string.data_status);
            case 3:
                return context.getResources().getString(R.string.data_meme);
        }
        return null;
    }

}
