/*
 * Runs the app's home screen: a toolbar with menu and search icons, a navigation drawer of links,
 * a tab strip bound to a pager of content pages, and a banner ad. onCreate calls initViews, which
 * fills the static fields (activity, appContext, prefs, prefsEditor, defaultPrefs and the header
 * views). The static applyLanguage and showUpdateDialog read those fields, so they work only after
 * initViews has set them. The update prompt is gated by a "dialogShow" flag in the "MyPref"
 * preferences: onBackPressed sets it true, and the next initViews reads it and shows the dialog if
 * AppUtils.updateStatus is non-empty. The dialog then clears the flag again. onResume re-applies
 * the saved language and builds a new pager adapter each time.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.pager.TradingPagerAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.tab_layout.Bookmarks_TabActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.tab_layout.Download_TabActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.tab_layout.Categories_TabActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.activites.SearchActivity;
import sylara.vidjoy.vidstatus.statusvideo.moreapps.MoreActivity;

/**
 * Implements View.OnClickListener so the nine drawer rows share the single onClick dispatcher
 * below.
 */
public class F_MainActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout navBookmarks, navDownload, navSettings, navPolicy;
    LinearLayout adLayout;
    Toolbar toolbar;
    ImageView menuImage;
    LinearLayout navMoreApps, navRateUs, navShareApps;
    RelativeLayout navRequestVds, navCategory;
    ViewPager viewPager;
    /**
     * These statics are shared with the static methods of this class and are overwritten by each
     * initViews call, so they refer to the most recently created instance.
     */
    public static Activity activity;
    public static Context appContext;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    /**
     * Boxed flag that the update dialog's Update button refreshes just before testing it.
     */
    public static Boolean isNetworkAvailable;
    public static SharedPreferences defaultPrefs;
    public static TextView headerTitle, headerSubtitle;
    public static ImageView searchIcon;
    private TradingPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    //Language Settings Method...
    public static void applyLanguage() {
        String lang;
        // Any exception is swallowed and the current locale is left unchanged, including a
        // NullPointerException when defaultPrefs or appContext has not yet been set by initViews.
        try {
            if (defaultPrefs.contains("lang_setting")) {
                lang = defaultPrefs.getString("lang_setting", "");
                // The saved value is used directly as a language code; for example "hi" gives a
                // Locale with language hi and no country.
                Locale locale = new Locale(lang);
                // The comparison is against the JVM default locale, which this method does not
                // change, so while the saved language differs from it every call writes the
                // resource configuration again.
                if (!locale.equals(Locale.getDefault())) {
                    Resources res = appContext.getResources();
                    Configuration config = res.getConfiguration();
                    config.locale = locale;
                    // Updates the Resources of appContext in place; views that are already
                    // inflated keep the text they were given until they are rebuilt.
                    res.updateConfiguration(config, res.getDisplayMetrics());
                }
            }
        } catch (Exception ignored) {
        }
    }

    //Shows the update prompt; a forced update ("1") exits the app when declined
    public static void showUpdateDialog() {
        // Built on appContext, so initViews must have run first; the dialog is shown before its
        // title and buttons are filled in.
        final Dialog dialog = new Dialog(appContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_splash);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        AppUtils.dialogShow = false;
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView heading = (TextView) dialog.findViewById(R.id.heading1);

        TextView txtYes = (TextView) dialog.findViewById(R.id.txtYes);
        TextView txtNo = (TextView) dialog.findViewById(R.id.txtNo);

        // Writing false here pairs with onBackPressed writing true, so the prompt appears once per
        // back-exit from the home screen, on the next initViews.
        prefsEditor.putBoolean("dialogShow", false);
        prefsEditor.commit();

        // An updateStatus of "1" selects the forced branch with an Exit button; any other
        // non-empty value selects the optional branch with a Later button.
        if (AppUtils.updateStatus.equalsIgnoreCase("1")) {
            txtTitle.setText(appContext.getResources().getString(R.string.forceDwnload));
            heading.setText(AppUtils.forceUpdateMessage);
            txtYes.setText("Update");
            txtNo.setText("Exit");

            // only prompt when the published version is newer than 4
            if (4 < Integer.parseInt(AppUtils.latestVersionCode)) {
                txtYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        // The network is rechecked on every tap, so while offline the dialog stays
                        // open and only a toast appears.
                        isNetworkAvailable = AppUtils.isNetworkAvailable(appContext);
                        if (isNetworkAvailable) {
                            try {
                                // Opens the store listing page for this app's own package name
                                // through an ACTION_VIEW intent; the dialog is not dismissed, so
                                // it is still there when the user returns.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appContext.getPackageName()));
                                appContext.startActivity(intent);
                            } catch (ActivityNotFoundException activityNotFound) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appContext.getPackageName()));
                                appContext.startActivity(intent);
                            }
                        } else {
                            AppUtils.showToast(appContext, appContext.getResources().getString(R.string.check_internet));
                        }
                    }
                });

                txtNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Finishes the home activity and then ends the process with
                        // System.exit(0), so declining a forced update stops the app.
                        activity.finish();
                        System.exit(0);
                    }
                });

                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {

                        // Back acts like Exit, and returning true for every key consumes all key
                        // events, so the dialog's default cancel-on-back never runs.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            activity.finish();
                            System.exit(0);
                        }
                        return true;
                    }
                });
            } else {
                // No listeners were attached in this case, so the dialog that was just shown is
                // closed straight away.
                dialog.dismiss();
            }
        } else {
            txtTitle.setText(appContext.getResources().getString(R.string.newUpdate));
            heading.setText(AppUtils.updateMessage);
            txtYes.setText("Update");
            txtNo.setText("Later");

            if (4 < Integer.parseInt(AppUtils.latestVersionCode)) {
                txtYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        isNetworkAvailable = AppUtils.isNetworkAvailable(appContext);
                        if (isNetworkAvailable) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appContext.getPackageName().toString()));
                                appContext.startActivity(intent);
                            } catch (ActivityNotFoundException activityNotFound) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appContext.getPackageName().toString()));
                                appContext.startActivity(intent);
                            }
                        } else {
                            AppUtils.showToast(appContext, appContext.getResources().getString(R.string.check_internet));
                        }
                    }
                });

                txtNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Later only closes the dialog; the stored flag is already false, so the
                        // prompt does not return until another back-exit.
                        dialog.dismiss();
                    }
                });

                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {

                        // Here back only dismisses, like Later; other keys are still swallowed by
                        // returning true.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                        }
                        return true;
                    }
                });
            } else {
                dialog.dismiss();
            }
        }
    }

    /**
     * An instance field rather than a static one, so it can start SearchActivity from this
     * activity; initViews attaches it to searchIcon.
     */
    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(F_MainActivity.this, SearchActivity.class);
            startActivity(intent);
        }
    };

    private void initViews() {
        // The static context and activity are set first because applyLanguage, showUpdateDialog
        // and the AppUtils calls below use them.
        appContext = this;
        activity = this;
        // Below API 21, vector-from-resources support is switched on before the toolbar icons are
        // looked up; onCreate switches it on again for all levels after initViews.
        if (Build.VERSION.SDK_INT < 21) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
        // prefs and prefsEditor must be set before the update-flag check near the end of this
        // method, and before showUpdateDialog writes through prefsEditor.
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        AppUtils.loadInterstitialAd(appContext);
        // The four download folders, named by string resources, are created on every launch.
        AppUtils.createFolder(appContext.getResources().getString(R.string.dwnFolder_quotes));
        AppUtils.createFolder(appContext.getResources().getString(R.string.dwnFolder_dpimage));
        AppUtils.createFolder(appContext.getResources().getString(R.string.dwnFolder_vds));
        AppUtils.createFolder(appContext.getResources().getString(R.string.dwnFolder_meme));
        // Must be assigned before the applyLanguage call below, which reads the "lang_setting" key
        // from it.
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Final so that the menu-icon listener below can open it.
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name,
                R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        applyLanguage();

        menuImage = (ImageView) toolbar.findViewById(R.id.imgMenus);
        // The toggle's own indicator is turned off; the custom imgMenus view in the toolbar opens
        // the drawer instead.
        drawerToggle.setDrawerIndicatorEnabled(false);

        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        adLayout = (LinearLayout) findViewById(R.id.adView);
        headerTitle = (TextView) toolbar.findViewById(R.id.txtHeader);
        headerSubtitle = (TextView) toolbar.findViewById(R.id.txtHeader1);
        headerTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/encodesans.ttf"));
        headerSubtitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/encodesans.ttf"));

        searchIcon = (ImageView) toolbar.findViewById(R.id.imgSearch);
        searchIcon.setOnClickListener(searchClickListener);

        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Navigation drawer items...
        navMoreApps = (LinearLayout) findViewById(R.id.NavMoreApps);
        navRateUs = (LinearLayout) findViewById(R.id.NavRateus);
        navShareApps = (LinearLayout) findViewById(R.id.NavShareApps);
        navRequestVds = (RelativeLayout) findViewById(R.id.NavRequestVds);
        navCategory = (RelativeLayout) findViewById(R.id.NavCategory);
        navBookmarks = (RelativeLayout) findViewById(R.id.NavBookmarks);
        navDownload = (RelativeLayout) findViewById(R.id.NavDownload);
        navSettings = (RelativeLayout) findViewById(R.id.NavSettings);
        navPolicy = (RelativeLayout) findViewById(R.id.NavPolicy);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Linking the tabs now means that each adapter set later in onResume repopulates the tabs
        // from that adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

        // Runs here before any adapter exists, and again in onResume once the adapter is set.
        AppUtils.setupTabLayout(appContext, tabLayout);

        // Reads the flag left by the last onBackPressed, defaulting to false on the first run; the
        // dialog shows only if the flag is true and updateStatus is non-empty.
        AppUtils.dialogShow = prefs.getBoolean("dialogShow", false);
        if (AppUtils.dialogShow) {
            try {
                // matches("") is true only for the empty string; a null updateStatus throws, and
                // that exception, like a parse failure inside showUpdateDialog, is caught and
                // ignored.
                if (!AppUtils.updateStatus.matches("")) {
                    showUpdateDialog();
                }
            } catch (Exception e) {

            }
        }
        //OnClick Listeners
        navMoreApps.setOnClickListener(this);
        navRateUs.setOnClickListener(this);
        navShareApps.setOnClickListener(this);
        navRequestVds.setOnClickListener(this);
        navCategory.setOnClickListener(this);
        navBookmarks.setOnClickListener(this);
        navDownload.setOnClickListener(this);
        navSettings.setOnClickListener(this);
        navPolicy.setOnClickListener(this);
    }

    private void closeDrawer() {
        // Looks the drawer up again instead of keeping the local from initViews; nothing happens
        // if the start drawer is already shut.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onBackPressed() {
        // The flag is stored before the drawer check, so even a back press that only closes the
        // drawer arms the update prompt for the next initViews.
        prefsEditor.putBoolean("dialogShow", true);
        prefsEditor.commit();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // With the drawer closed, back leaves through MoreActivity after recording "mainBack"
            // in AppUtils.moreAppsCaller; finish() removes this screen from the back stack.
            AppUtils.moreAppsCaller = "mainBack";
            startActivity(new Intent(F_MainActivity.this, MoreActivity.class));
            finish();
        }
    }

    //NavigationDrawer Menu Clicks
    @Override
    public void onClick(View v) {
        // intent is assigned only on the three paths that fall through to the startActivity at the
        // end (more apps, settings, policy); every other branch returns early.
        Intent intent;
        if (v.getId() == R.id.NavMoreApps) {
            closeDrawer();
            // Marks this MoreActivity launch as "settingBack", unlike the "mainBack" set by
            // onBackPressed; this activity is not finished here.
            AppUtils.moreAppsCaller = "settingBack";
            intent = new Intent(this, MoreActivity.class);
        } else if (v.getId() == R.id.NavRateus) {
            closeDrawer();
            // Rate and share are handed to AppUtils, and no activity is started from this class.
            AppUtils.rateApp(appContext);
            return;

        } else if (v.getId() == R.id.NavShareApps) {
            closeDrawer();
            AppUtils.shareApp(appContext);
            return;

        } else if (v.getId() == R.id.NavRequestVds) {
            // These four branches start their activity first and close the drawer afterwards; the
            // others close the drawer first.
            intent = new Intent(this, UserReq_Activity.class);
            startActivity(intent);
            closeDrawer();
            return;

        } else if (v.getId() == R.id.NavCategory) {
            intent = new Intent(this, Categories_TabActivity.class);
            startActivity(intent);
            closeDrawer();
            return;

        } else if (v.getId() == R.id.NavBookmarks) {
            intent = new Intent(this, Bookmarks_TabActivity.class);

            startActivity(intent);
            closeDrawer();
            return;

        } else if (v.getId() == R.id.NavDownload) {
            intent = new Intent(this, Download_TabActivity.class);
            startActivity(intent);
            closeDrawer();
            return;

        } else if (v.getId() == R.id.NavSettings) {
            closeDrawer();
            intent = new Intent(this, SettingActivity.class);

        } else if (v.getId() == R.id.NavPolicy) {
            closeDrawer();
            intent = new Intent(this, Policy_Activity.class);
        } else {
            // A click from any other view only closes the drawer.
            closeDrawer();
            return;
        }
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up every view by id.
        setContentView(R.layout.activity_home);

        initViews();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // adLayout is assigned inside initViews, so the banner load has to come after it.
        AppUtils.loadBannerAd(appContext, adLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //this is to refresh the screen or current activity after language change ...
        applyLanguage();

        // onResume also runs right after onCreate, so the pager receives its first adapter here,
        // not in initViews.
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to four pages on each side of the current one alive, instead of the default of
        // one.
        viewPager.setOffscreenPageLimit(4);
        // A new adapter is built on every resume and replaces the previous one.
        pagerAdapter = new TradingPagerAdapter(getSupportFragmentManager(), appContext);
        viewPager.setAdapter(pagerAdapter);
        // Restores the tab index kept in AppUtils.currentTab; without it the pager would start at
        // page 0 with the new adapter.
        viewPager.setCurrentItem(AppUtils.currentTab);

        // Runs again because setting the adapter made the linked TabLayout rebuild its tabs.
        AppUtils.setupTabLayout(appContext, tabLayout);

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
