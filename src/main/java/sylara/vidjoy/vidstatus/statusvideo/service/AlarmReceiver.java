/*
 * Handles both boot and alarm broadcasts. After a reboot it re-registers the daily alarm for 10:47
 * through NotificationHelper. Any other broadcast, such as that alarm firing, posts the
 * sticker-pack notification that opens F_MainActivity.
 */
package sylara.vidjoy.vidstatus.statusvideo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.F_MainActivity;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction()!=null && context != null) {
            if (intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {
                // Set the alarm here.
                NotificationHelper.scheduleDailyAlarm(context, AlarmReceiver.class, 10, 47);
                // Returning here keeps the boot broadcast from also posting a notification.
                return;
            }
        }

        NotificationHelper.showNotification(context, F_MainActivity.class, "Check It ! New Whatsapp Pack Available !", "New Sticker Pack...!");

    }
}
