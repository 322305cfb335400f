/*
 * Hosts the English and Hindi text-status pages in a ViewPager with tabs, built each time the
 * fragment creates its view. setupViews links the TabLayout to the pager, attaches a
 * TextStatus_PagerAdapter backed by the child fragment manager, and opens the page whose index is
 * in the public static selectedTab. Code outside this class can set selectedTab before the view is
 * built.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.text_status.tab_layout;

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

@SuppressWarnings("ConstantConditions")
public class TextStatus_TabFragment extends Fragment{

    /* Declare Variables */
    private TabLayout tabLayout;
    private TextStatus_PagerAdapter adapter;
    public static ViewPager viewPager;
    public static int selectedTab = 0;
    public static Context context;

    /* Setup tabs and ViewPager */
    private void setupViews(View view){
        context = getActivity();
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.view_pager);

        tabLayout.setupWithViewPager(viewPager);

        // Keep both tabs in memory
        viewPager.setOffscreenPageLimit(2);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        adapter = new TextStatus_PagerAdapter(getChildFragmentManager(), context);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(selectedTab);

        AppUtils.setupTabLayout(context, tabLayout);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment;
        View view = inflater.inflate(R.layout.fragment_cat_tablay, container, false);
        setupViews(view);
        return view;
    }
    
}
