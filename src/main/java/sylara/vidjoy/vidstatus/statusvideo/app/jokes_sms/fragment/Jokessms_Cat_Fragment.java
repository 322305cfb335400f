package sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.f;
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

import d.b_2;
import d.d_2;
import d.l;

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

/**
 * Shows joke categories in a grid and languages in a horizontal row. Views, the list and the
 * adapters are static, so every callback acts on the most recently bound instance.
 */
public class Jokessms_Cat_Fragment extends f {

    public static String TAG = "Jokessms_Cat_Fragment";

    public static SharedPreferences prefs;

    public static SharedPreferences.Editor prefsEditor;

    public static String authToken;

    public static String deviceId;

    public static String errorMsg;

    public static Activity activity;

    public static RecyclerView categoryRec;

    public static RecyclerView languageRec;

    public static TextView noDataText;

    public static ProgressBar progressBar;

    /**
     * This stays true until the first successful load. While it is true, onCreateView makes a new
     * list; once it is false, the old list is kept when the view is created again.
     */
    public static boolean isFirstLoad = true;

    public static int listSize;

    public static String errorCode;

    public static SwipeRefreshLayout swipeRefresh;
    public static List<JokesCategory> jokesList;
    public static LanguageAdapter languageAdapter;
    public static CategoryAdapter jokesAdapter;
    LinearLayoutManager layoutManager;
    public static ApiService apiService;
    boolean isConnected;
    ImageView bgImage;
    String[] languageNames;
    String[] languageCodes;

    private void setupRecyclers() {
        GridLayoutManager layoutManager;
        // Portrait uses 3 grid columns and landscape uses 5. Any other orientation keeps the
        // previous layout manager.
        if (m().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(l(), 3);
            this.layoutManager = layoutManager;
        } else if (m().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(l(), 5);
            this.layoutManager = layoutManager;
        }

        categoryRec.setHasFixedSize(true);
        categoryRec.setLayoutManager(this.layoutManager);
        categoryRec.setDrawingCacheEnabled(true);
        categoryRec.setAdapter(jokesAdapter);

        // The same field is reused for the language row, so after this call it no longer holds the
        // grid manager.
        this.layoutManager = new LinearLayoutManager(l(),LinearLayoutManager.HORIZONTAL,false);
        languageRec.setLayoutManager(this.layoutManager);

        languageAdapter = new LanguageAdapter(activity,languageNames,languageCodes);
        languageRec.setAdapter(languageAdapter);
    }


