/*
 * Shows a paged, pull-to-refresh list of image feed items fetched with Retrofit from the
 * getDpImageTrading endpoint. Almost all state lives in static fields (the item list, adapter,
 * views, preferences and token) so the static loadPage and loadMore callbacks can reach it, and
 * the list outlives view recreation once isFirstLoad is false. onCreateView runs initViews, builds
 * the adapter over items and installs the load-more and refresh listeners; onResume checks
 * connectivity, requests the first page when the list is empty, and attaches the layout manager.
 * Each request sends the current item count as its offset, so both loaders append to items.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.dp_image;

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
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.adapter.DpImageAdapter3;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.feed.DpImageItem;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.feed.FeedListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.SpacingItemDecoration;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;

import java.util.ArrayList;
import java.util.List;

public class Pop_DpImage_Trading_Fragment extends Fragment {

    public static String TAG = Pop_DpImage_Trading_Fragment.class.getSimpleName();
    /**
     * Set from the first feed of the latest response; in loadPage "99" means items were returned
     * and "6" is handled without a toast.
     */
    public static String responseCode;
    public static String responseMessage;
    public static DpImageAdapter3 adapter;
    /**
     * Backing list shared with the adapter; it is recreated only while isFirstLoad is true, so a
     * recreated view reuses items already fetched.
     */
    public static List<DpImageItem> items;
    public static RecyclerView recyclerView;
    public static SwipeRefreshLayout swipeRefreshLayout;
    public static ProgressBar progressBar;
    TextView titleView;
    RelativeLayout headerLayout;
    boolean isConnected;
    UserDataHelper bookmarkHelper;
    LinearLayoutManager layoutManager;
    public static ApiService apiService;
    public static String authToken, deviceId;
    /**
     * Item count used as the request offset; set to items.size() after each append and reset to 0
     * on refresh or when the list is empty on resume.
     */
    public static int listSize;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    /**
     * Cleared after the first successful loadPage; being static, it stays false for later
     * instances of this fragment in the same process.
     */
    public static boolean isFirstLoad = true;
    /**
     * Captured in initViews; the static request methods use it for the device id and toasts, so
     * initViews must run before loadPage or loadMore.
     */
    public static Activity activity;


    /**
     * Binds the views and reads the stored auth token, falling back to AppUtils.DEFAULT_AUTH_TOKEN
     * when none is saved; it must run before the adapter is built because deviceId and authToken
     * are passed into it.
     */
    private void initViews(View rootView) {

        activity = getActivity();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.videolist);
        prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        deviceId = AppUtils.getDeviceId(activity);

        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }

        titleView = (TextView) rootView.findViewById(R.id.txtVideoListName);
        titleView.setText(R.string.trendDP);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar_cyclic);

        headerLayout = (RelativeLayout) rootView.findViewById(R.id.lyHeader);
        headerLayout.setVisibility(View.GONE);

        bookmarkHelper = new UserDataHelper(activity);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));

    }

    /**
     * Uses one column in portrait and a two-column grid in landscape; for any other orientation
     * value layoutManager keeps whatever it held before. Called from onCreateView and again from
     * onResume.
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
     * Requests the page at offset listSize and appends it to items. The token is re-read from
     * preferences on each call, so a token saved after initViews is picked up. Only code "99" adds
     * items; code "6" just stops the refresh spinner, and any other code shows the server message
     * as a toast. Exceptions thrown while building or sending the request are swallowed.
     */
    public static void loadPage(final int listSize){
        try {
            apiService = RetrofitClient.getTertiaryRetrofit().create(ApiService.class);
            deviceId = AppUtils.getDeviceId(activity);
            authToken = prefs.getString("userAuthToken", null);
            if (authToken == null) {
                authToken = AppUtils.DEFAULT_AUTH_TOKEN;
            }

            // The offset goes out as a string; with 20 items already loaded it sends "20".
            Call<FeedListResponse> call = apiService.getDpImageTrading(deviceId, authToken, String.valueOf(listSize));
            call.enqueue(new Callback<FeedListResponse>() {
                @Override
                public void onResponse(Call<FeedListResponse> call, Response<FeedListResponse> response) {
                    if (response != null){
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);

                        // Only the first feed of the response is read.
                        responseCode = response.body().getFeeds().get(0).getErrorCode();
                        responseMessage = response.body().getFeeds().get(0).getErrorMsg();
                        try {
                            if (responseCode.equalsIgnoreCase("99")){

                                items.addAll(response.body().getFeeds().get(0).getFeedItems());
                                // Records the new count so the next request starts after the last
                                // item.
                                Pop_DpImage_Trading_Fragment.listSize = items.size();

                                isFirstLoad = false;
                                // resetLoading lets the adapter raise onLoadMore again for the
                                // next page.
                                adapter.resetLoading();
                                swipeRefreshLayout.setRefreshing(false);
                            }else if (responseCode.equalsIgnoreCase("6")){
                                swipeRefreshLayout.setRefreshing(false);
                            } else {
                                AppUtils.showToast(activity, responseMessage);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FeedListResponse> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }catch (Exception e){

        }

    }

    /**
     * Appends a placeholder row, then fetches the page at offset id. The placeholder is removed
     * first thing when a response arrives, so it must still be the last element by then. A null or
     * empty item list tells the adapter through setHasMore(false) that there is nothing more to
     * load.
     */
    public static void loadMore(final int id) {

        try {

            // placeholder row shown while the next page loads
            items.add(new DpImageItem("load"));
            // Only the new last position is notified, so existing rows are not rebound.
            adapter.notifyItemInserted(items.size() - 1);

            apiService = RetrofitClient.getTertiaryRetrofit().create(ApiService.class);
            Call<FeedListResponse> call = apiService.getDpImageTrading(deviceId, authToken, String.valueOf(id));

            call.enqueue(new Callback<FeedListResponse>() {
                @Override
                public void onResponse(Call<FeedListResponse> call, Response<FeedListResponse> response) {
                    if (response != null){
                        progressBar.setVisibility(View.GONE);
                        responseCode = response.body().getFeeds().get(0).getErrorCode();
                        // responseMessage is taken from getErrorCode here, unlike loadPage; it is not
                        // read later in this method.
                        responseMessage = response.body().getFeeds().get(0).getErrorCode();
                        if (response.body().getFeeds().get(0).getFeedItems() != null){
                            // Drops the placeholder added before the request.
                            items.remove(items.size() - 1);

                            swipeRefreshLayout.setRefreshing(false);

                            List<DpImageItem> loadMoreItems = response.body().getFeeds().get(0).getFeedItems();

                            if (loadMoreItems.size() > 0) {
                                // For example, 20 loaded plus 10 returned leaves listSize at 30.
                                items.addAll(loadMoreItems);
                                Pop_DpImage_Trading_Fragment.listSize = items.size();
                            } else {
                                adapter.setHasMore(false);
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            adapter.resetLoading();
                        }else  {
                            items.remove(items.size() - 1);
                            adapter.setHasMore(false);
                            adapter.resetLoading();
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                }

                @Override
                public void onFailure(Call<FeedListResponse> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

        }catch (Exception e){

        }
    }

    /**
     * Inflates the list layout, creates the shared items list on the first load, builds the
     * adapter over that list, and wires up load-more and pull-to-refresh.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_video_list, container, false);
        initViews(rootView);

        if (isFirstLoad){
            items = new ArrayList<>();
        }

        adapter = new DpImageAdapter3(activity, items, deviceId, authToken );
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting to the RecyclerView defers loadMore until after the current layout or
                // scroll pass, because loadMore inserts a row and notifies the adapter.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The current count becomes the offset; with 30 items shown it requests
                        // from 30.
                        int id = items.size();
                        if (id > 0) {
                            listSize = id;
                        }
                        loadMore(id);
                    }
                });
            }
        });

        setupRecyclerView();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isConnected holds the value measured in the last onResume, not a fresh check.
                if (isConnected) {
                    // Clearing items and resetting listSize to 0 makes loadPage fetch again from
                    // offset 0.
                    items.clear();
                    listSize =0;
                    loadPage(listSize);
                    // The spinner is also hidden after 800 ms, whether or not the request has
                    // returned.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }, 800);
                } else {
                    AppUtils.showToast(activity, getResources().getString(R.string.check_internet));
                }

            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        isConnected = AppUtils.isNetworkAvailable(activity);
        if (isConnected) {
            if (items.size() <=0) {
                listSize = 0;
                loadPage(listSize);
            }else {
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            AppUtils.showToast(activity, getResources().getString(R.string.check_internet));
        }
        setupRecyclerView();
    }

}
