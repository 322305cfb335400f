/*
 * Shows a screen of four category tabs, each page supplied by CategoryPagerAdapter, under a titled
 * header with a back button and a banner area. onCreate inflates the layout and runs initViews,
 * which stores the activity in the static activityContext that every later ad call here uses, so
 * initViews must run before those calls. An interstitial is loaded at creation and shown on
 * leaving.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.tab_layout;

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

public class Categories_TabActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CategoryPagerAdapter pagerAdapter;
    /**
     * Public and static; it is set in initViews and passed to every AppUtils call in this class.
     */
    public static Context activityContext;

    TextView titleView;
    LinearLayout adContainer;

    private void initViews() {

        activityContext = this;

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        adContainer = (LinearLayout) this.findViewById(R.id.adView);


        // The tabs are bound before the adapter is attached; the tab strip fills in its titles
        // from the adapter's getPageTitle once the adapter is set.
        tabLayout.setupWithViewPager(viewPager);

        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), Categories_TabActivity.this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        titleView = (TextView) findViewById(R.id.txtVideoListName);
        titleView.setText(getResources().getString(R.string.navi_categories));

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        AppUtils.setupTabLayout(activityContext, tabLayout);
    }

    @Override
    public void onBackPressed() {
        finish();
        AppUtils.showInterstitialAd(activityContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_tablay);

        initViews();
        AppUtils.loadInterstitialAd(activityContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, after onCreate has set adContainer, so the banner is
        // requested again each time.
        AppUtils.loadBannerAd(activityContext, adContainer);
    }
}
