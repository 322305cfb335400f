/*
 * Shows a grid of English quote categories fetched page by page from a Retrofit API, using the
 * number of items already held as the offset of the next request. onCreateView calls initViews
 * first, which binds views and reads the device id and auth token that every request sends. It
 * then builds the adapter over the shared list and loads the first page only when that list is
 * empty. The load-more callback and swipe-to-refresh both call loadMoreQuotes with the current
 * size. Nearly all state lives in static fields shared by every instance, so the loaded list
 * survives view recreation once isFirstLoad is cleared.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.text_status.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.adapter2.CategoryAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.category.CategoryItem;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.category.QuotesCategoryResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.tab_layout.TextStatus_TabFragment;

public class Status_Eng_CateFragment extends Fragment {

    public static String TAG = "Status_Eng_CateFragment";
    /**
     * Stays true until loadQuotes gets a response with code "99". While it is true, onCreateView
     * starts from a fresh empty list. After that, a recreated view reuses the static list and
     * skips the initial request.
     */
    public static boolean isFirstLoad = true;
    public static SharedPreferences prefs;
    LinearLayoutManager layoutManager;
    public static CategoryAdapter adapter;
    public static TextView noDataText, retryButton;
    public static RecyclerView recyclerView;
    public static SwipeRefreshLayout refreshLayout;
    public static RelativeLayout noDataLayout;
    /**
     * Backs the adapter. Its size is the offset sent with the next request. During a page load it
     * holds an extra trailing CategoryItem("load") placeholder.
     */
    public static List<CategoryItem> quotes;
    public static SharedPreferences.Editor prefsEditor;
    public static String authToken, deviceId;
    public static ApiService apiService;
    public static String responseCode, responseMessage;
    public static String language = "English";
    public static Activity activity;
    /**
     * Count of items already loaded. It is updated after each successful page and before each
     * load-more call.
     */
    public static int offset;
    ImageView bgImage;
    boolean isConnected;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_category, container, false);
        initViews(v);

        if (isFirstLoad) {
            quotes = new ArrayList<>();
        }

        adapter = new CategoryAdapter(activity, quotes);

        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // The load is deferred through post, so the placeholder insert and
                // notifyItemInserted in loadMoreQuotes run after the RecyclerView callback that
                // asked for more, not inside it.
                recyclerView.post(new Runnable() {
                    public void run() {

                        isConnected = AppUtils.isNetworkAvailable(getActivity());
                        if (isConnected) {

                            // For example, with 30 items held, offset becomes 30 and the request
                            // sends index "30". With an empty list, offset keeps its old value but
                            // index "0" is sent.
                            int currentSize = quotes.size();
                            if (currentSize > 0) {
                                offset = currentSize;
                            }
                            loadMoreQuotes(currentSize);

                        } else {
                            AppUtils.showToast(getActivity(), getResources().
                                    getString(R.string.check_internet));
                        }
                    }
                });
            }
        });
        setupRecyclerView();
        isConnected = AppUtils.isNetworkAvailable(getActivity());
        if (isConnected) {

            // The first page is requested only when nothing is held. A recreated view with
            // existing items just stops the spinner.
            if (quotes.size() <= 0) {

                offset = 0;
                loadQuotes(offset);

            } else {
                refreshLayout.setRefreshing(false);
            }
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
        }

        // A pull to refresh appends the next page from the current size rather than reloading from
        // index 0.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                isConnected = AppUtils.isNetworkAvailable(getActivity());
                if (isConnected) {

                    if (quotes != null) {
                        recyclerView.post(new Runnable() {
                            public void run() {

                                int currentSize = quotes.size();
                                if (currentSize > 0) {
                                    offset = currentSize;
                                }
                                loadMoreQuotes(currentSize);
                            }
                        });
                    }
                } else {
                    AppUtils.showToast(getActivity(), getResources().
                            getString(R.string.check_internet));
                }
            }
        });

        return v;
    }

    private void setupRecyclerView() {

        // Portrait gets 3 columns and landscape gets 5. Any other orientation value leaves
        // layoutManager as it was before this call.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(getActivity(), 3);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getActivity(), 5);
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * The empty-state views are shown exactly when the list is empty. A pending "load" placeholder
     * counts as an item.
     */
    private static void updateEmptyView() {

        noDataText.setVisibility(quotes.size() > 0 ? View.GONE : View.VISIBLE);
        noDataLayout.setVisibility(quotes.size() > 0 ? View.GONE : View.VISIBLE);
    }

    static void refreshEmptyView() {

        updateEmptyView();
    }

    /**
     * Requests the page starting at index and appends the results to quotes. Callers use it only
     * when the list is empty, so it acts as the initial load. The call is asynchronous, and its
     * callbacks arrive later through Retrofit.
     */
    public static void loadQuotes(int index) {

        try {
            apiService = RetrofitClient.getAltRetrofit().create(ApiService.class);
            Call<QuotesCategoryResponse> call = apiService.getInstaQuotesCategories(
                    deviceId, authToken, language, String.valueOf(index));

            call.enqueue(new Callback<QuotesCategoryResponse>() {
                @Override
                public void onResponse(Call<QuotesCategoryResponse> call, Response<QuotesCategoryResponse> response) {

                    if (response != null) {

                        // The status code, message and item list all come from the first element
                        // of the response's categories.
                        responseCode = response.body().getCategories().get(0).getErrorCode();
                        responseMessage = response.body().getCategories().get(0).getErrorMsg();
                        noDataLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.GONE);

                        try {
                            // Only code "99" appends items, moves offset to the new size and
                            // clears isFirstLoad. Code "6" only stops the spinner. Any other code
                            // leaves the spinner running. Exceptions thrown in this block are
                            // caught and printed.
                            if (responseCode.equalsIgnoreCase("99")) {

                                quotes.addAll(response.body().getCategories().get(0).getQuotesList());
                                offset = quotes.size();
                                isFirstLoad = false;
                                adapter.resetLoading();
                                refreshLayout.setRefreshing(false);
                            } else if (responseCode.equalsIgnoreCase("6")) {

                                refreshLayout.setRefreshing(false);
                            }

                            refreshEmptyView();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<QuotesCategoryResponse> call, Throwable t) {

                    // On a network failure, the empty state is shown if nothing is loaded, and the
                    // spinner stops.
                    refreshEmptyView();
                    refreshLayout.setRefreshing(false);
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while building or enqueuing the request.
            updateEmptyView();
        }
    }

    /**
     * Appends the next page. It first inserts a placeholder row, then enqueues the request for
     * index. The response callback removes that row before adding results, which relies on the
     * placeholder still being the last element.
     */
    public static void loadMoreQuotes(int index) {

        try {
            // placeholder row shown while the next page is loading
            quotes.add(new CategoryItem("load"));
            // The adapter is told about the insert at the last position so the placeholder row
            // appears while the request is pending.
            adapter.notifyItemInserted(quotes.size() - 1);
            apiService = RetrofitClient.getAltRetrofit().create(ApiService.class);

            Call<QuotesCategoryResponse> call = apiService.getInstaQuotesCategories(
                    deviceId, authToken, language, String.valueOf(index));

            call.enqueue(new Callback<QuotesCategoryResponse>() {
                @Override
                public void onResponse(Call<QuotesCategoryResponse> call, Response<QuotesCategoryResponse> response) {

                    if (response != null) {

                        noDataText.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.GONE);
                        responseCode = response.body().getCategories().get(0).getErrorCode();
                        responseMessage = response.body().getCategories().get(0).getErrorCode();

                        // A missing list is treated as the end of data: the placeholder is removed
                        // and setHasMore(false) is called.
                        if (response.body().getCategories().get(0).getQuotesList() != null) {

                            quotes.remove(quotes.size() - 1);
                            refreshLayout.setRefreshing(false);
                            List<CategoryItem> results = response.body().getCategories().get(0).getQuotesList();
                            // An empty page also ends paging through setHasMore(false). A
                            // non-empty page is appended, and offset moves to the new size. For
                            // example, 30 items plus 12 results gives an offset of 42.
                            if (results.size() > 0) {
                                quotes.addAll(results);
                                offset = quotes.size();
                            } else {
                                adapter.setHasMore(false);
                                refreshLayout.setRefreshing(false);
                            }
                            adapter.resetLoading();
                        } else {

                            quotes.remove(quotes.size() - 1);
                            adapter.setHasMore(false);
                            adapter.resetLoading();
                            refreshLayout.setRefreshing(false);
                        }
                        refreshEmptyView();
                    }
                }

                @Override
                public void onFailure(Call<QuotesCategoryResponse> call, Throwable t) {

                    if (quotes.size() < 0) {
                        noDataText.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.setRefreshing(false);
                }
            });
        }

        catch (Exception e)
        {
            updateEmptyView();
        }
    }

    /**
     * This must run before the adapter and the requests are created. It sets activity, deviceId
     * and authToken, which those static methods read.
     */
    private void initViews(View v) {

        activity = getActivity();
        recyclerView = v.findViewById(R.id.categoryRec);
        bgImage = v.findViewById(R.id.imgBg);
        prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        deviceId = AppUtils.getDeviceId(activity);
        // If no token is stored under "userAuthToken" in "MyPref", AppUtils.DEFAULT_AUTH_TOKEN is
        // used instead.
        authToken = prefs.getString("userAuthToken", null);

        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }

        retryButton = v.findViewById(R.id.btnRetry);
        noDataLayout = v.findViewById(R.id.lyNoData);
        noDataText = v.findViewById(R.id.txtNodata);
        refreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.white));
        refreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isConnected = AppUtils.isNetworkAvailable(getActivity());
                if (isConnected) {

                    // A retry follows the same rule as the initial load: it fetches from index 0
                    // only when the list is empty.
                    if (quotes.size() <= 0) {

                        offset = 0;
                        loadQuotes(offset);

                    } else {
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    AppUtils.showToast(getActivity(), getResources().
                            getString(R.string.check_internet));
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each time this page resumes, index 0 is recorded as the selected tab in the shared
        // static field of TextStatus_TabFragment.
        TextStatus_TabFragment.selectedTab = 0;
    }
}
