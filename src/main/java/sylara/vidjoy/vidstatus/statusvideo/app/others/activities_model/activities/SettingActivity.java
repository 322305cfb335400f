/*
 * Settings screen. initViews gives each row of the layout a click listener, and that listener
 * opens another screen, starts an email or store intent, shows the language picker, or opens a
 * dialog that empties the app cache directory. Rows that need the network check connectivity at
 * click time and show a toast instead when offline. The cache size label is worked out once on
 * start and again after a clear. onCreate must run initViews before loading ads, because the ad
 * calls use the appContext and adContainer that initViews sets.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.language.LanguagesDialog;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;
import sylara.vidjoy.vidstatus.statusvideo.moreapps.MoreActivity;

public class SettingActivity extends Activity {

    /**
     * Row containers from activity_settings; initViews gives each one of the listeners below.
     */
    RelativeLayout languageLayout, cacheLayout, policyLayout, contactLayout, feedbackLayout, moreAppsLayout, rateLayout, shareLayout;

    /**
     * Static and assigned in initViews, so it refers to the most recently created SettingActivity;
     * the listeners and the cache dialog use it as their context.
     */
    public static Context appContext;
    /**
     * Static handle to the "MyPref" preferences file, opened in initViews; the editor next to it
     * is created once from this handle.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    TextView cacheSizeLabel;
    /**
     * Refreshed on each network-dependent click rather than kept, so a connection change between
     * clicks is picked up.
     */
    Boolean isOnline;
    /**
     * Kept as a field so the clear and cancel buttons inside it can dismiss the same dialog
     * instance.
     */
    Dialog cacheDialog;
    UserDataHelper bookmarkManager;
    LinearLayout adContainer;

    OnClickListener policyClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // Connectivity is checked per click; an offline user gets a toast and stays on this
            // screen.
            isOnline = AppUtils.isNetworkAvailable(appContext);
            if (isOnline) {
                Intent myIntent = new Intent(getApplicationContext(), Policy_Activity.class);
                startActivity(myIntent);
            } else {
                AppUtils.showToast(appContext, getResources().getString(R.string.check_internet));
            }
        }
    };

    OnClickListener contactClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            sendFeedback();
        }
    };

    OnClickListener rateClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            rateApp();
        }
    };

    OnClickListener shareClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            AppUtils.shareApp(appContext);
        }
    };

    OnClickListener moreAppsClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            isOnline = AppUtils.isNetworkAvailable(appContext);
            if (isOnline) {
                // Set before launching so the more-apps screen can read from AppUtils which screen
                // opened it.
                AppUtils.moreAppsCaller = "settingBack";
                startActivity(new Intent(SettingActivity.this, MoreActivity.class));
            } else
                AppUtils.showToast(appContext, getResources().getString(R.string.check_internet));
        }
    };

    OnClickListener cacheClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            showClearCacheDialog();
        }
    };

    OnClickListener requestClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent myIntent = new Intent(getApplicationContext(), UserReq_Activity.class);
            startActivity(myIntent);
        }
    };

    OnClickListener languageClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // Shown through the framework fragment manager, which matches this class's plain
            // Activity base.
            LanguagesDialog dialog = new LanguagesDialog();
            dialog.show(getFragmentManager(), "LanguagesDialogFragment");
        }
    };

    /**
     * Tapping the size label itself opens the same clear-cache dialog as the cache row.
     */
    OnClickListener cacheSizeClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            showClearCacheDialog();
        }
    };

    private void initViews() {
        // Must come first: the helper built below and every listener use this static context.
        appContext = this;
        languageLayout = (RelativeLayout) findViewById(R.id.lyLanDesc);
        cacheLayout = (RelativeLayout) findViewById(R.id.lyCacheDesc);
        cacheSizeLabel = (TextView) findViewById(R.id.lblCacheSize);
        policyLayout = (RelativeLayout) findViewById(R.id.lyPolicy);
        contactLayout = (RelativeLayout) findViewById(R.id.lymainContactus);
        feedbackLayout = (RelativeLayout) findViewById(R.id.lymainReqvds);
        moreAppsLayout = (RelativeLayout) findViewById(R.id.lymoremoreapps);
        rateLayout = (RelativeLayout) findViewById(R.id.lymoreRateus);
        shareLayout = (RelativeLayout) findViewById(R.id.lymoreshareapps);
        adContainer = (LinearLayout) findViewById(R.id.adView);
        bookmarkManager = new UserDataHelper(appContext);
        // Mode 0 is private mode, so only this app can read the "MyPref" file; SplashActivity
        // opens the same file name.
        prefs = getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode
        prefsEditor = prefs.edit();
        // Size of the app cache directory as AppUtils.getDirSize reports it, taken once when the
        // screen opens.
        double tamanhoTotal = AppUtils.getDirSize(this.getApplicationContext().getCacheDir());
        // Example: 2076672 bytes divided by 1038336 gives 2.0, which the "#0.00" pattern shows as
        // "2.00 MB"; an empty cache shows "0.00 MB".
        double mb = tamanhoTotal / 1038336;
        NumberFormat formatter = new DecimalFormat("#0.00");
        // The string resource is a format template; its placeholder receives the formatted number
        // plus the " MB" suffix.
        cacheSizeLabel.setText(String.format(getResources().getString(R.string.pref_data_cache_size), formatter.format(mb) + " MB"));
        cacheSizeLabel.setOnClickListener(cacheSizeClickListener);
        languageLayout.setOnClickListener(languageClickListener);
        cacheLayout.setOnClickListener(cacheClickListener);
        feedbackLayout.setOnClickListener(requestClickListener);
        moreAppsLayout.setOnClickListener(moreAppsClickListener);
        shareLayout.setOnClickListener(shareClickListener);
        rateLayout.setOnClickListener(rateClickListener);
        policyLayout.setOnClickListener(policyClickListener);
        contactLayout.setOnClickListener(contactClickListener);
        // The back image goes through onBackPressed, so the on-screen arrow and the system back
        // key behave the same.
        findViewById(R.id.imgBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @SuppressWarnings({"deprecation", "unused"})
    private void sendFeedback() {

        isOnline = AppUtils.isNetworkAvailable(appContext);
        if (isOnline) {
            // ACTION_SENDTO with a mailto URI offers only apps that handle email addresses; the
            // recipient comes from the developer_email string resource.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", getResources().getString(R.string.developer_email),
                    null));
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback : "
                    + getResources().getString(R.string.app_name));
            // The chooser lets the user pick the mail app on each send.
            startActivity(Intent.createChooser(emailIntent, "Send email..."));
        } else {
            AppUtils.showToast(appContext, getResources().getString(R.string.check_internet));
        }
    }

    //Rate App-----------
    @SuppressWarnings("deprecation")
    private void rateApp() {

        isOnline = AppUtils.isNetworkAvailable(appContext);
        if (isOnline) {

            try {
                // The store details page is addressed by this app's own package name, so the link
                // follows the installed package.
                Intent rateIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + getPackageName().toString()));
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
                Intent rateIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + getPackageName().toString()));
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(rateIntent);
            }

        } else {
            AppUtils.showToast(getApplicationContext(), getResources().getString(R.string.check_internet));
        }
    }

    void showClearCacheDialog() {
        // Each open builds a new dialog and replaces the previous reference in cacheDialog.
        cacheDialog = new Dialog(appContext);
        cacheDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cacheDialog.setContentView(R.layout.dialog_cache);
        // The transparent window background lets the dialog_cache layout draw its own shape.
        cacheDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cacheDialog.setCanceledOnTouchOutside(true);
        cacheDialog.show();
        TextView btnClearCache = (TextView) cacheDialog.findViewById(R.id.txtCacheClear);
        TextView btnCacheCancel = (TextView) cacheDialog.findViewById(R.id.txtCacheCancel);
        btnClearCache.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                double tamanho;
                // If clearing or measuring throws, the stack trace is printed and the handler
                // returns early, leaving the dialog open and the label unchanged.
                try {
                    File dir = appContext.getCacheDir();
                    AppUtils.clearDirectory(dir);
                    // The size is measured again after clearing rather than assumed to be zero, so
                    // the label shows whatever remains in the directory.
                    tamanho = AppUtils.getDirSize(dir);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                tamanho /= 1038336; // B --> MB
                try {
                    NumberFormat formatter = new DecimalFormat("#0.00");
                    // Uses the same format as initViews, so the label reads the same way before
                    // and after a clear.
                    cacheSizeLabel.setText(String.format(appContext.getResources().getString(R.string.pref_data_cache_size), formatter.format(tamanho) + " MB"));
                    cacheDialog.dismiss();
                    AppUtils.showToast(appContext, getResources().getString(R.string.pref_data_cache_cleared));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnCacheCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cacheDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish comes first, then the exit interstitial, so the ad applies to this
        // activity's closing.
        finish();
        // The interstitial is shown through AppUtils with the context set in initViews; onCreate
        // asked for it to load earlier.
        AppUtils.showInterstitialAd(appContext);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initViews();
        // Both ad calls depend on initViews having already set appContext and adContainer.
        AppUtils.loadBannerAd(appContext, adContainer);
        AppUtils.loadInterstitialAd(appContext);
    }
}
