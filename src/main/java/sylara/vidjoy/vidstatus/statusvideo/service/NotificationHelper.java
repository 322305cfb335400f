/*
 * Schedules a daily repeating alarm for a broadcast receiver and posts the notification that alarm
 * leads to. scheduleDailyAlarm first calls cancelAlarm to drop any earlier alarm and disable the
 * receiver, then re-enables the receiver and registers an inexact daily alarm. Both use request
 * code 100 and an intent for the same class, so the cancel matches the alarm. showNotification
 * builds a back-stack intent into the static pendingIntent; on Android O and later,
 * createNotificationChannel then overwrites that field before the notification is built from it.
 */
package sylara.vidjoy.vidstatus.statusvideo.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import java.util.Calendar;

import sylara.vidjoy.vidstatus.statusvideo.R;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.SplashActivity;

public class NotificationHelper {

    /**
     * Static state shared by every caller: showNotification writes all three fields and
     * createNotificationChannel writes pendingIntent, so the last write wins.
     */
    public static NotificationCompat.Builder notificationBuilder;
    public static NotificationManager notificationManager;
    public static PendingIntent pendingIntent;

    /**
     * Returns the channel id that showNotification passes to the builder; creating a channel whose
     * id already exists does not add a second channel, so calling this for each notification is
     * allowed.
     */
    public static synchronized String createNotificationChannel(Context context) {
        Intent resultIntent = new Intent(context, SplashActivity.class);
        resultIntent.setAction("sylara.vidjoy.vidstatus.statusvideo.action.main");
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Stored in the shared static field; showNotification calls this after building its own
        // intent, so from Android O on the notification opens this one.
        pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String name = context.getResources().getString(R.string.app_name);

        String id = "VidJoy Status & Quotes";
        int importance = NotificationManager.IMPORTANCE_LOW;

        NotificationChannel mChannel = new NotificationChannel(id, name, importance);

// Configure the notification channel.
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);

        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(mChannel);
        }
        return id;
    }

    /**
     * Matching request code 100 and an intent for the same class make this PendingIntent equal to
     * the one scheduleDailyAlarm registers, so the alarm manager can find and cancel it.
     */
    public static void cancelAlarm(Context context, Class<?> cls) {
        // Disable the receiver so that it is not restarted automatically.
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        // The receiver stays disabled, so boot broadcasts no longer reach it, until
        // scheduleDailyAlarm enables it again.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(context, cls);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        manager.cancel(pendingIntent);
        pendingIntent.cancel();

    }

    public static void scheduleDailyAlarm(Context context, Class<?> cls, int hour, int mins) {

        // Set the alarm to start at the given hour and minute.
        Calendar calendar = Calendar.getInstance();

        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.HOUR_OF_DAY, hour);
        calendar1.set(Calendar.MINUTE, mins);
        calendar1.set(Calendar.SECOND, 0);

        // Cancelling first leaves at most one alarm registered; it also disables the receiver,
        // which is why the receiver is re-enabled below.
        cancelAlarm(context,cls);

        // If today's target time has passed, the first alarm moves to tomorrow: called at 11:00
        // for 10:47, it first fires at 10:47 the next day; called at 09:00, it fires today.
        if (calendar1.before(calendar))
            calendar1.add(Calendar.DATE, 1);

        // With setInexactRepeating(), you have to use one of the AlarmManager interval
        // constants--in this case, AlarmManager.INTERVAL_DAY.
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(context, cls);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock time and wakes the device; with an inexact repeat the
        // system may shift each delivery to batch it with other alarms.
        manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent);

    }

    /**
     * The caller picks the activity to open; its declared parent activities are added so that back
     * navigation from it leads to them.
     */
    public static void showNotification(Context context, Class<?> cls , String  bodyText, String  bodyTextLine2) {

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = null;
        String channelId = "";
        intent = new Intent(context, cls);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(cls);

        stackBuilder.addNextIntent(intent);

        pendingIntent = stackBuilder.getPendingIntent(100, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Below Android O channelId stays empty, and the compat builder does not use a channel on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createNotificationChannel(context);
        }

        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        // The large banner image is shown when the notification is expanded; the launcher icon
        // serves as the small and large icons.
        style.bigPicture(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_banner)).build();

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationBuilder = new NotificationCompat.Builder(context, channelId);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        // Because notify always uses id 100, each new notification replaces the previous one
        // instead of stacking, and auto-cancel removes it once tapped.
        Notification notification = notificationBuilder
                .setContentTitle(bodyText)
                .setContentText(bodyTextLine2)
                .setAutoCancel(true)
                .setSound(sound)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(largeIcon)
                .setStyle(style)
                .setContentIntent(pendingIntent)
                .build();

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(/*notification id*/100, notification);

    }
}
