/*
 * Shows a trending list of text statuses that a remote API returns one page at a time, with
 * pull-to-refresh and endless scrolling. The static fields hold the list, adapter, views and
 * credentials, and both the activity and the static fetch methods share them. Retrofit callbacks
 * write results into the shared items list. onCreate binds views and builds the adapter over that
 * list. onResume loads the first page when the list is empty, and the adapter's load-more listener
 * asks for later pages. bindViews must run before any fetch, because the fetch methods read
 * activity, prefs and the views it sets.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.text_status.activities;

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
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.SpacingItemDecoration;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.adapter2.TextStatusAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.response.QuoteListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.response.StatusItem;

public class Status_Trading_Activity extends AppCompatActivity {

    public static String TAG = "Status_Trading_Activity";
    public static RecyclerView recyclerView;
    public static TextStatusAdapter adapter;
    public static ProgressBar progressBar;
    /**
     * List the adapter renders. It is static, so it outlives a recreated activity together with
     * isFirstLoad.
     */
    public static List<StatusItem> items;
    public static Activity activity;
    /**
     * Last known list size, passed to the API as the offset of the next request.
     */
    public static int itemCount;
    public static String errorCode, errorMessage;
    public static ApiService apiService;
    /**
     * Stays true until a page with code "99" arrives. While it is true, onCreate starts a fresh
     * list; after that, a recreated activity reuses the items already loaded.
     */
    public static boolean isFirstLoad = true;
    public static String deviceId;
    public static String authToken;
    public static SwipeRefreshLayout refreshLayout;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    TextView titleView;
    UserDataHelper bookmarkHelper;
    LinearLayout adContainer;
    LinearLayoutManager layoutManager;
    /**
     * Set only in onResume and read by the refresh listener, so it reflects connectivity at the
     * last resume.
     */
    boolean isConnected;

    /**
     * Requests the page that starts at currentCount, sending the device id and an auth token.
     * Results are appended, not swapped in, so a refresh must clear items first, as onRefresh
     * does. Any exception while building or enqueuing the call is swallowed.
     */
    public static void fetchFirstPage(int currentCount) {
        try {
            apiService = RetrofitClient.getAltRetrofit().create(ApiService.class);
            deviceId = AppUtils.getDeviceId(activity);
            // The token is read from prefs again on each call, so one saved after bindViews is
            // still picked up, with the default token as fallback.
            authToken = prefs.getString("userAuthToken", null);
            if (authToken == null) {
                authToken = AppUtils.DEFAULT_AUTH_TOKEN;
            }
            apiService.getInstaQuotesTrading(deviceId, authToken, String.valueOf(currentCount)).enqueue(new Callback<QuoteListResponse>() {
                @Override
                public void onResponse(Call<QuoteListResponse> call, Response<QuoteListResponse> response) {
                    if (response != null) {
                        refreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        // Only the first element of the quotes array is read for the code, the
                        // message and the items.
                        errorCode = response.body().getQuotes().get(0).getErrorCode();
                        errorMessage = response.body().getQuotes().get(0).getErrorMsg();
                        try {
                            // "99" delivers a page of items, "6" only stops the refresh, anything else is shown to the user
                            if (errorCode.equalsIgnoreCase("99")) {
                                // If the list was empty and 20 items arrive, itemCount becomes 20,
                                // which is the offset the next load sends.
                                items.addAll(response.body().getQuotes().get(0).getQuotesList());
                                itemCount = items.size();
                                isFirstLoad = false;
                                adapter.finishLoading();
                                refreshLayout.setRefreshing(false);
                            } else if (errorCode.equalsIgnoreCase("6")) {
                                refreshLayout.setRefreshing(false);
                            } else {
                                AppUtils.showToast(activity, errorMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<QuoteListResponse> call, Throwable t) {
                    // A failed call only stops the refresh spinner and shows the user nothing.
                    refreshLayout.setRefreshing(false);
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows a loading row, then requests the page at currentCount. When the reply arrives, the
     * loading row is taken out and the new items are appended. An empty or absent item list marks
     * the adapter as having no more pages.
     */
    public static void fetchNextPage(final int currentCount) {
        try {
            // placeholder row shown at the end of the list while the next page loads
            items.add(new StatusItem("load"));
            // Tells the adapter about the new last row so the placeholder appears at once.
            adapter.notifyItemInserted(items.size() - 1);

            apiService = RetrofitClient.getAltRetrofit().create(ApiService.class);
            // Reuses the authToken cached by bindViews or fetchFirstPage instead of reading prefs
            // again.
            apiService.getInstaQuotesTrading(AppUtils.getDeviceId(activity), authToken, String.valueOf(currentCount)).enqueue(new Callback<QuoteListResponse>() {
                @Override
                public void onResponse(Call<QuoteListResponse> call, Response<QuoteListResponse> response) {
                    if (response != null) {
                        progressBar.setVisibility(View.GONE);
                        errorCode = response.body().getQuotes().get(0).getErrorCode();
                        errorMessage = response.body().getQuotes().get(0).getErrorCode();
                        if (response.body().getQuotes().get(0).getQuotesList() != null) {
                            // Removes the placeholder added above, which is expected to be the
                            // last element.
                            items.remove(items.size() - 1);
                            refreshLayout.setRefreshing(false);
                            List<StatusItem> videoItems = response.body().getQuotes().get(0).getQuotesList();
                            if (videoItems.size() > 0) {
                                items.addAll(videoItems);
                                itemCount = items.size();
                            } else {
                                // An empty page means the server has no more items, so the adapter
                                // is told to stop asking.
                                adapter.setHasMore(false);
                                refreshLayout.setRefreshing(false);
                            }
                            adapter.finishLoading();
                        } else {
                            // A null item list is handled like an empty page, after the
                            // placeholder is removed.
                            items.remove(items.size() - 1);
                            adapter.setHasMore(false);
                            adapter.finishLoading();
                            refreshLayout.setRefreshing(false);
                        }

                    }
                }

                @Override
                public void onFailure(Call<QuoteListResponse> call, Throwable t) {
                    // Only the spinner is stopped here.
                    refreshLayout.setRefreshing(false);
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Picks one column in portrait and a two-column grid in landscape. Any other orientation value
     * keeps whichever layoutManager was set before. It runs from both onCreate and onResume, so
     * the layout follows the current orientation.
     */
    private void setupRecyclerView() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new LinearLayoutManager(activity);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(activity, 2);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        recyclerView.setAdapter(adapter);
    }

    private void bindViews() {
        // Set first, because later lines and the static fetch methods use this reference.
        activity = this;
        recyclerView = findViewById(R.id.videolist);
        // The same "MyPref" store supplies userAuthToken here and in fetchFirstPage.
        prefs = activity.getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        deviceId = AppUtils.getDeviceId(activity);
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }
        titleView = findViewById(R.id.txtVideoListName);
        titleView.setText(R.string.trendStatus);
        adContainer = findViewById(R.id.adView);
        progressBar = findViewById(R.id.progressBar_cyclic);
        bookmarkHelper = new UserDataHelper(activity);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.white));
        refreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        bindViews();
        AppUtils.loadBannerAd(this, adContainer);
        // Once a page has loaded, the existing items are kept and only a new adapter is wrapped
        // around them.
        if (isFirstLoad) {
            items = new ArrayList<>();
        }
        adapter = new TextStatusAdapter(activity, items, deviceId, authToken);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting defers the fetch to a later pass of the UI thread instead of running it
                // inside the listener call.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read before fetchNextPage adds its placeholder, so the offset counts
                        // real items only. With 20 items, the request asks from offset 20.
                        int currentCount = items.size();
                        if (currentCount > 0) {
                            itemCount = currentCount;
                        }
                        fetchNextPage(currentCount);
                    }
                });
            }
        });
        setupRecyclerView();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Uses connectivity as checked at the last onResume, not at the moment of the
                // swipe.
                if (isConnected) {
                    // Clearing first lets the appending fetchFirstPage rebuild the list from
                    // offset 0.
                    items.clear();
                    itemCount = 0;
                    fetchFirstPage(itemCount);
                    // Hides the spinner after 800 ms whether or not the response has come back.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                        }
                    }, 800);
                } else {
                    AppUtils.showToast(activity, getResources().getString(R.string.check_internet));
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Connectivity is checked again on every resume. The first page is fetched only when the
        // list is empty, so coming back to the screen keeps what was loaded.
        isConnected = AppUtils.isNetworkAvailable(activity);
        if (isConnected) {
            if (items.size() <= 0) {
                itemCount = 0;
                fetchFirstPage(itemCount);
            } else {
                refreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            AppUtils.showToast(activity, getResources().getString(R.string.check_internet));
        }
        setupRecyclerView();
    }
}
