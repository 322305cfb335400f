/*
 * Shows a paged list of memes, fetched through Retrofit, in a RecyclerView, with swipe-to-refresh
 * and an adapter load-more callback both requesting the next batch. The list, adapter, views,
 * credentials and offset are static fields shared by the fragment instance and the static loader
 * methods, so they outlive a single view. initViews must run before the adapter is built, and
 * onResume starts the first load when the list is empty. Each request sends memes.size() as its
 * page value, so paging is by item count. loadMoreMemes adds a "load" placeholder row first, and
 * takes the last row back out when a response arrives.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.memes.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.memes.adapter.MemeAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.memes.response.MemeItem;
import sylara.vidjoy.vidstatus.statusvideo.app.memes.response.MemesListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class Memes_Fragment extends Fragment {

    public static String TAG = "Memes_Fragment";

    /**
     * Set in initViews and passed to the adapter; the static loaders reach views and data only
     * through such static fields.
     */
    public static Activity activity;

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor preferencesEditor;

    //device id
    public static String userId;
    /**
     * Read from the "MyPref" preferences, falling back to AppUtils.DEFAULT_AUTH_TOKEN when no
     * token is stored.
     */
    public static String authToken;
    /**
     * Holds an item offset rather than a page index: after a batch brings the list to 20 items it
     * becomes 20.
     */
    public static int currentPage;
    boolean hasInternet;
    public static SwipeRefreshLayout refreshLayout;

    Context context;
    LinearLayoutManager layoutManager;
    /**
     * Backing list shared with the adapter; it is only replaced by a new empty list while
     * isFirstLoad is still true.
     */
    public static List<MemeItem> memes;
    public static MemeAdapter adapter;
    public static ProgressBar progressBar;
    public static String errorCode;
    public static String errorMessage;
    public static ApiService apiService;
    /**
     * Cleared after the first load that returns code "99", so a recreated view keeps the existing
     * list instead of starting empty.
     */
    public static boolean isFirstLoad = true;
    public static TextView noDataText;
    public static RecyclerView recyclerView;
    ImageView backgroundImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.dpimage_fragment_category, container, false);
        // Must come first, because the adapter below is built from activity, userId and authToken,
        // which initViews sets.
        initViews(view);

        if (Memes_Fragment.isFirstLoad)
            Memes_Fragment.memes = new ArrayList<>();

        adapter = new MemeAdapter(activity, memes, userId, authToken);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posted rather than run directly, so the list change and notifyItemInserted
                // happen after the current scroll or layout pass of the RecyclerView.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list size is the offset sent to the server: with 20 rows loaded it
                        // requests "20". With 0 rows, currentPage is left unchanged.
                        int index = memes.size();
                        if (index > 0)
                            Memes_Fragment.currentPage = index;
                        loadMoreMemes(index);
                    }
                });
            }
        });
        setupRecyclerView();

        // A swipe fetches from the current end of the list and appends, the same as load-more; it
        // does not clear the list or restart from 0.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (memes != null) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            int key = memes.size();
                            if (key > 0)
                                currentPage = memes.size();
                            loadMoreMemes(key);
                        }
                    });
                }
            }
        });
        return view;
    }

    /**
     * Portrait gets a single column and landscape a two-column grid; for any other orientation
     * value, layoutManager keeps whatever it held before.
     */
    private void setupRecyclerView() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new LinearLayoutManager(getActivity());
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getActivity(), 2);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setDrawingCacheEnabled(true);

        recyclerView.setAdapter(adapter);
    }


    /**
     * On every resume the layout manager is rebuilt for the current orientation, and data is
     * fetched only when the list is empty and a network is available.
     */
    @Override
    public void onResume() {
        super.onResume();
        hasInternet = AppUtils.isNetworkAvailable(getActivity());
        if (hasInternet) {
            // Shown here and hidden again by the loadMemes callbacks, or straight away below when
            // rows already exist.
            progressBar.setVisibility(View.VISIBLE);
            if (memes.size() <= 0) {
                // An empty list always restarts from offset 0.
                currentPage = 0;
                loadMemes(currentPage);
            } else {
                refreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            // Without a network only a toast is shown; the progress bar is not made visible.
            AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
        }

        setupRecyclerView();

    }

    /**
     * The no-data text shows exactly when the list has no rows; a pending "load" placeholder
     * counts as a row.
     */
    private static void updateNoDataVisibility() {
        noDataText.setVisibility(memes.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void initViews(View view) {
        activity = getActivity();
        context = getActivity();

        recyclerView = (RecyclerView) view.findViewById(R.id.categoryRec);
        // An interstitial ad load is started each time the view is created.
        AppUtils.loadInterstitialAd(context);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar_cyclic);
        backgroundImage = (ImageView) view.findViewById(R.id.imgBg);

        preferences = activity.getSharedPreferences("MyPref",
                Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        userId = AppUtils.getDeviceId(activity);
        authToken = preferences.getString("userAuthToken", null);
        if (authToken == null)
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;

        noDataText = (TextView) view.findViewById(R.id.txtNodata);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor((R.color.white)));
        refreshLayout
                .setProgressBackgroundColorSchemeColor(getResources().getColor(
                        R.color.secondary_color));
    }

    /**
     * The parameter shadows the static currentPage and is sent as a string. Only the first element
     * of the outer response list is read.
     */
    public static void loadMemes(int currentPage) {
        apiService = RetrofitClient.getQuaternaryRetrofit().create(ApiService.class);
        apiService.getMemesList(userId, authToken, String.valueOf(currentPage)).enqueue(new Callback<MemesListResponse>() {
            @Override
            public void onResponse(Call<MemesListResponse> call, Response<MemesListResponse> response) {
                if (response != null) {
                    progressBar.setVisibility(View.GONE);
                    errorCode = response.body().getMemesList().get(0).getErrorCode();
                    errorMessage = response.body().getMemesList().get(0).getErrorMsg();
                    try {
                        // Code "99" appends the batch, moves the offset to the new size, ends
                        // first-load mode and resets the adapter's loading flag. Code "6" stops
                        // both indicators. Any other code only hides the progress bar.
                        if (errorCode.equalsIgnoreCase("99")) {

                            memes.addAll(response.body().getMemesList().get(0).getMemesList());
                            Memes_Fragment.currentPage = memes.size();
                            isFirstLoad = false;
                            adapter.resetLoading();
                            refreshLayout.setRefreshing(false);
                        } else if (errorCode.equalsIgnoreCase("6")) {

                            refreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                        } else {

                            progressBar.setVisibility(View.GONE);
                        }
                        // Runs after every code branch, so the no-data text matches the list.
                        refreshEmptyState();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<MemesListResponse> call, Throwable t) {
                refreshEmptyState();
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Starts by appending a "load" row so the adapter can show a loading item at the bottom while
     * the request runs.
     */
    public static void loadMoreMemes(int currentPage) {
        // placeholder row shown while the next page loads
        memes.add(new MemeItem("load"));
        adapter.notifyItemInserted(memes.size() - 1);

        apiService = RetrofitClient.getQuaternaryRetrofit().create(ApiService.class);
        apiService.getMemesList(userId, authToken, String.valueOf(currentPage)).enqueue(new Callback<MemesListResponse>() {
            @Override
            public void onResponse(Call<MemesListResponse> call, Response<MemesListResponse> response) {
                if (response != null) {
                    progressBar.setVisibility(View.GONE);
                    noDataText.setVisibility(View.GONE);
                    errorCode = response.body().getMemesList().get(0).getErrorCode();
                    errorMessage = response.body().getMemesList().get(0).getErrorCode();
                    // The placeholder is the last row, since nothing else is added while the
                    // request runs. Example: 20 rows plus the placeholder makes 21; removing it
                    // gives 20, a batch of 10 gives 30, and currentPage becomes 30.
                    if (response.body().getMemesList().get(0).getMemesList() != null) {
                        memes.remove(memes.size() - 1);
                        refreshLayout.setRefreshing(false);
                        List<MemeItem> result = response.body().getMemesList().get(0).getMemesList();
                        if (result.size() > 0) {
                            memes.addAll(result);
                            Memes_Fragment.currentPage = memes.size();
                        } else {
                            // An empty batch calls setHasMore(false), which marks the end of the
                            // list for the adapter.
                            adapter.setHasMore(false);
                            refreshLayout.setRefreshing(false);
                        }
                        adapter.resetLoading();
                    } else {
                        // A null inner list is treated like an empty batch: the placeholder goes
                        // and setHasMore(false) is called.
                        memes.remove(memes.size() - 1);
                        adapter.setHasMore(false);
                        adapter.resetLoading();
                        refreshLayout.setRefreshing(false);
                    }
                    refreshEmptyState();
                }
            }

            @Override
            public void onFailure(Call<MemesListResponse> call, Throwable t) {
                refreshEmptyState();
                refreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Thin wrapper so both loaders share one place that recomputes the no-data view.
     */
    static void refreshEmptyState() {
        updateNoDataVisibility();
    }
}
