/*
 * Shows one category's text statuses in a paged RecyclerView, fetched from the quotes API by the
 * category id passed in the launching intent. Almost all state lives in static fields, so the
 * static loadPage and loadMore methods and their asynchronous callbacks can reach the list,
 * adapter and views. onCreate must run initViews first, because it fills in the context, views,
 * category and credentials that the loads read. It then builds the adapter, wires the load-more
 * hook and, when online with an empty list, fetches the first page. The page value sent to the
 * server is the number of items already held, so it works as an offset, and pull-to-refresh only
 * reshuffles what is already loaded.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.text_status.activities;

import android.content.Context;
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
import java.util.Collections;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.SpacingItemDecoration;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.adapter.StatusAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.response.QuoteListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.response.StatusItem;

public class Status_List_Activity extends AppCompatActivity {
    public static String TAG = "Status_List_Activity";
    public static Context context;
    /**
     * Offset for the next request. After each successful load it is set to statusList.size(), so
     * it becomes 20 after a first page of 20 items.
     */
    public static int page = 0;
    public static SwipeRefreshLayout refreshLayout;
    public static StatusAdapter adapter;
    public static RecyclerView recyclerView;
    /**
     * The adapter is built over this same list instance. Because the field is static, it outlives
     * the activity, and a later instance reuses it once firstLoad is false.
     */
    public static List<StatusItem> statusList;
    public static String statusCode, statusMessage;
    public static ApiService apiService;
    public static ProgressBar progressBar;
    public static Bundle extras;
    public static String catId;

    public static String catName;
    public static String catIcon;

    public static String deviceId;
    public static String authToken;

    /**
     * Stays true until the first page succeeds. While it is true, onCreate replaces statusList
     * with a new empty list; once it is false, a new instance keeps whatever the static list
     * holds.
     */
    public static boolean firstLoad = true;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    LinearLayout adView;
    LinearLayoutManager layoutManager;
    boolean isConnected;
    TextView titleText;

    /**
     * Fetches one page for catId with the current deviceId and authToken and appends it to
     * statusList. It never clears the list, so callers reset it first when starting over. Only
     * code "99" appends items; "6" just stops the refresh spinner, and any other code shows the
     * server's error message as a toast.
     */
    public static void loadPage(final int page) {
        try {
            // The call is enqueued, so this catch covers only building the request; the callback
            // runs later.
            apiService = RetrofitClient.getAltRetrofit().create(ApiService.class);
            apiService.getInstaQuotesList(deviceId, authToken, catId, String.valueOf(page))
                    .enqueue(new Callback<QuoteListResponse>() {
                        @Override
                        public void onResponse(Call<QuoteListResponse> call, Response<QuoteListResponse> response) {
                            if (response != null) {
                                progressBar.setVisibility(View.GONE);
                                statusCode = response.body().getQuotes().get(0).getErrorCode();
                                statusMessage = response.body().getQuotes().get(0).getErrorMsg();
                                try {
                                    if (statusCode.equalsIgnoreCase("99")) {
                                        statusList.addAll(response.body().getQuotes().get(0).getQuotesList());
                                        // Stores the new item count as the next offset, so 0 items
                                        // plus 20 received gives 20.
                                        Status_List_Activity.page = statusList.size();
                                        firstLoad = false;
                                        adapter.notifyDataSetChanged();
                                        refreshLayout.setRefreshing(false);
                                    } else if (statusCode.equalsIgnoreCase("6")) {
                                        refreshLayout.setRefreshing(false);

                                    } else {
                                        AppUtils.showToast(context, statusMessage);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<QuoteListResponse> call, Throwable throwable) {
                            refreshLayout.setRefreshing(false);
                        }
                    });
        } catch (Exception ignored) {
        }
    }

    /**
     * Appends a placeholder row, requests the page at the given offset and, when the reply comes,
     * swaps the placeholder for the new items. The caller passes the item count taken before the
     * placeholder is added, so with 20 items the request sends "20" while the list briefly holds
     * 21 rows.
     */
    public static void loadMore(final int page) {
        try {
            // placeholder row shown while the next page is loading
            statusList.add(new StatusItem("load"));
            adapter.notifyItemInserted(statusList.size() - 1);
            apiService = RetrofitClient.getAltRetrofit().create(ApiService.class);
            apiService.getInstaQuotesList(deviceId, authToken, catId, String.valueOf(page))
                    .enqueue(new Callback<QuoteListResponse>() {
                        @Override
                        public void onResponse(Call<QuoteListResponse> call, Response<QuoteListResponse> response) {
                            if (response != null) {
                                progressBar.setVisibility(View.GONE);
                                statusCode = response.body().getQuotes().get(0).getErrorCode();
                                // statusMessage is filled from getErrorCode() here, not getErrorMsg(),
                                // and it is not read again in this method.
                                statusMessage = response.body().getQuotes().get(0).getErrorCode();
                                List<StatusItem> items = response.body().getQuotes().get(0).getQuotesList();
                                if (items != null) {
                                    // Removes the placeholder row appended before the request,
                                    // which sits at the end of the list.
                                    statusList.remove(statusList.size() - 1);
                                    refreshLayout.setRefreshing(false);

                                    items = response.body().getQuotes().get(0).getQuotesList();
                                    // An empty page marks the adapter as having no more items. A
                                    // non-empty page moves the offset forward, so 20 plus 20 gives
                                    // 40.
                                    if (items.size() > 0) {
                                        statusList.addAll(items);
                                        Status_List_Activity.page = statusList.size();
                                    } else {
                                        adapter.setHasMore(false);
                                        refreshLayout.setRefreshing(false);
                                    }
                                    // resetLoading is called in every branch that removes the
                                    // placeholder, so the adapter's loading state is reset
                                    // whenever a reply arrives.
                                    adapter.resetLoading();
                                } else {
                                    // A null list is handled like an empty page: the placeholder
                                    // is removed and the adapter is marked as having no more
                                    // items.
                                    statusList.remove(statusList.size() - 1);
                                    adapter.setHasMore(false);
                                    adapter.resetLoading();
                                    refreshLayout.setRefreshing(false);
                                }
                            }

                        }

                        // On failure, only the refresh spinner is stopped and the list is left
                        // unchanged.
                        @Override
                        public void onFailure(Call<QuoteListResponse> call, Throwable throwable) {
                            refreshLayout.setRefreshing(false);
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Uses a single-column list in portrait and a two-column grid in landscape, then attaches the
     * shared adapter. It must run after onCreate builds the adapter.
     */
    private void setupRecyclerView() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            layoutManager = new LinearLayoutManager(context);
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Binds the views and reads the category extras, device id and auth token into static fields.
     * A missing "userAuthToken" preference falls back to AppUtils.DEFAULT_AUTH_TOKEN. The intent
     * must carry extras, because they are read without a null check.
     */
    private void initViews() {
        // Set first because the static callbacks and later calls here use context for toasts,
        // preferences and the device id.
        context = this;

        recyclerView = (RecyclerView) findViewById(R.id.videolist);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        titleText = (TextView) findViewById(R.id.txtVideoListName);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_cyclic);
        adView = (LinearLayout) findViewById(R.id.adView);

        prefs = context.getSharedPreferences("MyPref", 0);
        editor = prefs.edit();
        extras = getIntent().getExtras();
        catId = extras.getString("insta_cat_id");
        catName = extras.getString("insta_cat_name");
        catIcon = extras.getString("insta_cat_icon");
        deviceId = AppUtils.getDeviceId(context);
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }
        titleText.setText(catName);
        
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Resets the shared static state (offset, list contents and the adapter's loading flag) before
     * closing, so the next launch finds an empty list and fetches page 0. It then shows an
     * interstitial ad.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        page = 0;
        statusList.clear();
        adapter.resetLoading();
        finish();
        AppUtils.showInterstitialAd(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        initViews();
        AppUtils.loadBannerAd(context, adView);
        AppUtils.loadInterstitialAd(context);
        // Only the first launch creates the list. Later instances reuse the static one, and the
        // fetch below is skipped while it still holds items.
        if (firstLoad) {
            statusList = new ArrayList<>();
            page = 0;
        }
        // The adapter gets this list instance, so the appends and removals made in loadPage and
        // loadMore show up after their notify calls.
        adapter = new StatusAdapter(context, statusList, deviceId, authToken);

        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting defers the work to the next main-loop pass, because RecyclerView rejects
                // adapter change notifications, such as the placeholder insert, while it is laying
                // out or scrolling.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is the current item count, read before loadMore adds its
                        // placeholder. At 0 the static page is left unchanged, but 0 is still
                        // requested.
                        int index = statusList.size();
                        if (index > 0) {
                            page = index;
                        }
                        loadMore(index);
                    }
                });
            }
        });

        setupRecyclerView();
        // Hides the spinner after 1000 ms whatever state the first request is in; the response
        // handler also hides it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        }, 1000);

        isConnected = AppUtils.isNetworkAvailable(context);
        if (isConnected) {
            progressBar.setVisibility(View.VISIBLE);
            // Credentials are read again before the first fetch. If a reused list already holds
            // items, nothing is fetched and the old items are shown.
            if (statusList.size() == 0) {
                deviceId = AppUtils.getDeviceId(context);
                authToken = prefs.getString("userAuthToken", null);
                if (authToken == null)
                    authToken = AppUtils.DEFAULT_AUTH_TOKEN;
                page = 0;
                loadPage(page);
            }
        } else {
            AppUtils.showToast(context, getResources().getString(R.string.check_internet));
        }
        // Pull-to-refresh reorders the loaded items in place rather than fetching again. After 800
        // ms it stops the spinner and shows a toast.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (statusList != null) {
                    Collections.shuffle(statusList);
                    adapter.notifyDataSetChanged();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                            AppUtils.showToast(context, getResources().getString(R.string.suffele_update));
                        }
                    }, 800);
                }
            }
        });
    }
}
