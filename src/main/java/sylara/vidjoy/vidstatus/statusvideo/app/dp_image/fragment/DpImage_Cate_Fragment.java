/*
 * Shows DP image categories in a swipe-refreshable grid and pages them in from the server by
 * offset. onCreateView inflates the layout, fills the static views and credentials through
 * initViews, and wires both the adapter's load-more and the swipe gesture to loadNextPage, using
 * the current list size as the offset. onResume calls fetchCategories for the first page only when
 * the network is up and the list is empty. Most state is static, so the network callbacks and
 * static helpers write straight into the shared list, adapter and views. isFirstLoad keeps the
 * loaded list across view re-creation once a page has arrived.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.dp_image.fragment;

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

import java.util.ArrayList;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.adapter.category.CategoryAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.category.CategoryItem;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.category.CategoryListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;

public class DpImage_Cate_Fragment extends Fragment {

    public static RecyclerView recyclerView;
    public static Activity activity;
    LinearLayoutManager layoutManager;
    public static SwipeRefreshLayout swipeRefresh ;
    public static CategoryAdapter adapter;
    /**
     * Backing list shared with the adapter, and also the paging cursor: its size is the offset for
     * the next request.
     */
    public static List<CategoryItem>dataList;
    /**
     * Row count after the latest append. onResume resets it to 0 for the first fetch.
     */
    public static int itemCount = 0;
    public static ProgressBar progressBar;
    public static TextView emptyText ;
    /**
     * Stays true until a fetchCategories reply carries code "99". While it is true, onCreateView
     * replaces dataList with a new empty list.
     */
    public static boolean isFirstLoad = true;
    /**
     * Holds the last error code and message read from a reply. deviceId and authToken are sent
     * with every category request.
     */
    public static String errorCode ,errorMsg, deviceId, authToken ;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static String TAG = "DpImage_Cate_Fragment";
    public static ApiService apiService;
    boolean isConnected;
    ImageView bgImage;

    public DpImage_Cate_Fragment() {
    }

    private void initViews(View view) {
        activity = getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.categoryRec);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar_cyclic);
        bgImage = (ImageView) view.findViewById(R.id.imgBg);

        prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);                                                 // app shared preferences
        prefsEditor = prefs.edit();                                                       // get prefs editor
        deviceId = AppUtils.getDeviceId(activity);                       // get device id
        // Falls back to AppUtils.DEFAULT_AUTH_TOKEN when nothing is stored under "userAuthToken".
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }
        emptyText = (TextView)view.findViewById(R.id.txtNodata);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dpimage_fragment_category, container, false);
        initViews(view);

        // After a successful first load, a re-created view keeps the old list, so the new adapter
        // shows rows that were already fetched.
        if (isFirstLoad) {
            dataList = new ArrayList<>();
        }

        // The adapter is rebuilt on every view creation but shares the static list. It must exist
        // before setupRecyclerView attaches it.
        adapter = new CategoryAdapter(activity, dataList, deviceId, authToken);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting defers loadNextPage, and its placeholder insert, to a later turn of the
                // main-thread queue instead of running it inside the adapter's callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is the current row count. For example, with 30 rows the
                        // request asks for offset 30. An empty list leaves itemCount unchanged.
                        int index = dataList.size() ;
                        if (index > 0) {
                            itemCount = index;
                        }
                        loadNextPage(index);
                    }
                });

            }
        });
        setupRecyclerView();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh does not reload from zero. Like load-more, it requests the page after
                // the rows already shown.
                if (dataList != null) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            int index = dataList.size() ;
                            if (index > 0) {
                                itemCount = index;
                            }
                            loadNextPage(index);
                        }
                    });
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // check internet connectivity
        isConnected = AppUtils.isNetworkAvailable(getActivity());
        if (isConnected) {
            progressBar.setVisibility(View.VISIBLE);
            // Only an empty list triggers a fetch, starting at offset 0. Otherwise the spinners
            // are stopped, so returning to the fragment does not refetch.
            if (dataList.size() <= 0) {
                itemCount = 0;
                fetchCategories(itemCount);
            } else {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            // When offline, nothing is fetched and the progress bar keeps its current visibility.
            AppUtils.showToast(getActivity(),
                    getResources().getString(R.string.check_internet));
        }
        // Runs again on every resume, rebuilding the layout manager so the column count follows
        // the current orientation.
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // Portrait gives three columns and landscape gives five. Any other orientation value keeps
        // whatever layoutManager was set before.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(getActivity(), 3);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getActivity(), 5);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Static entry point with package visibility that delegates to toggleEmptyView.
     */
    static void refreshEmptyState() {
        toggleEmptyView();
    }

    /**
     * Shows the "no data" text only when the shared list has no rows.
     */
    private static void toggleEmptyView() {
        emptyText.setVisibility(dataList.size()>0?View.GONE:View.VISIBLE);
    }


    /**
     * Fetches one page starting at offset. On code "99" it appends the items to dataList and marks
     * the first load as done. On code "6" or any other code it only stops the spinners. Exceptions
     * thrown inside the try are printed and swallowed.
     */
    public static void fetchCategories(int offset) {

        // Builds a new ApiService from the tertiary Retrofit client on every call and stores it in
        // the static field.
        apiService
                = RetrofitClient
                .getTertiaryRetrofit().create(ApiService.class);
        // enqueue runs the request asynchronously. Retrofit on Android delivers callbacks on the
        // main thread, so they can touch the views directly.
        apiService.getDpImageCategories(
                deviceId, authToken, String.valueOf(offset))
                .enqueue(new Callback<CategoryListResponse>() {
                    @Override
                    public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
                        if (response != null) {

                            progressBar.setVisibility(View.GONE);
                            // Only the first block of the "DpImage_Catgory" array supplies the
                            // code, the message and the items.
                            errorCode = response.body().getCategories().get(0).getErrorCode();
                            errorMsg = response.body().getCategories().get(0).getErrorMsg();
                            try {
                                if (errorCode.equalsIgnoreCase("99")) {

                                    dataList.addAll(response.body().getCategories().get(0).getDpImageList());
                                    // For example, an empty list that receives 24 items leaves
                                    // itemCount at 24.
                                    itemCount = dataList.size();
                                    isFirstLoad = false;
                                    adapter.resetLoading();
                                    swipeRefresh.setRefreshing(false);
                                }
                                else if (errorCode.equalsIgnoreCase("6")) {
                                    swipeRefresh.setRefreshing(false);
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                }
                                // Runs for every code, so a reply that adds no rows to an empty
                                // list shows the "no data" text.
                                refreshEmptyState();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CategoryListResponse> call, Throwable t) {
                        refreshEmptyState();
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * Appends a "load" placeholder row, requests the page at offset, and when a reply arrives
     * removes the list's last row before adding any results. The placeholder therefore has to
     * still be the last row when the reply comes in. For example, with 30 rows the placeholder
     * goes in at index 30, and a 15-item reply leaves 45 rows. A null or empty item list calls
     * setHasMore(false) on the adapter. The swipe-refresh gesture also uses this method.
     */
    public static void loadNextPage(int offset) {

        // placeholder item shown while the next page loads
        dataList.add(new CategoryItem("load"));
        // Notifies the adapter of the single new index at the end instead of the whole data set.
        adapter.notifyItemInserted(dataList.size() - 1);
        apiService
                = RetrofitClient
                .getTertiaryRetrofit().create(ApiService.class);
        apiService.getDpImageCategories(
                deviceId, authToken, String.valueOf(offset))
                .enqueue(new Callback<CategoryListResponse>() {
                    @Override
                    public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
                        if (response != null) {
                            progressBar.setVisibility(View.GONE);
                            // Every reply hides the empty text first. refreshEmptyState at the end
                            // shows it again if the list is still empty.
                            emptyText.setVisibility(View.GONE);

                            errorCode = response.body().getCategories().get(0).getErrorCode();
                            errorMsg = response.body().getCategories().get(0).getErrorCode();

                            // A null list and an empty list both call setHasMore(false). Only a
                            // non-empty list grows dataList.
                            if (response.body().getCategories().get(0).getDpImageList() != null) {
                                dataList.remove(dataList.size() - 1);
                                swipeRefresh.setRefreshing(false);
                                List<CategoryItem> categories
                                        = response.body().getCategories().get(0).getDpImageList();
                                if (categories.size() > 0) {
                                    dataList.addAll(categories);
                                    itemCount = dataList.size();
                                } else {
                                    adapter.setHasMore(false);
                                    swipeRefresh.setRefreshing(false);
                                }
                                adapter.resetLoading();
                            } else {
                                dataList.remove(dataList.size() - 1);
                                adapter.setHasMore(false);
                                adapter.resetLoading();
                                swipeRefresh.setRefreshing(false);
                            }
                            refreshEmptyState();
                        }
                    }

                    @Override
                    public void onFailure(Call<CategoryListResponse> call, Throwable t) {
                        refreshEmptyState();
                        swipeRefresh.setRefreshing(false);
                    }
                });

    }
}
