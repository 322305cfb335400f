/*
 * Shows a three- or five-column grid of video categories above a horizontal strip of languages,
 * and fills the grid page by page from a remote API through Retrofit. Nearly all state lives in
 * static fields, so the static loaders and their callbacks work on whichever views and adapter the
 * latest onCreateView set up. initViews must run before any load, because it sets activity,
 * authToken and the views the callbacks touch. onResume makes the first request when the list is
 * empty. After that, the adapter's load-more hook and pull-to-refresh both call loadNextPage,
 * using the current list size as the offset.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.fragment;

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
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.adapter.category.CategoryAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.adapter.category.LanguageAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.category.CategoryItem;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.category.CategoryResponse;

import java.util.ArrayList;
import java.util.List;

public class Vds_Cat_Fragment extends Fragment {

    public static String TAG = "Vds_Cat_Fragment";

    /**
     * List size recorded after each successful append; onResume resets it to 0 before the first
     * load.
     */
    public static int listSize;
    /**
     * Static so the static loaders and their callbacks can reach these; they point at the views
     * from the most recent onCreateView.
     */
    public static RecyclerView categoryRecycler, languageRecycler;
    public static CategoryAdapter categoryAdapter;
    public static LanguageAdapter languageAdapter;
    public static ProgressBar progressBar;
    public static Activity activity;
    /**
     * Stays true until loadVideos gets a "99" response; while it is true onCreateView starts a
     * fresh list, and after that the existing static list is reused, so loaded categories survive
     * the view being rebuilt.
     */
    public static boolean isFirstPage = true;
    /**
     * Holds the grid manager first and the language strip's linear manager afterwards;
     * categoryRecycler keeps the grid because it was attached before this field was reassigned.
     */
    LinearLayoutManager layoutManager;
    ImageView bgImage;
    boolean isConnected;
    /**
     * Parallel arrays read from resources, so the same index in each describes one language.
     */
    String[] languageNames, languageIds, languageCodes;
    public static SwipeRefreshLayout swipeRefresh;

    /**
     * Taken from the first result of the latest response; loadNextPage overwrites them too.
     */
    public static String errorCode, errorMessage;
    /**
     * Backing list shared by categoryAdapter and both loaders; while a page is loading, its last
     * element is a "load" placeholder item.
     */
    public static List<CategoryItem> categoryList;
    public static TextView noDataText;
    public static ApiService apiService;

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static String deviceId, authToken;

    /**
     * Uses 3 columns in portrait and 5 in landscape; any other orientation value leaves the
     * previous manager in place. onCreateView and onResume both call this, so the language adapter
     * is rebuilt each time.
     */
    private void setupRecyclers() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(getActivity(), 3);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getActivity(), 5);
        }
        categoryRecycler.setHasFixedSize(true);
        categoryRecycler.setLayoutManager(layoutManager);
        categoryRecycler.setDrawingCacheEnabled(true);
        categoryRecycler.setAdapter(categoryAdapter);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        languageRecycler.setLayoutManager(layoutManager);
        languageAdapter = new LanguageAdapter(activity, languageNames, languageIds, languageCodes);
        languageRecycler.setAdapter(languageAdapter);
    }

    /**
     * Shows the no-data text only when the list has no items, placeholder included; categoryList
     * must already exist.
     */
    private static void updateNoDataVisibility() {
        noDataText.setVisibility(categoryList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * authToken comes from the "userAuthToken" preference and falls back to
     * AppUtils.DEFAULT_AUTH_TOKEN when that key is absent.
     */
    private void initViews(View view) {
        activity = getActivity();
        categoryRecycler = view.findViewById(R.id.categoryRec);
        languageRecycler = view.findViewById(R.id.LanRec);
        progressBar = view.findViewById(R.id.progressBar_cyclic);
        bgImage = view.findViewById(R.id.imgBg);
        prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        deviceId = AppUtils.getDeviceId(activity);
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }
        noDataText = view.findViewById(R.id.txtNodata);
        languageNames = getResources().getStringArray(R.array.catLanguage);
        languageIds = getResources().getStringArray(R.array.catLanguageId);
        languageCodes = getResources().getStringArray(R.array.catLan);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));
    }

    static void refreshNoData() {
        updateNoDataVisibility();
    }

    /**
     * Fetches the first page from offset limitFrom. On code "99" it appends the returned
     * categories and marks the first page done. Code "6" also stops the refresh spinner, and any
     * other code only hides the progress bar. Exceptions inside the try are printed and dropped.
     */
    public static void loadVideos(int limitFrom) {
        // A new ApiService is built on every call.
        apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
        apiService.getVideoCategories(AppUtils.getDeviceId(activity), authToken,
                String.valueOf(limitFrom)).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {

                if (response != null) {
                    progressBar.setVisibility(View.GONE);
                    // Only the first element of the category array is read.
                    errorCode = response.body().getVideoStatusCategories().get(0).getErrorCode();
                    errorMessage = response.body().getVideoStatusCategories().get(0).getErrorMessage();
                    try {
                        if (errorCode.equalsIgnoreCase("99")) {
                            // Appends rather than replaces, so items already in the list stay.
                            categoryList.addAll(response.body().getVideoStatusCategories().get(0).getVideoCategoryList());
                            listSize = categoryList.size();
                            isFirstPage = false;
                            categoryAdapter.finishLoading();
                            swipeRefresh.setRefreshing(false);
                        } else {
                            if (errorCode.equalsIgnoreCase("6")) {
                                swipeRefresh.setRefreshing(false);
                                progressBar.setVisibility(View.GONE);
                            } else {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                        Vds_Cat_Fragment.refreshNoData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                Vds_Cat_Fragment.refreshNoData();
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Appends a placeholder, requests the page that starts at limitFrom, and removes the
     * placeholder from the end when the response arrives. For example, with 30 items the request
     * uses offset 30, the placeholder sits at index 30, and after it is removed the new items go
     * in from index 30.
     */
    public static void loadNextPage(int limitFrom) {
        // placeholder row shown while the next page is loading
        categoryList.add(new CategoryItem("load"));
        // Makes the adapter draw the placeholder row straight away.
        categoryAdapter.notifyItemInserted(categoryList.size() - 1);
        apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
        apiService.getVideoCategories(AppUtils.getDeviceId(activity), authToken,
                String.valueOf(limitFrom)).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {

                if (response != null) {
                    progressBar.setVisibility(View.GONE);
                    // Hidden here, then recomputed by refreshNoData once the list has changed.
                    noDataText.setVisibility(View.GONE);
                    errorCode = response.body().getVideoStatusCategories().get(0).getErrorCode();
                    errorMessage = response.body().getVideoStatusCategories().get(0).getErrorCode();
                    if (response.body().getVideoStatusCategories().get(0).getVideoCategoryList() == null) {
                        // Removes the last element, which is assumed to be the placeholder added
                        // above; a null category list means there are no further pages.
                        categoryList.remove(categoryList.size() - 1);
                        categoryAdapter.setHasMore(false);
                        categoryAdapter.finishLoading();
                        swipeRefresh.setRefreshing(false);
                    } else {
                        categoryList.remove(categoryList.size() - 1);
                        swipeRefresh.setRefreshing(false);
                        List<CategoryItem> result = response.body().getVideoStatusCategories().get(0).getVideoCategoryList();
                        // An empty page also ends paging through setHasMore(false).
                        if (result.size() > 0) {
                            categoryList.addAll(result);
                            listSize = categoryList.size();
                        } else {
                            categoryAdapter.setHasMore(false);
                            swipeRefresh.setRefreshing(false);
                        }
                        // Ends the loading state in the adapter in both branches.
                        categoryAdapter.finishLoading();
                    }
                    Vds_Cat_Fragment.refreshNoData();
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                Vds_Cat_Fragment.refreshNoData();
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vds_fragment_category, container, false);
        initViews(view);
        // Only the first-ever view, or one created before any successful load, gets a new list.
        if (isFirstPage) {
            categoryList = new ArrayList<>();
        }
        // Each new view gets a new adapter wrapping the same shared list.
        categoryAdapter = new CategoryAdapter(activity, categoryList);
        categoryAdapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Runs the load on a later pass of the message loop instead of inside the
                // adapter's callback, so the list and the notify calls change outside that
                // callback.
                categoryRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is the current item count; for example, 24 items request the
                        // page that starts at 24.
                        int limit = categoryList.size();
                        if (limit > 0) {
                            listSize = limit;
                        }
                        loadNextPage(limit);
                    }
                });
            }
        });
        setupRecyclers();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh fetches the next page from the current size rather than reloading from
                // offset 0.
                if (categoryList != null) {
                    categoryRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            int limit = categoryList.size();
                            if (limit > 0) {
                                listSize = limit;
                            }
                            loadNextPage(limit);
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
        // When offline, only a toast is shown and no request is made.
        isConnected = AppUtils.isNetworkAvailable(getActivity());
        if (isConnected) {
            // Shown before the branch; the else branch hides it again when items are already
            // loaded.
            progressBar.setVisibility(View.VISIBLE);
            if (categoryList.size() <= 0) {
                listSize = 0;
                loadVideos(listSize);
            } else {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
        }
        // Runs even when offline, so the recyclers are set up again and the column count matches
        // the current orientation.
        setupRecyclers();
    }
}
