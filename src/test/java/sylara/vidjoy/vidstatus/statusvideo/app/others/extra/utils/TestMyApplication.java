package sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils;

/**
 * The application Robolectric runs the tests in: the app's own MyApplication (real Fresco, real
 * OneSignal), on a device that has a native library folder as a real one does.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        // Robolectric's application has no native library folder, which Fresco needs.
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
    }
}
