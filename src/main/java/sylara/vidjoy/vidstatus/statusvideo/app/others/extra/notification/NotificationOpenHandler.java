/*
 * OneSignal callback run when a notification is opened. It reads the payload's additionalData and
 * picks a destination from its "activityToBeOpened" value: one of three notification screens, an
 * external URL, or F_MainActivity for a missing or unknown value or absent data. The foreground
 * and background branches build the same intents and differ only in the "app_service" extra,
 * "foreground" or "background", added to the three screen intents. Every launch goes through the
 * application context, so each intent carries FLAG_ACTIVITY_NEW_TASK, which Android requires when
 * starting an activity from a non-activity context.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.extra.notification;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import sylara.vidjoy.vidstatus.statusvideo.app.notification.Notification_DpImageActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.notification.Notification_StatusActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.notification.Notification_VdsActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.F_MainActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.MyApplication;

public class NotificationOpenHandler implements OneSignal.NotificationOpenedHandler {

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        // This fires when a notification is opened by tapping on it.

        OSNotificationAction.ActionType actionType = result.action.type;
        // Null when the notification carries no custom data; both branches test for it and fall
        // back to the main screen.
        JSONObject data = result.notification.payload.additionalData;

        // The result only decides which "app_service" value is attached; the destinations chosen
        // are the same either way.
        if (AppUtils.isAppOnForeground(MyApplication.getAppContext(), MyApplication.getAppContext().getPackageName())) {
            if (data != null) {

                // Set only for the three named screens. It stays null for OpenUrl and the
                // main-screen fallback, so the launch at the end of the branch fires only for
                // those screens.
                Intent notificationIntent = null;

                // The null fallback makes a missing key yield null, which sends control to the
                // final else and the main screen.
                String activityToBeOpened = data.optString("activityToBeOpened", null);
                if (activityToBeOpened != null && activityToBeOpened.equals("NotificationVds")) {
                    notificationIntent = new Intent(MyApplication.getAppContext(), Notification_VdsActivity.class);
                    // REORDER_TO_FRONT brings an existing instance of the screen forward instead
                    // of stacking a new one.
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // optString without a fallback returns an empty string for a missing key, so
                    // the extras are never null.
                    notificationIntent.putExtra("vdsName", data.optString("vdsName"));
                    notificationIntent.putExtra("vdsLink", data.optString("vdsLink"));

                } else if (activityToBeOpened != null && activityToBeOpened.equals("NotificationDpImage")) {
                    notificationIntent = new Intent(MyApplication.getAppContext(), Notification_DpImageActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The image screen receives four string extras: image id, category id,
                    // category name and image name.
                    notificationIntent.putExtra("dp_img_id", data.optString("dp_img_id"));
                    notificationIntent.putExtra("dp_img_cat_id", data.optString("dp_img_cat_id"));
                    notificationIntent.putExtra("dp_img_cat_name", data.optString("dp_img_cat_name"));
                    notificationIntent.putExtra("dp_img_name", data.optString("dp_img_name"));

                } else if (activityToBeOpened != null && activityToBeOpened.equals("NotificationStatus")) {
                    notificationIntent = new Intent(MyApplication.getAppContext(), Notification_StatusActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The status screen receives id, category id, category name and category icon,
                    // all as strings.
                    notificationIntent.putExtra("insta_id", data.optString("insta_id"));
                    notificationIntent.putExtra("insta_cat_id", data.optString("insta_cat_id"));
                    notificationIntent.putExtra("insta_cat_name", data.optString("insta_cat_name"));
                    notificationIntent.putExtra("insta_cat_icon", data.optString("insta_cat_icon"));

                } else if (activityToBeOpened != null && activityToBeOpened.equals("OpenUrl")) {
                    try {
                        // A missing "url" key yields an empty string, which Uri.parse still
                        // accepts.
                        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("url")));
                        // NEW_DOCUMENT gives the viewer its own recents entry, separate from the
                        // app's task.
                        urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getAppContext().startActivity(urlIntent);
                        // Returning here skips the action-button check at the end of the method.
                        return;
                    } catch (ActivityNotFoundException e) {
                        //Activity not found ,so alternative intent used
                        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("url")));
                        urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getAppContext().startActivity(urlIntent);
                    }
                } else {
                    // Any other "activityToBeOpened" value, or none, opens the main screen without
                    // the "app_service" extra.
                    Intent mainIntent = new Intent(MyApplication.getAppContext(), F_MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getAppContext().startActivity(mainIntent);
                }
                if (notificationIntent != null) {
                    // Marks that the tap happened while the app was in the foreground.
                    notificationIntent.putExtra("app_service", "foreground");
                    MyApplication.getAppContext().startActivity(notificationIntent);
                }

            } else {
                //No data less app opening code
                Intent mainIntent = new Intent(MyApplication.getAppContext(), F_MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getAppContext().startActivity(mainIntent);

            }
        } else {
            // Mirrors the foreground branch step by step; keep the two in step when adding
            // destinations.
            if (data != null) {

                Intent notificationIntent = null;

                String activityToBeOpened = data.optString("activityToBeOpened", null);
                if (activityToBeOpened != null && activityToBeOpened.equals("NotificationVds")) {
                    notificationIntent = new Intent(MyApplication.getAppContext(), Notification_VdsActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    notificationIntent.putExtra("vdsName", data.optString("vdsName"));
                    notificationIntent.putExtra("vdsLink", data.optString("vdsLink"));

                } else if (activityToBeOpened != null && activityToBeOpened.equals("NotificationDpImage")) {
                    notificationIntent = new Intent(MyApplication.getAppContext(), Notification_DpImageActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    notificationIntent.putExtra("dp_img_id", data.optString("dp_img_id"));
                    notificationIntent.putExtra("dp_img_cat_id", data.optString("dp_img_cat_id"));
                    notificationIntent.putExtra("dp_img_cat_name", data.optString("dp_img_cat_name"));
                    notificationIntent.putExtra("dp_img_name", data.optString("dp_img_name"));

                } else if (activityToBeOpened != null && activityToBeOpened.equals("NotificationStatus")) {
                    notificationIntent = new Intent(MyApplication.getAppContext(), Notification_StatusActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    notificationIntent.putExtra("insta_id", data.optString("insta_id"));
                    notificationIntent.putExtra("insta_cat_id", data.optString("insta_cat_id"));
                    notificationIntent.putExtra("insta_cat_name", data.optString("insta_cat_name"));
                    notificationIntent.putExtra("insta_cat_icon", data.optString("insta_cat_icon"));

                } else if (activityToBeOpened != null && activityToBeOpened.equals("OpenUrl")) {
                    try {
                        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("url")));
                        urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getAppContext().startActivity(urlIntent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        //Activity not found ,so alternative intent used
                        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("url")));
                        urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getAppContext().startActivity(urlIntent);
                    }
                } else {
                    Intent mainIntent = new Intent(MyApplication.getAppContext(), F_MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getAppContext().startActivity(mainIntent);
                }
                if (notificationIntent != null) {
                    // Marks that the tap happened while the app was not in the foreground.
                    notificationIntent.putExtra("app_service", "background");
                    MyApplication.getAppContext().startActivity(notificationIntent);
                }

            } else {
                //No data less app opening code
                Intent mainIntent = new Intent(MyApplication.getAppContext(), F_MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getAppContext().startActivity(mainIntent);

            }
        }


        // Reached on every path except a successful OpenUrl launch, which returns early.
        if (actionType == OSNotificationAction.ActionType.ActionTaken) {
            if (result.action.actionID.equals("ActionOne"))
                ;// TODO: Active's ActionOne's Button.
            else if (result.action.actionID.equals("ActionTwo"))
                ;// TODO: Active's ActionTwo's Button.
        }

    }
}
