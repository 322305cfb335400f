/*
 * Shows a paged list of popular display-picture images from a remote feed in a RecyclerView inside
 * a pull-to-refresh layout. onCreateView binds the views, creates the item list on first load and
 * routes the adapter's load-more callback to loadMore, while onResume either keeps existing items
 * or calls loadPopular from offset zero. Both loaders send the device id, the auth token and the
 * current item count as the offset, then append returned items to the static items list that the
 * adapter reads. The list, adapter, views and preferences are static fields shared across fragment
 * instances, so initViews must run before any load because the callbacks touch swipeRefresh,
 * progressBar and adapter.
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

import java.util.ArrayList;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.adapter.DpImageAdapter2;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.feed.DpImageItem;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.feed.FeedListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.SpacingItemDecoration;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;

public class Pop_DpImage_Popular_Fragment extends Fragment {
    public static String TAG = "Pop_DpImage_Popular_Fragment";

    LinearLayoutManager layoutManager;

    /**
     * Offset of the next page: set to items.size() after each successful load, and reset to 0 on
     * refresh and on a resume with an empty list.
     */
    public static int itemCount;
    /**
     * Stays true until the first page with code "99" arrives; while true, onCreateView builds a
     * fresh items list, and afterwards a recreated view reuses the existing static list.
     */
    public static boolean isFirstLoad = true;

    public static RecyclerView recyclerView;

    public static DpImageAdapter2 adapter;
    public static ProgressBar progressBar;
    public static SwipeRefreshLayout swipeRefresh;
    /**
     * Passed to the adapter by reference, so the loaders change it in place and the adapter sees
     * the new rows.
     */
    public static List<DpImageItem> items;

    public static String responseCode, responseMessage;

    public static ApiService apiService;

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static String authToken;
    public static String deviceId;

    UserDataHelper bookmarksHelper;

    TextView titleView;
    RelativeLayout headerLayout;

    boolean hasInternet;
    public static Activity activity;

    /**
     * Fills the static activity, prefs and deviceId fields that the loaders read, so it must run
     * before setupRecyclerView and any load; with no stored "userAuthToken" the default token from
     * AppUtils is used.
     */
    private void initViews(View view) {
        activity = getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.videolist);

        prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        deviceId = AppUtils.getDeviceId(activity);

        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }
        titleView = (TextView) view.findViewById(R.id.txtVideoListName);
        titleView.setText(R.string.popularDP);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar_cyclic);

        headerLayout = (RelativeLayout) view.findViewById(R.id.lyHeader);
        headerLayout.setVisibility(View.GONE);

        bookmarksHelper = new UserDataHelper(activity);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));
    }

    /**
     * Portrait gives a single-column list and landscape a two-column grid; any other orientation
     * leaves layoutManager as it was.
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

    /**
     * Fetches one page starting at itemCount and appends it; used for the first page and after a
     * refresh clears the list. It rereads the token from prefs, so a token saved after initViews
     * is picked up.
     */
    public static void loadPopular(final int itemCount) {
        try {
            apiService = RetrofitClient.getTertiaryRetrofit().create(ApiService.class);
            deviceId = AppUtils.getDeviceId(activity);
            authToken = prefs.getString("userAuthToken", null);
            if (authToken == null) {
                authToken = AppUtils.DEFAULT_AUTH_TOKEN;
            }

            // The offset is sent as a string, so after 20 loaded items a call with 20 asks for the
            // page that follows them.
            apiService.getDpImagePopular(deviceId, authToken, String.valueOf(itemCount)).enqueue(new Callback<FeedListResponse>() {

                @Override
                public void onResponse(Call<FeedListResponse> call, Response<FeedListResponse> response) {
                    if (response == null) {
                    } else {
                        swipeRefresh.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        // Success or failure is read from the error code of the first feed in the
                        // body, not from the HTTP status.
                        responseCode = response.body().getFeeds().get(0).getErrorCode();
                        responseMessage = response.body().getFeeds().get(0).getErrorMsg();
                        try {
                            // "99" carries items, "6" ends quietly, any other code shows the message
                            if (responseCode.equalsIgnoreCase("99")) {
                                items.addAll(response.body().getFeeds().get(0).getFeedItems());
                                // The offset moves to the list length: starting empty with 15
                                // returned items, itemCount becomes 15.
                                Pop_DpImage_Popular_Fragment.itemCount = items.size();
                                isFirstLoad = false;
                                // Clears the adapter's loading state so scrolling can fire
                                // onLoadMore again.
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
                public void onFailure(Call<FeedListResponse> call, Throwable t) {
                    swipeRefresh.setRefreshing(false);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the next page while scrolling, using the deviceId and authToken already stored
     * rather than rereading them. The "load" row must still be last when the response arrives,
     * because both branches remove the last element before appending.
     */
    public static void loadMore(final int itemCount) {
        try {
            // placeholder row shown while the next page loads
            items.add(new DpImageItem("load"));
            adapter.notifyItemInserted(items.size() - 1);

            apiService = RetrofitClient.getTertiaryRetrofit().create(ApiService.class);
            apiService.getDpImagePopular(deviceId, authToken, String.valueOf(itemCount)).enqueue(new Callback<FeedListResponse>() {
                @Override
                public void onResponse(Call<FeedListResponse> call, Response<FeedListResponse> response) {
                    if (response == null) {
                    } else {
                        progressBar.setVisibility(View.GONE);
                        responseCode = response.body().getFeeds().get(0).getErrorCode();
                        responseMessage = response.body().getFeeds().get(0).getErrorCode();
                        // Null feed items mark the end of the data: the placeholder is dropped,
                        // the adapter is told there are no more pages, and loading is unlocked.
                        if (response.body().getFeeds().get(0).getFeedItems() == null) {
                            items.remove(items.size() - 1);
                            adapter.setHasMore(false);
                            adapter.resetLoading();
                            swipeRefresh.setRefreshing(false);
                        } else {
                            items.remove(items.size() - 1);
                            swipeRefresh.setRefreshing(false);
                            List<DpImageItem> result = response.body().getFeeds().get(0).getFeedItems();
                            // An empty page also ends paging; a non-empty one is appended and
                            // moves the offset, so 20 items plus 10 returned gives itemCount 30.
                            if (result.size() > 0) {
                                items.addAll(result);
                                Pop_DpImage_Popular_Fragment.itemCount = items.size();
                            } else {
                                adapter.setHasMore(false);
                                swipeRefresh.setRefreshing(false);
                            }
                            // Runs in both branches so the adapter's loading state is cleared
                            // whether or not more pages exist.
                            adapter.resetLoading();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FeedListResponse> call, Throwable t) {
                    swipeRefresh.setRefreshing(false);
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_video_list, container, false);
        initViews(view);

        if (isFirstLoad) {
            items = new ArrayList<>();
        }
        // A new adapter is built for each created view but holds the same static items list, so
        // rows loaded earlier reappear.
        adapter = new DpImageAdapter2(activity, items, deviceId, authToken);

        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting runs loadMore after the current RecyclerView pass, so the placeholder
                // insert and its notifyItemInserted happen outside the layout or scroll work that
                // triggered the callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is the size before loadMore appends its placeholder row, so
                        // the "load" row never counts toward the page offset.
                        int i = items.size();
                        if (i > 0) {
                            Pop_DpImage_Popular_Fragment.itemCount = i;
                        }
                        loadMore(i);
                    }
                });
            }
        });

        setupRecyclerView();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // hasInternet is set only in onResume(), so this uses the connectivity state from the
                // last time onResume() ran.
                if (hasInternet) {
                    // Emptying the shared list and zeroing the offset restarts paging from the
                    // first page.
                    items.clear();
                    itemCount = 0;
                    loadPopular(itemCount);

                    // Stops the spinner after 800 ms whether or not the response has come back;
                    // the response callbacks also stop it.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                        }
                    }, 800);
                } else {
                    AppUtils.showToast(activity, getResources().getString(R.string.check_internet));
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Connectivity is checked on every resume, and this value is also what onRefresh reads
        // later.
        hasInternet = AppUtils.isNetworkAvailable(activity);
        if (hasInternet) {
            // Items kept in the static list from an earlier view only need the spinners hidden; an
            // empty list starts loading from offset 0.
            if (items.size() > 0) {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            } else {
                itemCount = 0;
                loadPopular(itemCount);
            }
        } else {
            AppUtils.showToast(activity, getResources().getString(R.string.check_internet));
        }
        // Called on every resume so that, after rotation, the list or grid matches the current
        // orientation.
        setupRecyclerView();
    }
}
