/*
 * Shows a paged list of popular videos from the secondary Retrofit API inside a fragment, with
 * pull-to-refresh and load-more. The list, adapter, views and preferences are static fields, which
 * lets the static fetchVideos and loadMoreVideos and their callbacks update them. onCreateView
 * inflates the shared list layout, then calls initViews, which sets the context, token and views
 * that the other steps read. It wires the adapter's load-more listener to request the page at the
 * current list size. onResume loads the first page only when the list is empty, and a swipe clears
 * the list and starts again from offset 0.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.adapter.TradingVideoAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.model.VideoItem;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.model.VideoStatusResponse;

public class Vds_PopularVds_Fragment extends Fragment {

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    /**
     * Turned false only by a fetchVideos response with code "99". From then on, onCreateView
     * reuses the existing static list instead of creating an empty one.
     */
    public static boolean firstLoad = true;
    /**
     * Taken from getActivity() in initViews. It serves as the Context for preferences, device id,
     * toasts and layout managers in both static and instance code.
     */
    public static Activity activity;

    LinearLayoutManager layoutManager;
    public static String TAG = "Vds_PopularVds_Fragment";

    public static ApiService api;
    boolean isOnline;
    public static String statusCode;
    public static String deviceId;
    public static String authToken;
    public static String message;
    public static ProgressBar progressBar;
    /**
     * Set to videos.size() after each append and to 0 before a first-page request, where it is
     * passed on as the offset.
     */
    public static int itemCount;
    UserDataHelper bookmarks;

    public static RecyclerView recyclerView;
    public static TradingVideoAdapter adapter;
    /**
     * Shared by reference with the adapter and both fetch methods, which append to it and remove
     * from it in place.
     */
    public static List<VideoItem> videos;
    public static SwipeRefreshLayout swipeRefresh;

    /*View views*/
    TextView titleView;
    RelativeLayout headerLayout;

    /**
     * Must run before the adapter, the RecyclerView and the fetch methods are used, since they all
     * read the fields it assigns.
     */
    private void initViews(View view){
        activity = getActivity();
        recyclerView = view.findViewById(R.id.videolist);
        // Mode 0 is Context.MODE_PRIVATE. The token key read here is read again on each
        // fetchVideos call.
        prefs = activity.getSharedPreferences("MyPref", 0);
        editor = prefs.edit();
        deviceId = AppUtils.getDeviceId(activity);
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null){
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }
        headerLayout = view.findViewById(R.id.lyHeader);
        // The layout is shared with the trending screen, and its header is hidden in this
        // fragment.
        headerLayout.setVisibility(View.GONE);
        titleView = view.findViewById(R.id.txtVideoListName);
        titleView.setText(R.string.dp);
        progressBar = view.findViewById(R.id.progressBar_cyclic);
        bookmarks = new UserDataHelper(activity);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));
    }

    /**
     * Portrait gets a linear list and landscape a two-column grid. Other orientations leave
     * layoutManager unchanged.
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
     * Requests the page at offset from the popular endpoint and appends it. If prefs or activity
     * are not yet set, the exception is caught and swallowed, and no request is sent.
     */
    public static void fetchVideos(final int offset){
        try {
            api = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
            deviceId = AppUtils.getDeviceId(activity);
            // The token is reread from preferences on every call, falling back to the default
            // token when none is stored.
            authToken = prefs.getString("userAuthToken", null);
            if (authToken == null){
                authToken = AppUtils.DEFAULT_AUTH_TOKEN;
            }
            Call<VideoStatusResponse> call = api.getPopularVideos(AppUtils.getDeviceId(activity), authToken, String.valueOf(offset));
            call.enqueue(new Callback<VideoStatusResponse>() {
                @Override
                public void onResponse(Call<VideoStatusResponse> call, Response<VideoStatusResponse> response) {
                    // Retrofit on Android calls back on the main thread, so the spinner, progress
                    // bar and adapter can be updated directly.
                    if (response != null) {
                        swipeRefresh.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        statusCode = response.body().getVideoStatus().get(0).getErrorCode();
                        message = response.body().getVideoStatus().get(0).getErrorMsg();
                        try {
                            // Code "99" is the only branch that appends. Code "6" just stops the
                            // spinner, and every other code shows the server message.
                            if (statusCode.equalsIgnoreCase("99")) {
                                // For example, appending 15 items to an empty list gives itemCount
                                // 15, which becomes the next load-more offset.
                                videos.addAll(response.body().getVideoStatus().get(0).getVideoInnerList());
                                itemCount = videos.size();
                                firstLoad = false;
                                adapter.resetLoading();
                                swipeRefresh.setRefreshing(false);
                            }else if (statusCode.equalsIgnoreCase("6")){
                                swipeRefresh.setRefreshing(false);
                            }else {
                                AppUtils.showToast(activity,message);
                            }

                        } catch (Exception e) {
                            // Errors in the branch above are only printed. The spinner and
                            // progress bar were already hidden before it.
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
     * Shows a placeholder row while the page at offset loads, then replaces it with the results or
     * turns paging off. The token sent is the cached field, not a fresh read from preferences.
     */
    public static void loadMoreVideos(final int offset){
        try {
            // Appended last on purpose, since each response path removes the final element to take
            // it out again.
            videos.add(new VideoItem("load"));
            adapter.notifyItemInserted(videos.size() - 1);
            api = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
            Call<VideoStatusResponse> call = api.getPopularVideos(AppUtils.getDeviceId(activity), authToken, String.valueOf(offset));
            call.enqueue(new Callback<VideoStatusResponse>() {
                @Override
                public void onResponse(Call<VideoStatusResponse> call, Response<VideoStatusResponse> response) {
                    if (response != null) {
                        progressBar.setVisibility(View.GONE);
                        statusCode = response.body().getVideoStatus().get(0).getErrorCode();
                        message = response.body().getVideoStatus().get(0).getErrorCode();
                        // The result is judged by a null or empty list, not by the status code
                        // that fetchVideos checks.
                        if (response.body().getVideoStatus().get(0).getVideoInnerList() != null) {
                            // With 30 items, the placeholder makes 31. Removing it restores 30,
                            // and a page of 15 then gives 45.
                            videos.remove(videos.size() - 1);
                            swipeRefresh.setRefreshing(false);
                            List<VideoItem> list = response.body().getVideoStatus().get(0).getVideoInnerList();
                            if (list.size() > 0) {
                                videos.addAll(list);
                                itemCount = videos.size();
                            } else {
                                // An empty page marks the end of the data, so the adapter stops
                                // requesting more.
                                adapter.setHasMore(false);
                                swipeRefresh.setRefreshing(false);
                            }
                            adapter.resetLoading();
                        } else {
                            videos.remove(videos.size() - 1);
                            adapter.setHasMore(false);
                            adapter.resetLoading();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_video_list, container,false);
        initViews(view);
        if (firstLoad) {
            videos = new ArrayList<>();
        }
        // The adapter holds the same list instance, so list changes appear after
        // adapter.resetLoading().
        adapter = new TradingVideoAdapter(activity,videos,deviceId,authToken);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting moves the insert onto a later main-thread message, outside the
                // RecyclerView pass that triggered load-more.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read before loadMoreVideos adds the placeholder, so the offset counts
                        // only loaded videos.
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
                // Uses the network state saved by the last onResume rather than checking again.
                if (isOnline) {
                    videos.clear();
                    itemCount = 0;
                    fetchVideos(itemCount);
                    // Hides the spinner after 800 ms even if fetchVideos has not answered yet.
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
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result is stored in isOnline, which the refresh listener later relies on.
        isOnline = AppUtils.isNetworkAvailable(activity);
        if (isOnline) {
            // A list kept through firstLoad is already filled, so only an empty list triggers the
            // first-page request.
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
        // Rebuilt on each resume so the linear or grid choice follows the current orientation.
        setupRecyclerView();
    }
}
