/*
 * Shows a paged list of popular text statuses from the quotes API's trending call, with no
 * category filter. The list, adapter, views and credentials are static fields, so the static
 * loadPage and loadMore methods and their asynchronous callbacks can reach them. onCreate binds
 * the views, builds the adapter with a load-more hook and sets up refresh. onResume checks the
 * network, stores the result for the refresh handler, and fetches page 0 when the list is empty.
 * The page value sent is the number of items already held, so it acts as an offset, and
 * pull-to-refresh clears the list and fetches again from 0.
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

public class Status_Popular_Activity extends AppCompatActivity {
    public static String TAG = "Status_Popular_Activity";

    public static Activity activity;
    /**
     * Offset for the next request, set to statusList.size() after each successful append. It is
     * static and is reset to 0 only by a refresh or by a resume with an empty list.
     */
    public static int page = 0;
    public static SwipeRefreshLayout refreshLayout;
    public static TextStatusAdapter adapter;
    public static RecyclerView recyclerView;
    /**
     * Static, so it outlives the activity. Once firstLoad is false, a new instance reuses it, and
     * onResume fetches only when it is empty.
     */
    public static List<StatusItem> statusList;
    public static String statusCode, statusMessage;
    public static ApiService apiService;
    public static String deviceId, authToken;
    public static boolean firstLoad = true;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    public static ProgressBar progressBar;
    LinearLayoutManager layoutManager;
    /**
     * Set in onResume and read by the refresh handler, so a refresh uses the network state seen at
     * the last resume rather than the current one.
     */
    boolean isConnected;
    UserDataHelper userDataHelper;
    TextView titleText;
    LinearLayout adView;


    /**
     * Reads the device id and auth token again before each call, so a token saved since the screen
     * opened is used. It appends the page on code "99", stops the spinner on "6" and shows the
     * server message as a toast otherwise. It never clears statusList; the refresh handler does
     * that before calling it with 0.
     */
    public static void loadPage(final int page) {
        try {
            apiService = RetrofitClient.getAltRetrofit().create(ApiService.class);
            deviceId = AppUtils.getDeviceId(activity);
            authToken = prefs.getString("userAuthToken", null);
            if (authToken == null) {
                authToken = AppUtils.DEFAULT_AUTH_TOKEN;
            }
            apiService.getInstaQuotesTrading(deviceId, authToken, String.valueOf(page))
                    .enqueue(new Callback<QuoteListResponse>() {
                        @Override
                        public void onResponse(Call<QuoteListResponse> call, Response<QuoteListResponse> response) {
                            if (response != null) {
                                // The spinner stops as soon as any response arrives, before its
                                // status code is checked.
                                refreshLayout.setRefreshing(false);
                                progressBar.setVisibility(View.GONE);
                                statusCode = response.body().getQuotes().get(0).getErrorCode();
                                statusMessage = response.body().getQuotes().get(0).getErrorMsg();
                                try {
                                    if (statusCode.equalsIgnoreCase("99")) {
                                        statusList.addAll(response.body().getQuotes().get(0).getQuotesList());
                                        // Offset for the next page, so 20 after a first page of 20
                                        // items.
                                        Status_Popular_Activity.page = statusList.size();
                                        firstLoad = false;
                                        adapter.notifyDataSetChanged();
                                        refreshLayout.setRefreshing(false);
                                    } else if (statusCode.equalsIgnoreCase("6")) {
                                        refreshLayout.setRefreshing(false);

                                    } else {
                                        AppUtils.showToast(activity, statusMessage);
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
     * Adds a placeholder row, requests the page at the given offset with the last stored
     * credentials, and replaces the placeholder with the new items when the reply comes. With 20
     * items shown, the request sends "20" and the list briefly holds 21 rows.
     */
    public static void loadMore(final int page) {
        try {
            // placeholder row shown while the next page is loading
            statusList.add(new StatusItem("load"));
            adapter.notifyItemInserted(statusList.size() - 1);
            apiService = RetrofitClient.getAltRetrofit().create(ApiService.class);
            apiService.getInstaQuotesTrading(deviceId, authToken, String.valueOf(page))
                    .enqueue(new Callback<QuoteListResponse>() {
                        @Override
                        public void onResponse(Call<QuoteListResponse> call, Response<QuoteListResponse> response) {
                            if (response != null) {
                                progressBar.setVisibility(View.GONE);
                                statusCode = response.body().getQuotes().get(0).getErrorCode();
                                // statusMessage is filled from getErrorCode() here, not getErrorMsg().
                                statusMessage = response.body().getQuotes().get(0).getErrorCode();
                                List<StatusItem> items = response.body().getQuotes().get(0).getQuotesList();
                                if (items != null) {
                                    // Removes the placeholder row added before the request, which
                                    // sits at the end of the list.
                                    statusList.remove(statusList.size() - 1);
                                    refreshLayout.setRefreshing(false);

                                    items = response.body().getQuotes().get(0).getQuotesList();
                                    // An empty page marks the adapter as having no more items. A
                                    // non-empty page moves the offset forward, so 20 plus 20 gives
                                    // 40.
                                    if (items.size() > 0) {
                                        statusList.addAll(items);
                                        Status_Popular_Activity.page = statusList.size();
                                    } else {
                                        adapter.setHasMore(false);
                                        refreshLayout.setRefreshing(false);
                                    }
                                    // finishLoading is called in each branch that removes the
                                    // placeholder, so the adapter's loading state ends whenever a
                                    // reply comes back.
                                    adapter.finishLoading();
                                } else {
                                    // A null list is treated like an empty page.
                                    statusList.remove(statusList.size() - 1);
                                    adapter.setHasMore(false);
                                    adapter.finishLoading();
                                    refreshLayout.setRefreshing(false);
                                }
                            }

                        }

                        // On failure, only the refresh spinner stops and the list is left
                        // unchanged.
                        @Override
                        public void onFailure(Call<QuoteListResponse> call, Throwable throwable) {
                            refreshLayout.setRefreshing(false);
                        }
                    });
        } catch (Exception ignored) {
        }
    }


    /**
     * Uses one column in portrait and a two-column grid in landscape. It is called from onCreate
     * and again on each onResume, so the layout follows the orientation at resume time.
     */
    private void setupRecyclerView() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            layoutManager = new LinearLayoutManager(activity);
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            layoutManager = new GridLayoutManager(activity, 2);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Binds the views, sets the title and refresh colours, and loads the device id and auth token,
     * falling back to AppUtils.DEFAULT_AUTH_TOKEN when "userAuthToken" is not saved. It must run
     * before the adapter is built, because the adapter takes these credentials.
     */
    private void initViews() {
        // Stored first because the static loaders use it for the device id and for toasts.
        activity = this;
        recyclerView = (RecyclerView) findViewById(R.id.videolist);
        prefs = activity.getSharedPreferences("MyPref", 0);
        editor = prefs.edit();
        deviceId = AppUtils.getDeviceId(activity);
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }
        titleText = (TextView) findViewById(R.id.txtVideoListName);
        titleText.setText(R.string.popularStatus);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_cyclic);
        adView = (LinearLayout) findViewById(R.id.adView);
        userDataHelper = new UserDataHelper(activity);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.white));
        refreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        initViews();
        AppUtils.loadBannerAd(this, adView);

        // Only the first launch creates the list. page is not reset here; onResume does that when
        // the list is empty.
        if (firstLoad) {
            statusList = new ArrayList<>();
        }

        // Built over the same list instance that loadPage and loadMore modify.
        adapter = new TextStatusAdapter(activity, statusList, deviceId, authToken);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Deferred with post because RecyclerView rejects adapter notifications, such as
                // the placeholder insert, during a layout or scroll pass.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is taken before loadMore appends its placeholder. At 0 the
                        // static page keeps its value, but 0 is still requested.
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

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike the category screen, refresh discards the loaded items and fetches again
                // from offset 0. The spinner is stopped after 800 ms however long the reply takes.
                if (isConnected) {
                    statusList.clear();
                    page = 0;
                    loadPage(page);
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

    /**
     * The first fetch happens here rather than in onCreate, so returning to the screen with an
     * empty list loads it again. A non-empty list is shown as it is, with both spinners hidden.
     */
    @Override
    public void onResume() {
        super.onResume();

        isConnected = AppUtils.isNetworkAvailable(activity);
        if (isConnected) {
            if (statusList.size() <= 0) {
                page = 0;
                loadPage(page);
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
