/*
 * OneSignal callback run when a notification arrives. It looks up "customkey" in the payload's
 * additional data and logs its value at info level; when the data or the key is missing, nothing
 * is logged.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.extra.notification;

import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
    @Override
    public void notificationReceived(OSNotification receivedResult) {

        // This fires when a notification is received.

        JSONObject data = receivedResult.payload.additionalData;

        if (data != null) {
            String customKey = data.optString("customkey", null);
            if (customKey != null)
                Log.i("Example", "customkey set with value: " + customKey);
        }
    }
}
