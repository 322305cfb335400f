/*
 * Shows a list of jokes that a remote service sends one page at a time, with pull-to-refresh and
 * loading of further pages. onCreate binds the views, builds the adapter over the static items
 * list and wires the load-more and refresh listeners. onResume asks for the first page when the
 * list is empty. loadPage and loadMore are static and use static fields (activity, prefs, adapter,
 * swipeRefresh, progressBar, items), so they only work after bindViews and onCreate have set those
 * fields. The page argument is the number of items already held, so it acts as an offset.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms;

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
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.adapter.JokesAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.sms.SmsJokeItem;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.sms.JokesSmsItemsResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.SpacingItemDecoration;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.database.UserDataHelper;

public class Jokessms_Popular_Activity extends AppCompatActivity {

    public static String TAG = "Jokessms_Popular_Activity";

    /**
     * Set to the current instance in bindViews; the static loaders use it for the device id and
     * for toasts.
     */
    public static Activity activity;

    /**
     * Backs the adapter and is static, so once firstLoad is false a new instance of this screen
     * keeps the rows already loaded; while loadMore waits, its last entry is a "load" placeholder.
     */
    public static List<SmsJokeItem> items;

    public static JokesAdapter adapter;

    TextView titleView;

    LinearLayoutManager layoutManager;
    public static RecyclerView recyclerView;

    LinearLayout adView;

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;

    UserDataHelper bookmarkManager;

    public static ApiService apiService;

    /**
     * Request credentials, set in bindViews and refreshed by loadPage; loadMore reuses whatever
     * values were stored last.
     */
    public static String deviceId, authToken;

    public static String responseCode, responseMessage;
    /**
     * Tracks the size of items after each successful load and is reset to 0 before a first-page
     * request, so loadPage is then called with offset 0.
     */
    public static int itemCount;

    /**
     * Stays true until a load returns code "99"; while it is true, onCreate replaces items with a
     * new empty list.
     */
    public static boolean firstLoad = true;

    public static ProgressBar progressBar;

    public static SwipeRefreshLayout swipeRefresh;

    /**
     * Snapshot taken in onResume; the refresh listener checks this value instead of testing the
     * network again.
     */
    boolean isOnline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        bindViews();

        AppUtils.loadBannerAd(this, adView);

        // The list is rebuilt only before the first successful load; after that the adapter is
        // recreated over the existing static list.
        if (firstLoad) {
            items = new ArrayList<SmsJokeItem>();
        }

        adapter = new JokesAdapter(activity, items, deviceId, authToken);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting to the RecyclerView defers loadMore until the current adapter work has
                // finished, because loadMore inserts a row and notifies the adapter.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset for the next request is the number of rows held, e.g. 20
                        // loaded jokes give loadMore(20); itemCount is only overwritten when the
                        // list is not empty.
                        int index = items.size();
                        if (index > 0)
                            itemCount = index;
                        loadMore(index);
                    }
                });
            }
        });

        // Needs the adapter built above, because it attaches the adapter to the RecyclerView.
        setupLayoutManager();



        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh empties the list and starts again at offset 0; when the device was
                // offline at the last onResume, only a toast appears.
                if (isOnline) {
                    items.clear();
                    itemCount = 0;
                    loadPage(itemCount);

                    // Turns the spinner off after 800 ms whether or not the response has arrived;
                    // the callbacks also turn it off when they run.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                        }
                    }, 800);
                } else {
                    AppUtils.showToast(activity,
                            getResources().getString(R.string.check_internet));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        isOnline = AppUtils.isNetworkAvailable(activity);
        if (isOnline) {
            // An empty list triggers the first page at offset 0; otherwise the loaded rows are
            // kept and both loading indicators are hidden.
            if (items.size() <= 0) {
                itemCount = 0;
                loadPage(itemCount);
            } else {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            AppUtils.showToast(activity,
                    getResources().getString(R.string.check_internet));
        }

        // Runs on every resume, so the layout follows the orientation the screen has now.
        setupLayoutManager();

    }

    /**
     * Requests one page of popular jokes at the given offset and appends the returned jokes to
     * items when the status code is "99". Any exception thrown while the request is being built is
     * swallowed.
     */
    public static void loadPage(final int page) {
        try {

            apiService = RetrofitClient.getQuinaryRetrofit().create(ApiService.class);
            // Credentials are read again on each first-page load, so a token stored after onCreate
            // is used; without one, DEFAULT_AUTH_TOKEN is sent.
            deviceId = AppUtils.getDeviceId(activity);
            authToken = prefs.getString("userAuthToken", null);
            if (authToken == null) {
                authToken = AppUtils.DEFAULT_AUTH_TOKEN;
            }

            apiService.getJokesPopular(deviceId, authToken, String.valueOf(page)).enqueue(new Callback<JokesSmsItemsResponse>() {
                @Override
                public void onResponse(Call<JokesSmsItemsResponse> call, Response<JokesSmsItemsResponse> response) {

                    if (response != null) {
                        swipeRefresh.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        // The status comes from the first element of the body's item list, not
                        // from the HTTP status.
                        responseCode = response.body().getJokesSmsItems().get(0).getErrorCode();
                        responseMessage = response.body().getJokesSmsItems().get(0).getErrorMsg();
                        try {
                            // "99" appends the page, "6" only stops the spinner, and any other
                            // code shows the server's message; exceptions in these branches are
                            // printed and ignored.
                            if (responseCode.equalsIgnoreCase("99")) {
                                // Appends rather than replaces; a refresh has already cleared the
                                // list before it calls loadPage.
                                items.addAll(response.body().getJokesSmsItems().get(0).getJokesSmsList());
                                itemCount = items.size();
                                firstLoad = false;
                                adapter.onLoadFinished();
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
                public void onFailure(Call<JokesSmsItemsResponse> call, Throwable t) {
                    // On a network failure only the refresh spinner is stopped.
                    swipeRefresh.setRefreshing(false);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Adds a placeholder row, then fetches the page at the given offset with the cached
     * credentials. When the response arrives, the callback removes the last element, which it
     * expects to be that placeholder, before it appends anything. For example, 20 jokes become 21
     * rows with the placeholder; then index 20 is removed and the new jokes are added.
     */
    public static void loadMore(final int page) {
        try {
            // placeholder row shown while the next page is loading
            items.add(new SmsJokeItem("load"));
            adapter.notifyItemInserted((items.size()) - 1);

            apiService = RetrofitClient.getQuinaryRetrofit().create(ApiService.class);
            apiService.getJokesPopular(deviceId, authToken, String.valueOf(page)).enqueue(new Callback<JokesSmsItemsResponse>() {
                @Override
                public void onResponse(Call<JokesSmsItemsResponse> call, Response<JokesSmsItemsResponse> response) {
                    if (response != null) {
                        progressBar.setVisibility(View.GONE);
                        responseCode = response.body().getJokesSmsItems().get(0).getErrorCode();
                        responseMessage = response.body().getJokesSmsItems().get(0).getErrorCode();

                        // A null list or an empty list ends paging through setHasMore(false); a
                        // non-empty list is appended and itemCount follows the new size.
                        if (response.body().getJokesSmsItems().get(0).getJokesSmsList() != null) {
                            List<SmsJokeItem> items1 = response.body().getJokesSmsItems().get(0).getJokesSmsList();
                            items.remove(items.size() - 1);
                            swipeRefresh.setRefreshing(false);

                            if (items1.size() > 0) {
                                items.addAll(items1);
                                itemCount = items.size();
                            } else {
                                adapter.setHasMore(false);
                                swipeRefresh.setRefreshing(false);
                            }

                            adapter.onLoadFinished();
                        } else {
                            items.remove(items.size() - 1);
                            adapter.setHasMore(false);
                            adapter.onLoadFinished();

                            swipeRefresh.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JokesSmsItemsResponse> call, Throwable t) {
                    swipeRefresh.setRefreshing(false);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Portrait uses a single-column list and landscape a two-column grid; any other orientation
     * value keeps the previous manager. GridLayoutManager extends LinearLayoutManager, so either
     * one fits the field.
     */
    private void setupLayoutManager() {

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
     * Must run first in onCreate, because it sets the static activity, prefs and credentials that
     * the later steps and the loaders read.
     */
    private void bindViews() {

        activity = this;
        recyclerView = (RecyclerView) findViewById(R.id.videolist);;

        // Private preferences file from which the loaders read "userAuthToken".
        prefs = activity.getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        deviceId = AppUtils.getDeviceId(activity);
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }

        titleView = (TextView) findViewById(R.id.txtVideoListName);
        titleView.setText(R.string.Others);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_cyclic);
        adView = (LinearLayout) findViewById(R.id.adView);
        bookmarkManager = new UserDataHelper(activity);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));
    }
}
