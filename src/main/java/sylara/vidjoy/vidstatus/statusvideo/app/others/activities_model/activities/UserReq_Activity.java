/*
 * Shows a form where the user enters a name, an email and request text, and posts them to the
 * server as a video request. onCreate inflates the layout and calls initViews. initViews fills the
 * static view, context, id and token fields that the static sendRequest reads later, when the
 * request button is tapped. The button handler checks the input, the email format and connectivity
 * before sending. When the server's first entry carries the accepting code, the form is cleared
 * and the screen closes; otherwise the server's message is only shown as a toast.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.video_request.VideoRequest;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;

public class UserReq_Activity extends Activity {

    public static String TAG = UserReq_Activity.class.getSimpleName();

    public static EditText nameInput;
    public static EditText emailInput;
    public static EditText requestInput;
    LinearLayout adContainer;

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static ApiService apiService;
    /**
     * Set to this activity in initViews, then used by sendRequest and its callback for toasts, the
     * package name and finishing, so initViews must run before any request is sent.
     */
    public static Context activityContext;

    /**
     * Read from the MyPref preferences; when no token is stored, initViews substitutes
     * AppUtils.adminPathB so the token field is still filled before a request is sent.
     */
    public static String userAuthToken;
    public static String myId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_req_video);

        // initViews must run before loadBannerAd because it assigns activityContext and
        // adContainer, both of which the ad call receives.
        initViews();
        AppUtils.loadBannerAd(activityContext, adContainer);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnRequest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (nameInput.getText().toString().matches("")
                        && emailInput.getText().toString().matches("")
                        && requestInput.getText().toString().matches("")) {
                    AppUtils.showToast(activityContext, getResources().getString(R.string.all_field_mendetary));
                } else {

                    // The email format is checked before connectivity, so an invalid address is
                    // reported even when the device is offline.
                    if (AppUtils.isValidEmail(emailInput.getText().toString())) {

                        if (AppUtils.isNetworkAvailable(activityContext)) {
                            // The text is read from the views again at tap time, so the request
                            // carries whatever the fields hold at that moment.
                            sendRequest(nameInput.getText().toString(), emailInput.getText().toString(), requestInput.getText().toString());
                        } else {
                            AppUtils.showToast(activityContext, getResources().getString(R.string.check_internet));
                        }

                    } else {
                        AppUtils.showToast(activityContext, getResources().getString(R.string.email_not_valid));
                    }
                }
            }
        });
    }

    private void initViews() {
        activityContext = UserReq_Activity.this;

        nameInput = findViewById(R.id.txtName);
        emailInput = findViewById(R.id.txtEmail);
        requestInput = findViewById(R.id.txtRequest);
        adContainer = findViewById(R.id.adView);
        myId = AppUtils.getDeviceId(activityContext);

        // The same preference file name and key must be used wherever the token is written, or
        // this read finds nothing and the fallback is used instead.
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        userAuthToken = prefs.getString("userAuthToken", null);

        if (userAuthToken == null) {
            userAuthToken = AppUtils.adminPathB;
        }
    }

    public static void sendRequest(String name, String email, String request) {

        // A new service is created from getSecondaryRetrofit on every send, so the base URL is
        // read from AppUtils again on each request.
        apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
        // Arguments map by position to my_id, user_auth_token, app_package_name, req_name,
        // req_email and req_desc. On Android, Retrofit delivers enqueue callbacks on the main
        // thread, so the views can be changed directly inside them.
        apiService.requestVideo(myId,
                userAuthToken,
                activityContext.getPackageName(),
                name, email, request).enqueue(new Callback<VideoRequest>() {
            @Override
            public void onResponse(Call<VideoRequest> call, Response<VideoRequest> response) {
                if (response != null) {
                    // "99" marks an accepted request
                    if (response.body().getVideoRequest().get(0).getErrorCode().equalsIgnoreCase("99")) {
                        // The empty-string prefix turns a null message into the text "null" rather
                        // than passing null to showToast.
                        AppUtils.showToast(activityContext, "" + response.body().getVideoRequest().get(0).getErrorMsg());
                        nameInput.setText(null);
                        emailInput.setText(null);
                        requestInput.setText(null);
                        ((Activity) activityContext).finish();
                    } else {
                        AppUtils.showToast(activityContext, "" + response.body().getVideoRequest().get(0).getErrorMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<VideoRequest> call, Throwable t) {
            }
        });
    }

    /**
     * Closes the screen with no confirmation; the back image in the header uses the same path.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