    private static void updateNoDataVisibility() {
        // The empty text is shown only when the list has no items. A list that holds just the
        // placeholder row counts as non-empty.
        noDataText.setVisibility(jokesList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void bindViews(View view) {
        activity = l();

        categoryRec = view.findViewById(R.id.categoryRec);

        languageRec = view.findViewById(R.id.LanRec);

        progressBar = view.findViewById(R.id.progressBar_cyclic);

        bgImage = view.findViewById(R.id.imgBg);

        prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        prefsEditor = prefs.edit();

        deviceId = AppUtils.getDeviceId(activity);

        // A stored token takes priority. When none is saved, the default token is used.
        authToken = prefs.getString("userAuthToken", null);

        if (authToken == null) {
            authToken = AppUtils.DEFAULT_TOKEN;
        }

        noDataText = view.findViewById(R.id.txtNodata);

         languageNames = m().getStringArray(R.array.jokesCatLanguage);
         languageCodes = m().getStringArray(R.array.jokesCatLan);

        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(m().getColor(R.color.white));
        swipeRefresh.setProgressBackgroundColorSchemeColor(m().getColor(R.color.secondary_color));

    }


    static void refreshEmptyState() {
        updateNoDataVisibility();
    }

    /**
     * Fetches categories starting at itemCount, which is the current list size. The first load
     * passes 0.
     */
    public static void loadCategories(int itemCount) {
        apiService = RetrofitClient.getQuinaryRetrofit().a(ApiService.class);
        b_2<JokesCategoryListResponse> call = apiService.getJokesCategories(deviceId, authToken, String.valueOf(itemCount));
        call.a(new d_2<JokesCategoryListResponse>() {
            @Override
            public void a(b_2<JokesCategoryListResponse> call, l<JokesCategoryListResponse> response) {
                if (response != null) {
                    progressBar.setVisibility(View.GONE);
                    // Only the first block of the reply is read. Any further blocks are ignored.
                    errorCode = response.a().getJokesCategories().get(0).getErrorCode();
                    errorMsg = response.a().getJokesCategories().get(0).getErrorMsg();
                    try {
                        // "99" means the reply has data, and its items are appended to the
                        // existing list. "6" only stops the refresh spinner.
                        if (errorCode.equalsIgnoreCase("99")) {
                            jokesList.addAll(response.a().getJokesCategories().get(0).getJokesList());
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
            public void a(b_2<JokesCategoryListResponse> call, Throwable t) {
                refreshEmptyState();
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            }
        });

    }

    // Adds a loading placeholder row, then fetches the next page starting at itemCount.
    public static void loadMoreJokes(int itemCount) {

        // A placeholder row with the type "load" is appended. Both response branches remove the
        // last element on the assumption that it is this row.
        jokesList.add(new JokesCategory("load"));
        jokesAdapter.notifyItemInserted(jokesList.size() - 1);

        apiService = RetrofitClient.getQuinaryRetrofit().a(ApiService.class);
        b_2<JokesCategoryListResponse> call = apiService.getJokesCategories(deviceId, authToken, String.valueOf(itemCount));

        call.a(new d_2<JokesCategoryListResponse>() {
            @Override
            public void a(b_2<JokesCategoryListResponse> call, l<JokesCategoryListResponse> response) {
                if (response != null) {
                    progressBar.setVisibility(View.GONE);
                    noDataText.setVisibility(View.GONE);
                    errorCode = response.a().getJokesCategories().get(0).getErrorCode();
                    errorMsg = response.a().getJokesCategories().get(0).getErrorCode();

                    if (response.a().getJokesCategories().get(0).getJokesList() != null) {
                        jokesList.remove(jokesList.size() - 1);
                        swipeRefresh.setRefreshing(false);

                        List<JokesCategory> result = response.a().getJokesCategories().get(0).getJokesList();
                        // An empty page turns off further load-more calls, so scrolling stops
                        // asking for pages.
                        if (result.size() > 0) {
                            jokesList.addAll(result);

                            listSize = jokesList.size();
                        } else {
                            jokesAdapter.setLoadMoreEnabled(false);
                            swipeRefresh.setRefreshing(false);

                        }
                        jokesAdapter.reset();
                    } else {
                        // A missing list is treated like an empty page: the placeholder is removed
                        // and load-more is turned off.
                        jokesList.remove(jokesList.size() - 1);
                        jokesAdapter.setLoadMoreEnabled(false);
                        jokesAdapter.reset();
                        swipeRefresh.setRefreshing(false);

                    }
                    refreshEmptyState();
                }


            }

            @Override
            public void a(b_2<JokesCategoryListResponse> call, Throwable t) {

                // On failure the placeholder row is not removed here.
                refreshEmptyState();
                swipeRefresh.setRefreshing(false);
            }
        });


    }


    // Inflates the category screen and wires the adapters and listeners.
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.vds_fragment_category, container, false);

        bindViews(v);

        // A new list is made only before the first successful load. Later view creations keep the
        // list that is already loaded.
        if (isFirstLoad) {
            jokesList = new ArrayList<>();

        }
        jokesAdapter = new CategoryAdapter(activity, jokesList);

        jokesAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Posting the work defers the list change and the insert notification until the
                // RecyclerView finishes its current pass.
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
        });
        setupRecyclers();
        // implement setOnRefreshListener event on SwipeRefreshLayout
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh fetches the next page from the current size. It does not clear
                // and reload the list.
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
    public void v() {
        super.v();

        isConnected = AppUtils.isNetworkAvailable(l());
        if (isConnected) {
            progressBar.setVisibility(View.VISIBLE);
            // A request is made only when the list is empty. Otherwise the spinners are simply
            // hidden.
            if (jokesList.size() <= 0) {
                listSize = 0;
                loadCategories(listSize);
            } else {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            AppUtils.showMessage(l(), m().getString(R.string.check_internet));
        }

        // This rebuilds the layout managers on every call, so a rotation picks up the right column
        // count.
        setupRecyclers();
    }


}
