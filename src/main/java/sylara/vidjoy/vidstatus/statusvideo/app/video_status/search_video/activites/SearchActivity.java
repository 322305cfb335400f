/*
 * Shows a list of videos fetched once from a remote service and lets the user narrow it with the
 * toolbar SearchView. onCreate first runs initViews, which fills the static fields. It then sets
 * up the toolbar and picks a list or grid layout by orientation. If the network is up, it starts
 * an asynchronous Retrofit fetch whose reply replaces the list and builds a new SearchAdapter.
 * Query text is handed to that adapter's filter. The static openVideoDetail uses the context and
 * activity set in initViews, so it only works after onCreate has run.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.activites;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.SpacingItemDecoration;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.adapter.SearchAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.model.search.SearchResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.model.search.SearchStatusResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.search_video.model.search.SearchVideo;

public class SearchActivity extends AppCompatActivity {

    /**
     * The static state is shared by the static fetchVideos and openVideoDetail, and by any other
     * code that reads these fields. videoList starts as an empty ArrayList in initViews and is
     * replaced only by a successful fetch.
     */
    public static List<SearchVideo> videoList;
    public static SearchAdapter adapter;
    public static Context context;
    public static Activity activity;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    /**
     * Both are set in initViews and sent with every search request in fetchVideos.
     */
    public static String deviceId, authToken;
    public static RecyclerView recyclerView;
    public static ApiService apiService;
    LinearLayoutManager layoutManager;
    private SearchView searchView;
    Toolbar toolbar;
    boolean isNetworkAvailable;

    /**
     * Copies the tapped item's fields into extras keyed "vds..." and starts SearchFullActivity. It
     * then finishes this screen, so going back from the detail screen does not return to the
     * search list.
     */
    public static void openVideoDetail(int position, SearchVideo datumStatusItems) {
        Intent intent = new Intent(context, SearchFullActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("vdsPos", position);
        intent.putExtra("vdsName", datumStatusItems.getVideoName());
        intent.putExtra("vdsSize", datumStatusItems.getVideoSize());
        intent.putExtra("vdsViewer", datumStatusItems.getViewerCount());
        intent.putExtra("vdsLink", datumStatusItems.getVideoLink());
        intent.putExtra("vdsCatId", datumStatusItems.getCategoryId());
        intent.putExtra("vdsId", datumStatusItems.getVideoId());
        intent.putExtra("vdsImage", datumStatusItems.getVideoLink());
        intent.putExtra("vdsLanguage", datumStatusItems.getVideoLanguage());
        intent.putExtra("vdsLength", datumStatusItems.getVideoLength());
        context.startActivity(intent);
        activity.finish();
    }

    /**
     * Builds the service from the secondary Retrofit client and enqueues the call, so the result
     * arrives later in onResponse. onFailure and the outer catch do nothing, so a failed request
     * leaves the list empty and shows no message.
     */
    public static void fetchVideos() {
        try {
            apiService = RetrofitClient.getSecondaryRetrofit().create(ApiService.class);
            Call<SearchStatusResponse> call = apiService.searchVideos(deviceId, authToken);
            call.enqueue(new Callback<SearchStatusResponse>() {
                @Override
                public void onResponse(Call<SearchStatusResponse> call, Response<SearchStatusResponse> response) {
                    try {
                        if (response != null) {
                            // Only the first entry of Video_Status is read. A missing body or an
                            // empty array throws here, and the catch below only prints the
                            // exception, so the previous list and adapter stay in place.
                            SearchResponse videoResponse = response.body().getVideoStatus().get(0);
                            // The list is shown only when error_code equals "99", ignoring case;
                            // any other code leaves the screen unchanged.
                            if (videoResponse.getErrorCode().equalsIgnoreCase("99")) {
                                videoList = videoResponse.getVideoSearchList();
                                // A new adapter is made for each accepted reply, so later filter
                                // calls from the SearchView go to the adapter holding this reply's
                                // list.
                                adapter = new SearchAdapter(context, videoList);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<SearchStatusResponse> call, Throwable t) {
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // initViews must run before setupRecyclerView and fetchVideos, because both read the
        // recyclerView, context, deviceId and authToken it assigns.
        initViews();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.app_name);
        setupRecyclerView();
        // Connectivity is checked only once here. When offline, a toast is shown and nothing
        // retries the fetch later.
        isNetworkAvailable = AppUtils.isNetworkAvailable(context);
        if (isNetworkAvailable) {
            fetchVideos();
        } else {
            AppUtils.showToast(context, getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Fills the static fields. The saved token is preferred, and AppUtils.DEFAULT_AUTH_TOKEN is used
     * when none was stored.
     */
    private void initViews() {
        context = this;
        activity = this;
        recyclerView = findViewById(R.id.recycler_view);
        videoList = new ArrayList<>();
        preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = preferences.edit();
        deviceId = AppUtils.getDeviceId(activity);
        authToken = preferences.getString("userAuthToken", null);
        if (authToken == null) {
            authToken = AppUtils.DEFAULT_AUTH_TOKEN;
        }
    }

    private void setupRecyclerView() {
        // In portrait the list uses one column; in landscape it uses a two-column grid.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new LinearLayoutManager(context);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(context, 2);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpacingItemDecoration(this, 1, 36));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Links the SearchView to this activity's searchable configuration. setIconified(false)
        // opens it already expanded, and the maximum width lets it fill the toolbar.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setIconified(false);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // videoList stays empty until a fetch succeeds, and adapter is assigned only in
                // fetchVideos, so this size check keeps filter from being called before an adapter
                // exists.
                if (videoList.size() > 0) {
                    adapter.getFilter().filter(query);
                }
                // Returning false leaves the default submit handling to the SearchView.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filtering runs on every keystroke, so results narrow as the user types without
                // needing a submit.
                if (videoList.size() > 0) {
                    adapter.getFilter().filter(query);
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // A click on the search item is consumed here because its action view already handles
        // input.
        if (id == R.id.action_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
