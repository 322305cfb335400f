/*
 * Shows jokes for one category as a paged list fetched with Retrofit. The category comes from the
 * launching intent. Nearly all state lives in static fields, so the static loadJokes and
 * loadMoreJokes callbacks can reach the list, adapter and views that onCreate set up, and the list
 * outlives a re-created activity. onCreate runs initViews first, builds the adapter over the
 * shared jokesList, and fetches the first page only when that list is empty. After that, the
 * adapter's load-more callback asks for further pages, using the current list size as the offset,
 * while pull-to-refresh only reorders what is already loaded.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.activities;

import android.content.Context;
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
import java.util.Collections;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.adapter.legacy.LegacyJokesAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.categoryjokes.JokesCatItem;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.categoryjokes.JokesSmsListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.SpacingItemDecoration;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;

public class Jokessms_Cat_List_Activity extends AppCompatActivity {
    /**
     * Filled from the intent extras in initViews; catId goes with every request and catName
     * becomes the screen title.
     */
    public static String catId;
    public static String catName;
    public static String catIcon;
    // Cleared once the first page has been loaded, so the list survives re-creation
    public static boolean isFirstLoad = true;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    /**
     * Set to the activity in initViews and used by the static callbacks for toasts, so it refers
     * to the most recently created instance.
     */
    public static Context context;
    /**
     * Tracks jokesList.size() after each successful load and is reset to 0 before the first
     * request and on back press.
     */
    public static int itemCount;
    public static SwipeRefreshLayout swipeRefreshLayout;
    public static LegacyJokesAdapter adapter;
    public static RecyclerView recyclerView;
    /**
     * Shared list the adapter renders; during a load-more it briefly ends with a placeholder item
     * built from "load".
     */
    public static List<JokesCatItem> jokesList;
    /**
     * Read from the first element of the response's item list; in loadJokes only the code "99"
     * leads to items being appended.
     */
    public static String errorCode;
    public static String errorMessage;
    public static ApiService apiService;
    public static ProgressBar progressBar;
    public static Bundle extras;
    public static String deviceId;
    /**
     * Falls back to AppUtils.DEFAULT_AUTH_TOKEN when no "userAuthToken" preference has been saved.
     */
    public static String authToken;
    public static String TAG = "Jokessms_Cat_List_Activity";
    LinearLayout adView;
    TextView titleText;
    LinearLayoutManager layoutManager;
    boolean isConnected;
    /**
     * Fetches the page at the given offset, which onCreate passes as 0, and appends it to
     * jokesList when the response succeeds. A new ApiService is created from the Retrofit client
     * on each call, and the result arrives later through the enqueued callback.
     */
    public static void loadJokes(final int page) {
        try {
            apiService = RetrofitClient.getQuinaryRetrofit().create(ApiService.class);
            apiService.getJokesList(deviceId, authToken, catId, String.valueOf(page)).enqueue(new Callback<JokesSmsListResponse>() {
                @Override
                public void onResponse(Call<JokesSmsListResponse> call, Response<JokesSmsListResponse> response) {
                    if (response != null) {
                        progressBar.setVisibility(View.GONE);
                        // The body wraps its data in a list whose first element carries the status
                        // code, the message and the jokes themselves.
                        errorCode = response.body().getJokesSmsItems().get(0).getErrorCode();
                        errorMessage = response.body().getJokesSmsItems().get(0).getErrorMsg();
                        try {
                            // "99" appends the page and clears isFirstLoad, "6" only stops the
                            // refresh spinner, and any other code shows the server message as a
                            // toast and leaves the list unchanged.
                            if (errorCode.equalsIgnoreCase("99")) {
                                jokesList.addAll(response.body().getJokesSmsItems().get(0).getJokesSmsList());
                                itemCount = jokesList.size();
                                isFirstLoad = false;
                                adapter.onLoadFinished();
                                swipeRefreshLayout.setRefreshing(false);
                            } else if (errorCode.equalsIgnoreCase("6")) {
                                swipeRefreshLayout.setRefreshing(false);
                            } else {
                                AppUtils.showToast(context, errorMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JokesSmsListResponse> call, Throwable t) {
                    // On a transport failure only the spinner is stopped; jokesList keeps whatever
                    // it held.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } catch (Exception e) {
        }
    }
    // Appends a loading placeholder, then fetches the page starting at the given offset
    public static void loadMoreJokes(final int page) {
        try {
            // The placeholder goes at the end so the adapter can draw a loading row there; with 20
            // jokes held it sits at index 20, which is the index passed to notifyItemInserted.
            jokesList.add(jokesList.size(), new JokesCatItem("load"));
            adapter.notifyItemInserted(jokesList.size() - 1);
            apiService = RetrofitClient.getQuinaryRetrofit().create(ApiService.class);
            apiService.getJokesList(deviceId, authToken, catId, String.valueOf(page)).enqueue(new Callback<JokesSmsListResponse>() {
                @Override
                public void onResponse(Call<JokesSmsListResponse> call, Response<JokesSmsListResponse> response) {
                    if (response != null) {
                        progressBar.setVisibility(View.GONE);
                        errorCode = response.body().getJokesSmsItems().get(0).getErrorCode();
                        errorMessage = response.body().getJokesSmsItems().get(0).getErrorCode();
                        if (response.body().getJokesSmsItems().get(0).getJokesSmsList() != null) {
                            // The placeholder was appended just before the request, so removing
                            // the last element drops it before the real items are added.
                            jokesList.remove(jokesList.size() - 1);
                            swipeRefreshLayout.setRefreshing(false);
                            List<JokesCatItem> result = response.body().getJokesSmsItems().get(0).getJokesSmsList();
                            // A non-empty page is appended; an empty page calls setHasMore(false)
                            // on the adapter, marking the end of the category.
                            if (result.size() > 0) {
                                jokesList.addAll(result);
                                itemCount = jokesList.size();
                            } else {
                                adapter.setHasMore(false);
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            adapter.onLoadFinished();
                        } else {
                            // A null jokes list is handled like an empty page: the placeholder is
                            // removed and setHasMore(false) is called.
                            jokesList.remove(jokesList.size() - 1);
                            adapter.setHasMore(false);
                            adapter.onLoadFinished();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JokesSmsListResponse> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } catch (Exception e) {
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        initViews();
        AppUtils.loadBannerAd(context, adView);
        AppUtils.loadInterstitialAd(context);
        // While isFirstLoad is true a new empty list is made; otherwise the static list from an
        // earlier instance is kept, and the adapter below is rebuilt over it.
        if (isFirstLoad) {
            jokesList = new ArrayList<>();
            itemCount = 0;
        }
        adapter = new LegacyJokesAdapter(context, jokesList, deviceId, authToken);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting to the RecyclerView defers the placeholder insertion until the current
                // scroll or layout pass has finished.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is the number of items held, so with 20 jokes loaded the
                        // request sends page "20".
                        int index = jokesList.size();
                        if (index > 0) {
                            itemCount = index;
                        }
                        loadMoreJokes(index);
                    }
                });
            }
        });
        setupRecyclerView();
        // Hides the progress bar after one second whether or not a request is still running.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        }, 1000);
        isConnected = AppUtils.isNetworkAvailable(context);
        if (isConnected) {
            progressBar.setVisibility(View.VISIBLE);
            // Only an empty list triggers a fetch, so an instance that reuses an already filled
            // static list shows it without a network call.
            if (jokesList.size() == 0) {
                // Device id and token are read again just before the first request, with the same
                // default-token fallback as initViews.
                deviceId = AppUtils.getDeviceId(context);
                authToken = preferences.getString("userAuthToken", null);
                if (authToken == null) {
                    authToken = AppUtils.DEFAULT_AUTH_TOKEN;
                }
                itemCount = 0;
                loadJokes(itemCount);
            }
        } else {
            AppUtils.showToast(context, getResources().getString(R.string.check_internet));
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reorders the loaded items locally with Collections.shuffle instead of
                // fetching; the spinner is stopped and a toast shown 800 ms later.
                if (jokesList != null) {
                    Collections.shuffle(jokesList);
                    adapter.onLoadFinished();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            AppUtils.showToast(context, getResources().getString(R.string.suffele_update));
                        }
                    }, 800);
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the list and itemCount makes the next opening of this screen fetch again.
        // Because isFirstLoad stays false, that next onCreate reuses this same emptied list
        // object.
        itemCount = 0;
        jokesList.clear();
        adapter.onLoadFinished();
        finish();
        AppUtils.showInterstitialAd(context);
    }
    private void setupRecyclerView() {
        // Portrait gets a single-column LinearLayoutManager and landscape a two-column
        // GridLayoutManager; GridLayoutManager extends LinearLayoutManager, so the field holds
        // either.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new LinearLayoutManager(context);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(context, 2);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        recyclerView.setAdapter(adapter);
    }
    private void initViews() {
        // context must be assigned first, because onCreate and the static callbacks use it right
        // after this method returns.
        context = this;
        recyclerView = (RecyclerView) findViewById(R.id.videolist);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        titleText = (TextView) findViewById(R.id.txtVideoListName);
        progressBar = findViewById(R.id.progressBar_cyclic);
        adView = findViewById(R.id.adView);
        // Mode 0 is Context.MODE_PRIVATE; the "MyPref" file is where the saved auth token is read
        // from.
        preferences = context.getSharedPreferences("MyPref", 0);
        editor = preferences.edit();
        extras = getIntent().getExtras();
        // Expects the extras "jokes_cat_id", "jokes_cat_name" and "jokes_cat_icon" from the
        // launching intent.
        catId = extras.getString("jokes_cat_id");
        catName = extras.getString("jokes_cat_name");
        catIcon = extras.getString("jokes_cat_icon");
        deviceId = AppUtils.getDeviceId(context);
        authToken = preferences.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }
        titleText.setText(catName);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike onBackPressed, this leaves jokesList and itemCount untouched and shows no
                // interstitial ad.
                finish();
            }
        });
    }
}
