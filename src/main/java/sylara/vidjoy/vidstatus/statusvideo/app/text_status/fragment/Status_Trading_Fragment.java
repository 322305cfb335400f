/*
 * Shows a scrollable, paged list of text status items fetched from a remote API, with
 * pull-to-refresh, incremental loading, a no-data label and a scroll-to-top button. Almost all
 * state is static: the item list, adapter, views, preferences and paging counters, so fetchPage
 * and loadMore work without an instance and the list survives view recreation. onCreateView must
 * run first: initViews sets the activity, preferences and views that both fetch methods read, then
 * the list, adapter and listeners are built. onResume checks connectivity and requests the first
 * batch when the list is empty.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.text_status.fragment;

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
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.adapter2.TextStatusAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.response.QuoteListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.response.StatusItem;

import java.util.ArrayList;
import java.util.List;

public class Status_Trading_Fragment extends Fragment {

    public static String TAG = "Status_Trading_Fragment";
    public static String deviceId;
    public static String authToken;
    public static RecyclerView recyclerView;
    public static TextStatusAdapter adapter;
    LinearLayoutManager layoutManager;
    public static ProgressBar progressBar;
    public static TextView noDataText;
    public static FloatingActionButton floatingButton;
    public static SwipeRefreshLayout swipeRefresh;
    public static Activity activity;
    UserDataHelper bookmarkManager;
    /**
     * Becomes false after the first "99" response; while false, onCreateView reuses the existing
     * static list, so a recreated view shows items already loaded.
     */
    public static boolean isFirstLoad = true;
    /**
     * Static, so the background-colour hint toast appears at most once per process, not once per
     * fragment.
     */
    public static boolean hasShownHint;
    public static ApiService apiService;
    public static String responseCode;
    public static String responseMessage;
    /**
     * Holds the count of loaded items rather than a page index; that count is what the API
     * receives as the starting offset.
     */
    public static int currentPage;
    public static List<StatusItem> items;
    /**
     * Assigned only in onResume, so a pull-to-refresh acts on the connectivity seen at the last
     * resume.
     */
    boolean isConnected;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;

    @SuppressLint("RestrictedApi")
    private void initViews(View view) {
        // fetchPage and loadMore depend on activity, prefs and the views assigned in this method,
        // so it must run before either is called.
        activity = getActivity();
        recyclerView = view.findViewById(R.id.latestRec);

        prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        deviceId = AppUtils.getDeviceId(activity);
        // A stored user token wins; when none is saved, the app-wide default token is sent
        // instead.
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }

        progressBar = view.findViewById(R.id.progressBar_cyclic);
        floatingButton = view.findViewById(R.id.floating_action_button);
        bookmarkManager = new UserDataHelper(activity);
        noDataText = view.findViewById(R.id.txtNodata);

        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));

        // Stays hidden until loadMore gets its first response, which makes it visible.
        floatingButton.setVisibility(View.GONE);
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }
                });
                // jump back to the first item
                recyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * Shows the label exactly when the list is empty; items must already exist, which onCreateView
     * guarantees before any fetch.
     */
    private static void updateNoDataVisibility() {
        if (items.size() > 0) {
            noDataText.setVisibility(View.GONE);
        } else {
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    static void refreshNoDataView() {
        updateNoDataVisibility();
    }

    /**
     * Requests one batch at offset count and appends it. Device id and token are read again from
     * preferences on each call, so a token saved after initViews is used. The status code sits in
     * the first element of quotes: "99" appends the batch, "6" only stops the spinner, and any
     * other code shows the server message. Example: a refresh clears the list and calls
     * fetchPage(0); a "99" reply with 10 quotes leaves 10 items and sets currentPage to 10.
     */
    public static void fetchPage(final int count) {

        try {
            apiService = RetrofitClient.getAltRetrofit().create(ApiService.class);
            deviceId = AppUtils.getDeviceId(activity);
            authToken = prefs.getString("userAuthToken", null);
            if (authToken == null) {
                authToken = AppUtils.DEFAULT_AUTH_TOKEN;
            }

            apiService.getInstaQuotesLatest(deviceId, authToken, String.valueOf(count))
                    .enqueue(new Callback<QuoteListResponse>() {
                        @Override
                        public void onResponse(Call<QuoteListResponse> call, Response<QuoteListResponse> response) {

                            if (response != null) {
                                swipeRefresh.setRefreshing(false);
                                responseCode = (response.body().getQuotes().get(0).getErrorCode());
                                responseMessage = (response.body().getQuotes().get(0).getErrorMsg());
                                // Hidden first; every branch below calls refreshNoDataView, which
                                // shows it again if the list is still empty.
                                noDataText.setVisibility(View.GONE);
                                try {

                                    if (responseCode.equalsIgnoreCase("99")) {
                                        items.addAll(response.body().getQuotes().get(0).getQuotesList());
                                        currentPage = items.size();
                                        // Clearing this lets later onCreateView calls keep the
                                        // list instead of replacing it.
                                        isFirstLoad = false;
                                        adapter.finishLoading();
                                        swipeRefresh.setRefreshing(false);
                                        refreshNoDataView();
                                    } else if (responseCode.equalsIgnoreCase("6")) {
                                        swipeRefresh.setRefreshing(false);
                                        refreshNoDataView();
                                    } else {
                                        refreshNoDataView();
                                        AppUtils.showToast(activity, responseMessage);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (!hasShownHint) {
                                    AppUtils.showToast(activity, "Tap to change background color");
                                    hasShownHint = true;
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<QuoteListResponse> call, Throwable t) {
                            refreshNoDataView();
                            swipeRefresh.setRefreshing(false);
                        }
                    });
        } catch (Exception e) {
            updateNoDataVisibility();
        }
    }

    /**
     * Adds a placeholder, requests the batch at offset nextPage, then removes the last element
     * before appending results. An empty or null batch calls setHasMore(false) so the adapter
     * stops asking. Example: with 20 items the offset is 20, the placeholder makes 21, removal
     * returns to 20, and 10 new quotes give 30 with currentPage 30. Uses deviceId and authToken as
     * last stored rather than rereading preferences.
     */
    public static void loadMore(int nextPage) {
        try {
            // placeholder row shown while the next page is loading
            items.add(new StatusItem("load"));
            // The placeholder is the last element, so its position is size minus one.
            adapter.notifyItemInserted(items.size() - 1);

            apiService = RetrofitClient.getAltRetrofit().create(ApiService.class);
            apiService.getInstaQuotesLatest(deviceId, authToken, String.valueOf(nextPage))
                    .enqueue(new Callback<QuoteListResponse>() {
                        @SuppressLint("RestrictedApi")
                        @Override
                        public void onResponse(Call<QuoteListResponse> call, Response<QuoteListResponse> response) {
                            if (response != null) {

                                // The scroll-to-top button appears once any extra batch has
                                // loaded.
                                floatingButton.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                responseCode = (response.body().getQuotes().get(0).getErrorCode());
                                responseMessage = (response.body().getQuotes().get(0).getErrorCode());

                                noDataText.setVisibility(View.GONE);

                                if (response.body().getQuotes().get(0).getQuotesList() != null) {

                                    // Removes the placeholder added before the request; this
                                    // assumes nothing else was appended to the list in between.
                                    items.remove(items.size() - 1);

                                    swipeRefresh.setRefreshing(false);
                                    List<StatusItem> result = response.body().getQuotes().get(0).getQuotesList();
                                    if (result.size() > 0) {
                                        items.addAll(result);
                                        currentPage = items.size();
                                    } else {
                                        // No further results, so the adapter stops firing
                                        // load-more.
                                        adapter.setHasMore(false);
                                        swipeRefresh.setRefreshing(false);
                                    }
                                    adapter.finishLoading();
                                } else {
                                    items.remove(items.size() - 1);
                                    adapter.setHasMore(false);
                                    adapter.finishLoading();
                                    swipeRefresh.setRefreshing(false);
                                }
                                refreshNoDataView();
                            }
                        }

                        @Override
                        public void onFailure(Call<QuoteListResponse> call, Throwable t) {
                            refreshNoDataView();
                            swipeRefresh.setRefreshing(false);
                        }
                    });
        } catch (Exception e) {
            updateNoDataVisibility();
        }

    }

    /**
     * Portrait gets a single-column list and landscape a two-column grid; any other orientation
     * value keeps the previous layoutManager. Called from onCreateView and again from each
     * onResume.
     */
    private void setupRecyclerView() {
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

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_latest, container, false);

         initViews(view);
        // Until a first batch succeeds, each new view starts with a fresh empty list.
        if (isFirstLoad) {
            items = new ArrayList<>();
        }

        // The adapter receives the same static list that the fetch methods append to.
        adapter = new TextStatusAdapter(activity, items, deviceId, authToken);

        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting defers the placeholder insertion until after the RecyclerView's current
                // scroll or layout pass.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is the current item count; currentPage only changes when it
                        // is above zero, but loadMore receives the count either way.
                        int index = items.size();
                        if (index > 0)
                            currentPage = index;
                        loadMore(index);
                    }
                });

            }
        });

        setupRecyclerView();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When connected, the list is emptied and fetched again from offset 0.
                if (isConnected) {
                    items.clear();
                    currentPage = 0;
                    fetchPage(currentPage);
                    // Stops the spinner after 800 ms whether or not the response has arrived yet.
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

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Connectivity is rechecked on each resume; only an empty list triggers a fetch, otherwise
        // the spinner and progress bar are hidden so cached items show at once.
        isConnected = AppUtils.isNetworkAvailable(getActivity());
        if (isConnected) {
            if (items.size() <= 0) {
                currentPage = 0;
                fetchPage(currentPage);
            } else {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
        }

        setupRecyclerView();
    }

}
