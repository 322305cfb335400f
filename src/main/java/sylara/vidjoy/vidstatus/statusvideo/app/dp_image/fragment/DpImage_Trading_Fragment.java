/*
 * Shows a paged feed of DP image items from the remote API in a RecyclerView, with
 * pull-to-refresh, a scroll-to-top button and a "no data" label. onResume fetches the first page
 * when the list is empty, and the adapter's load-more callback fetches further pages through
 * loadMore, using the current list size as the offset. The views, the item list, the adapter and
 * the credentials are held in static fields. The static loaders and their Retrofit callbacks
 * therefore update whatever views the latest onCreateView bound. The list outlives view recreation
 * because it is only replaced while isFirstLoad is still true.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.dp_image.fragment;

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
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.adapter.DpImageAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.feed.DpImageItem;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.feed.FeedListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.feed.FeedResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.SpacingItemDecoration;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;

import java.util.ArrayList;
import java.util.List;

public class DpImage_Trading_Fragment extends Fragment {

    /**
     * Backing list handed to the adapter; both loaders append to it, and loadMore briefly adds a
     * placeholder item at its end.
     */
    public static List<DpImageItem> items;
    public static String responseCode, responseMessage, deviceId, authToken, TAG = "DpImage_Trading_Fragment";
    public static TextView txtNoData;
    /**
     * Assigned only in onResume, so pull-to-refresh acts on the connectivity seen at the last
     * resume.
     */
    boolean isConnected;
    /**
     * Tracks items.size() after each successful load and is reset to 0 before the first page is
     * requested.
     */
    public static int itemCount;
    /**
     * Cleared only after a "99" response in loadPage; from then on onCreateView keeps the existing
     * list instead of starting empty.
     */
    public static boolean isFirstLoad = true;
    public static DpImageAdapter adapter;
    public static ProgressBar progressBar;
    LinearLayoutManager layoutManager;
    public static ApiService apiService;
    public static SwipeRefreshLayout swipeRefresh;
    public static FloatingActionButton fab;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    UserDataHelper bookmarkManager;
    public static RecyclerView recyclerView;
    public static Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_latest, container, false);
        initViews(v);
        // Only view creations before the first successful load get a fresh list; later ones reuse
        // the items already fetched.
        if (isFirstLoad)
            items = new ArrayList<>();

        // The adapter wraps the same list object, so the loaders change its data by mutating items
        // directly.
        adapter = new DpImageAdapter(activity, items, deviceId, authToken);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting runs the load on a later turn of the main thread, outside the adapter
                // callback that asked for it.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The number of items already held is the offset of the next page; with 20
                        // items loaded the request sends "20".
                        int index = items.size();
                        if (index > 0)
                            itemCount = index;
                        loadMore(index);
                    }
                });
            }
        });


        setupRecyclerView();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isConnected) {
                    // Clearing the list and resetting the offset to 0 replaces the feed with a
                    // fresh first page.
                    items.clear();
                    itemCount = 0;
                    loadPage(itemCount);
                    // The spinner is hidden after 800 ms whether or not the response has arrived;
                    // the response callbacks hide it as well.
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
        return v;
    }

    private void setupRecyclerView() {
        // Portrait gets a single-column list and landscape a two-column grid; for any other
        // orientation the previous layoutManager is reused.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new LinearLayoutManager(getActivity());
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getActivity(), 2);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Called from both onCreateView and onResume(), so each call adds another spacing decoration to
        // the same RecyclerView.
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        recyclerView.setAdapter(adapter);
    }

    private static void updateEmptyView() {
        // The label is shown exactly when the list is empty.
        txtNoData.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @SuppressLint("RestrictedApi")
    private void initViews(View v) {
        activity = getActivity();
        recyclerView = v.findViewById(R.id.latestRec);

        // A token stored in the private "MyPref" preferences is used when present; otherwise
        // AppUtils.DEFAULT_AUTH_TOKEN is sent.
        prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        deviceId = AppUtils.getDeviceId(activity);
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null)
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;

        progressBar = v.findViewById(R.id.progressBar_cyclic);
        fab = v.findViewById(R.id.floating_action_button);

        bookmarkManager = new UserDataHelper(activity);
        txtNoData = v.findViewById(R.id.txtNodata);

        swipeRefresh = v.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));

        // The button stays hidden until loadMore receives its first response.
        fab.setVisibility(View.GONE);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }
                });
                // Jumps straight to the first item without a smooth scroll.
                recyclerView.scrollToPosition(0);
            }
        });
    }

    static void refreshEmptyView() {
        updateEmptyView();
    }

    /**
     * Device id and token are read again on each call, so a token saved since the view was created
     * is sent with this request.
     */
    public static void loadPage(int index) {
        try {
            apiService = RetrofitClient.getTertiaryRetrofit().create(ApiService.class);
            deviceId = AppUtils.getDeviceId(activity);
            authToken = prefs.getString("userAuthToken", null);
            if (authToken == null)
                authToken = AppUtils.DEFAULT_AUTH_TOKEN;

            Call<FeedListResponse> feedListCall = apiService.getDpImageLatest(deviceId, authToken, String.valueOf(index));
            feedListCall.enqueue(new Callback<FeedListResponse>() {
                @Override
                public void onResponse(Call<FeedListResponse> call, Response<FeedListResponse> response) {
                    if (response != null) {
                        swipeRefresh.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        // Status code and message are taken from the first feed entry of the
                        // response body.
                        responseCode = response.body().getFeeds().get(0).getErrorCode();
                        responseMessage = response.body().getFeeds().get(0).getErrorMsg();
                        txtNoData.setVisibility(View.GONE);
                        try {
                            // "99" appends the returned items and ends the first-load state; "6"
                            // only stops the spinner; any other code shows the server message as a
                            // toast and returns before the second refreshEmptyView.
                            if (responseCode.equalsIgnoreCase("99")) {
                                items.addAll(response.body().getFeeds().get(0).getFeedItems());
                                itemCount = items.size();
                                isFirstLoad = false;
                                adapter.resetLoading();
                                swipeRefresh.setRefreshing(false);

                            } else if (responseCode.equalsIgnoreCase("6")) {
                                swipeRefresh.setRefreshing(false);
                            } else {
                                refreshEmptyView();
                                AppUtils.showToast(activity, responseMessage);
                                return;
                            }
                            refreshEmptyView();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FeedListResponse> call, Throwable t) {
                    // After a network failure the list is left unchanged; only the empty label and
                    // spinner are updated.
                    refreshEmptyView();
                    swipeRefresh.setRefreshing(false);
                }
            });
        } catch (Exception e) {
            // An exception while building or queuing the call only updates the empty label.
            updateEmptyView();
        }
    }

    /**
     * Sends the deviceId and authToken already cached in the static fields rather than reading
     * them again.
     */
    public static void loadMore(int index) {
        try {
            // placeholder row shown while the next page is fetched
            items.add(new DpImageItem("load"));
            // The placeholder is inserted and announced to the adapter before the request is
            // queued, so it appears while the page loads.
            adapter.notifyItemInserted(items.size() - 1);
            apiService = RetrofitClient.getTertiaryRetrofit().create(ApiService.class);
            Call<FeedListResponse> feedListCall = apiService.getDpImageLatest(deviceId, authToken, String.valueOf(index));
            feedListCall.enqueue(new Callback<FeedListResponse>() {
                @Override
                @SuppressLint("RestrictedApi")
                public void onResponse(Call<FeedListResponse> call, Response<FeedListResponse> response) {
                    if (response != null) {
                        fab.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        responseCode = response.body().getFeeds().get(0).getErrorCode();
                        responseMessage = response.body().getFeeds().get(0).getErrorCode();
                        txtNoData.setVisibility(View.GONE);
                        // A null item list and an empty page both tell the adapter there are no
                        // more pages; a non-empty page is appended. Example: 20 items plus the
                        // placeholder make 21, removing it leaves 20, and a page of 20 gives 40.
                        if (response.body().getFeeds().get(0).getFeedItems() != null) {
                            // The placeholder is the last element and must be removed before the
                            // new page is appended after it.
                            items.remove(items.size() - 1);
                            swipeRefresh.setRefreshing(false);
                            List<DpImageItem> moreItems = response.body().getFeeds().get(0).getFeedItems();
                            if (moreItems.size() > 0) {
                                items.addAll(moreItems);
                                itemCount = items.size();
                            } else {
                                adapter.setHasMore(false);
                                swipeRefresh.setRefreshing(false);
                            }
                            // resetLoading is called after every handled page, matching loadPage's
                            // success path.
                            adapter.resetLoading();

                        } else {
                            items.remove(items.size() - 1);
                            adapter.setHasMore(false);
                            adapter.resetLoading();
                            swipeRefresh.setRefreshing(false);
                        }
                        // Runs for every non-null response, so the label reflects the list after
                        // the placeholder is removed.
                        refreshEmptyView();
                    }
                }

                @Override
                public void onFailure(Call<FeedListResponse> call, Throwable t) {
                    refreshEmptyView();
                    swipeRefresh.setRefreshing(false);
                }
            });
        } catch (Exception e) {
            updateEmptyView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Connectivity is checked again on each resume, and pull-to-refresh later uses this value.
        isConnected = AppUtils.isNetworkAvailable(getActivity());
        if (isConnected) {
            // Only an empty list triggers a fetch from offset 0; otherwise the list already held
            // is shown and the spinners are hidden.
            if (items.size() <= 0) {
                itemCount = 0;
                loadPage(itemCount);
            } else {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
        }
        // Runs after onCreateView has already done so, choosing the layout manager for the current
        // orientation again and reattaching the adapter.
        setupRecyclerView();
    }
}
