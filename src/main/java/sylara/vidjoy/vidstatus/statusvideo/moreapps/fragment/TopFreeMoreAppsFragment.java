/*
 * Shows a vertical, divider-separated list of free apps fetched from a remote endpoint.
 * onCreateView inflates the layout, caches the activity and calls setupRecyclerView, which finds
 * the list, attaches a layout manager and a line divider, then calls loadData. loadData checks
 * connectivity and either shows a toast or calls fetchFreeApps, whose asynchronous callback wraps
 * the returned apps in a FreeAppAdapter and sets it on the list.
 */
package sylara.vidjoy.vidstatus.statusvideo.moreapps.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.ApiService;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api.RetrofitClient;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.moreapps.adapter.FreeAppAdapter;
import sylara.vidjoy.vidstatus.statusvideo.moreapps.model.FreeAppGroup;
import sylara.vidjoy.vidstatus.statusvideo.moreapps.model.FreeAppGroup.FreeApp;

public class TopFreeMoreAppsFragment extends Fragment {
    Activity activity;
    private View rootView;
    private RecyclerView recyclerView;

    ApiService apiService;
    FreeAppAdapter adapter;
    List<FreeApp> apps;

    /**
     * The divider drawable is read through getActivity, so this needs an attached fragment, as it
     * has when called from onCreateView.
     */
    private void setupRecyclerView(){
        recyclerView = rootView.findViewById(R.id.rv_top_app_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        // The divider drawable replaces the default one that DividerItemDecoration would otherwise
        // draw between rows.
        Drawable lineDivider = ContextCompat.getDrawable(getActivity().getBaseContext(), R.drawable.line_divider);
        dividerDecoration.setDrawable(lineDivider);
        recyclerView.addItemDecoration(dividerDecoration);
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_top_free_apps, container, false);
        // Set before setupRecyclerView, because loadData uses it for the connectivity check and
        // the toast.
        activity = getActivity();

        setupRecyclerView();

        return rootView;
    }

    /**
     * The request is enqueued on the shared Retrofit client, so the list is filled later from
     * onResponse, not within this call.
     */
    void fetchFreeApps() {
        try {
            apiService = RetrofitClient.getSenaryRetrofit().create(ApiService.class);
            Call<FreeAppGroup> call = apiService.getMoreApps();
            if (!call.equals(null)) {
                call.enqueue(new Callback<FreeAppGroup>() {
                    @Override
                    public void onResponse(Call<FreeAppGroup> call, Response<FreeAppGroup> response) {
                        // Only a non-null body changes the list; each success replaces the adapter
                        // with a new one over the returned apps.
                        if (response!=null && response.body()!=null){
                            apps = response.body().getApps();
                            adapter = new FreeAppAdapter(apps);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<FreeAppGroup> call, Throwable t) {

                    }
                });
            }
        }
        catch (Exception e){

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * This runs at the end of setupRecyclerView, so the list and its layout manager are ready
     * before any response can arrive.
     */
    public void loadData() {
        if (AppUtils.isNetworkAvailable(activity)){
            //will go for real data from the online server
            fetchFreeApps();
        }else {
            AppUtils.showToast(activity,getResources().getString(R.string.check_internet));
        }
    }

}
