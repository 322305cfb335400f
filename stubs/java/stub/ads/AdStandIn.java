package stub.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad networks (AdMob, Facebook Audience Network), which are not rebuilt here.
 * AppUtils's ad calls reach it once the splash's ad settings switch ads on. A banner is a plain
 * labelled placeholder in the given layout; an interstitial is only marked loaded and used up,
 * and shows nothing.
 */
public final class AdStandIn {

    private static String loadedInterstitial;

    private AdStandIn() {
    }

    /** Puts one placeholder view, labelled with the banner unit id, into the ad layout. */
    public static void showBanner(Context context, LinearLayout adLayout, String unitId) {
        TextView label = new TextView(context);
        label.setText("Ad placeholder" + (unitId == null ? "" : " (" + unitId + ")"));
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        label.setBackgroundColor(Color.LTGRAY);
        adLayout.removeAllViews();
        adLayout.addView(label, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        adLayout.setVisibility(LinearLayout.VISIBLE);
    }

    public static void loadInterstitial(Context context, String unitId) {
        loadedInterstitial = unitId == null ? "" : unitId;
    }

    /** Uses up the loaded interstitial, if any; nothing is shown. Returns whether one was loaded. */
    public static boolean showInterstitial(Context context) {
        boolean loaded = loadedInterstitial != null;
        loadedInterstitial = null;
        return loaded;
    }
}
