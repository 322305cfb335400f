/*
 * Shows a paged list of trending DP images, titled with trendDP, loaded through getDpImageTrading
 * into a RecyclerView with a banner ad, pull-to-refresh and endless scrolling. onCreate builds
 * views, adapter and listeners. onResume starts the first request when the list is empty. The
 * adapter's load-more hook calls loadMore for later batches. The views, adapter, list and
 * preferences are static fields, so the static request methods and their callbacks share them and
 * a loaded list carries over to a recreated activity once firstLoad is false.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.dp_image.activities.trading;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.adapter.DpImageAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.feed.FeedListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;

public class DpImage_Trading_Activity extends AppCompatActivity {
    public static String TAG = "DpImage_Trading_Activity";
    /**
     * Assigned in initViews; the static methods use it as their Context, so initViews must run
     * before either request method.
     */
    public static Activity activity;
    public static sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService api;
    sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper bookmarkManager;

    public static String deviceId;
    public static String authToken;
    TextView titleView;
    LinearLayout adContainer;

    public static RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    public static DpImageAdapter adapter;
    public static SwipeRefreshLayout swipeRefresh;
    /**
     * Shared in place with the adapter; reassigning it would detach the adapter from the data.
     */
    public static List<sylara.vidjoy.vidstatus.statusvideo.app.dp_image.feed.DpImageItem> items;
    public static ProgressBar progressBar;

    boolean isOnline;

    /**
     * Item count, also sent as the page argument to the API.
     */
    public static int itemCount;
    /**
     * Cleared after the first "99" response and never set back, so later instances reuse the
     * stored list.
     */
    public static boolean firstLoad = true;

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;

    public static String resultCode, resultMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        initViews();
        sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.loadBannerAd(this, adContainer);

        // A new list is created only before the first successful load.
        if (firstLoad) {
            items = new ArrayList<>();
        }
        // Created before setupRecycler and before onResume can call fetchPage, since the callbacks
        // touch the adapter.
        adapter = new DpImageAdapter(activity, items, deviceId,authToken);
        adapter.setLoadMoreListener(new sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting delays the placeholder insert until the current callback has finished.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: 15 items shown means loadMore(15), and the page argument is
                        // "15".
                        int s = items.size();
                        if (s > 0) {
                            itemCount = s;
                        }
                        loadMore(s);
                    }
                });
            }
        });


        setupRecycler();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Relies on the flag set in the last onResume.
                if (isOnline) {
                    // Emptying the list and resetting the count makes the refresh start again from
                    // offset 0.
                    items.clear();
                    itemCount = 0;
                    fetchPage(itemCount);
                    // Stops the spinner after 800 ms whatever the request state.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                        }
                    }, 800);
                } else {
                    sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(activity, getResources().getString(R.string.check_internet));
                }
            }
        });
    }

    private void initViews() {
        activity = this;
        recyclerView = (RecyclerView) findViewById(R.id.videolist);

        prefs = activity.getSharedPreferences("MyPref", 0); // 0 - for private mode
        prefsEditor = prefs.edit();

        // Token comes from the "userAuthToken" preference, or the default constant when unset.
        deviceId = sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.getDeviceId(activity);
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null) authToken = sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.DEFAULT_AUTH_TOKEN;

        titleView = (TextView) findViewById(R.id.txtVideoListName);
        titleView.setText(R.string.trendDP);
        adContainer = (LinearLayout) findViewById(R.id.adView);

        progressBar = (ProgressBar) findViewById(R.id.progressBar_cyclic);
        bookmarkManager = new sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper(activity);


        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));
    }

    /**
     * Picks a single-column list in portrait or a two-column grid in landscape, then attaches the
     * spacing decoration and adapter; it runs in onCreate and on every onResume.
     */
    private void setupRecycler() {

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new LinearLayoutManager(activity);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(activity, 2);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.SpacingItemDecoration(2));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Fetches one batch from the offset and appends it to items, refreshing device id and token
     * from preferences first.
     */
    public static void fetchPage(int page) {
        try {
            api = RetrofitClient.getTertiaryRetrofit().create(ApiService.class);
            deviceId = sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.getDeviceId(activity);
            authToken = prefs.getString("userAuthToken", null);
            if (authToken == null) authToken = sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.DEFAULT_AUTH_TOKEN;

            Call<FeedListResponse> call = api.getDpImageTrading(deviceId,authToken,String.valueOf(page));
            call.enqueue(new Callback<FeedListResponse>() {

                @Override
                public void onResponse(Call<FeedListResponse> call, Response<FeedListResponse> response) {
                    // Loading indicators are hidden before the status code is read.
                    if (response != null) {
                        swipeRefresh.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        resultCode = response.body().getFeeds().get(0).getErrorCode();
                        resultMessage = response.body().getFeeds().get(0).getErrorMsg();
                        try {
                            // "99" appends items and clears firstLoad; "6" just stops the spinner;
                            // other codes toast the server message.
                            if (resultCode.equalsIgnoreCase("99")){
                                items.addAll(response.body().getFeeds().get(0).getFeedItems());
                                itemCount = items.size();
                                firstLoad = false;
                                adapter.resetLoading();
                                swipeRefresh.setRefreshing(false);
                            }else if (resultCode.equalsIgnoreCase("6")){
                                swipeRefresh.setRefreshing(false);
                            }else {
                                sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(activity,resultMessage);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FeedListResponse> call, Throwable t) {
                    swipeRefresh.setRefreshing(false);
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Adds a placeholder row, then requests the next batch with the cached device id and token;
     * the callback drops the last row before adding results.
     */
    public static void loadMore(int page) {
        try {
            // placeholder row shown while the next page is loading
            items.add(new sylara.vidjoy.vidstatus.statusvideo.app.dp_image.feed.DpImageItem("load"));
            adapter.notifyItemInserted(items.size() - 1);
            api = RetrofitClient.getTertiaryRetrofit().create(ApiService.class);
            Call<FeedListResponse> call = api.getDpImageTrading(deviceId,authToken,String.valueOf(page));
            call.enqueue(new Callback<FeedListResponse>() {
                @Override
                public void onResponse(Call<FeedListResponse> call, Response<FeedListResponse> response) {
                    if (response != null) {
                        progressBar.setVisibility(View.GONE);
                        resultCode = response.body().getFeeds().get(0).getErrorCode();
                        resultMessage = response.body().getFeeds().get(0).getErrorCode();

                        // Both a null and an empty item list turn paging off through
                        // setHasMore(false).
                        if (response.body().getFeeds().get(0).getFeedItems() != null) {
                            items.remove(items.size() - 1);
                            swipeRefresh.setRefreshing(false);
                            List<sylara.vidjoy.vidstatus.statusvideo.app.dp_image.feed.DpImageItem> result = response.body().getFeeds().get(0).getFeedItems();
                            if (result.size() > 0) {
                                items.addAll(result);
                                itemCount = items.size();
                            } else {
                                adapter.setHasMore(false);
                                swipeRefresh.setRefreshing(false);
                            }
                            // Reset after each handled response so scrolling can trigger the next
                            // load.
                            adapter.resetLoading();
                        } else {
                            items.remove(items.size() - 1);
                            adapter.setHasMore(false);
                            adapter.resetLoading();
                            swipeRefresh.setRefreshing(false);
                        }


                    }
                }

                @Override
                public void onFailure(Call<FeedListResponse> call, Throwable t) {
                    swipeRefresh.setRefreshing(false);
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Network state is stored on each resume for the refresh listener.
        isOnline = sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.isNetworkAvailable(activity);
        if (isOnline) {

            // An empty list triggers a load from 0; otherwise the kept items are shown and the
            // indicators hidden.
            if (items.size() <= 0) {
                itemCount = 0;
                fetchPage(itemCount);
            } else {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils.showToast(activity, getResources().getString(R.string.check_internet));
        }
        // Runs on every resume, so the layout follows the current orientation.
        setupRecycler();
    }

}
