/*
 * Lists popular video statuses in a RecyclerView, fetched from a Retrofit API with pull-to-refresh
 * and load-more paging. onCreate binds views, creates the item list on first load, routes the
 * adapter's load-more callback to loadMore and installs the refresh listener. onResume checks
 * connectivity, calls loadPage when the list is empty and reapplies the RecyclerView setup. The
 * static loadPage and loadMore share static fields such as items, itemCount, adapter, the views
 * and the auth token, and their network callbacks update them. Each request sends an id: 0 for a
 * fresh load and the current list size for more.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status;

import android.app.Activity;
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
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.SpacingItemDecoration;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.adapter.TradingVdsAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.model.VideoItem;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.model.VideoStatusResponse;

@SuppressWarnings({"unchecked", "rawtypes"})
public class PopularVds_Activity extends AppCompatActivity {
    /* Declare Variables */
    public static String TAG = "PopularVds_Activity", statusCode, message, deviceId, authToken;
    UserDataHelper bookmarkManager;
    public static ProgressBar progressBar;
    // Stays true until a page load returns code 99. onCreate builds a new list only while it is
    // true, so a recreated activity keeps the static items.
    public static boolean firstLoad = true;
    public static Activity activity;
    // Set to items.size() after each load and reset to 0 on refresh. It is the id passed to
    // loadPage.
    public static int itemCount;
    TextView titleView;
    LinearLayout adContainer;
    public static RecyclerView recyclerView;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static SwipeRefreshLayout swipeRefresh;
    public static TradingVdsAdapter adapter;
    public static List<VideoItem> items;
    LinearLayoutManager layoutManager;
    // Set only in onResume, so the refresh listener acts on the connectivity seen at the last
    // resume.
    boolean isOnline;
    public static ApiService api;

    /* Load the first page of videos */
    public static void loadPage(final int id){
        // The auth token is re-read from preferences on every call, falling back to
        // AppUtils.DEFAULT_AUTH_TOKEN when none is saved. Results are appended, not substituted,
        // so callers clear items first for a fresh start. Exceptions thrown while building or
        // enqueuing the request are discarded.
        try {
            api = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
            deviceId = AppUtils.getDeviceId(activity);
            authToken = prefs.getString("userAuthToken", null);
            if (authToken == null) {
                authToken = AppUtils.DEFAULT_AUTH_TOKEN;
            }

            api.getPopularVideos(AppUtils.getDeviceId(activity), authToken, String.valueOf(id))
                    .enqueue(new Callback<VideoStatusResponse>() {
                        @Override
                        public void onResponse(Call<VideoStatusResponse> call, Response<VideoStatusResponse> response) {
                            // Any non-null response hides both the refresh spinner and the
                            // progress bar before its status code is checked.
                            if (response != null) {
                                swipeRefresh.setRefreshing(false);
                                progressBar.setVisibility(View.GONE);
                                // "99" means success
                                statusCode = response.body().getVideoStatus().get(0).getErrorCode();
                                message = response.body().getVideoStatus().get(0).getErrorMsg();
                                try {
                                    // Code 99 appends the page, updates itemCount and clears
                                    // firstLoad. Code 6 only stops the spinner, showing nothing.
                                    // Any other code shows the server message as a toast.
                                    if (statusCode.equalsIgnoreCase("99")) {
                                        items.addAll(response.body().getVideoStatus().get(0).getVideoInnerList());
                                        itemCount = items.size();
                                        firstLoad = false;
                                        adapter.refresh();
                                        swipeRefresh.setRefreshing(false);
                                    } else if (statusCode.equalsIgnoreCase("6")) {
                                        swipeRefresh.setRefreshing(false);
                                    }else{
                                        AppUtils.showToast(activity, message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<VideoStatusResponse> call, Throwable t) {
                            // A failure only stops the spinner; the progress bar keeps whatever
                            // visibility it had.
                            swipeRefresh.setRefreshing(false);
                        }
                    });
        }catch (Exception ignored) {
        }
    }

    /* Load more data when user reach at end of List */
    public static void loadMore(final int id){
        // Appends a marker VideoItem built from "load" and notifies the adapter of the insert
        // before the request goes out. The marker sits at the end of the list while waiting. This
        // method reuses the static authToken left by bindViews or loadPage.
        try {
            items.add(new VideoItem("load"));
            adapter.notifyItemInserted(items.size() - 1);
            api = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
            api.getPopularVideos(AppUtils.getDeviceId(activity),authToken, String.valueOf(id))
                    .enqueue(new Callback<VideoStatusResponse>() {
                @Override
                public void onResponse(Call<VideoStatusResponse> call, Response<VideoStatusResponse> response) {
                    if (response != null) {
                        progressBar.setVisibility(View.GONE);
                        statusCode = response.body().getVideoStatus().get(0).getErrorCode();
                        message = response.body().getVideoStatus().get(0).getErrorCode();

                        // The marker is assumed to be the last item and is removed before results
                        // are added. For example, with 20 videos shown the list holds 21 while
                        // waiting. A reply of 10 leaves 30 items and sets itemCount to 30. A null
                        // or empty reply calls setHasMore(false) on the adapter.
                        if (response.body().getVideoStatus().get(0).getVideoInnerList() != null) {
                            items.remove(items.size() - 1);
                            swipeRefresh.setRefreshing(false);
                            List<VideoItem> result = response.body().getVideoStatus().get(0).getVideoInnerList();
                            if (result.size() > 0) {
                                items.addAll(result);
                                itemCount = items.size();
                            } else {
                                adapter.setHasMore(false);
                                swipeRefresh.setRefreshing(false);
                            }
                            adapter.refresh();
                        } else {
                            items.remove(items.size() - 1);
                            adapter.setHasMore(false);
                            adapter.refresh();
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<VideoStatusResponse> call, Throwable t) {
                    // Failure only stops the spinner. The marker added before the request is left
                    // in the list.
                    swipeRefresh.setRefreshing(false);
                }
            });
        }catch (Exception ignored) {
        }
    }

    /* Setup RecyclerView */
    private void setupRecyclerView() {
        // Configuration orientation 1 is portrait and 2 is landscape, giving a single-column list
        // or a two-column grid. Any other value keeps whatever layoutManager held before. The
        // method runs at the end of onCreate and again on every onResume.
        if (getResources().getConfiguration().orientation == 1) {
            layoutManager = new LinearLayoutManager(activity);
        } else if (getResources().getConfiguration().orientation == 2) {
            layoutManager = new GridLayoutManager(activity, 2);
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        recyclerView.setAdapter(adapter);
    }


    /* Bind views */
    private void bindViews(){
        // The static activity is set first, because prefs, the device id and both static loaders
        // read it. The auth token falls back to AppUtils.DEFAULT_AUTH_TOKEN when preferences hold
        // none.
        activity = this;
        recyclerView = (RecyclerView) findViewById(R.id.videolist);
        prefs = activity.getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        deviceId = AppUtils.getDeviceId(activity);
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }

        adContainer = (LinearLayout) findViewById(R.id.adView);
        titleView = (TextView) findViewById(R.id.txtVideoListName);
        titleView.setText(R.string.dp);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_cyclic);

        bookmarkManager = new UserDataHelper(activity);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resets the shared ad counter when the user leaves this screen.
        AppUtils.adCounter = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        bindViews();
        AppUtils.loadBannerAd(PopularVds_Activity.this, adContainer);
        // Once firstLoad is false, a recreated activity keeps the static items, so onResume sees a
        // non-empty list and skips the first fetch.
        if(firstLoad) items = new ArrayList<>();

        /* Setup Adapter and Layout for RecyclerView */
        adapter = new TradingVdsAdapter(activity, items, deviceId, authToken);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting defers the fetch to a later main-thread pass instead of running it
                // inside the adapter's callback. The id is the list size before the marker is
                // added, for example 20 when 20 videos are shown.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int index = items.size();
                        if(index>0){
                            itemCount = index;
                        }
                        loadMore(index);
                    }
                });
            }
        });

        setupRecyclerView();

        /* Refresh the Activity */
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the list and reloads from id 0 only if the last onResume found a
                // connection. The spinner is forced off after 800 ms whether or not a reply has
                // arrived.
                if (isOnline) {
                    items.clear();
                    itemCount = 0;
                    loadPage(itemCount);
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            swipeRefresh.setRefreshing(false);
                        }
                    }, 800);
                } else {
                    AppUtils.showToast(activity, PopularVds_Activity.this.getResources().getString(R.string.check_internet));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        isOnline = AppUtils.isNetworkAvailable(activity);
        if (isOnline) {
            // An empty list means nothing has loaded yet, so id 0 is fetched. Otherwise the
            // indicators are hidden and the kept items stay on screen.
            if (items.size() <= 0) {
                itemCount = 0;
                loadPage(itemCount);
            } else {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            AppUtils.showToast(activity, getResources().getString(R.string.check_internet));
        }

        setupRecyclerView();
    }
}
