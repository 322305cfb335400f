/*
 * Shows a paged list of popular videos fetched through Retrofit, as a single-column list in
 * portrait and a two-column grid in landscape. Nearly all state is kept in static fields, so the
 * video list, adapter, views and credentials are shared by every instance and by the static fetch
 * methods, and those methods need onCreateView (through initViews) to have run first. onResume
 * starts the first fetchVideos when the list is empty, the adapter's load-more callback drives
 * loadMoreVideos, and swipe-to-refresh clears the list and fetches again. Each response appends to
 * videoList, calls adapter.refresh() and updates the empty-state text.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.SpacingItemDecoration;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.response.ViewerResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.adapter.TradingVdsAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.model.VideoItem;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.model.VideoStatusResponse;

import java.util.ArrayList;
import java.util.List;

public class TradingVds_Fragment extends Fragment {

    public static String TAG = "TradingVds_Fragment";
    public static String statusCode;
    public static String statusMessage;
    public static ApiService apiService;
    public static String deviceId;
    public static String authToken;
    /**
     * Set to false after the first "99" response; from then on onCreateView keeps the existing
     * static videoList instead of creating a new one, so loaded items survive the view being
     * recreated.
     */
    public static boolean firstLoad = true;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static FloatingActionButton fab;
    public static TextView noDataText;
    public static ProgressBar progressBar;
    public static Activity activity;
    /**
     * Holds the size of videoList after an append; the refresh and resume paths reset it to 0 and
     * pass it as the page for fetchVideos.
     */
    public static int itemCount;
    public static SwipeRefreshLayout swipeRefresh;
    public static TradingVdsAdapter adapter;
    public static RecyclerView recyclerView;
    public static List<VideoItem> videoList;
    UserDataHelper bookmarkManager;
    /**
     * Written only in onResume; the swipe-refresh listener reads this cached value.
     */
    boolean isConnected = false;
    LinearLayoutManager layoutManager;

    /**
     * update view count
     */
    static public void recordVideoView(String videoId, String videoType) {
        // Sends a "view" counter hit for one video using the static deviceId and authToken, so
        // initViews must already have set them. The response is ignored, and a failure only stops
        // the refresh spinner.
        apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);

        Call<ViewerResponse> call = apiService.getVideoCounter(deviceId, authToken, videoId, videoType, "view");
        call.enqueue(new Callback<ViewerResponse>() {
            @Override
            public void onResponse(Call<ViewerResponse> call, Response<ViewerResponse> response) {

            }

            @Override
            public void onFailure(Call<ViewerResponse> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    private void setupRecyclerView() {
        // An orientation that is neither portrait nor landscape leaves layoutManager as it was
        // from the previous call.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new LinearLayoutManager(getActivity());
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getActivity(), 2);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        recyclerView.setAdapter(adapter);
    }

    private static void updateEmptyView() {
        // The no-data text is shown only for an empty list: size 0 gives VISIBLE, size 3 gives
        // GONE.
        noDataText.setVisibility(videoList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @SuppressLint("RestrictedApi")
    private void initViews(View rootView) {
        activity = getActivity();
        recyclerView = rootView.findViewById(R.id.latestRec);

        prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        deviceId = AppUtils.getDeviceId(activity);
        // If nothing is saved under "userAuthToken" in the "MyPref" preferences, the next line
        // falls back to AppUtils.DEFAULT_AUTH_TOKEN.
        authToken = prefs.getString("userAuthToken", null);
        authToken = authToken == null ? AppUtils.DEFAULT_AUTH_TOKEN : authToken;

        progressBar = rootView.findViewById(R.id.progressBar_cyclic);
        fab = rootView.findViewById(R.id.floating_action_button);
        bookmarkManager = new UserDataHelper(activity);

        noDataText = rootView.findViewById(R.id.txtNodata);

        swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));

        // The button stays hidden until the first load-more response makes it visible; tapping it
        // jumps the list back to position 0.
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }
                });
                recyclerView.scrollToPosition(0);
            }
        });
    }

    static void refreshEmptyState() {
        updateEmptyView();
    }

    public static void fetchVideos(int page) {
        try {
            apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
            // Device id and token are re-read on every call, so a token saved after the view was
            // built is used here.
            deviceId = AppUtils.getDeviceId(activity);
            authToken = prefs.getString("userAuthToken", null);
            authToken = authToken == null ? AppUtils.DEFAULT_AUTH_TOKEN : authToken;
            String appID = AppUtils.getDeviceId(activity);

            // The page goes out as a string; the refresh and resume paths always pass 0.
            Call<VideoStatusResponse> call = apiService.getPopularVideos(appID, authToken, String.valueOf(page));

            call.enqueue(new Callback<VideoStatusResponse>() {
                @Override
                public void onResponse(Call<VideoStatusResponse> call, Response<VideoStatusResponse> response) {
                    if (response == null) {
                        return;
                    }
                    swipeRefresh.setRefreshing(false);
                    // Only the first entry of the Video_Status array is read.
                    statusCode = response.body().getVideoStatus().get(0).getErrorCode();
                    statusMessage = response.body().getVideoStatus().get(0).getErrorMsg();
                    noDataText.setVisibility(View.GONE);

                    try {
                        // "99" appends the returned items and ends the first-load state; "6" only
                        // stops the spinner; any other code shows the server message as a toast
                        // and returns before the second empty-state update.
                        if (statusCode.equalsIgnoreCase("99")) {

                            videoList.addAll(response.body().getVideoStatus().get(0).getVideoInnerList());
                            itemCount = videoList.size();
                            firstLoad = false;
                            adapter.refresh();
                            swipeRefresh.setRefreshing(false);
                        } else if (statusCode.equalsIgnoreCase("6")) {
                            swipeRefresh.setRefreshing(false);
                        } else {
                            refreshEmptyState();
                            AppUtils.showToast(activity, statusMessage);
                            return;
                        }
                        refreshEmptyState();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<VideoStatusResponse> call, Throwable t) {
                    refreshEmptyState();
                    swipeRefresh.setRefreshing(false);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or enqueuing the call, for example when prefs is
            // still null because initViews has not run, end here and only update the empty-state
            // text.
            updateEmptyView();
        }
    }

    public static void loadMoreVideos(int page) {
        try {
            // placeholder row shown while the next page loads
            videoList.add(new VideoItem("load"));
            // The notify comes after the add, so index size - 1 is the placeholder row just
            // appended.
            adapter.notifyItemInserted(videoList.size() - 1);
            apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
            // Uses the static authToken as last set; unlike fetchVideos, it does not re-read the
            // preferences.
            Call<VideoStatusResponse> call = apiService.getPopularVideos(AppUtils.getDeviceId(activity), authToken, String.valueOf(page));
            call.enqueue(new Callback<VideoStatusResponse>() {
                @SuppressLint("RestrictedApi")
                @Override
                public void onResponse(Call<VideoStatusResponse> call, Response<VideoStatusResponse> response) {
                    if (response == null) {
                        return;
                    }
                    // The first load-more response reveals the scroll-to-top button and hides the
                    // initial progress bar.
                    fab.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    statusCode = response.body().getVideoStatus().get(0).getErrorCode();
                    statusMessage = response.body().getVideoStatus().get(0).getErrorCode();
                    noDataText.setVisibility(View.GONE);
                    if (response.body().getVideoStatus().get(0).getVideoInnerList() != null) {
                        // Removes the last element, expected to be the "load" placeholder added
                        // before the call; this holds only if nothing else was appended in
                        // between.
                        videoList.remove(videoList.size() - 1);
                        swipeRefresh.setRefreshing(false);
                        List<VideoItem> videoItemList = response.body().getVideoStatus().get(0).getVideoInnerList();
                        if (videoItemList.size() > 0) {
                            videoList.addAll(videoItemList);
                            itemCount = videoList.size();
                        } else {
                            // An empty page is treated as the end of the data and reported to the
                            // adapter.
                            adapter.setHasMore(false);
                            swipeRefresh.setRefreshing(false);
                        }
                        adapter.refresh();
                    } else {
                        // A missing list is handled like an empty one: the placeholder is removed
                        // and the adapter is told there is no more data.
                        videoList.remove(videoList.size() - 1);
                        adapter.setHasMore(false);
                        adapter.refresh();
                        swipeRefresh.setRefreshing(false);
                    }
                    refreshEmptyState();
                }

                @Override
                public void onFailure(Call<VideoStatusResponse> call, Throwable t) {
                    refreshEmptyState();
                    swipeRefresh.setRefreshing(false);
                }
            });
        } catch (Exception e) {
            updateEmptyView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View rootView = inflater.inflate(R.layout.fragment_latest, container, false);
        initViews(rootView);
        // A new list is created only while firstLoad is true.
        if (firstLoad) {
            videoList = new ArrayList<>();
        }
        // A new adapter is built on every view creation, wrapping the current static videoList.
        adapter = new TradingVdsAdapter(activity, videoList, deviceId, authToken);

        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting defers the load and its placeholder insert to a later message-loop turn,
                // instead of running them inside the adapter's callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The current size is passed as the page: with 20 loaded items the request
                        // asks for page "20"; with an empty list itemCount is left unchanged and
                        // page "0" is sent.
                        int size = videoList.size();
                        if (size > 0) {
                            itemCount = size;
                        }
                        loadMoreVideos(size);
                    }
                });
            }
        });

        setupRecyclerView();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isConnected comes from the last onResume() call, so a connection lost since then is not
                // noticed here.
                if (isConnected) {
                    // Clearing before the fetch lets the new first page replace the old content,
                    // because fetchVideos only appends.
                    videoList.clear();
                    itemCount = 0;
                    fetchVideos(itemCount);
                    // Hides the spinner after 800 ms, whether or not the fetch has finished.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                        }
                    }, 800);
                } else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Connectivity is checked on each resume and cached for the refresh listener.
        isConnected = AppUtils.isNetworkAvailable(getActivity());
        if (isConnected) {
            // Fetches only when nothing is loaded, so returning to a fragment that already has
            // items does not repeat the first request.
            if (videoList.size() <= 0) {
                itemCount = 0;
                fetchVideos(itemCount);
            } else {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
        }
        // Rebuilds the layout manager, so the list-or-grid choice follows the orientation current
        // at resume.
        setupRecyclerView();
    }
}
