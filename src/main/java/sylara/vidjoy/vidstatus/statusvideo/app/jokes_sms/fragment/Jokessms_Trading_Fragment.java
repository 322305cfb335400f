/*
 * Shows a paged list of SMS jokes from a remote API in a RecyclerView, with pull-to-refresh and
 * loading of further pages as the user scrolls. onCreateView wires the views, adapter and
 * listeners. onResume checks connectivity and calls loadPage(0) when the list is empty, and the
 * adapter's load-more callback calls loadNextPage with the current item count as the offset.
 * Almost all state sits in static fields (item list, adapter, views, credentials, last status)
 * shared by the fragment instance and the static loaders, so the list outlives view re-creation
 * once firstLoad is false.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.fragment;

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
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.adapter.JokesAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.sms.SmsJokeItem;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.sms.JokesSmsItemsResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.SpacingItemDecoration;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;

import java.util.ArrayList;
import java.util.List;

public class Jokessms_Trading_Fragment extends Fragment {

    public static String TAG = "Jokessms_Trading_Fragment";
    public static Activity activity;
    public static ProgressBar progressBar;
    /**
     * Item count after the last append or reset; it is passed as an offset only on the refresh and
     * resume paths, where it is always 0.
     */
    public static int loadedCount;

    /**
     * Backing list shared with the adapter; next-page requests can leave a SmsJokeItem("load")
     * placeholder at its end.
     */
    public static List<SmsJokeItem> items;
    public static JokesAdapter adapter;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static SwipeRefreshLayout swipeRefreshLayout;
    public static FloatingActionButton scrollTopButton;
    public static RecyclerView recyclerView;
    public static TextView noDataText;

    UserDataHelper bookmarkManager;
    LinearLayoutManager layoutManager;
    public static String deviceId, authToken;
    /**
     * Stays true until a first-page response with status "99"; while true, onCreateView swaps in a
     * new empty list.
     */
    public static boolean firstLoad = true;
    /**
     * Set only in onResume, so a swipe refresh acts on the connectivity seen at the last resume.
     */
    boolean hasInternet;

    public static ApiService apiService;
    /**
     * Both are read from the first element of the most recent response's item wrapper.
     */
    public static String statusCode, message;

    /**
     * Runs from both onCreateView and onResume, so the layout manager is rebuilt to follow the
     * current orientation: one column in portrait, a two-column grid in landscape, and otherwise
     * the previous manager is kept.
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

    /**
     * Caches the activity, views, preferences and credentials in the static fields the loaders
     * read, so it must run before loadPage or loadNextPage. The token comes from the
     * "userAuthToken" preference, or AppUtils.DEFAULT_AUTH_TOKEN when that key is absent.
     */
    @SuppressLint("RestrictedApi")
    private void initViews(View rootView) {
        activity = getActivity();
        recyclerView = rootView.findViewById(R.id.latestRec);
        prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        deviceId = AppUtils.getDeviceId(activity);
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }
        progressBar = rootView.findViewById(R.id.progressBar_cyclic);
        scrollTopButton = rootView.findViewById(R.id.floating_action_button);
        bookmarkManager = new UserDataHelper(activity);
        noDataText = rootView.findViewById(R.id.txtNodata);

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));
        // Starts hidden; the first next-page response makes it visible.
        scrollTopButton.setVisibility(View.GONE);
        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }
                });

                // Jumps to the first row without a smooth scroll.
                recyclerView.scrollToPosition(0);
            }
        });
    }

    static void refreshNoDataView() {
        updateNoDataVisibility();
    }

    /**
     * A list holding only the "load" placeholder counts as non-empty, so the label stays hidden.
     */
    private static void updateNoDataVisibility() {
        noDataText.setVisibility(items.size() <= 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests the jokes starting at offset from, sent as a string, and appends them on status
     * "99". The device id and token are re-read on each call, so a token saved after initViews is
     * used. Status "6" only stops the spinner and updates the empty label, any other status shows
     * the server message as a toast, and a setup exception just updates the empty label.
     */
    public static void loadPage(final int from) {
        try {

            apiService = RetrofitClient.getPrimaryRetrofit().create(ApiService.class);
            deviceId = AppUtils.getDeviceId(activity);
            authToken = prefs.getString("userAuthToken", null);
            if (authToken == null) {
                authToken = AppUtils.DEFAULT_AUTH_TOKEN;
            }

            Call<JokesSmsItemsResponse> call = apiService.getJokesLatest(deviceId, authToken,
                    String.valueOf(from));


            call.enqueue(new Callback<JokesSmsItemsResponse>() {
                @Override
                public void onResponse(Call<JokesSmsItemsResponse> call, Response<JokesSmsItemsResponse> response) {
                    if (response != null) {
                        swipeRefreshLayout.setRefreshing(false);
                        statusCode = response.body().getJokesSmsItems().get(0).getErrorCode();
                        message = response.body().getJokesSmsItems().get(0).getErrorMsg();
                        // Hidden first so that refreshNoDataView below can show it again only if
                        // the list is still empty.
                        noDataText.setVisibility(View.GONE);
                        try {
                            if (statusCode.equalsIgnoreCase("99")) {
                                // Example: an empty list and a page of 10 jokes gives 10 items,
                                // loadedCount 10 and firstLoad false.
                                items.addAll(response.body().getJokesSmsItems().get(0).getJokesSmsList());
                                loadedCount = items.size();
                                firstLoad = false;
                                adapter.onLoadFinished();
                                swipeRefreshLayout.setRefreshing(false);
                                refreshNoDataView();
                            } else if (statusCode.equalsIgnoreCase("6")) {
                                swipeRefreshLayout.setRefreshing(false);
                                refreshNoDataView();
                            } else {
                                refreshNoDataView();
                                AppUtils.showToast(activity, message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JokesSmsItemsResponse> call, Throwable t) {
                    refreshNoDataView();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

        } catch (Exception e) {
            updateNoDataVisibility();
        }
    }

    /**
     * Appends a placeholder row, then asks for the page at offset from using the device id and
     * token cached by initViews or the last loadPage call. A null or empty page calls
     * setHasMore(false), which ends paging; otherwise the placeholder is replaced by the new
     * jokes.
     */
    public static void loadNextPage(final int from) {
        try {
            // placeholder row shown while the next page loads
            items.add(new SmsJokeItem("load"));
            // Shows the placeholder row at the end of the list.
            adapter.notifyItemInserted(items.size() - 1);

            apiService = RetrofitClient.getPrimaryRetrofit().create(ApiService.class);
            Call<JokesSmsItemsResponse> call = apiService.getJokesLatest(deviceId, authToken, String.valueOf(from));

            call.enqueue(new Callback<JokesSmsItemsResponse>() {
                @SuppressLint("RestrictedApi")
                @Override
                public void onResponse(Call<JokesSmsItemsResponse> call, Response<JokesSmsItemsResponse> response) {
                    if (response != null) {
                        scrollTopButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        statusCode = response.body().getJokesSmsItems().get(0).getErrorCode();
                        message = response.body().getJokesSmsItems().get(0).getErrorCode();
                        noDataText.setVisibility(View.GONE);

                        if (response.body().getJokesSmsItems().get(0).getJokesSmsList() != null) {
                            // The placeholder has to come off before addAll so the new jokes
                            // follow the real items. Example: 20 jokes plus the placeholder is 21
                            // rows; removing it leaves 20, and a page of 10 gives 30 and
                            // loadedCount 30.
                            items.remove(items.size() - 1);
                            swipeRefreshLayout.setRefreshing(false);
                            List<SmsJokeItem> result = response.body().getJokesSmsItems().get(0).getJokesSmsList();
                            if (result.size() > 0) {
                                items.addAll(result);
                                loadedCount = items.size();
                            } else {
                                // An empty page is taken as the end of the data.
                                adapter.setHasMore(false);
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            adapter.onLoadFinished();
                            refreshNoDataView();
                        } else {
                            // A missing list is treated like an empty page: placeholder removed
                            // and paging stopped.
                            items.remove(items.size() - 1);
                            adapter.setHasMore(false);
                            adapter.onLoadFinished();
                            swipeRefreshLayout.setRefreshing(false);
                            refreshNoDataView();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JokesSmsItemsResponse> call, Throwable t) {
                    refreshNoDataView();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

        } catch (Exception e) {
            updateNoDataVisibility();
        }
    }


    /**
     * Builds a new adapter on each view creation but binds it to the shared static list, so the
     * static loaders' changes reach whichever adapter is current.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_latest,
                container, false);

        initViews(rootView);

        // Only before the first successful load is the list replaced; later views reuse the items
        // already fetched.
        if (firstLoad) {
            items = new ArrayList<>();
        }

        adapter = new JokesAdapter(activity, items, deviceId, authToken);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting defers the placeholder insert and request until the current RecyclerView
                // pass ends, since RecyclerView rejects adapter change notifications during a
                // scroll callback or layout.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is the current row count, e.g. 20 items gives
                        // loadNextPage(20); with 0 items loadedCount is left as it was.
                        int count = items.size();
                        if (count > 0) {
                            loadedCount = count;
                        }
                        loadNextPage(count);
                    }
                });
            }
        });

        setupRecyclerView();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // hasInternet is the value captured in onResume(), not a fresh check at swipe time.
                if (hasInternet) {
                    // A refresh drops every loaded item and starts again from offset 0.
                    items.clear();
                    loadedCount = 0;
                    loadPage(loadedCount);

                    // The spinner is stopped after 800 ms whether or not the response has arrived.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }, 800);
                } else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
            }
        });
        return rootView;
    }

    /**
     * Records connectivity for later swipe refreshes, fetches the first page only when the list is
     * empty, and otherwise just hides the progress indicators.
     */
    @Override
    public void onResume() {
        super.onResume();
        hasInternet = AppUtils.isNetworkAvailable(getActivity());
        if (hasInternet) {
            if (items.size() <= 0) { //to check list items size
                loadedCount = 0;
                loadPage(loadedCount);
            } else {
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
        }

        // Runs on every resume so the layout manager matches the orientation after a rotation.
        setupRecyclerView();
    }

}
