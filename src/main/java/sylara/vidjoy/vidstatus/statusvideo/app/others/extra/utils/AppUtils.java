package sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import stub.ads.AdStandIn;
import sylara.vidjoy.vidstatus.statusvideo.R;

/**
 * Helpers the screens share: the server paths built from the server_url setting, device identity,
 * the settings the splash receives, ads, messages, checks, download folders, formatting and the
 * rate / share / website actions.
 */
public final class AppUtils {

    private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";

    /** Token sent while the prefs hold no userAuthToken from the splash. */
    public static final String DEFAULT_AUTH_TOKEN = "guest";

    // Values the splash copies from its answer (auth token, device id, MAC, version and ad settings)
    public static String adminPathB, adminPathC, adminPathD, adminPathE, adminPathF;
    public static String keyPartH, keyPartI, keyPartJ, keyPartK, keyPartL, keyPartO, keyPartP, keyPartR, keyPartS, keyPartU;
    public static String admobBannerId, admobInterstitialId, fbBannerId, fbInterstitialId;
    /** "1" switches ads on. */
    public static String adsEnabledFlag;

    // Update prompt read by F_MainActivity; updateStatus "1" is a forced update, "" none
    public static String updateStatus = "", latestVersionCode = "0", updateMessage = "", forceUpdateMessage = "";
    public static boolean dialogShow;

    public static int adCounter;
    public static int navigationSource;
    public static int jokesListType;
    public static int currentTab;
    /** Who opened MoreActivity: "mainBack" or "settingBack". */
    public static String moreAppsCaller;

    private static String serverUrl;

    private AppUtils() {
    }

    private static Context appContext() {
        return MyApplication.getAppContext();
    }

    // ---- Server paths and media bases

    /** Reads the server address again from the server_url setting. */
    public static void refreshPaths() {
        serverUrl = appContext().getString(R.string.server_url);
    }

    private static String server() {
        if (serverUrl == null) {
            refreshPaths();
        }
        return serverUrl;
    }

    public static String getBasePath() {
        return server() + "app/";
    }

    public static String getDataPath() {
        return server() + "quotes/";
    }

    public static String getSecondaryPath() {
        return server() + "video/";
    }

    public static String getTertiaryPath() {
        return server() + "dpimage/";
    }

    public static String getQuaternaryPath() {
        return server() + "memes/";
    }

    public static String getQuinaryPath() {
        return server() + "jokes/";
    }

    public static String getSenaryPath() {
        return server() + "moreapps/";
    }

    /** DP images and category icons; downloads swap "webp/" for "jpg/". */
    public static String getImageBaseUrl() {
        return server() + "media/images/webp/";
    }

    public static String getVideoImageBaseUrl() {
        return server() + "media/video_images/";
    }

    public static String getVideoBaseUrl() {
        return server() + "media/videos/";
    }

    /** Memes; callers append "jpg/" and the file name. */
    public static String getBaseUrl() {
        return server() + "media/memes/";
    }

    public static String getAppIconBaseUrl() {
        return server() + "media/apps/";
    }

    /** Run first by the splash: the server address is read before its first request. */
    public static void initAppData() {
        refreshPaths();
    }

    // ---- Identity

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    // ---- Ads (the stand-in in stub.ads); on only when the splash's ad settings say so

    private static boolean adsEnabled() {
        return "1".equals(adsEnabledFlag);
    }

    public static void loadBannerAd(Context context, LinearLayout adLayout) {
        if (adsEnabled()) {
            AdStandIn.showBanner(context, adLayout, admobBannerId);
        }
    }

    public static void loadInterstitialAd(Context context) {
        if (adsEnabled()) {
            AdStandIn.loadInterstitial(context, admobInterstitialId);
        }
    }

    public static void showInterstitialAd(Context context) {
        if (adsEnabled()) {
            AdStandIn.showInterstitial(context);
        }
    }

    /** Run when a player or download screen starts or resumes: loads the next interstitial. */
    public static void initialize() {
        loadInterstitialAd(appContext());
    }

    // ---- UI

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Sets the app font on the text of every tab. */
    public static void setupTabLayout(Context context, TabLayout tabLayout) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/encodesans.ttf");
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ViewGroup tabView = (ViewGroup) tabStrip.getChildAt(i);
            for (int j = 0; j < tabView.getChildCount(); j++) {
                if (tabView.getChildAt(j) instanceof TextView) {
                    ((TextView) tabView.getChildAt(j)).setTypeface(font);
                }
            }
        }
    }

    public static String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    // ---- Checks

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppOnForeground(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the app may write to the download folders. */
    public static boolean isEnabled(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // ---- Files: the download folders live in external storage, named by the dwnFolder_* strings

    public static String getFolderPath(String folder) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + folder;
    }

    public static void createFolder(String folder) {
        new File(getFolderPath(folder)).mkdirs();
    }

    /** Whether external storage, where the download folders are, is mounted and writable. */
    public static boolean checkFolderReady(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Draws the view into the JPEG file folder/name.jpg; null when that fails. */
    public static File saveImage(String folder, Context context, View view, String name) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            File dir = new File(getFolderPath(folder));
            dir.mkdirs();
            File file = new File(dir, name + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Bytes held by the files under dir. */
    public static long getDirSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getDirSize(file) : file.length();
            }
        }
        return size;
    }

    /** Deletes everything under dir, keeping dir. */
    public static void clearDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    clearDirectory(file);
                }
                file.delete();
            }
        }
    }

    // ---- Formatting

    /** A byte count sent as text; "" when it is no number (the server sends "false" for unknown). */
    public static String formatFileSize(String size) {
        try {
            return formatFileSize(Long.parseLong(size.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    public static String formatFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        double value = size;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#,##0.#").format(value) + " " + units[unit];
    }

    /** "2024-05-01" or "2024-05-01 10:20:30" as "01 May 2024". */
    public static String formatDate(String date) throws ParseException {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                .format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date));
    }

    /** A download count as shown in store listings, e.g. "1500000" as "1M+"; other text unchanged. */
    public static String formatDownloads(String downloads) {
        long count;
        try {
            count = Long.parseLong(downloads.replace(",", "").replace("+", "").trim());
        } catch (NumberFormatException | NullPointerException e) {
            return downloads;
        }
        if (count >= 1000000000L) {
            return count / 1000000000L + "B+";
        } else if (count >= 1000000L) {
            return count / 1000000L + "M+";
        } else if (count >= 1000L) {
            return count / 1000L + "K+";
        }
        return String.valueOf(count);
    }

    // ---- App actions

    public static void rateApp(Context context) {
        try {
            startView(context, "market://details?id=" + context.getPackageName());
        } catch (ActivityNotFoundException e) {
            startView(context, PLAY_STORE_URL + context.getPackageName());
        }
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, getShareFooter());
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.app_name));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** Opens the app's site, the server that serves its content, in a browser. */
    public static void openWebsite(Context context) {
        startView(context, server());
    }

    /** The line added under shared text: the app's name and store link. */
    public static String getShareFooter() {
        Context context = appContext();
        return context.getString(R.string.app_name) + ": " + PLAY_STORE_URL + context.getPackageName();
    }

    private static void startView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
