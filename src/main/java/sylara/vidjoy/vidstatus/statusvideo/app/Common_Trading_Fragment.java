/*
 * Builds a menu screen from fragment_common in which most rows open one screen or start one
 * AppUtils action. onCreateView inflates the layout and hands it to bindViews. bindViews records
 * the host activity in the context field, looks up each row by ID and attaches a click listener.
 * Each listener follows the same order: check the network, act or show the check_internet message,
 * then set the static AppUtils.adCounter to 0. The only state shared between handlers is that
 * captured context and the static counter.
 */
package sylara.vidjoy.vidstatus.statusvideo.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.activities.popular.DpImage_Popular_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.dp_image.activities.trading.DpImage_Trading_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.Jokessms_Popular_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.jokes_sms.Jokessms_Trading_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.SettingActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.bookmarks.tab_layout.Bookmarks_TabActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.main.download.tab_layout.Download_TabActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.tab_layout.Categories_TabActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.activities.Status_Popular_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.text_status.activities.Status_Trading_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.trading_dp.Dp_TabActivites;
import sylara.vidjoy.vidstatus.statusvideo.app.trading_video.Vds_TabActivites;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.PopularVds_Activity;
import sylara.vidjoy.vidstatus.statusvideo.app.video_status.TradingVds_Activity;

/**
 * Fragment that shows a fixed list of rows from fragment_common. Each wired row checks for a
 * network connection before it starts an activity or calls an AppUtils action, and each tap then
 * resets AppUtils.adCounter.
 */
public class Common_Trading_Fragment extends Fragment {

    /**
     * Static, so it belongs to the class rather than to any fragment instance, and it is not
     * final, so other code can reassign it.
     */
    public static String TAG = "Common_Trading_Fragment";

    /**
     * Row views from the inflated layout. Each stays null until bindViews runs inside
     * onCreateView, and each is replaced whenever the fragment's view is created again.
     */
    RelativeLayout peopleRow, settingsRow, trendStatusRow, popularStatusRow, mediaRow, blogPostsRow, jokesRow,
            trendDpRow, popularDpRow, media1Row, blogPostsRow1, jokesRow1, trendVideoRow, ratriRow, viewSiteRow,
            adminRow, facebookRow, shareRow;

    /**
     * Host activity captured in bindViews. The website and share actions use it instead of
     * fetching the activity again at tap time.
     */
    Context context;

