/*
 * Embeds the same four download tabs inside a fragment. The pager adapter is built from the child
 * fragment manager and recreated on every resume, which resets the pager to the first tab. A limit
 * of 2 off-screen pages means that with four pages the one farthest from the current page may be
 * destroyed and recreated.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.tab_layout;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;

public class Download_TabFragment extends Fragment {
    public static Context context;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DownloadPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cat_tablay, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        // AppUtils.setupTabLayout and the pager adapter use this activity context.
        context = getActivity();
        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.view_pager);
        tabLayout.setupWithViewPager(viewPager);
        AppUtils.setupTabLayout(context, tabLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.setOffscreenPageLimit(2);
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment rather than inside the activity.
        pagerAdapter = new DownloadPagerAdapter(getChildFragmentManager(), context);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Applied again after the new adapter has repopulated the tabs.
        AppUtils.setupTabLayout(context, tabLayout);
    }

}
