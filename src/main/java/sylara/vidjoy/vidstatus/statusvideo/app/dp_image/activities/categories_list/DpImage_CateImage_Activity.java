/*
 * Shows a paged two- or four-column grid of images for one category, fetched from the remote API
 * using the category id and name passed in the intent extras. onCreate reads the device id and
 * auth token, wraps the static dpImages list in a CatImageAdapter and calls fetchDpImages(0) only
 * when that list is empty. Each later page comes from the adapter's load-more callback, which
 * calls loadMoreDpImages with the current list size as the offset. Views, credentials and the list
 * live in static fields so the static fetch methods, their callbacks and CatImageAdapter (which
 * reads categoryId and categoryName) can reach them. Pull-to-refresh only shuffles the loaded
 * items in memory.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.dp_image.activities.categories_list;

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
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.adapter.images.CatImageAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.status.StatusItem;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.status.StatusListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.SpacingItemDecoration;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;

public class DpImage_CateImage_Activity extends AppCompatActivity {

    /**
     * Static so the static fetch methods and their Retrofit callbacks can reach them; each
     * onCreate overwrites them with the newest instance's views and values.
     */
    public static Context appContext;
    public static SwipeRefreshLayout swipeRefresh;
    public static RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    TextView titleText;
    public static List<StatusItem> dpImages;
    public static ProgressBar progressBar;
    public static String responseCode, responseMsg, deviceId, authToken, categoryId, categoryName;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    LinearLayout adView;
    public static Bundle extras;
    public static CatImageAdapter adapter;
    public static ApiService apiService;
    public static int itemCount;
    /**
     * Starts true; fetchDpImages sets it to false after its first "99" reply, and nothing here
     * sets it back. Later onCreate calls therefore keep the existing dpImages list, which
     * onBackPressed empties so that a refetch still happens.
     */
    public static boolean shouldRefresh = true;
    boolean isNetworkAvailable;
    public static String TAG = DpImage_CateImage_Activity.class.getSimpleName();

    /**
     * Requests the first page at the given offset, which is sent as a string. Retrofit on Android
     * runs the callback on the main thread, so the callback can touch views and the adapter
     * directly. Only the first status entry of the body is read.
     */
    public static void fetchDpImages(int offset) {
        apiService = RetrofitClient.getTertiaryRetrofit().create(ApiService.class);

        Call<StatusListResponse> call = apiService.getDpImageList(deviceId, authToken, categoryId, String.valueOf(offset));
        call.enqueue(new Callback<StatusListResponse>() {
            @Override
            public void onResponse(Call<StatusListResponse> call, Response<StatusListResponse> response) {
                // Hides the progress bar before any code is checked, so it is gone whichever
                // branch runs below.
                if (response != null) {
                    progressBar.setVisibility(View.GONE);
                    responseCode = response.body().getStatuses().get(0).getErrorCode();
                    responseMsg = response.body().getStatuses().get(0).getErrorMsg();

                    try {
                        // On "99" the page is appended, itemCount records the new size, and
                        // resetLoading redraws the whole list and clears the adapter's isLoading
                        // flag.
                        if (responseCode.equalsIgnoreCase("99")) {
                            dpImages.addAll(response.body().getStatuses().get(0).getDpImageList());
                            itemCount = dpImages.size();
                            shouldRefresh = false;
                            adapter.resetLoading();
                            swipeRefresh.setRefreshing(false);
                        } else if (responseCode.equalsIgnoreCase("6")) {
                            swipeRefresh.setRefreshing(false);
                        } else {
                            AppUtils.showToast(appContext, responseMsg);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusListResponse> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
            }
        });

    }

    /**
     * Fetches the next page. Example: with 20 items loaded, the offset is 20 and the placeholder
     * becomes item 20 (size 21). The response handler drops that last element before appending, so
     * the placeholder never stays in the list.
     */
    public static void loadMoreDpImages(int offset) {
        // placeholder item shown as the loading row
        dpImages.add(new StatusItem("load"));
        // The placeholder's type is not "vdscateList", so CatImageAdapter draws it with the
        // loading layout.
        adapter.notifyItemInserted(dpImages.size() - 1);

        apiService = RetrofitClient.getTertiaryRetrofit().create(ApiService.class);

        Call<StatusListResponse> call = apiService.getDpImageList(deviceId, authToken, categoryId, String.valueOf(offset));
        call.enqueue(new Callback<StatusListResponse>() {
            @Override
            public void onResponse(Call<StatusListResponse> call, Response<StatusListResponse> response) {
                if (response != null) {
                    progressBar.setVisibility(View.GONE);
                    responseCode = response.body().getStatuses().get(0).getErrorCode();
                    responseMsg = response.body().getStatuses().get(0).getErrorCode();

                    // If the page list is present, the placeholder is removed first. A non-empty
                    // page is appended, and an empty page calls setHasMore(false), so reaching the
                    // end of the list no longer starts a request.
                    if (response.body().getStatuses().get(0).getDpImageList() != null) {
                        dpImages.remove(dpImages.size() - 1);
                        swipeRefresh.setRefreshing(false);
                        List<StatusItem> result = response.body().getStatuses().get(0).getDpImageList();
                        if (result.size() > 0) {
                            dpImages.addAll(result);
                            itemCount = dpImages.size();
                        } else {
                            adapter.setHasMore(false);
                            swipeRefresh.setRefreshing(false);
                        }
                        // A single notifyDataSetChanged covers both the removal and the append,
                        // and clearing isLoading lets the next bind of the last row start another
                        // load.
                        adapter.resetLoading();
                    } else {
                        // A missing page list is handled like an empty page: the placeholder goes,
                        // and paging stops.
                        dpImages.remove(dpImages.size() - 1);
                        adapter.setHasMore(false);
                        adapter.resetLoading();
                        swipeRefresh.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusListResponse> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Must run after the adapter is built, since it attaches it. Portrait gives 2 columns and
     * landscape gives 4.
     */
    private void setupRecyclerView() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(appContext, 2);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(appContext, 4);
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        recyclerView.setAdapter(adapter);
    }

    /**
     * appContext is set first because the preferences, device id and later calls all use it. A
     * stored token is used when present, otherwise AppUtils.DEFAULT_AUTH_TOKEN. The intent must
     * carry extras with the category keys that CategoryAdapter puts there.
     */
    private void bindViews() {
        appContext = this;
        recyclerView = findViewById(R.id.videolist);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        titleText = findViewById(R.id.txtVideoListName);
        progressBar = findViewById(R.id.progressBar_cyclic);
        adView = findViewById(R.id.adView);

        prefs = appContext.getSharedPreferences("MyPref", 0);
        prefsEditor = prefs.edit();

        deviceId = AppUtils.getDeviceId(appContext);
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }

        extras = getIntent().getExtras();
        categoryId = extras.getString("dp_img_cat_id");
        categoryName = extras.getString("dp_img_cat_name");

        titleText.setText(categoryName);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Resets itemCount and empties the shared list, so the next time this screen opens (for any
     * category) onCreate finds it empty and fetches again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        itemCount = 0;
        dpImages.clear();
        finish();
        AppUtils.showInterstitialAd(appContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        bindViews();

        AppUtils.loadBannerAd(appContext, adView);

        AppUtils.loadInterstitialAd(appContext);
        // A new list is made only while shouldRefresh is still true; otherwise the adapter wraps
        // the list left from before.
        if (shouldRefresh) {
            dpImages = new ArrayList<>();
            itemCount = 0;
        }
        adapter = new CatImageAdapter(appContext, dpImages, deviceId, authToken);

        // onLoadMore is called from inside the adapter's onBindViewHolder. Posting to the
        // RecyclerView delays the placeholder insert until after the current bind and layout pass.
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The current size is used as the next offset and is mirrored into
                        // itemCount when the list is not empty.
                        int index = dpImages.size();
                        if (index > 0) {
                            itemCount = index;
                        }
                        loadMoreDpImages(index);
                    }
                });
            }
        });

        setupRecyclerView();

        // This delayed hide runs after the check below has shown the bar, so the spinner is gone
        // after about a second even if the first reply has not arrived.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        }, 1000);

        isNetworkAvailable = AppUtils.isNetworkAvailable(appContext);
        if (isNetworkAvailable) {
            progressBar.setVisibility(View.VISIBLE);
            // Fetches only for an empty list, re-reading the device id and token first; a list
            // kept from before is shown without a request.
            if (dpImages.size() == 0) {
                deviceId = AppUtils.getDeviceId(appContext);
                authToken = prefs.getString("userAuthToken", null);
                if (authToken == null) {
                    authToken = AppUtils.DEFAULT_AUTH_TOKEN;
                }
                itemCount = 0;
                fetchDpImages(itemCount);
            }
        } else {
            AppUtils.showToast(appContext, getResources().getString(R.string.check_internet));
        }

        // Refresh makes no network call. It shuffles the loaded items, redraws them through
        // resetLoading, then stops the spinner and shows a toast after 800 ms.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (dpImages != null) {
                    Collections.shuffle(dpImages);
                    adapter.resetLoading();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                            AppUtils.showToast(appContext, getResources().getString(R.string.suffele_update));
                        }
                    }, 800);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.loadBannerAd(appContext, adView);
    }
}
