/*
 * Shows a paged list of videos for one category in a RecyclerView, fetched from a remote API
 * through Retrofit. onCreate reads the category from the launching intent and the auth token from
 * shared preferences into static fields. It then builds the adapter over the shared static
 * videoList and requests the first page at offset 0 when that list is empty. Further pages come
 * from the adapter's load-more callback, using the current list size as the offset, and each reply
 * appends to videoList and updates loadedCount. Because the list, adapter, views and tokens are
 * static, the static loaders need onCreate to have run first.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.activities.categories_list;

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
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.SpacingItemDecoration;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.adapter.VideoListAdapter2;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.StatusResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.VideoItem;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.response.ViewerResponse;

public class Vds_CatVideo_ListActivity extends AppCompatActivity {

    /**
     * Set in initViews from the intent extras and preferences; the static request methods read
     * these, so they rely on initViews having run.
     */
    public static String categoryId, categoryName, categoryIcon, authToken;
    public static String TAG = Vds_CatVideo_ListActivity.class.getSimpleName();
    public static String deviceId;

    LinearLayoutManager layoutManager;
    public static Context context;
    /**
     * Decides in onCreate whether a new list is created; it starts true and becomes false after
     * the first successful page, so later visits reuse the existing static list.
     */
    public static boolean firstLoad = true;
    public static SwipeRefreshLayout swipeRefreshLayout;
    public static VideoListAdapter2 adapter;
    public static RecyclerView recyclerView;
    /**
     * Shared by the adapter and both loaders; pages are appended to this same instance the adapter
     * was built on.
     */
    public static List<VideoItem> videoList;
    /**
     * Count of items held after the last append, which also serves as the offset of the next page
     * request.
     */
    public static int loadedCount;
    public static ApiService apiService;

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static Bundle extras;
    boolean isConnected;

    public static String responseCode;
    public static String responseMessage;
    public static ProgressBar progressBar;
    TextView titleText;
    LinearLayout adContainer;

    /**
     * Sends a "view" counter event, passing the static categoryId field first and the parameter
     * after it. A successful reply is ignored, and a failure only stops the refresh spinner.
     */
    public static void trackView(String categoryId) {
        apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
        apiService.getVideoCounter(AppUtils.getDeviceId(context), authToken, Vds_CatVideo_ListActivity.categoryId, categoryId, "view")
                .enqueue(new Callback<ViewerResponse>() {
                    @Override
                    public void onResponse(Call<ViewerResponse> call, Response<ViewerResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<ViewerResponse> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Requests the page starting at the given offset. Only a "99" code changes the list; code "6"
     * just stops the spinner, and any other code shows the server message as a toast.
     */
    public static void loadVideos(int position) {
        apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
        apiService.getVideoList(AppUtils.getDeviceId(context), authToken, categoryId, String.valueOf(position))
                .enqueue(new Callback<StatusResponse>() {
                    @Override
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        if (response != null) {
                            progressBar.setVisibility(View.GONE);
                            // Only the first status entry of the body is read for the code,
                            // message and list.
                            responseCode = response.body().getVideoStatus().get(0).getErrorCode();
                            responseMessage = response.body().getVideoStatus().get(0).getErrorMessage();
                            try {
                                // "99" marks a successful page of videos
                                if (responseCode.equalsIgnoreCase("99")) {
                                    videoList.addAll(response.body().getVideoStatus().get(0).getVideoStatusList());
                                    // For example, a first page of 10 items leaves loadedCount at
                                    // 10, the offset of the next request.
                                    loadedCount = videoList.size();
                                    firstLoad = false;
                                    // Ends the adapter's loading state so that load-more can fire
                                    // again.
                                    adapter.stopLoading();
                                    swipeRefreshLayout.setRefreshing(false);
                                } else if (responseCode.equalsIgnoreCase("6")) {
                                    swipeRefreshLayout.setRefreshing(false);
                                } else {
                                    AppUtils.showToast(context, responseMessage);
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<StatusResponse> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Appends a placeholder row, then requests the page at the given offset. On reply it removes
     * the placeholder before adding any new items; an empty or null list tells the adapter there
     * are no more pages.
     */
    public static void loadMoreVideos(int position) {
        // placeholder row shown while the next page loads
        videoList.add(new VideoItem("load"));
        // Notifies only the inserted position, so the placeholder appears at the bottom of the
        // list.
        adapter.notifyItemInserted(videoList.size() - 1);
        apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
        apiService.getVideoList(AppUtils.getDeviceId(context), authToken, categoryId, String.valueOf(position)
        ).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                if (response != null) {
                    progressBar.setVisibility(View.GONE);
                    responseCode = response.body().getVideoStatus().get(0).getErrorCode();
                    responseMessage = response.body().getVideoStatus().get(0).getErrorCode();
                    if (response.body().getVideoStatus().get(0).getVideoStatusList() != null) {
                        // The placeholder is still the last element here because it was added just
                        // before the request, so removing the last item drops it before the page
                        // is appended.
                        videoList.remove(videoList.size() - 1);
                        swipeRefreshLayout.setRefreshing(false);
                        List<VideoItem> newList = response.body().getVideoStatus().get(0).getVideoStatusList();
                        // For example, with 20 items held and 10 returned, videoList ends at 30
                        // and loadedCount becomes 30.
                        if (newList.size() > 0) {
                            videoList.addAll(newList);
                            loadedCount = videoList.size();
                        } else {
                            // An empty page turns off further load-more callbacks.
                            adapter.setMoreAvailable(false);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        adapter.stopLoading();
                    } else {
                        // A null list is treated like an empty page once the placeholder is
                        // dropped.
                        videoList.remove(videoList.size() - 1);
                        adapter.setMoreAvailable(false);
                        adapter.stopLoading();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {

                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // Must run first, because it sets the context, views, preferences and tokens that the rest
        // of onCreate reads.
        initViews();
        AppUtils.loadBannerAd(context,adContainer);
        AppUtils.loadInterstitialAd(context);
        // Only a first visit gets a new empty list; otherwise the static list from an earlier
        // visit is kept.
        if (firstLoad) {
            videoList = new ArrayList<>();
            loadedCount = 0;
        }
        // The adapter receives videoList itself, so appends made by the loaders reach it.
        adapter = new VideoListAdapter2(context, videoList, deviceId, authToken);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting runs the request on a later pass of the view's message queue, outside
                // the adapter's current callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The current list size is the next offset; for example, 30 items held
                        // requests the page at 30.
                        int pos = videoList.size();
                        if (pos > 0)
                            loadedCount = pos;
                        loadMoreVideos(pos);
                    }
                });
            }
        });

        setupRecyclerView();
        // Hides the spinner one second later whether or not a reply has arrived; it is made
        // visible again just below when online.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        }, 1000);

        isConnected = AppUtils.isNetworkAvailable(context);
        if (isConnected) {
            progressBar.setVisibility(View.VISIBLE);
            // Fetches only when the list is empty, so a list kept from an earlier visit is shown
            // without a new request.
            if (videoList.size() == 0) {
                deviceId = AppUtils.getDeviceId(context);

                // Rereads the token with the same default used in initViews.
                authToken = prefs.getString("userAuthToken", null);
                if (authToken == null) {
                    authToken = AppUtils.DEFAULT_AUTH_TOKEN;
                }
                loadedCount = 0;
                loadVideos(loadedCount);
            }
        } else {
            AppUtils.showToast(context, getResources().getString(R.string.check_internet));
        }



        // Pull-to-refresh only reorders the loaded items in place and makes no request; after 800
        // ms the spinner stops and a toast is shown.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (videoList != null) {
                    Collections.shuffle(videoList);
                    adapter.stopLoading();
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
        // Clearing the shared list and count means the next opening finds an empty list. Since
        // firstLoad stays false, that list is reused, and its emptiness triggers a fresh request
        // at offset 0.
        Vds_CatVideo_ListActivity.loadedCount = 0;
        videoList.clear();
        AppUtils.showInterstitialAd(context);
    }

    /**
     * Uses a single-column list in portrait and a two-column grid in landscape; any other
     * orientation value leaves layoutManager as it was.
     */
    private void setupRecyclerView() {
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new LinearLayoutManager(context);
        } else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(context, 2);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        // Sets the static context that the static loaders and the AppUtils calls use.
        context = Vds_CatVideo_ListActivity.this;
        recyclerView = findViewById(R.id.videolist);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        titleText = findViewById(R.id.txtVideoListName);
        progressBar = findViewById(R.id.progressBar_cyclic);
        adContainer = (LinearLayout) findViewById(R.id.adView);
        prefs = context.getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        deviceId = AppUtils.getDeviceId(context);
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }

        // Reads the category id, name and icon from the intent extras; the title shows the name.
        extras = getIntent().getExtras();
        categoryId = extras.getString("dp_img_cat_id");
        categoryName = extras.getString("dp_img_cat_name");
        categoryIcon = extras.getString("dp_cat_icon");
        titleText.setText(categoryName);

        // The back icon calls finish directly rather than onBackPressed, so the list and
        // loadedCount are not reset on this path.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
