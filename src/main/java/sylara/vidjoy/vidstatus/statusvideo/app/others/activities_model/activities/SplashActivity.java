/*
 * Startup screen: it records device identifiers, asks the server for app configuration, copies the
 * reply into static AppUtils fields, then opens F_MainActivity and finishes itself. If there is a
 * connection at start, loadData sends the request through requestAppDataDelayed, which opens the
 * main screen one second after a readable reply. Without a connection, a dialog lets the user quit
 * or retry; a retry goes through requestAppDataNow, which opens the main screen at once. Both
 * request paths still open the main screen when handling the reply throws. Later screens read
 * whatever values this response placed in the static AppUtils fields.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.app_status.AppStatus;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.DotsProgressBar;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;

public class SplashActivity extends Activity {

    /**
     * Read again before each network step; initialize, loadData and the retry button each refresh
     * it.
     */
    boolean isConnected;
    /**
     * Same instance as appContext, held as an Activity so the Retrofit callbacks can finish the
     * splash screen.
     */
    Activity activity;
    DotsProgressBar progressBar;
    /**
     * Set to this activity in initialize; the callbacks use it to start the main screen.
     */
    Context appContext;
    ApiService apiService;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Held as a field so the retry handler can dismiss it after sending the request.
     */
    Dialog noInternetDialog;


    private void initialize() {
        appContext = this;
        activity = this;
        isConnected = AppUtils.isNetworkAvailable(appContext);
        // Private-mode "MyPref" file, the same file name SettingActivity opens.
        prefs = getApplicationContext().getSharedPreferences("MyPref", 0); // 0
        // -
        // for
        // private
        // mode
        prefsEditor = prefs.edit();
        // A "dialogShow" flag is set to true on every launch, before any request is made.
        prefsEditor.putBoolean("dialogShow", true);
        // commit() writes synchronously and returns once the value is stored, unlike apply().
        prefsEditor.commit();

        progressBar = (DotsProgressBar) this.findViewById(R.id.lyDotsbar);
        // initAppData runs first, and the identifiers must be set before any request, because both
        // request methods send adminPathE and adminPathF.
        AppUtils.initAppData();
        AppUtils.adminPathE = AppUtils.getDeviceId(appContext);
        AppUtils.adminPathF = AppUtils.getMacAddress(appContext);
        // The value from getMacAddress is also saved in preferences under "mac_id".
        prefsEditor.putString("mac_id", AppUtils.adminPathF);
        prefsEditor.commit();
        // This second check decides between sending the request and showing the retry dialog.
        isConnected = AppUtils.isNetworkAvailable(appContext);
        if (isConnected) {
            // The progress dots are shown after the request is queued; the reply arrives
            // asynchronously.
            loadData();
            progressBar.setVisibility(View.VISIBLE);
        } else {
            showNoInternetDialog();
            progressBar.setVisibility(View.GONE);
            AppUtils.showToast(getApplicationContext(), getResources()
                    .getString(R.string.check_internet));
        }
    }

    private void showNoInternetDialog() {
        // The Transparent style and a transparent window background let dialog_check_internet
        // supply everything visible.
        noInternetDialog = new Dialog(appContext, R.style.Transparent);
        noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noInternetDialog.setContentView(R.layout.dialog_check_internet);
        noInternetDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        noInternetDialog.show();

        TextView txtConfirmYes = (TextView) noInternetDialog
                .findViewById(R.id.txtYes);
        TextView txtConfirmNo = (TextView) noInternetDialog
                .findViewById(R.id.txtNo);
        txtConfirmYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes retries: with a connection it sends requestAppDataNow, which has no
                // one-second delay; otherwise the dialog stays open for another try.
                isConnected = AppUtils.isNetworkAvailable(appContext);
                if (isConnected) {

                    requestAppDataNow();
                    noInternetDialog.dismiss();
                    progressBar.setVisibility(View.VISIBLE);

                } else {
                    progressBar.setVisibility(View.GONE);
                    AppUtils.showToast(appContext, getResources()
                            .getString(R.string.check_internet));
                }

            }
        });
        txtConfirmNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                noInternetDialog.dismiss();
                // No closes the dialog and the splash screen without opening the main screen.
                finish();

            }
        });
    }

    /**
     * Called when a connection existed at start; if the connection has dropped by now, it only
     * shows a toast and sends no request, while the progress dots still appear.
     */
    public void loadData() {
        isConnected = AppUtils.isNetworkAvailable(appContext);
        if (isConnected) {
            requestAppDataDelayed();
        } else {
            AppUtils.showToast(getApplicationContext(), getResources().getString(R.string.check_internet));
        }
    }

    void requestAppDataDelayed() {
        // Each request creates a new ApiService from RetrofitClient's primary instance.
        apiService = RetrofitClient.getPrimaryRetrofit().create(ApiService.class);
        // The request carries the device id, the MAC value, this package name and a fixed "1.0.3"
        // string.
        Call<AppStatus> call = apiService.getSplash(AppUtils.adminPathE, AppUtils.adminPathF, appContext.getPackageName(), "1.0.3");
        if (!call.equals(null)) {
            // enqueue runs the call in the background, and on Android Retrofit delivers onResponse
            // or onFailure on the main thread.
            call.enqueue(new Callback<AppStatus>() {
                @Override
                public void onResponse(Call<AppStatus> call, Response<AppStatus> response) {
                    try {
                        // The Retrofit response object is non-null here; an HTTP error response
                        // arrives with a null body, and the body calls below then throw into the
                        // catches.
                        if (response != null) {
                            try {
                                // The auth token is stored only when the error code equals "99"
                                // ignoring case, both in AppUtils.adminPathB and in preferences
                                // under "userAuthToken". A null body or code throws here and is
                                // caught, so the ad and version copies below are still attempted.
                                if (response.body().getErrorCode().equalsIgnoreCase("99") || response.body().getErrorCode().matches("99")) {
                                    AppUtils.adminPathB = response.body().getAuthToken();
                                    prefsEditor.putString("userAuthToken", response.body().getAuthToken());
                                    prefsEditor.commit();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Ad fields are copied only when the ads list is present, and only
                                // its first element is read. An empty list throws into the catch,
                                // which skips the version fields as well.
                                if (response.body().getAdsStatus() != null) {
                                    AppUtils.keyPartL = response.body().getAdsStatus().get(0).getKeyPartL();
                                    AppUtils.admobBannerId = response.body().getAdsStatus().get(0).getAdmobBannerId();
                                    AppUtils.admobInterstitialId = response.body().getAdsStatus().get(0).getAdmobInterstitialId();
                                    AppUtils.keyPartO = response.body().getAdsStatus().get(0).getKeyPartO();
                                    AppUtils.keyPartP = response.body().getAdsStatus().get(0).getKeyPartP();
                                    AppUtils.fbBannerId = response.body().getAdsStatus().get(0).getFbBannerId();
                                    AppUtils.keyPartR = response.body().getAdsStatus().get(0).getKeyPartR();
                                    AppUtils.keyPartS = response.body().getAdsStatus().get(0).getKeyPartS();
                                    AppUtils.fbInterstitialId = response.body().getAdsStatus().get(0).getFbInterstitialId();
                                    AppUtils.keyPartU = response.body().getAdsStatus().get(0).getKeyPartU();
                                    AppUtils.adsEnabledFlag = response.body().getAdsStatus().get(0).getAdsEnabledFlag();
                                }
                                // The version list has no null check; if it is missing or empty,
                                // the catch below opens the main screen without the delay.
                                AppUtils.keyPartH = response.body().getVersionStatus().get(0).getKeyPartH();
                                AppUtils.keyPartI = response.body().getVersionStatus().get(0).getKeyPartI();
                                AppUtils.keyPartJ = response.body().getVersionStatus().get(0).getKeyPartJ();
                                AppUtils.keyPartK = response.body().getVersionStatus().get(0).getKeyPartK();
                                AppUtils.adminPathC = response.body().getVersionStatus().get(0).getAdminPathC();
                                AppUtils.adminPathD = response.body().getVersionStatus().get(0).getAdminPathD();
                                AppUtils.updateStatus = response.body().getVersionStatus().get(0).getUpdateStatus();
                                AppUtils.latestVersionCode = response.body().getVersionStatus().get(0).getLatestVersionCode();
                                AppUtils.updateMessage = response.body().getVersionStatus().get(0).getUpdateMessage();
                                AppUtils.forceUpdateMessage = response.body().getVersionStatus().get(0).getForceUpdateMessage();
                                // Navigation waits one second after every field is copied; the
                                // Handler is bound to the thread running onResponse.
                                new Handler().postDelayed(() -> {
                                    Intent intent = new Intent(appContext, F_MainActivity.class);
                                    // The main screen starts in a new task and the splash
                                    // finishes, so the back key does not return to it.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    appContext.startActivity(intent);
                                    activity.finish();
                                }, 1000);

                            } catch (Exception e) {
                                e.printStackTrace();
                                Intent intent = new Intent(appContext, F_MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                appContext.startActivity(intent);
                                activity.finish();
                            }
                        } else {
                            // A null Retrofit response only shows a slow-connection toast and does
                            // not navigate.
                            AppUtils.showToast(appContext, appContext.getResources().getString(R.string.slow_internet));
                        }
                    } catch (Exception e) {
                        // The outer catch covers anything thrown outside the inner blocks and
                        // still moves on to the main screen.
                        e.printStackTrace();
                        Intent intent = new Intent(appContext, F_MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(intent);
                        activity.finish();
                    }
                }

                @Override
                public void onFailure(Call<AppStatus> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Retry variant used from the no-internet dialog: it sends the same request and copies the
     * same fields, but opens the main screen straight after parsing.
     */
    void requestAppDataNow() {
        apiService = RetrofitClient.getPrimaryRetrofit().create(ApiService.class);
        Call<AppStatus> call = apiService.getSplash(AppUtils.adminPathE, AppUtils.adminPathF, appContext.getPackageName(), "1.0.3");
        if (!call.equals(null)) {
            call.enqueue(new Callback<AppStatus>() {
                @Override
                public void onResponse(Call<AppStatus> call, Response<AppStatus> response) {
                    try {
                        if (response != null) {
                            try {
                                // Token, ad and version copies share one try here, so a failure at
                                // any step skips the rest and still falls through to the
                                // navigation below.
                                if (response.body().getErrorCode().equalsIgnoreCase("99") || response.body().getErrorCode().matches("99")) {
                                    AppUtils.adminPathB = response.body().getAuthToken();
                                    prefsEditor.putString("userAuthToken", response.body().getAuthToken());
                                    prefsEditor.commit();
                                }
                                if (response.body().getAdsStatus() != null) {
                                    AppUtils.keyPartL = response.body().getAdsStatus().get(0).getKeyPartL();
                                    AppUtils.admobBannerId = response.body().getAdsStatus().get(0).getAdmobBannerId();
                                    AppUtils.admobInterstitialId = response.body().getAdsStatus().get(0).getAdmobInterstitialId();
                                    AppUtils.keyPartO = response.body().getAdsStatus().get(0).getKeyPartO();
                                    AppUtils.keyPartP = response.body().getAdsStatus().get(0).getKeyPartP();
                                    AppUtils.fbBannerId = response.body().getAdsStatus().get(0).getFbBannerId();
                                    AppUtils.keyPartR = response.body().getAdsStatus().get(0).getKeyPartR();
                                    AppUtils.keyPartS = response.body().getAdsStatus().get(0).getKeyPartS();
                                    AppUtils.fbInterstitialId = response.body().getAdsStatus().get(0).getFbInterstitialId();
                                    AppUtils.keyPartU = response.body().getAdsStatus().get(0).getKeyPartU();
                                    AppUtils.adsEnabledFlag = response.body().getAdsStatus().get(0).getAdsEnabledFlag();
                                }
                                AppUtils.keyPartH = response.body().getVersionStatus().get(0).getKeyPartH();
                                AppUtils.keyPartI = response.body().getVersionStatus().get(0).getKeyPartI();
                                AppUtils.keyPartJ = response.body().getVersionStatus().get(0).getKeyPartJ();
                                AppUtils.keyPartK = response.body().getVersionStatus().get(0).getKeyPartK();
                                AppUtils.adminPathC = response.body().getVersionStatus().get(0).getAdminPathC();
                                AppUtils.adminPathD = response.body().getVersionStatus().get(0).getAdminPathD();
                                AppUtils.updateStatus = response.body().getVersionStatus().get(0).getUpdateStatus();
                                AppUtils.latestVersionCode = response.body().getVersionStatus().get(0).getLatestVersionCode();
                                AppUtils.updateMessage = response.body().getVersionStatus().get(0).getUpdateMessage();
                                AppUtils.forceUpdateMessage = response.body().getVersionStatus().get(0).getForceUpdateMessage();

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            // Navigation runs whether or not parsing succeeded, because the block
                            // above catches its own exceptions.
                            try {
                                Intent intent = new Intent(appContext, F_MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                appContext.startActivity(intent);
                                activity.finish();

                            } catch (Exception e) {
                                e.printStackTrace();
                                Intent intent = new Intent(appContext, F_MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                appContext.startActivity(intent);
                                activity.finish();
                            }
                        } else {
                            AppUtils.showToast(appContext, appContext.getResources().getString(R.string.slow_internet));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent intent = new Intent(appContext, F_MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(intent);
                        activity.finish();
                    }
                }

                @Override
                public void onFailure(Call<AppStatus> call, Throwable t) {
                    // A transport failure still opens the main screen; the AppUtils fields keep
                    // whatever values they held before the request.
                    Intent intent = new Intent(appContext, F_MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                    activity.finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content; the fullscreen
        // flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // initialize needs the layout in place because it looks up the progress bar.
        initialize();
    }

}
