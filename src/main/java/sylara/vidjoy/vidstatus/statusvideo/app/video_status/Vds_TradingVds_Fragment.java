/*
 * Shows trending videos fetched page by page from a remote API, with pull-to-refresh and
 * scroll-triggered loading of more pages. onCreateView calls initViews to read the device id and
 * stored auth token, builds the adapter over the shared items list and attaches it in
 * setupRecyclerView. fetchPage requests from an offset and appends the page when the server code
 * is "99". loadMore adds a placeholder row, requests the next offset, then removes the row and
 * appends results or stops further loading. Most fields are static, so the list, adapter and views
 * are shared by every instance and reached from the static loaders' callbacks.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status;

import android.app.Activity;
import android.content.Context;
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

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.SpacingItemDecoration;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.adapter.TradingVideoAdapter2;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.model.VideoItem;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.trading_video.model.VideoStatusResponse;

import java.util.ArrayList;
import java.util.List;

public class Vds_TradingVds_Fragment extends Fragment {

    public static String TAG = "Vds_TradingVds_Fragment";

   /**
    * Static so the static fetchPage and loadMore callbacks can reset its loading state and disable
    * load-more.
    */
   public static  TradingVideoAdapter2 adapter;
    public static SwipeRefreshLayout swipeRefresh;

    public static RecyclerView recyclerView;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    boolean isConnected;

    LinearLayoutManager layoutManager;
    /**
     * Backing list handed to the adapter; fetchPage and loadMore append to it, loadMore also adds
     * and removes a placeholder, and refresh clears it.
     */
    public static List<VideoItem> items;
    /**
     * Tracks the offset reached; set to items.size() after each appended page and reset to 0
     * before loading from the start.
     */
    public static int itemCount;
    public static String deviceId;
    public static String authToken;

    /**
     * Stays true until a "99" response arrives; while true onCreateView starts a new empty list,
     * afterwards the existing list is kept so a recreated view shows videos already loaded.
     */
    public static boolean isFirstLoad = true;

    public static String responseMessage;
    public static String responseCode;


    UserDataHelper bookmarkHelper;

    TextView headerText;
    RelativeLayout headerLayout;

    /**
     * Set in initViews and used by the static loaders for the device id and toasts, so initViews
     * must run before either loader.
     */
    public static Activity activity;

    public static ApiService apiService;

    public static ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;

        root = inflater.inflate(R.layout.activity_video_list, container, false);

        initViews(root);

        // Once a page has loaded, the old static list is reused instead of being replaced.
        if (isFirstLoad) {
            items = new ArrayList<>();
        }

        // The adapter wraps the same list object the loaders mutate, so their changes show once it
        // is notified.
        adapter = new TradingVideoAdapter2(activity, items, deviceId, authToken);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting runs the load later on the main thread, outside the callback that raised
                // onLoadMore, before loadMore inserts a row and notifies the adapter.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {

                        // The current size is the next offset: with 20 videos shown the request
                        // sends start "20"; itemCount is only updated when the list is not empty.
                        int index = items.size();
                        if (index > 0) {
                            itemCount = index;
                        }
                        loadMore(index);
                    }
                });
            }
        });
        setupRecyclerView();


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isConnected is the value sampled in the last onResume, not a fresh check.
                if (isConnected) {
                    // Clearing and resetting itemCount makes the refresh request start again from
                    // offset 0.
                    items.clear();
                    itemCount = 0;
                    fetchPage(itemCount);
                    // The spinner is hidden after 800 ms whether or not the reply has arrived; the
                    // reply callback also hides it.
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            swipeRefresh.setRefreshing(false);
                        } }, 800);

                } else {
                    AppUtils.showToast(activity, getResources().getString(R.string.check_internet));
                }
            }
        });


        return root;
    }

    /**
     * Must run before the adapter is built, because it sets activity, deviceId and authToken that
     * the constructor receives.
     */
    private void initViews(View view) {

        activity = getActivity();
        recyclerView = view.findViewById(R.id.videolist);

        prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        deviceId = AppUtils.getDeviceId(activity);
        // When no token has been saved, the default token from AppUtils is used instead.
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }

        headerLayout = view.findViewById(R.id.lyHeader);
        headerLayout.setVisibility(View.GONE);
        headerText = view.findViewById(R.id.txtVideoListName);
        headerText.setText(R.string.trendVideos);


        progressBar = view.findViewById(R.id.progressBar_cyclic);
        bookmarkHelper = new UserDataHelper(activity);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));
    }

    private void setupRecyclerView() {

        // Portrait uses a one-column list, landscape a two-column grid; any other orientation
        // value leaves layoutManager as it was.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            layoutManager = new LinearLayoutManager(activity);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            layoutManager = new GridLayoutManager(activity, 2);
        }

        // Called from onCreateView and again on every onResume, so the layout manager matches the
        // orientation current at that time.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        recyclerView.setAdapter(adapter);

    }

    //Loads trending videos starting at the given offset
    public static void fetchPage(int start) {
        // The device id and token are read again on each call, so a token saved after the view was
        // built is used here.
        try {
            apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);

            deviceId = AppUtils.getDeviceId(activity);

            authToken = prefs.getString("userAuthToken", null);
            if (authToken == null) {
                authToken = AppUtils.DEFAULT_AUTH_TOKEN;
            }

            // The offset travels as a string, e.g. start 0 becomes "0".
            Call<VideoStatusResponse> call = apiService.getTradingVideos(AppUtils.getDeviceId(activity), authToken, String.valueOf(start));

            call.enqueue(new Callback<VideoStatusResponse>() {
                @Override
                public void onResponse(Call<VideoStatusResponse> call, final Response<VideoStatusResponse> response) {
                    if (response != null) {
                        swipeRefresh.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        // Status code and message come from the first entry of the response's
                        // status list.
                        responseCode = response.body().getVideoStatus().get(0).getErrorCode();
                        responseMessage = response.body().getVideoStatus().get(0).getErrorMsg();

                        try {
                            // "99" carries a page of videos, "6" only ends the refresh, other codes show the message
                            if (responseCode.equalsIgnoreCase("99")) {

                                // Appends the page: 20 shown plus 20 received gives 40 items and
                                // itemCount 40. resetLoading lets the adapter request the next
                                // page.
                                items.addAll(response.body().getVideoStatus().get(0).getVideoInnerList());
                                itemCount = items.size();
                                isFirstLoad = false;
                                adapter.resetLoading();
                                swipeRefresh.setRefreshing(false);

                            } else if (responseCode.equalsIgnoreCase("6")) {
                                swipeRefresh.setRefreshing(false);
                            } else {
                                AppUtils.showToast(activity, responseMessage);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<VideoStatusResponse> call, Throwable t) {
                    // A failed call only stops the refresh spinner; items and adapter state are
                    // left as they are.
                    swipeRefresh.setRefreshing(false);
                }
            });
        } catch (Exception e) {
        }
    }

    //Load Videos More
    public static void loadMore(int start) {
        try {
            // placeholder row shown while the next page loads
            items.add(new VideoItem("load"));
            // Notifying the insertion makes the placeholder row appear at the end; both response
            // branches remove it.
            adapter.notifyItemInserted(items.size() - 1);
            apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);

            // Uses the static authToken set earlier by initViews or fetchPage rather than reading
            // it again.
            Call<VideoStatusResponse> call = apiService.getTradingVideos(AppUtils.getDeviceId(activity), authToken, String.valueOf(start));

            call.enqueue(new Callback<VideoStatusResponse>() {
                @Override
                public void onResponse(Call<VideoStatusResponse> call, final Response<VideoStatusResponse> response) {
                    if (response != null) {
                        progressBar.setVisibility(View.GONE);

                        responseCode = response.body().getVideoStatus().get(0).getErrorCode();
                        responseMessage = response.body().getVideoStatus().get(0).getErrorCode();

                        // A null list and an empty list both turn off further loading; only a
                        // non-empty list is appended.
                        if (response.body().getVideoStatus().get(0).getVideoInnerList() != null) {
                            // Removes the last element, which is expected to be the placeholder
                            // added before the request.
                            items.remove(items.size() - 1);
                            swipeRefresh.setRefreshing(false);
                            List<VideoItem> result = response.body().getVideoStatus().get(0).getVideoInnerList();

                            // E.g. 40 videos plus placeholder, placeholder removed, 20 received:
                            // the list grows to 60 and itemCount becomes 60.
                            if (result.size() > 0) {
                                items.addAll(result);
                                itemCount = items.size();
                            } else {
                                adapter.setLoadMoreEnabled(false);
                                swipeRefresh.setRefreshing(false);
                            }
                            adapter.resetLoading();
                        } else {
                            items.remove(items.size() - 1);
                            adapter.setLoadMoreEnabled(false);
                            adapter.resetLoading();
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<VideoStatusResponse> call, Throwable t) {
                    // On failure only the refresh spinner is stopped; items and load-more settings
                    // are not touched.
                    swipeRefresh.setRefreshing(false);
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Connectivity is sampled here and kept for the refresh listener to use later.
        isConnected = AppUtils.isNetworkAvailable(activity);
        if (isConnected) {
            // A list kept from earlier only needs the indicators hidden; an empty list triggers a
            // load from offset 0.
            if (items.size() > 0) {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            } else {
                itemCount = 0;
                fetchPage(itemCount);
            }
        } else {
            AppUtils.showToast(activity, getResources().getString(R.string.check_internet));
        }
        // Rebuilds the layout manager so a rotation while away is reflected when the fragment
        // resumes.
        setupRecyclerView();
    }
}
