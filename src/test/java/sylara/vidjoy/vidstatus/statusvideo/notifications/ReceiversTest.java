/*
 * Sends broadcasts to the application context and checks what the manifest's receivers do in
 * response. A boot broadcast schedules a repeating daily alarm, and that alarm's PendingIntent
 * posts a notification which opens the splash screen. A download-complete broadcast sets
 * CheckDownloadComplete.downloadComplete. Every broadcast is followed by idle(), because the
 * receivers run on the main looper.
 */
package sylara.vidjoy.vidstatus.statusvideo.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.SplashActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.CheckDownloadComplete;

/** The receivers the manifest registers: boot and the daily alarm, download complete. */
public class ReceiversTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Robolectric delivers broadcasts through the main looper, so without this call the receivers
     * would not have run before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootBroadcast_rearmsTheDailyAlarm_whichPostsTheNotificationThatOpensTheApp() throws Exception {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        // The alarm must be RTC_WAKEUP with a one-day interval and must fire at 10:47 local time.
        // It must also fall strictly after now and no more than one day ahead, so if 10:47 has
        // already passed today, the trigger is tomorrow.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(10, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(47, at.get(Calendar.MINUTE));
        long now = System.currentTimeMillis();
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
        // A device refuses a mutability-less PendingIntent from an app targeting SDK 31 and later.
        assertTrue(shadowOf(alarm.operation).isImmutable());
        // No notification exists yet, so the one found after the alarm fires can only have come
        // from the alarm.
        assertEquals(0, shadowOf(notifications).size());

        // The alarm goes off.
        alarm.operation.send();
        // Runs the receiver that the alarm's PendingIntent reaches.
        idle();
        // The notification is looked up under id 100.
        Notification notification = shadowOf(notifications).getNotification(100);
        assertEquals("Check It ! New Whatsapp Pack Available !", shadowOf(notification).getContentTitle());
        assertEquals("New Sticker Pack...!", shadowOf(notification).getContentText());
        NotificationChannel channel = notifications.getNotificationChannel(notification.getChannelId());
        assertEquals("VidJoy Status & Quotes", channel.getId());
        assertEquals(context.getString(R.string.app_name), channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());

        // Tapping it starts the app afresh at its splash screen (the intent the channel's helper builds).
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("sylara.vidjoy.vidstatus.statusvideo.action.main", opens.getAction());
        // Uses equality, so the intent must carry exactly these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, opens.getFlags());
    }

    @Test
    public void downloadCompleteBroadcast_reachesCheckDownloadComplete() {
        // The flag is static and survives from test to test, so it is cleared first.
        CheckDownloadComplete.downloadComplete = false;
        // A different DownloadManager action leaves the flag false, so only
        // ACTION_DOWNLOAD_COMPLETE sets it.
        context.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        idle();
        assertFalse(CheckDownloadComplete.downloadComplete);

        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
        assertTrue(CheckDownloadComplete.downloadComplete);
    }
}
