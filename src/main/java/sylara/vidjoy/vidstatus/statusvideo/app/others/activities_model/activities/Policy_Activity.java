/*
 * Shows the privacy policy page in a WebView, with a progress dialog and a banner ad. onCreate
 * sets the layout, then loadPolicy binds the views, starts loading the URL held in a string
 * resource and runs a network check. That check decides whether the page is made visible and the
 * progress dialog hidden. The banner is loaded last because it needs the context and adLayout that
 * loadPolicy sets.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;

public class Policy_Activity extends Activity {
    Context context;
    boolean isNetworkAvailable;
    WebView webView;
    ProgressDialog progressDialog;
    LinearLayout adLayout;


    /**
     * Must run after setContentView; it sets context, which onCreate later passes to loadBannerAd.
     */
    private void loadPolicy(){
        context = this;
        webView = (WebView)findViewById(R.id.webviewPolicy);
        progressDialog = new ProgressDialog(Policy_Activity.this);
        progressDialog.setMessage("loading...");
        progressDialog.show();
        adLayout =(LinearLayout)findViewById(R.id.adView);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Loading starts before the network check, so it is attempted offline too.
        webView.loadUrl(context.getResources().getString(R.string.privercy_policy));

        isNetworkAvailable = AppUtils.isNetworkAvailable(context);
        if (isNetworkAvailable) {

            webView.setVisibility(View.VISIBLE);
            // The progress dialog is hidden after a fixed two seconds, whatever state the page
            // load is in; offline it is never hidden, and only a toast is shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.hide();
                }
            }, 2000);
        } else {
            AppUtils.showToast(context, getResources().getString(R.string.check_internet));

        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity; the imgBack view also leads here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        loadPolicy();
        AppUtils.loadBannerAd(context,adLayout );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
