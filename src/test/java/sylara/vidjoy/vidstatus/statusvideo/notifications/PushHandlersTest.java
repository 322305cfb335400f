/*
 * Checks the OneSignal handlers that the application registers. Reflection reads them off the
 * SDK's init builder, and the tests call them with notification objects built by hand. push()
 * turns alternating key and value strings into the payload's additional data. open() wraps that
 * data in an opened result, calls the opened handler and returns the single activity intent that
 * handler started. The tests show how activityToBeOpened picks a screen or a URL, how the
 * foreground or background state reaches the screen, and that the received handler logs only for
 * customkey.
 */
package sylara.vidjoy.vidstatus.statusvideo.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Collections;

import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.app.notification.Notification_DpImageActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.notification.Notification_StatusActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.notification.Notification_VdsActivity;
import sylara.vidjoy.vidstatus.statusvideo.app.others.activities_model.activities.F_MainActivity;

/**
 * OneSignal hands a received or opened push to the handlers MyApplication set on it; the tests
 * play the SDK's part with its own result classes.
 */
public class PushHandlersTest extends AppTestBase {

    /**
     * Started activities are read from the application's shadow. A start from a non-activity
     * context needs FLAG_ACTIVITY_NEW_TASK, which assertOpens checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The SDK's notification for a push whose data holds these keys and values (none: no data). */
    static OSNotification push(String... keysAndValues) throws Exception {
        // With no arguments the data stays null, like a push that carries no data. An odd count
        // would index past the end at keysAndValues[i + 1].
        JSONObject data = keysAndValues.length == 0 ? null : new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        OSNotification notification = new OSNotification();
        notification.payload = new OSNotificationPayload();
        notification.payload.additionalData = data;
        return notification;
    }

    /** A handler of the app as MyApplication set it on OneSignal's builder. */
    private static Object handler(String field) throws Exception {
        // The handler fields are private on OneSignal.Builder, so reflection reads the named one
        // from the builder returned by getCurrentOrNewInitBuilder.
        Field handler = OneSignal.Builder.class.getDeclaredField(field);
        handler.setAccessible(true);
        return handler.get(OneSignal.getCurrentOrNewInitBuilder());
    }

    /** The user taps a push with this data; returns the screen it starts. */
    private Intent open(String... keysAndValues) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = push(keysAndValues);
        result.action = new OSNotificationAction();
        // The Opened type marks a tap on the notification itself rather than on an action button.
        result.action.type = OSNotificationAction.ActionType.Opened;
        ((OneSignal.NotificationOpenedHandler) handler("mNotificationOpenedHandler")).notificationOpened(result);
        Intent started = shadowOf(app).getNextStartedActivity();
        // A second read must be null, so each tapped push starts exactly one screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        return started;
    }

    private static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Masking with the flag checks NEW_TASK alone, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void openedPush_namingAScreenOpensItWithThePayloadIds() throws Exception {
        Intent video = open("activityToBeOpened", "NotificationVds", "vdsName", "Love status 1", "vdsLink", "video1.mp4");
        assertOpens(Notification_VdsActivity.class, video);
        assertEquals("Love status 1", video.getStringExtra("vdsName"));
        assertEquals("video1.mp4", video.getStringExtra("vdsLink"));
        // Under the default process list the app counts as in the foreground, so the handler
        // passes "foreground" on.
        assertEquals("foreground", video.getStringExtra("app_service"));

        Intent dp = open("activityToBeOpened", "NotificationDpImage", "dp_img_id", "2", "dp_img_cat_id", "3",
                "dp_img_cat_name", "Sad", "dp_img_name", "dp2.jpg");
        assertOpens(Notification_DpImageActivity.class, dp);
        assertEquals("2", dp.getStringExtra("dp_img_id"));
        assertEquals("3", dp.getStringExtra("dp_img_cat_id"));
        assertEquals("Sad", dp.getStringExtra("dp_img_cat_name"));
        assertEquals("dp2.jpg", dp.getStringExtra("dp_img_name"));

        // With the app in the background the screen is told so: its back key then opens the main screen.
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // An empty list of running processes makes the app look as if it is not in the foreground.
        shadowOf(activityManager).setProcesses(Collections.emptyList());
        Intent quotes = open("activityToBeOpened", "NotificationStatus", "insta_id", "5", "insta_cat_id", "1",
                "insta_cat_name", "Love", "insta_cat_icon", "qcat1.jpg");
        assertOpens(Notification_StatusActivity.class, quotes);
        assertEquals("5", quotes.getStringExtra("insta_id"));
        assertEquals("1", quotes.getStringExtra("insta_cat_id"));
        assertEquals("Love", quotes.getStringExtra("insta_cat_name"));
        assertEquals("qcat1.jpg", quotes.getStringExtra("insta_cat_icon"));
        assertEquals("background", quotes.getStringExtra("app_service"));
    }

    @Test
    public void openedPush_namingAUrlOpensIt_namingNothingOpensTheMainScreen() throws Exception {
        Intent url = open("activityToBeOpened", "OpenUrl", "url", "http://localhost:8089/media/apps/app1.webp");
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        // OpenUrl starts a view intent on the url value instead of an app screen.
        assertEquals(Uri.parse("http://localhost:8089/media/apps/app1.webp"), url.getData());

        // Data without activityToBeOpened, and a push with no data at all, both fall back to the
        // main screen.
        assertOpens(F_MainActivity.class, open("title", "New videos"));
        assertOpens(F_MainActivity.class, open());
    }

    @Test
    public void receivedPush_handlerReadsItsCustomKey() throws Exception {
        OneSignal.NotificationReceivedHandler received = (OneSignal.NotificationReceivedHandler) handler("mNotificationReceivedHandler");
        received.notificationReceived(push("customkey", "spring offer"));
        // This push has no customkey, so only one line is expected under the Example tag.
        received.notificationReceived(push("other", "x"));

        assertEquals(1, ShadowLog.getLogsForTag("Example").size());
        assertEquals("customkey set with value: spring offer", ShadowLog.getLogsForTag("Example").get(0).msg);
    }
}
