/*
 * Screen that shows the download tabs under a title bar with a back button and a banner ad.
 * onCreate binds the views and links the TabLayout to the ViewPager before any adapter exists.
 * onResume builds a new DownloadPagerAdapter each time, so every return to the screen rebuilds the
 * pages and selects the first tab.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.tab_layout;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;

public class Download_TabActivity extends AppCompatActivity {
    public static Context context;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    TextView titleView;
    private DownloadPagerAdapter pagerAdapter;
    LinearLayout adContainer;

    @Override
    public void onBackPressed() {
        // Closes the screen directly; the on-screen back icon also routes here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_tablay);
        initViews();

        // Runs after initViews because it relies on the static context that initViews assigns.
        AppUtils.loadBannerAd(context, adContainer);
    }


    private void initViews() {
        // Assigned first because AppUtils.setupTabLayout and the banner ad both read it.
        context = this;
        tabLayout = this.findViewById(R.id.tabs);
        adContainer = findViewById(R.id.adView);
        viewPager = this.findViewById(R.id.view_pager);
        // No adapter exists yet. setupWithViewPager listens for adapter changes, so the tabs are
        // filled once onResume sets the adapter.
        tabLayout.setupWithViewPager(viewPager);
        titleView = findViewById(R.id.txtVideoListName);

        titleView.setText(getResources().getString(R.string.downloads));

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        AppUtils.setupTabLayout(context, tabLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With four pages, a limit of 3 keeps every page alive once it has been created.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new DownloadPagerAdapter(getSupportFragmentManager(), context);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Called again because setting a new adapter rebuilds the tabs.
        AppUtils.setupTabLayout(context, tabLayout);
    }
}
