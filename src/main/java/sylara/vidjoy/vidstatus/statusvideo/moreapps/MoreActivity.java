/*
 * Hosts a two-tab pager of more-apps lists and handles leaving the screen. onCreate fills a
 * MoreAppsPagerAdapter with two fragments and ties the TabLayout to the ViewPager, so the tabs
 * take their labels from the adapter's titles. onBackPressed reads the shared
 * AppUtils.moreAppsCaller value to choose between finishing at once and showing a custom exit
 * dialog. The dialog's controls each dismiss it first and then rate the app, finish, or go to
 * F_MainActivity.
 */
package sylara.vidjoy.vidstatus.statusvideo.moreapps;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.F_MainActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.moreapps.adapter.MoreAppsPagerAdapter;
import sylara.vidjoy.vidstatus.statusvideo.moreapps.fragment.MoreAppsTradingFragment;
import sylara.vidjoy.vidstatus.statusvideo.moreapps.fragment.TopFreeMoreAppsFragment;

public class MoreActivity extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        // moreAppsCaller must be non-null here; the literal "settingBack" makes back close the screen
        // without the exit dialog.
        if (AppUtils.moreAppsCaller.equals("settingBack")) {

            finish();
        } else {

            // For any other caller value the activity stays open; only the dialog's Yes or Home
            // choices finish it.
            showExitDialog();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain both vp_app_list and tl_app_list, which are looked up next.
        setContentView(R.layout.fragment_top_charts);

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_app_list);
        // The adapter is attached before setupWithViewPager, so the tabs are built from its page
        // titles in order.
        setupPager(viewPager);
        TabLayout tabsAppLists = (TabLayout) findViewById(R.id.tl_app_list);
        tabsAppLists.setupWithViewPager(viewPager);

    }

    private void setupPager(ViewPager ViewPager) {

        MoreAppsPagerAdapter adapter = new MoreAppsPagerAdapter(getSupportFragmentManager());
        // Insertion order is tab order: tab 0 is the apps list, tab 1 the popular list.
        adapter.addFragment(new MoreAppsTradingFragment(), getResources().getString(R.string.moreapp_apps));

        adapter.addFragment(new TopFreeMoreAppsFragment(), getResources().getString(R.string.moreapp_popular));
        ViewPager.setAdapter(adapter);
    }

    private void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        // requestWindowFeature is called before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit_moreapp);

        WindowManager.LayoutParams highest = window.getAttributes();
        highest.gravity = Gravity.CENTER;
        // Clears only the blur-behind bit and leaves every other window flag as it was.
        highest.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;

        window.setAttributes(highest);
        dialog.show();

        // The emoji string is built from a Unicode code point by AppUtils and placed on both sides
        // of the last phrase.
        String emoji = AppUtils.getEmojiByUnicode(0x1F60D);


        TextView textView = (TextView) dialog.findViewById(R.id.heading1);
        // Html.fromHtml turns the inline font and bold tags into styled spans, and the br puts the
        // rating call on its own line after the resource text.
        textView.setText(Html.fromHtml(getResources().getString(R.string.exit_more_des) + "<font color=\"#006cd8\"><b>" + " Just wait & tap to " + "</b></font>" + "<br> " + emoji + "<font color=\"#e73827\"><b>" + " RATE US " + "</b></font>" + emoji));

        final TextView no = (TextView) dialog.findViewById(R.id.txtNo);
        // No dismisses the dialog and opens the rating flow without closing this screen.
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppUtils.rateApp(MoreActivity.this);
            }
        });
        final TextView yes = (TextView) dialog.findViewById(R.id.txtYes);
        // Yes is the one choice that simply closes this screen.
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        TextView home = (TextView) dialog.findViewById(R.id.txtHome);
        home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The main activity is started before finish, so leaving this screen lands the
                // user there.
                Intent intent = new Intent(MoreActivity.this, F_MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        ImageView rate = (ImageView) dialog.findViewById(R.id.imgRateus);
        // The rate image does the same as No: dismiss, then rate.
        rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppUtils.rateApp(MoreActivity.this);

            }
        });

    }
}