    /**
     * Must run on the freshly inflated view. It looks up every row first and attaches listeners
     * after, so a row ID missing from the layout leaves that field null and its setOnClickListener
     * call throws NullPointerException.
     */
    private void bindViews(View v) {
        // Read here because onCreateView runs while the fragment is attached, so getActivity()
        // returns the current host at this point.
        context = getActivity();

        // The result is assigned to a RelativeLayout field with no explicit cast. If the layout
        // element with this ID is a different view type, the assignment fails with
        // ClassCastException.
        peopleRow =  v.findViewById(R.id.row_people);
        settingsRow =  v.findViewById(R.id.row_settings);

        trendStatusRow =  v.findViewById(R.id.row_trendSTatus);
        popularStatusRow =  v.findViewById(R.id.row_popularSTatus);

        mediaRow =  v.findViewById(R.id.row_media);
        blogPostsRow =  v.findViewById(R.id.row_blog_posts);

        jokesRow =  v.findViewById(R.id.row_jokes);
        trendDpRow =  v.findViewById(R.id.row_trendDP);

        popularDpRow =  v.findViewById(R.id.row_popularDP);
        media1Row =  v.findViewById(R.id.row_media1);

        blogPostsRow1 =  v.findViewById(R.id.row_blog_posts1);
        jokesRow1 =  v.findViewById(R.id.row_jokes1);

        trendVideoRow =  v.findViewById(R.id.row_trendVideo);
        ratriRow =  v.findViewById(R.id.row_ratri);

        viewSiteRow =  v.findViewById(R.id.row_view_site);
        adminRow =  v.findViewById(R.id.row_admin);

        facebookRow =  v.findViewById(R.id.row_facebook);
        shareRow =  v.findViewById(R.id.row_share);

        // Every handler from here on uses one pattern. It checks the connection with the activity
        // fetched at tap time, starts a target or shows the message, then resets the counter.
        blogPostsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, a tap with no connection shows the message, starts nothing and
                // still sets the counter to 0. This happens because resetCounter sits after the
                // if/else rather than inside the success branch.
                if(AppUtils.isNetworkAvailable(getActivity())){
                    // Explicit intent naming only the target class, with no extras, so the opened
                    // screen receives no data from this fragment.
                    Intent intent = new Intent(getActivity(), Categories_TabActivity.class);
                    startActivity(intent);
                }else {
                    // getResources() throws IllegalStateException if the fragment has been
                    // detached by the time the tap is handled.
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
                // Runs after startActivity returns. The new screen has only been requested at that
                // point, so the counter is 0 before the target activity starts.
                resetCounter();
            }
        });

        blogPostsRow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    Intent intent = new Intent(getActivity(), Bookmarks_TabActivity.class);
                    startActivity(intent);
                }else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
                resetCounter();
            }
        });

        mediaRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    Intent intent = new Intent(getActivity(), Download_TabActivity.class);
                    startActivity(intent);
                }else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
                resetCounter();
            }
        });

        media1Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                }else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
                resetCounter();
            }
        });

        // The screen a row opens is set only by the class in its intent. This row starts
        // Vds_TabActivites, and settingsRow below starts Dp_TabActivites.
        peopleRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    Intent intent = new Intent(getActivity(), Vds_TabActivites.class);
                    startActivity(intent);
                }else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
                resetCounter();
            }
        });

        settingsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same network check as the other rows. Nothing here depends on which row was
                // tapped before, because the only shared state is the static counter.
                if(AppUtils.isNetworkAvailable(getActivity())){
                    Intent intent = new Intent(getActivity(), Dp_TabActivites.class);
                    startActivity(intent);
                }else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
                resetCounter();
            }
        });

        trendStatusRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    // Status_Trading_Activity and Status_Popular_Activity are started from two
                    // separate rows, trendStatusRow and popularStatusRow.
                    Intent intent = new Intent(getActivity(), Status_Trading_Activity.class);
                    startActivity(intent);
                }else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
                resetCounter();
            }
        });

        popularStatusRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    Intent intent = new Intent(getActivity(), Status_Popular_Activity.class);
                    startActivity(intent);
                }else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
                resetCounter();
            }
        });

        trendDpRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    // The DP image screens come in a pair, DpImage_Trading_Activity here and
                    // DpImage_Popular_Activity on popularDpRow.
                    Intent intent = new Intent(getActivity(), DpImage_Trading_Activity.class);
                    startActivity(intent);
                }else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
                resetCounter();
            }
        });

        popularDpRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    Intent intent = new Intent(getActivity(), DpImage_Popular_Activity.class);
                    startActivity(intent);
                }else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
                resetCounter();
            }
        });

        jokesRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    // The jokes screens are split the same way, Jokessms_Trading_Activity here and
                    // Jokessms_Popular_Activity on jokesRow1.
                    Intent intent = new Intent(getActivity(), Jokessms_Trading_Activity.class);
                    startActivity(intent);
                }else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
                resetCounter();
            }
        });

        jokesRow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    Intent intent = new Intent(getActivity(), Jokessms_Popular_Activity.class);
                    startActivity(intent);
                }else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
                resetCounter();
            }
        });

        trendVideoRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    // TradingVds_Activity is started here, while ratriRow below starts
                    // PopularVds_Activity.
                    Intent intent = new Intent(getActivity(), TradingVds_Activity.class);
                    startActivity(intent);
                }else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
                resetCounter();
            }
        });

        ratriRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    Intent intent = new Intent(getActivity(), PopularVds_Activity.class);
                    startActivity(intent);
                }else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
                resetCounter();
            }
        });

        viewSiteRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    // This uses the context captured once in bindViews, whereas the network check
                    // and the message above call getActivity() again at tap time. The two values come from
                    // different moments in the fragment's life.
                    AppUtils.openWebsite(context);
                }else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
                // Reset even when openWebsite is skipped for lack of a connection, as in every
                // other handler.
                resetCounter();
            }
        });

        facebookRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    // Passes the captured context rather than getActivity(). The same shareApp
                    // call is made by shareRow, so the two rows run the same action.
                    AppUtils.shareApp(context);
                }else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
                resetCounter();
            }
        });

        shareRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    // If the view was recreated, bindViews has already replaced context with the
                    // new host. The context therefore matches the activity that owns these rows.
                    AppUtils.shareApp(context);
                }else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.check_internet));
                }
                resetCounter();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_common, container, false);
        // bindViews must run before the view is returned, so each listener is in place by the time
        // the rows can be tapped. It also refreshes the context field on every view creation.
        bindViews(v);
        // The layout was inflated with attachToRoot false, so the fragment manager adds this view
        // to the container itself. Attaching it here as well would give it a parent twice.
        return v;
    }

    @Override
    public void onResume() {
        // Nothing beyond the superclass call. The listeners set in onCreateView stay on the view,
        // so returning from a started screen needs no rebinding.
        super.onResume();
    }

    // Resets the shared click counter after every row tap
    private void resetCounter(){
        // Writes a static field on AppUtils, so any code reading AppUtils.adCounter sees the
        // reset, not just this fragment.
        AppUtils.adCounter = 0;
    }

}
