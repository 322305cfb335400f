/*
 * Shows a paged list of quotes for the insta_id passed by a notification. onCreate reads the
 * extras and auth token through initViews, wraps the static items list in a QuotesAdapter, and
 * calls loadPage(0) when the network is up and the list is empty. loadPage appends a successful
 * response to items and stores items.size() as the next offset. Because items, page and firstLoad
 * are static, a later launch in the same process reuses the list already loaded. Swipe-to-refresh
 * only shuffles the loaded items.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.F_MainActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.SpacingItemDecoration;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.response.QuoteListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.response.StatusItem;

public class Notification_StatusActivity extends AppCompatActivity {

    public static String TAG = Notification_StatusActivity.class.getSimpleName();
    public static RecyclerView recyclerView;
    /**
     * Static, so it outlives the activity; onCreate recreates it only while firstLoad is true.
     */
    public static List<StatusItem> items;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static Context context;
    public static String categoryId, categoryName, categoryIcon, appService, instaId;
    /**
     * Holds an item offset rather than a page index: after a first response of 20 quotes, page
     * becomes 20.
     */
    public static int page;
    public static QuotesAdapter adapter;
    public static ProgressBar progressBar;
    public static SwipeRefreshLayout swipeRefresh;
    public static String deviceId, authToken;
    /**
     * Cleared after the first successful load, after which onCreate keeps the existing list
     * instead of starting a new one.
     */
    public static boolean firstLoad = true;
    public static String statusCode, statusMessage;
    public static ApiService apiService;
    public static Bundle extras;
    LinearLayout adContainer;
    TextView titleView;
    boolean connected;
    LinearLayoutManager layoutManager;

    /**
     * Static and relies on the static fields set in initViews and onCreate. The offset goes to the
     * API as a string. Status "99" appends the quotes, "6" only stops the refresh spinner, and any
     * other code shows the server message. Exceptions thrown while building the call are
     * swallowed.
     */
    public static void loadPage(int page) {
        try {
            apiService = RetrofitClient.getAltRetrofit().create(ApiService.class);
            apiService.getInstaQuotesNotification(deviceId, authToken, instaId, String.valueOf(page)).enqueue(new Callback<QuoteListResponse>() {
                @Override
                public void onResponse(Call<QuoteListResponse> call, Response<QuoteListResponse> response) {

                    // response body
                    if (response != null) {
                        // hide progressbar
                        progressBar.setVisibility(View.GONE);

                        // getting status code
                        statusCode = response.body().getQuotes().get(0).getErrorCode();
                        // Both the code and the message come from the first entry of the quotes
                        // array in the body.
                        statusMessage = response.body().getQuotes().get(0).getErrorMsg();
                        try {
                            // check for success
                            if (statusCode.equalsIgnoreCase("99")) {
                                // add item to items
                                items.addAll(response.body().getQuotes().get(0).getQuotesList());
                                // select data for post to load more
                                Notification_StatusActivity.page = items.size();
                                // Once one load succeeds, later onCreate calls reuse items instead
                                // of reallocating it.
                                firstLoad = false;
                                adapter.resetLoading();
                                // hide refresh layout
                                swipeRefresh.setRefreshing(false);
                            } // check for last posts
                            else if (statusCode.equalsIgnoreCase("6")) {
                                // hide refresh layout
                                swipeRefresh.setRefreshing(false);
                            } // unusual process
                            else {
                                // Any status other than "99" or "6" shows the server's error
                                // message as a toast.
                                AppUtils.showToast(context, statusMessage);
                            }
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<QuoteListResponse> call, Throwable t) {
                    // stop the refresh anime
                    swipeRefresh.setRefreshing(false);
                }
            });
        } catch (Exception ignored) {

        }
    }

    private void setupRecyclerView() {
        // Orientation 1 is portrait, which uses a single-column list; orientation 2 is landscape,
        // which uses a two-column grid.
        if (getResources().getConfiguration().orientation == 1) {
            layoutManager = new LinearLayoutManager(context);
        } else if (getResources().getConfiguration().orientation == 2) {
            layoutManager = new GridLayoutManager(context, 2);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {

        context = Notification_StatusActivity.this;
        recyclerView = findViewById(R.id.videolist);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        titleView = findViewById(R.id.txtVideoListName);
        progressBar = findViewById(R.id.progressBar_cyclic);
        adContainer = findViewById(R.id.adView);

        prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        extras = getIntent().getExtras();
        // insta_id selects the list requested from the API; the app_service extra later decides
        // what onBackPressed does.
        instaId = extras.getString("insta_id");
        categoryId = extras.getString("insta_cat_id");
        categoryName = extras.getString("insta_cat_name");
        categoryIcon = extras.getString("insta_cat_icon");
        appService = extras.getString("app_service");

        deviceId = AppUtils.getDeviceId(context);
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }

        titleView.setText("Quotes Status");

        // action for back button
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back arrow just finishes, skipping the main-activity launch and
                // the interstitial that onBackPressed adds.
                finish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // As in the image screen, a "background" launch opens F_MainActivity before finishing; in
        // either case an interstitial is shown.
        if (appService.equalsIgnoreCase("background") || appService.matches("background")) {
            Intent intent = new Intent(Notification_StatusActivity.this, F_MainActivity.class);
            startActivity(intent);
        }
        finish();
        AppUtils.showInterstitialAd(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        initViews();

        // load the banner ad
        AppUtils.loadBannerAd(context, adContainer);

        // On later launches items keeps the list from an earlier instance; either way a new
        // adapter wraps that same list.
        if (firstLoad) {
            items = new ArrayList<>();
            page = 0;
        }
        adapter = new QuotesAdapter(context, items, deviceId, authToken);
        // The listener only moves page to the current item count when the list is non-empty; it
        // does not start a request itself. It runs through post, so it executes after the current
        // RecyclerView pass.
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {

                        // initially page was zero
                        int index = items.size();
                        if (index > 0) {
                            page = index;
                        }
                    }
                });
            }
        });
        setupRecyclerView();

        // Hides the spinner after one second whatever the load state, so a failed request does not
        // leave it showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        }, 1000);

        // Connectivity is checked once per onCreate; when offline, the user gets a toast and no
        // request is made.
        connected = AppUtils.isNetworkAvailable(context);
        if (connected) {
            progressBar.setVisibility(View.VISIBLE);
            // check items length
            if (items.size() == 0) {
                // fetch the first page from the server
                deviceId = AppUtils.getDeviceId(context);
                authToken = prefs.getString("userAuthToken", null);
                if (authToken == null) {
                    authToken = AppUtils.DEFAULT_AUTH_TOKEN;
                }
                // A fresh list always starts at offset 0, so the first request asks for the
                // beginning of the feed.
                page = 0;
                loadPage(page);
            }
        } else {
            AppUtils.showToast(context, getResources().getString(R.string.check_internet));
        }

        // refresh the items
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing reorders the loaded items in place with no server request, then stops
                // the spinner and shows a toast after 800 ms.
                if (items != null) {
                    Collections.shuffle(items);
                    adapter.resetLoading();
                    // simulate list is refreshing
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                            AppUtils.showToast(context, getResources().getString(R.string.suffele_update));
                        }
                    }, 800);
                }
            }
        });
    }
}
