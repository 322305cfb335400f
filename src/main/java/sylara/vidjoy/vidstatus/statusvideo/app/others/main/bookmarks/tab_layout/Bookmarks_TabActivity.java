/*
 * Screen that shows the bookmark tabs: it inflates its layout, links the tab strip to a view pager
 * fed by BookmarksPagerAdapter, and loads a banner ad and an interstitial ad. setupViews() must
 * run before the ad calls in onCreate, because setupViews() is what stores this activity in the
 * static activityContext that those calls and the back handler read.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.tab_layout;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;

public class Bookmarks_TabActivity extends AppCompatActivity {

    /**
     * Static, and it holds the most recently created instance, assigned in setupViews().
     */
    public static Context activityContext;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private BookmarksPagerAdapter pagerAdapter;
    LinearLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_tablay);
        setupViews();
        AppUtils.loadBannerAd(activityContext, adContainer);
        AppUtils.loadInterstitialAd(activityContext);
    }

    @Override
    public void onBackPressed() {
        finish();
        AppUtils.showInterstitialAd(activityContext);
    }

    private void setupViews() {

        activityContext = this;

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        adContainer = (LinearLayout) findViewById(R.id.adView);

        tabLayout.setupWithViewPager(viewPager);

        pagerAdapter = new BookmarksPagerAdapter(getSupportFragmentManager(), activityContext);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setCurrentItem(0);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow goes through onBackPressed, so it finishes the screen and shows
                // the interstitial exactly as the system back key does.
                onBackPressed();
            }
        });

        AppUtils.setupTabLayout(activityContext, tabLayout);
    }
}
