/*
 * Shows joke categories in a paged grid next to a horizontal language strip, and loads the
 * categories page by page from the jokes-category endpoint through Retrofit. Views, the category
 * list, the adapters and the request credentials all live in static fields, so onCreateView must
 * bind the views and build the adapter before onResume or either static loader uses them. onResume
 * asks for the first page at offset 0 when the list is empty. Scrolling to the end and
 * pull-to-refresh both call loadMoreJokes, passing the current list size as the next offset.
 * Because the list is static and kept once a first page succeeds, a recreated view shows the
 * categories already loaded without fetching them again.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.fragment;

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
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.adapter.categories.CategoryAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.adapter.categories.LanguageAdapter;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.category.JokesCategory;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.model.category.JokesCategoryListResponse;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.listener.OnLoadMoreListener;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class Jokessms_Cat_Fragment extends Fragment {

    public static String TAG = "Jokessms_Cat_Fragment";

    /**
     * Handle to the "MyPref" preferences file, opened in bindViews, which supplies the stored auth
     * token.
     */
    public static SharedPreferences prefs;

    public static SharedPreferences.Editor prefsEditor;

    /**
     * Sent with every category request: the "userAuthToken" preference, or
     * AppUtils.DEFAULT_AUTH_TOKEN when none is stored.
     */
    public static String authToken;

    /**
     * Device id from AppUtils.getDeviceId, sent as the first argument of each category request.
     */
    public static String deviceId;

    public static String errorMsg;

    /**
     * Set from getActivity() in bindViews; being static, it refers to the most recently bound
     * host.
     */
    public static Activity activity;

    public static RecyclerView categoryRec;

    public static RecyclerView languageRec;

    public static TextView noDataText;

    public static ProgressBar progressBar;

    /**
     * Stays true until loadCategories gets code "99". While it is true, onCreateView creates a new
     * empty list. After that, the static list is reused across view recreation.
     */
    public static boolean isFirstLoad = true;

    /**
     * Mirrors the list size after each append; onResume resets it to 0 and passes it as the first
     * offset.
     */
    public static int listSize;

    /**
     * Last code parsed from a response by either loader, compared as a string ("99", "6", anything
     * else).
     */
    public static String errorCode;

    public static SwipeRefreshLayout swipeRefresh;
    public static List<JokesCategory> jokesList;
    public static LanguageAdapter languageAdapter;
    public static CategoryAdapter jokesAdapter;
    /**
     * First holds the grid while it is attached to categoryRec, then the horizontal manager for
     * languageRec; after setupRecyclers it refers to the latter.
     */
    LinearLayoutManager layoutManager;
    public static ApiService apiService;
    boolean isConnected;
    ImageView bgImage;
    /**
     * Read from two string-array resources in bindViews and handed together to LanguageAdapter.
     */
    String[] languageNames;
    String[] languageCodes;

    /**
     * Called from both onCreateView and onResume, so each resume builds new layout managers and a
     * new LanguageAdapter. The grid gets 3 columns in portrait and 5 in landscape, which makes the
     * column count follow a rotation.
     */
    private void setupRecyclers() {
        GridLayoutManager layoutManager;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(getActivity(), 3);
            this.layoutManager = layoutManager;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getActivity(), 5);
            this.layoutManager = layoutManager;
        }

        categoryRec.setHasFixedSize(true);
        categoryRec.setLayoutManager(this.layoutManager);
        categoryRec.setDrawingCacheEnabled(true);
        categoryRec.setAdapter(jokesAdapter);

        // Overwriting the field here is harmless, because categoryRec has already taken the grid
        // manager on the line above.
        this.layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        languageRec.setLayoutManager(this.layoutManager);

        languageAdapter = new LanguageAdapter(activity,languageNames,languageCodes);
        languageRec.setAdapter(languageAdapter);
    }


    /**
     * The empty-state text shows only when jokesList has no elements, and a "load" placeholder
     * counts as one.
     */
    private static void updateNoDataVisibility() {
        noDataText.setVisibility(jokesList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Must run before anything that reads the static views, prefs or credentials, because it is
     * where they are all assigned.
     */
    private void bindViews(View view) {
        activity = getActivity();

        categoryRec = view.findViewById(R.id.categoryRec);

        languageRec = view.findViewById(R.id.LanRec);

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

         languageNames = getResources().getStringArray(R.array.jokesCatLanguage);
         languageCodes = getResources().getStringArray(R.array.jokesCatLan);

        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.secondary_color));

    }


    /**
     * Static entry point that the network callbacks call after each response or failure to
     * recompute the empty-state text.
     */
    static void refreshEmptyState() {
        updateNoDataVisibility();
    }

    /**
     * Builds an ApiService from the quinary Retrofit client on every call and sends itemCount as a
     * string offset; for example, onResume on an empty list sends "0". Only the first element of
     * the reply's category list is read. Only code "99" appends items and clears isFirstLoad.
     */
    public static void loadCategories(int itemCount) {
        apiService = RetrofitClient.getQuinaryRetrofit().create(ApiService.class);
        Call<JokesCategoryListResponse> call = apiService.getJokesCategories(deviceId, authToken, String.valueOf(itemCount));
        call.enqueue(new Callback<JokesCategoryListResponse>() {
            @Override
            public void onResponse(Call<JokesCategoryListResponse> call, Response<JokesCategoryListResponse> response) {
                if (response != null) {
                    progressBar.setVisibility(View.GONE);
                    errorCode = response.body().getJokesCategories().get(0).getErrorCode();
                    errorMsg = response.body().getJokesCategories().get(0).getErrorMsg();
                    // An exception thrown in here, such as a null errorCode, is printed, and
                    // refreshEmptyState is then skipped for this response.
                    try {
                        if (errorCode.equalsIgnoreCase("99")) {
                            jokesList.addAll(response.body().getJokesCategories().get(0).getJokesList());
                            listSize = jokesList.size();
                            isFirstLoad = false;
                            jokesAdapter.reset();
                            swipeRefresh.setRefreshing(false);

                        } else if (errorCode.equalsIgnoreCase("6")) {
                            swipeRefresh.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                        refreshEmptyState();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JokesCategoryListResponse> call, Throwable t) {
                refreshEmptyState();
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            }
        });

    }

    // Adds a loading placeholder row, then fetches the next page starting at itemCount.
    public static void loadMoreJokes(int itemCount) {

        // The placeholder sits at the end of the list until the reply arrives, and both response
        // paths remove it by index size - 1.
        jokesList.add(new JokesCategory("load"));
        jokesAdapter.notifyItemInserted(jokesList.size() - 1);

        apiService = RetrofitClient.getQuinaryRetrofit().create(ApiService.class);
        Call<JokesCategoryListResponse> call = apiService.getJokesCategories(deviceId, authToken, String.valueOf(itemCount));

        call.enqueue(new Callback<JokesCategoryListResponse>() {
            @Override
            public void onResponse(Call<JokesCategoryListResponse> call, Response<JokesCategoryListResponse> response) {
                if (response != null) {
                    progressBar.setVisibility(View.GONE);
                    // The list holds at least the placeholder at this point; refreshEmptyState
                    // recomputes the text once the list is final.
                    noDataText.setVisibility(View.GONE);
                    errorCode = response.body().getJokesCategories().get(0).getErrorCode();
                    errorMsg = response.body().getJokesCategories().get(0).getErrorCode();

                    // A null list or an empty list both end paging through setHasMore(false).
                    // Example: with 30 items loaded, offset "30" is sent, and an empty reply stops
                    // further loads.
                    if (response.body().getJokesCategories().get(0).getJokesList() != null) {
                        jokesList.remove(jokesList.size() - 1);
                        swipeRefresh.setRefreshing(false);

                        List<JokesCategory> result = response.body().getJokesCategories().get(0).getJokesList();
                        if (result.size() > 0) {
                            jokesList.addAll(result);

                            listSize = jokesList.size();
                        } else {
                            jokesAdapter.setHasMore(false);
                            swipeRefresh.setRefreshing(false);

                        }
                        jokesAdapter.reset();
                    } else {
                        jokesList.remove(jokesList.size() - 1);
                        jokesAdapter.setHasMore(false);
                        jokesAdapter.reset();
                        swipeRefresh.setRefreshing(false);

                    }
                    refreshEmptyState();
                }


            }

            @Override
            public void onFailure(Call<JokesCategoryListResponse> call, Throwable t) {

                refreshEmptyState();
                swipeRefresh.setRefreshing(false);
            }
        });


    }


    // Inflates the category screen and wires the adapters and listeners.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout with attachToRoot false, so the fragment manager adds the view to
        // the container.
        View v = inflater.inflate(R.layout.vds_fragment_category, container, false);

        bindViews(v);

        // Only a fresh screen gets a new list; otherwise the adapter wraps the static list that
        // still holds earlier pages.
        if (isFirstLoad) {
            jokesList = new ArrayList<>();

        }
        jokesAdapter = new CategoryAdapter(activity, jokesList);

        jokesAdapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Posting runs the load after the current scroll or layout pass. loadMoreJokes
                // calls notifyItemInserted, which RecyclerView rejects while it is computing a
                // layout or scrolling.
                categoryRec.post(new Runnable() {
                    @Override
                    public void run() {
                        // The current size becomes the next offset; for example, 21 items loaded
                        // sends "21".
                        int index = jokesList.size();
                        if (index > 0) {
                            listSize = index;
                        }
                        loadMoreJokes(index);
                    }
                });

            }
        });
        // Runs after the adapter exists, because setupRecyclers attaches jokesAdapter to
        // categoryRec.
        setupRecyclers();
        // implement setOnRefreshListener event on SwipeRefreshLayout
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull appends the page after the current items instead of reloading from offset
                // 0.
                if (jokesList != null) {

                    categoryRec.post(new Runnable() {
                        @Override
                        public void run() {
                            int index = jokesList.size();
                            if (index > 0) {
                                listSize = index;
                            }
                            loadMoreJokes(index);
                        }
                    });

                }

            }
        });


        return v;
    }


    // Loads the first page when connected and the list is still empty.
    @Override
    public void onResume() {
        super.onResume();

        // Without a connection, only a toast is shown, and no request is made.
        isConnected = AppUtils.isNetworkAvailable(getActivity());
        if (isConnected) {
            // Shown before the branch; the non-empty path hides it again at once, because nothing
            // is fetched there.
            progressBar.setVisibility(View.VISIBLE);
            if (jokesList.size() <= 0) {
                listSize = 0;
                loadCategories(listSize);
            } else {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
        }

        // Rebuilt on every resume so that the grid's column count matches the current orientation.
        setupRecyclers();
    }


}
