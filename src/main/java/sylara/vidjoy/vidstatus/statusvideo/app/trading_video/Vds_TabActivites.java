/*
 * A screen that shows trending and popular video-status tabs under a title bar with a back button
 * and a banner ad. onCreate inflates the shared tab layout, binds views through setupViews, and
 * loads a banner and an interstitial ad. Each onResume sets a new Vds_PagerAdapter on the pager
 * and jumps back to the first tab. Because of that reset, the selected tab is not kept across a
 * pause and resume.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.trading_video;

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

@SuppressWarnings("ConstantConditions")
public class Vds_TabActivites extends AppCompatActivity {
    /* Declare Variables */
    TextView titleView;
    LinearLayout adContainer;
    private TabLayout tabLayout;
    public static Context context;
    private ViewPager viewPager;
    private Vds_PagerAdapter adapter;

    /* Bind views and setup tabs */
    private void setupViews(){
        context = this;
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        adContainer = (LinearLayout) findViewById(R.id.adView);
        titleView = (TextView) findViewById(R.id.txtVideoListName);

        tabLayout.setupWithViewPager(viewPager);

        // Set screen title
        titleView.setText(getResources().getString(R.string.tab_trading));

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        AppUtils.setupTabLayout(context, tabLayout);
    }

    @Override
    public void onBackPressed() {
        // finish runs first, so the interstitial is requested while this activity is already
        // closing. The context passed is the static field set in setupViews.
        finish();
        AppUtils.showInterstitialAd(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_tablay);
        setupViews();
        AppUtils.loadBannerAd(context, adContainer);
        AppUtils.loadInterstitialAd(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With only two pages, a limit of 2 keeps the one page not on screen alive, so neither tab
        // fragment is destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        adapter = new Vds_PagerAdapter(getSupportFragmentManager(), context);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        AppUtils.setupTabLayout(context, tabLayout);
    }
    
}
