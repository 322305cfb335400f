/*
 * Sets up process-wide services at app start. attachBaseContext installs multidex, and the
 * framework calls it before onCreate. onCreate then saves the application context in a static
 * field, starts Fresco with it and configures OneSignal with notification handlers. getAppContext
 * returns null until onCreate has run.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.onesignal.OneSignal;

import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.notification.NotificationOpenHandler;
import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.notification.NotificationReceivedHandler;

public class MyApplication extends MultiDexApplication {


    public static final String TAG = AppUtils.class.getSimpleName();
    private static MyApplication instance;

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This must run before onCreate so that classes in secondary dex files, such as the Fresco
        // and OneSignal ones, can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        appContext = getApplicationContext();

        Fresco.initialize(appContext);


        // Shows notifications that arrive while the app is in the foreground as system
        // notifications, and unsubscribes the device when the user turns notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new NotificationOpenHandler())
                .setNotificationReceivedHandler(new NotificationReceivedHandler())
                .init();
    }

}
