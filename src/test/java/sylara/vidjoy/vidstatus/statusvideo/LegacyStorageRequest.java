package sylara.vidjoy.vidstatus.statusvideo;

import android.app.DownloadManager;
import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Robolectric's DownloadManager.Request refuses any public folder but the standard ones on SDK 29
 * and later, whatever the app's target; the app's download folders are plain folders of the shared
 * storage, as on a device with legacy external storage. This shadow keeps the folder the app names,
 * under the shared storage root as on a device (Robolectric keeps public folders elsewhere).
 */
@Implements(DownloadManager.Request.class)
public class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {

    @RealObject
    private DownloadManager.Request request;

    @Implementation
    @Override
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        setDestinationFromBase(new File(Environment.getExternalStorageDirectory(), dirType), subPath);
        return request;
    }
}
