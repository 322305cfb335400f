package sylara.vidjoy.vidstatus.statusvideo.notifications;

import static org.junit.Assert.assertEquals;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationPayload;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import sylara.vidjoy.vidstatus.statusvideo.AppTestBase;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.notification.NotificationReceivedHandler;

/** OneSignal hands a received or opened push to the app's handlers; the tests play the SDK's part. */
public class PushHandlersTest extends AppTestBase {

    /** The SDK's notification for a push whose data holds these keys and values. */
    static OSNotification push(String... keysAndValues) throws Exception {
        JSONObject data = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        OSNotification notification = new OSNotification();
        notification.payload = new OSNotificationPayload();
        notification.payload.additionalData = data;
        return notification;
    }

    @Test
    public void receivedPush_handlerReadsItsCustomKey() throws Exception {
        new NotificationReceivedHandler().notificationReceived(push("customkey", "spring offer"));
        new NotificationReceivedHandler().notificationReceived(push("other", "x"));

        assertEquals(1, ShadowLog.getLogsForTag("Example").size());
        assertEquals("customkey set with value: spring offer", ShadowLog.getLogsForTag("Example").get(0).msg);
    }
}
