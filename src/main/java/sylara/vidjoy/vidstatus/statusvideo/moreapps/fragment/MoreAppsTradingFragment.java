/*
 * Shows a vertical list of app sections fetched from a remote endpoint. onCreateView inflates the
 * layout and passes it to initViews, which finds the list and calls setupRecyclerView.
 * setupRecyclerView attaches the layout manager, builds two fixed categories and then calls
 * loadData. loadData checks connectivity and either shows a toast or calls fetchTradingApps, whose
 * asynchronous callback builds a SectionAdapter from the returned sections plus those categories.
 */
package sylara.vidjoy.vidstatus.statusvideo.moreapps.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.moreapps.adapter.SectionAdapter;
import sylara.vidjoy.vidstatus.statusvideo.moreapps.model.AppCategory;
import sylara.vidjoy.vidstatus.statusvideo.moreapps.model.HomeSection;
import sylara.vidjoy.vidstatus.statusvideo.moreapps.model.HomeSection.SectionGroup;

public class MoreAppsTradingFragment extends Fragment {
    ApiService apiService;
    Activity activity;
    private View rootView;
    List<SectionGroup> tradingApps;
    RecyclerView recyclerView;
    ArrayList<AppCategory> categories;
    SectionAdapter adapter;
    RecyclerView.LayoutManager layoutManager;

    /**
     * The categories must exist before loadData runs, because the asynchronous response hands them
     * to the adapter.
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(layoutManager);

        loadCategories();

        loadData();
    }

    /**
     * If the fragment is detached, getActivity is null and the list stays empty rather than null,
     * so the adapter still gets a list.
     */
    private void loadCategories() {
        categories = new ArrayList<>();

        if (getActivity()!=null) {
            AppCategory newApp = new AppCategory("New App for you","","newone");

            categories.add(newApp);
            AppCategory trading = new AppCategory("Trading Apps","","trading");

            categories.add(trading);

        }

    }

    /**
     * activity must be cached before setupRecyclerView, since loadData uses it for the
     * connectivity check and the toast.
     */
    private void initViews(View view){
        activity = getActivity();
        recyclerView = view.findViewById(R.id.rv_moreapps);
        tradingApps = new ArrayList<>();

        setupRecyclerView();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_top_trading_apps, container, false);

        initViews(rootView);

        return rootView;
    }

    /**
     * The request is enqueued on the shared Retrofit client, so the list fills later from
     * onResponse, not during this call.
     */
    void fetchTradingApps() {

        try {
            apiService = RetrofitClient.getSenaryRetrofit().create(ApiService.class);
            Call<HomeSection> call = apiService.getMoreAppTrading();
            if (!call.equals(null)) {
                call.enqueue(new Callback<HomeSection>() {
                    @Override
                    public void onResponse(Call<HomeSection> call, Response<HomeSection> response) {
                        // Only a non-null body changes the list; each success builds a new adapter
                        // over the returned sections and the categories built earlier.
                        if (response!=null && response.body()!=null){
                            tradingApps = response.body().getSections();
                            adapter = new SectionAdapter(tradingApps, categories);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<HomeSection> call, Throwable t) {

                    }
                });
            }
        }
        catch (Exception e){

        }

    }


    public void loadData() {
        // Without a network no request is sent, and a toast asks the user to check the connection.
        if (AppUtils.isNetworkAvailable(activity)){
            fetchTradingApps();
        }else {
            AppUtils.showToast(activity,getResources().getString(R.string.check_internet));
        }
    }
}
