/*
 * Shows a grid of Hindi quote categories fetched page by page from a remote API, with
 * pull-to-refresh and a retry panel for an empty list. onCreateView binds views and credentials
 * through initViews, builds the adapter over the shared items list, sets up the grid and, when
 * online with an empty list, starts the first fetch through loadCategories. Later pages come from
 * loadMoreCategories, called both by the adapter's load-more listener and by swipe refresh, each
 * passing the current list size as the offset. Views, list, adapter and credentials sit in static
 * fields, so the static loaders and their async callbacks need onCreateView to have run first and
 * act on whichever views were bound last.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.text_status.fragment;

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
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.adapter2.CategoryAdapterAlt;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.category.CategoryItem;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.quotes.category.QuotesCategoryResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.tab_layout.TextStatus_TabFragment;

public class Status_Hindi_CateFragment extends Fragment {

    public static String tag = Status_Hindi_CateFragment.class.getSimpleName();

    /**
     * These static fields are shared by every instance of the fragment and outlive any single
     * view, which is how the static loaders reach the views and the list without an instance
     * reference.
     */
    public static SwipeRefreshLayout swipeRefreshLayout;
    public static RecyclerView recyclerView;
    public static CategoryAdapterAlt adapter;
    public static List<CategoryItem> items;

    public static TextView txtNoData;
    public static TextView retryButton;
    public static RelativeLayout loRetry;

    public static ApiService apiService;

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;

    /**
     * Sent unchanged as the language argument of every category request from both loaders.
     */
    public static String language="Hindi";

    /**
     * Tracks the number of loaded items; after a successful page it equals items.size(), and the
     * retry path and first load reset it to 0 before fetching from offset 0.
     */
    public static int itemCount;

    public static Activity activity;

    /**
     * Stays true until the first page with code "99" arrives; while true, onCreateView replaces
     * items with a new empty list, and once false a recreated view reuses the already loaded list.
     */
    public static boolean firstLoad = true;
    public static String deviceId, authToken, responseCode, responseMessage;

    LinearLayoutManager layoutManager;
    boolean isConnected;
    ImageView backgroundImage;

    /**
     * Picks a three-column grid in portrait and a five-column grid in landscape, then attaches the
     * shared adapter, which must already exist because onCreateView calls this after creating it.
     */
    private void setupRecyclerView() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(getActivity(), 3);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getActivity(), 5);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    static void refreshEmptyState() {
        updateNoDataVisibility();
    }

    private static void updateNoDataVisibility() {
        if (items.size() <= 0) {
            txtNoData.setVisibility(View.VISIBLE);
            loRetry.setVisibility(View.VISIBLE);
        } else {
            txtNoData.setVisibility(View.GONE);
            loRetry.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before any loader call, since it fills the static activity, preference and
     * credential fields that loadCategories and loadMoreCategories read.
     */
    private void initViews(View rootView) {
        activity = Status_Hindi_CateFragment.this.getActivity();
        recyclerView = rootView.findViewById(R.id.categoryRec);
        backgroundImage = rootView.findViewById(R.id.imgBg);

        prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        deviceId = AppUtils.getDeviceId(activity);
        // A missing saved token falls back to AppUtils.DEFAULT_AUTH_TOKEN, so requests always
        // carry a non-null token value.
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }

        retryButton = rootView.findViewById(R.id.btnRetry);
        loRetry = rootView.findViewById(R.id.lyNoData);
        txtNoData = rootView.findViewById(R.id.txtNodata);

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));

        // Retry refetches from offset 0 only when the list is still empty; with items present it
        // just stops the refresh spinner, and without a network it shows a toast instead.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isConnected = AppUtils.isNetworkAvailable(getActivity());
                if (isConnected) {
                    if (items.size() <= 0) {
                        itemCount = 0;
                        loadCategories(itemCount);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
            }
        });
    }

    /**
     * Fetches the first page and appends it to items without clearing the list, so callers pass
     * offset 0 only when items is empty.
     */
    public static void loadCategories(final int offset) {
        try {
            apiService = RetrofitClient.getAltRetrofit().create(ApiService.class);
            Call<QuotesCategoryResponse> call = apiService.getInstaQuotesCategories(deviceId, authToken, language, String.valueOf(offset));
            call.enqueue(new Callback<QuotesCategoryResponse>() {
                @Override
                public void onResponse(Call<QuotesCategoryResponse> call, Response<QuotesCategoryResponse> response) {
                    if (response != null) {
                        // The status code and message come from the first entry of the response's
                        // category list, not from the HTTP status.
                        responseCode = response.body().getCategories().get(0).getErrorCode();
                        responseMessage = response.body().getCategories().get(0).getErrorMsg();
                        txtNoData.setVisibility(View.GONE);
                        loRetry.setVisibility(View.GONE);
                        try {
                            // Only code "99" appends the page, records the new count, clears
                            // firstLoad and resets the adapter's loading flag; code "6" only stops
                            // the spinner, and any other code leaves the list and spinner as they
                            // are.
                            if (responseCode.equalsIgnoreCase("99")) {
                                items.addAll(response.body().getCategories().get(0).getQuotesList());
                                itemCount = items.size();
                                firstLoad = false;
                                adapter.resetLoading();
                                swipeRefreshLayout.setRefreshing(false);
                            } else if (responseCode.equalsIgnoreCase("6")) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            // Runs after every handled code so the empty panel reappears if the
                            // list is still empty, undoing the hiding done just above.
                            refreshEmptyState();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<QuotesCategoryResponse> call, Throwable t) {
                    // On a network failure nothing is added, so the empty panel shows again
                    // whenever the list has no items.
                    refreshEmptyState();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } catch (Exception e) {
            updateNoDataVisibility();
        }
    }

    /**
     * Appends the next page: a placeholder row is added and shown first, then removed from the end
     * when any response arrives, before the real results are added.
     */
    public static void loadMoreCategories(final int offset) {
        try {
            // placeholder row shown while the next page is loading
            items.add(new CategoryItem("load"));
            // The placeholder sits at the last index; for example, with 30 items it goes in at
            // position 30 and the list becomes 31 long.
            adapter.notifyItemInserted(items.size() - 1);

            apiService = RetrofitClient.getAltRetrofit().create(ApiService.class);
            Call<QuotesCategoryResponse> call = apiService.getInstaQuotesCategories(deviceId, authToken, language, String.valueOf(offset));
            call.enqueue(new Callback<QuotesCategoryResponse>() {
                @Override
                public void onResponse(Call<QuotesCategoryResponse> call, Response<QuotesCategoryResponse> response) {
                    if (response != null) {
                        txtNoData.setVisibility(View.GONE);
                        loRetry.setVisibility(View.GONE);
                        responseCode = response.body().getCategories().get(0).getErrorCode();
                        responseMessage = response.body().getCategories().get(0).getErrorCode();

                        if (response.body().getCategories().get(0).getQuotesList() != null) {
                            // Removes the placeholder added above; with 31 entries this drops
                            // position 30, then a 20-item page brings the list and itemCount to
                            // 50.
                            items.remove(items.size() - 1);
                            swipeRefreshLayout.setRefreshing(false);

                            List<CategoryItem> result = response.body().getCategories().get(0).getQuotesList();
                            if (result.size() > 0) {
                                items.addAll(result);
                                itemCount = items.size();
                            } else {
                                // An empty page tells the adapter there is nothing more to load,
                                // which stops further load-more triggers.
                                adapter.setHasMore(false);
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            adapter.resetLoading();
                        } else {
                                // A null quotes list is treated like an empty page: the
                                // placeholder is dropped and paging is turned off.
                                items.remove(items.size() - 1);
                                adapter.setHasMore(false);
                                adapter.resetLoading();
                                swipeRefreshLayout.setRefreshing(false);
                        }
                        refreshEmptyState();
                    }
                }

                @Override
                public void onFailure(Call<QuotesCategoryResponse> call, Throwable t) {
                    if (items.size() < 0) {
                        txtNoData.setVisibility(View.VISIBLE);
                        loRetry.setVisibility(View.VISIBLE);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } catch (Exception e) {
            updateNoDataVisibility();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);

        initViews(rootView);

        // The list is only replaced before the first successful load, so rotating or recreating
        // the view keeps items and skips the initial fetch below.
        if (firstLoad) {
            items = new ArrayList<>();
        }

        // The adapter is rebuilt on every view creation but wraps the same static list, so items
        // loaded earlier show up immediately.
        adapter = new CategoryAdapterAlt(activity, items);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The load is posted to the RecyclerView's queue rather than run inside the
                // listener callback, so the placeholder insert in loadMoreCategories happens
                // outside the callback that requested it.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        isConnected = AppUtils.isNetworkAvailable(getActivity());
                        if (isConnected) {
                            // The offset is the current list size, so a list of 30 requests offset
                            // "30"; at size 0 itemCount is left unchanged but the request still
                            // goes out with offset 0.
                            int index = items.size();
                            if (index > 0) {
                                itemCount = index;
                            }
                            loadMoreCategories(index);
                        } else {
                            AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                        }
                    }
                });
            }
        });

        setupRecyclerView();

        // The first page is requested only when online and the list is empty; with items already
        // present the spinner is just stopped.
        isConnected = AppUtils.isNetworkAvailable(getActivity());
        if (isConnected) {
            if (items.size() <= 0) {
                itemCount = 0;
                loadCategories(itemCount);
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
        }

        // Pull-to-refresh does not clear or reload the list; it requests the page after the
        // current items, in the same way as scrolling to the end.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isConnected = AppUtils.isNetworkAvailable(getActivity());
                if (isConnected) {
                    if (items != null) {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Uses the same size-as-offset rule as the load-more listener, so
                                // a swipe with 50 items requests offset "50".
                                int index = items.size();
                                if (index > 0) {
                                    itemCount = index;
                                }
                                loadMoreCategories(index);
                            }
                        });
                    }
                } else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onStop() {
        super.onStop();
        // Stopping this fragment sets the tab fragment's shared selectedTab field to 1.
        TextStatus_TabFragment.selectedTab = 1;
    }
}
