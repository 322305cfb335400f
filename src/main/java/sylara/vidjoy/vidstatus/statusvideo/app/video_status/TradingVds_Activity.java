/*
 * Shows a paged list of trending videos from the secondary Retrofit API, with pull-to-refresh and
 * load-more. The list, adapter, views and preferences live in static fields so that the static
 * fetchVideos and loadMoreVideos, and their network callbacks, can reach them. onCreate must call
 * initViews first, because every later step reads the fields it sets. The adapter's load-more
 * listener asks for the next page using the current list size as the offset. onResume fetches the
 * first page when the list is empty, and a swipe clears the list and fetches again from offset 0.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status;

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
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.adapter.TradingVdsAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.model.VideoItem;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.model.VideoStatusResponse;

public class TradingVds_Activity extends AppCompatActivity
{
    /**
     * Stays true until the first fetchVideos response with code "99". After that, a recreated
     * activity keeps the existing static list instead of allocating a new one, so onResume sees
     * items and skips the reload.
     */
    public static boolean firstLoad = true;

    boolean isOnline;
    /**
     * Set in initViews. The static methods and callbacks use it as the Context for the device id,
     * toasts and the layout managers.
     */
    public static Activity activity;
    public static ApiService api;
    public static String statusCode;
    public static String deviceId;
    public static String authToken;
    public static String TAG = "TradingVds_Activity";
    public static String message;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    public static ProgressBar progressBar;
    /**
     * Holds videos.size() after each append and is reset to 0 before a first-page request. That 0
     * is passed as the offset to fetchVideos.
     */
    public static int itemCount;
    public static RecyclerView recyclerView;
    public static TradingVdsAdapter adapter;
    UserDataHelper bookmarks;

    /**
     * The adapter receives this exact list in its constructor, so both fetch methods modify the
     * data it displays.
     */
    public static List<VideoItem> videos;
    LinearLayoutManager layoutManager;
    public static SwipeRefreshLayout swipeRefresh;



    /*View views*/
    TextView titleView;

    LinearLayout adView;


    /**
     * Requests one page starting at offset and appends it to videos. It depends on prefs and
     * activity already being set by initViews. Any exception while building or enqueuing the call
     * is caught and ignored, so no request is made and nothing is reported.
     */
    public static void fetchVideos(final int offset){
        try {
            api = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
            deviceId = AppUtils.getDeviceId(activity);
            // Reread from preferences on every call, so a token stored after initViews is picked
            // up. If no token is stored, the shared default token is used.
            authToken = prefs.getString("userAuthToken", null);
            if (authToken == null){
                authToken = AppUtils.DEFAULT_AUTH_TOKEN;
            }
            Call<VideoStatusResponse> call = api.getTradingVideos(AppUtils.getDeviceId(activity), authToken, String.valueOf(offset));
            call.enqueue(new Callback<VideoStatusResponse>() {
                @Override
                public void onResponse(Call<VideoStatusResponse> call, Response<VideoStatusResponse> response) {
                    // Retrofit on Android delivers this callback on the main thread, which is why
                    // views and the adapter are touched directly here.
                    if (response != null) {
                        swipeRefresh.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        statusCode = response.body().getVideoStatus().get(0).getErrorCode();
                        message = response.body().getVideoStatus().get(0).getErrorMsg();
                        try {
                            // Only code "99" appends items. Code "6" just stops the spinner, and
                            // any other code shows the server's message as a toast.
                            if (statusCode.equalsIgnoreCase("99")) {
                                // For example, an empty list plus a page of 10 gives size 10 and
                                // itemCount 10, so the next load-more asks for offset 10.
                                videos.addAll(response.body().getVideoStatus().get(0).getVideoInnerList());
                                itemCount = videos.size();
                                firstLoad = false;
                                adapter.refresh();
                                swipeRefresh.setRefreshing(false);
                            }else if (statusCode.equalsIgnoreCase("6")){
                                swipeRefresh.setRefreshing(false);
                            }else {
                                AppUtils.showToast(activity,message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<VideoStatusResponse> call, Throwable t) {
                    swipeRefresh.setRefreshing(false);
                }
            });
        }catch (Exception e){
        }
    }

    /**
     * Appends a placeholder row, requests the page at offset, then swaps the placeholder for the
     * results or stops paging. It sends the cached authToken rather than rereading preferences.
     */
    public static void loadMoreVideos(final int offset){
        try {
            // This placeholder must be the last element, because every response path below removes
            // the last element to take it out.
            videos.add(new VideoItem("load"));
            adapter.notifyItemInserted(videos.size() - 1);
            api = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
            Call<VideoStatusResponse> call = api.getTradingVideos(AppUtils.getDeviceId(activity), authToken, String.valueOf(offset));
            call.enqueue(new Callback<VideoStatusResponse>() {
                @Override
                public void onResponse(Call<VideoStatusResponse> call, Response<VideoStatusResponse> response) {
                    if (response != null) {
                        progressBar.setVisibility(View.GONE);
                        statusCode = response.body().getVideoStatus().get(0).getErrorCode();
                        message = response.body().getVideoStatus().get(0).getErrorCode();
                        // Unlike fetchVideos, the outcome here depends on whether the list is null
                        // or empty, not on the status code.
                        if (response.body().getVideoStatus().get(0).getVideoInnerList() != null) {
                            // With 20 items, the placeholder makes 21. Removing it gives 20, and a
                            // page of 10 then brings the list to 30.
                            videos.remove(videos.size() - 1);
                            swipeRefresh.setRefreshing(false);
                            List<VideoItem> list = response.body().getVideoStatus().get(0).getVideoInnerList();
                            if (list.size() > 0) {
                                videos.addAll(list);
                                itemCount = videos.size();
                            } else {
                                // An empty page tells the adapter there is nothing more, so it
                                // stops asking for further pages.
                                adapter.setHasMore(false);
                                swipeRefresh.setRefreshing(false);
                            }
                            adapter.refresh();
                        } else {
                            videos.remove(videos.size() - 1);
                            adapter.setHasMore(false);
                            adapter.refresh();
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<VideoStatusResponse> call, Throwable t) {
                    swipeRefresh.setRefreshing(false);
                }
            });
        }catch (Exception e){
        }
    }

    /**
     * Portrait uses a single-column list and landscape a two-column grid. In any other orientation
     * the previous layoutManager is kept.
     */
    private void setupRecyclerView(){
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

    /**
     * Fills the static context, preference, token and view fields that all the other methods read,
     * so it has to run before them.
     */
    private void initViews() {
        activity = TradingVds_Activity.this;
        recyclerView = findViewById(R.id.videolist);
        // Mode 0 is Context.MODE_PRIVATE. fetchVideos reads "userAuthToken" from this same file.
        prefs = activity.getSharedPreferences("MyPref", 0);
        editor = prefs.edit();
        deviceId = AppUtils.getDeviceId(activity);
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null){
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }
        titleView = findViewById(R.id.txtVideoListName);
        titleView.setText(R.string.trendVideos);
        progressBar = findViewById(R.id.progressBar_cyclic);
        adView = findViewById(R.id.adView);
        bookmarks = new UserDataHelper(activity);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the counter is zeroed as the activity finishes.
        AppUtils.adCounter=0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        initViews();
        AppUtils.loadBannerAd(this,adView);
        // When this is false, the list from an earlier instance is reused and handed to the new
        // adapter.
        if (firstLoad){
            videos = new ArrayList<>();
        }
        adapter = new TradingVdsAdapter(activity,videos,deviceId,authToken);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting runs the load on a later main-thread message, outside whatever
                // RecyclerView pass invoked the listener, because it inserts an item into the
                // adapter.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is taken before loadMoreVideos adds its placeholder, so it
                        // counts only real items.
                        final int offset = videos.size();
                        if (offset > 0){
                            itemCount = offset;
                        }
                        loadMoreVideos(offset);
                    }
                });
            }
        });
        setupRecyclerView();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isOnline comes from the last onResume check; it is not re-tested here.
                if (isOnline) {
                    videos.clear();
                    itemCount = 0;
                    fetchVideos(itemCount);
                    // The spinner is hidden after 800 ms whether or not the response has arrived
                    // yet.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                        }
                    }, 800);
                }else {
                    AppUtils.showToast(activity,getResources().getString(R.string.check_internet));
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        isOnline = AppUtils.isNetworkAvailable(activity);
        if (isOnline) {
            // The list is still filled on resume when it survived through firstLoad, so the
            // request runs only for an empty list.
            if (videos.size() <= 0) {
                itemCount = 0;
                fetchVideos(itemCount);
            } else {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        }else {
            AppUtils.showToast(activity,getResources().getString(R.string.check_internet));
        }
        // Runs on each resume so that the layout manager matches the current orientation.
        setupRecyclerView();
    }
}
