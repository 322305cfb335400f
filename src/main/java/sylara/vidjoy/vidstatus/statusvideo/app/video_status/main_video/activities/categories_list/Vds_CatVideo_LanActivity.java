/*
 * Shows a paged list of videos for one language, named by the "lan_name" intent extra, with the
 * "lan_name_or" extra as the screen title. Pages come from ApiService.getVideoLanguages, called
 * with the device id, auth token, language and an offset. onCreate binds the views, wraps the
 * static videos list in a VideoListAdapter and calls fetchPage(0) when the list is empty. The
 * adapter's load-more callback then calls loadMore with the current list size. Nearly all state is
 * held in static fields, so a new instance reuses the list while initialLoad is false, and
 * onBackPressed resets it. Pull-to-refresh never calls the server; it only reshuffles what is
 * already loaded.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.SpacingItemDecoration;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.adapter.VideoListAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.statuslist.StatusListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.main_video.model.statuslist.VideoItem;

public class Vds_CatVideo_LanActivity extends AppCompatActivity{

    public static String TAG = Vds_CatVideo_LanActivity.class.getSimpleName();

    public static Context context;

    public static SwipeRefreshLayout swipeRefresh;

    public static SharedPreferences prefs;

    public static SharedPreferences.Editor prefsEditor;

    public static RecyclerView recyclerView;
    public static VideoListAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * Count of videos already held; it is kept equal to videos.size() after each page, so 20
     * loaded rows give offset 20 for the next request.
     */
    public static int pageOffset;

    public static String lanName;
    public static String lanNameOriginal;
    public static String userId;
    public static String authToken;
    boolean isConnected;

    LinearLayout adContainer;

    public static String resultCode;
    public static String resultMessage;

    public static ApiService apiService;

    public static List<VideoItem> videos;

    public static ProgressBar progressBar;
    /**
     * Stays true until a first page arrives with code "99". While true, onCreate builds a new
     * list; onBackPressed sets it back to true.
     */
    public static boolean initialLoad=true;

    TextView titleView;
    public static Bundle extras;

    /**
     * Loads the first page for lanName. Code "99" appends the page, moves pageOffset and tells the
     * adapter loading is done. Code "6" only stops the refresh spinner, and any other code shows
     * the server message as a toast.
     */
    public static void fetchPage(final int offset) {

        try {
            // Builds a fresh ApiService from the secondary Retrofit instance on every call.
            apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
            Call <StatusListResponse> call = apiService.getVideoLanguages(AppUtils.getDeviceId(context), authToken, lanName, String.valueOf(offset));
            call.enqueue(new Callback<StatusListResponse>() {
                @Override
                public void onResponse(Call <StatusListResponse> call, retrofit2.Response<StatusListResponse> response) {
                    if (response != null) {
                        progressBar.setVisibility(View.GONE);
                        // Only the first element of getVideoStatus is read; it carries the code,
                        // the message and the video list.
                        resultCode = response.body().getVideoStatus().get(0).getErrorCode();
                        resultMessage = response.body().getVideoStatus().get(0).getErrorMessage();
                        try{
                            if (resultCode.equalsIgnoreCase("99")) {
                                videos.addAll(response.body().getVideoStatus().get(0).getVideoStatusList());
                                pageOffset = videos.size();
                                initialLoad=false;
                                adapter.finishLoading();
                                swipeRefresh.setRefreshing(false);
                            }else if (resultCode.equalsIgnoreCase("6")){
                                swipeRefresh.setRefreshing(false);
                            }else {
                                AppUtils.showToast(context, resultMessage);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call <StatusListResponse> call, Throwable t) {
                    swipeRefresh.setRefreshing(false);
                }
            });

        }catch (Exception e){}
    }

    /**
     * Fetches the next page at the given offset. It first appends a placeholder VideoItem("load")
     * and notifies its insertion, so the list shows a loading row while the request runs.
     */
    public static void loadMore(final int offset) {
        try {
            // placeholder row shown while the next page is loading
            videos.add(new VideoItem("load"));
            adapter.notifyItemInserted(videos.size() - 1);

            apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
            Call <StatusListResponse> call = apiService.getVideoLanguages(AppUtils.getDeviceId(context), authToken, lanName, String.valueOf(offset));
            call.enqueue(new Callback<StatusListResponse>() {
                @Override
                public void onResponse(Call <StatusListResponse> call, retrofit2.Response<StatusListResponse> response) {
                    if (response != null) {
                        progressBar.setVisibility(View.GONE);

                        resultCode = response.body().getVideoStatus().get(0).getErrorCode();
                        resultMessage = response.body().getVideoStatus().get(0).getErrorCode();

                        // A null list and an empty list both end paging through setHasMore(false);
                        // a non-empty list is appended and pageOffset follows the new size.
                        if (response.body().getVideoStatus().get(0).getVideoStatusList() != null) {
                            // The placeholder was added last, so removing the last index drops it
                            // before the new rows go in.
                            videos.remove(videos.size() - 1);
                            swipeRefresh.setRefreshing(false);

                            List<VideoItem> result = response.body().getVideoStatus().get(0).getVideoStatusList();
                            if (result.size() > 0) {
                                videos.addAll(result);
                                pageOffset = videos.size();
                            } else {
                                 adapter.setHasMore(false);
                                 swipeRefresh.setRefreshing(false);
                            }
                            adapter.finishLoading();
                        } else {
                            videos.remove(videos.size() - 1);
                            adapter.setHasMore(false);
                            adapter.finishLoading();
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call <StatusListResponse> call, Throwable t) {
                    swipeRefresh.setRefreshing(false);
                }
            });
        }catch (Exception e){}
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the static list, offset and flag so the next opening of this screen starts from
        // offset 0 with a new list.
        pageOffset=0;
        videos.clear();
        initialLoad=true;
        AppUtils.showInterstitialAd(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_list);
        bindViews();

        // Both ad calls use the static context, which bindViews has just set to this activity, so
        // bindViews must run first.
        AppUtils.loadBannerAd(context, adContainer);
        AppUtils.loadInterstitialAd(context);

        // On a fresh open the list is recreated. Otherwise the list loaded by an earlier instance
        // is kept, and the size check below skips the network fetch.
        if(initialLoad){
            videos = new ArrayList <>();
            pageOffset = 0;
            recyclerView.setAdapter(null);
        }

        // The adapter is built over the same list object that fetchPage and loadMore append to,
        // and it is rebuilt on every onCreate.
        adapter = new VideoListAdapter(context, videos, userId, authToken);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting to the RecyclerView runs the load on a later message-queue pass instead
                // of inside the adapter's callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is the current row count, for example 40 rows means offset
                        // 40. With 0 rows, pageOffset is left as it was.
                        int index = videos.size();
                        if(index > 0) {
                            pageOffset = index;
                        }
                        loadMore(index);
                    }
                });
            }
        });

        setupRecyclerView();

        // Hides the progress bar 1000 ms after onCreate, whether or not the first page has
        // arrived.
        new Handler().postDelayed( new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        }, 1000 );

        isConnected = AppUtils.isNetworkAvailable(this.context);
        if (isConnected) {
            progressBar.setVisibility(View.VISIBLE);
        // Only an empty list triggers a fetch. The token is read again from prefs, falling back to
        // the default, before requesting offset 0.
        if (videos.size() == 0) {
                userId = AppUtils.getDeviceId(context);
                authToken = prefs.getString("userAuthToken", null);
                if (authToken == null) {
                    authToken = AppUtils.DEFAULT_AUTH_TOKEN;
                }

                pageOffset = 0;
                fetchPage(pageOffset);
            }
        }

        else {
            AppUtils.showToast(this.context, getResources().getString(R.string.check_internet));
        }



        // Shuffles the loaded videos in place. After 800 ms it stops the spinner and shows the
        // shuffle toast.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (videos != null) {
                    Collections.shuffle(videos);
                    adapter.finishLoading();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                            AppUtils.showToast(context, getResources().getString(R.string.suffele_update));
                        }
                    }, 800);

                }
            }
        });

    }

    private void setupRecyclerView() {
        // Portrait uses one column and landscape a two-column grid; any other orientation value
        // leaves layoutManager unassigned.
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            this.layoutManager =new LinearLayoutManager(context);
        }else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            this.layoutManager =new GridLayoutManager(context, 2);
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        recyclerView.setAdapter(adapter);
    }

    private void bindViews() {

        // The static context becomes this activity; fetchPage and loadMore use it for the device
        // id and toasts.
        context = this;

        recyclerView = (RecyclerView) findViewById(R.id.videolist);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        titleView = (TextView)findViewById(R.id.txtVideoListName);

        progressBar = (ProgressBar) findViewById(R.id.progressBar_cyclic);
        adContainer = (LinearLayout) findViewById(R.id.adView);

        // "MyPref" holds the saved "userAuthToken"; when it is absent, AppUtils.DEFAULT_AUTH_TOKEN
        // is used.
        prefs = context.getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor=prefs.edit();

        userId = AppUtils.getDeviceId(context);
        authToken = prefs.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }

        // Both extras are read without checks: "lan_name" is sent to the API and "lan_name_or" is
        // shown as the title.
        extras = getIntent().getExtras();
        lanName = extras.getString("lan_name");
        lanNameOriginal=extras.getString("lan_name_or");

        titleView.setText(lanNameOriginal);

        // The on-screen back arrow goes through onBackPressed, so the static reset and the
        // interstitial run here too.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vds_CatVideo_LanActivity.this.onBackPressed();
            }
        });
    }
}
