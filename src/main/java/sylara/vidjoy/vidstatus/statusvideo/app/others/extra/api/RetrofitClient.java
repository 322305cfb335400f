/*
 * Builds Retrofit instances for seven base URLs supplied by AppUtils, with one getter per URL.
 * Each getter creates a fresh OkHttpClient that logs headers, reads its path from AppUtils and
 * builds a Retrofit with a Gson converter. Six of the getters call AppUtils.refreshPaths before
 * that first read. If building throws, the getter refreshes, re-reads the path and retries once.
 * The result is stored in a static field and returned, but no getter reuses that field, so every
 * call yields a new instance and a new client.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;

public class RetrofitClient {

    public static String TAG = "a";
    /**
     * Each field holds the instance most recently built by its getter; it is overwritten on every
     * call and never read before being replaced.
     */
    private static Retrofit primaryRetrofit;
    private static Retrofit altRetrofit;
    private static Retrofit secondaryRetrofit;
    private static Retrofit tertiaryRetrofit;
    private static Retrofit quaternaryRetrofit;
    private static Retrofit quinaryRetrofit;
    private static Retrofit senaryRetrofit;

    public static Retrofit getPrimaryRetrofit() {

        // Level.HEADERS logs request and response lines and headers, but not bodies, for every
        // call made through this client.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();

        // Refreshing first means the base URL read on the next line is the one AppUtils holds
        // after the refresh.
        AppUtils.refreshPaths();

        String basePath = AppUtils.getBasePath();

        try {
            // Retrofit.Builder.baseUrl throws IllegalArgumentException when the string is not a
            // valid HTTP or HTTPS URL or its path does not end in a slash, and
            // NullPointerException on null; the catch below handles such failures.
            primaryRetrofit = new Retrofit.Builder()
                    .baseUrl(basePath)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();

        } catch (Exception e) {
            // The fallback refreshes and re-reads the path exactly once. It sits outside any try,
            // so a second failure propagates to the caller.
            AppUtils.refreshPaths();
            String fallbackPath = AppUtils.getBasePath();
            primaryRetrofit = new Retrofit.Builder()
                    .baseUrl(fallbackPath)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();

        }
        // Each returned instance is independent, so a service created from an earlier call is
        // unaffected by later calls.
        return primaryRetrofit;
    }

    /**
     * Runs the same build-and-retry sequence as getPrimaryRetrofit, using AppUtils.getDataPath as
     * the base URL.
     */
    public static Retrofit getAltRetrofit() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();
        AppUtils.refreshPaths();

        String dataPath = AppUtils.getDataPath();

        try {
            altRetrofit = new Retrofit.Builder()
                    .baseUrl(dataPath)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        } catch (Exception e) {
            AppUtils.refreshPaths();
            String fallbackDataPath = AppUtils.getDataPath();
            altRetrofit = new Retrofit.Builder()
                    .baseUrl(fallbackDataPath)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return altRetrofit;
    }

    /**
     * UserReq_Activity uses this getter for requestVideo, so relative ApiService paths such as
     * video_request.php resolve against the secondary path.
     */
    public static Retrofit getSecondaryRetrofit() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();
        AppUtils.refreshPaths();

        String secondaryPath = AppUtils.getSecondaryPath();

        try {
            secondaryRetrofit = new Retrofit.Builder()
                    .baseUrl(secondaryPath)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        } catch (Exception e) {
            // The fallback mirrors the primary getter: one refresh and one retry, with no catch
            // around it.
            AppUtils.refreshPaths();
            String fallbackSecondaryPath = AppUtils.getSecondaryPath();
            secondaryRetrofit = new Retrofit.Builder()
                    .baseUrl(fallbackSecondaryPath)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return secondaryRetrofit;
    }

    /**
     * Runs the same refresh, build and single-retry sequence with getTertiaryPath.
     */
    public static Retrofit getTertiaryRetrofit() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();
        AppUtils.refreshPaths();

        String tertiaryPath = AppUtils.getTertiaryPath();

        try {
            tertiaryRetrofit = new Retrofit.Builder()
                    .baseUrl(tertiaryPath)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        } catch (Exception e) {
            AppUtils.refreshPaths();
            String fallbackTertiaryPath = AppUtils.getTertiaryPath();
            tertiaryRetrofit = new Retrofit.Builder()
                    .baseUrl(fallbackTertiaryPath)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return tertiaryRetrofit;
    }

    /**
     * Runs the same refresh, build and single-retry sequence with getQuaternaryPath.
     */
    public static Retrofit getQuaternaryRetrofit() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();
        AppUtils.refreshPaths();

        String quaternaryPath = AppUtils.getQuaternaryPath();

        try {
            quaternaryRetrofit = new Retrofit.Builder()
                    .baseUrl(quaternaryPath)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        } catch (Exception e) {
            AppUtils.refreshPaths();
            String fallbackQuaternaryPath = AppUtils.getQuaternaryPath();
            quaternaryRetrofit = new Retrofit.Builder()
                    .baseUrl(fallbackQuaternaryPath)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return quaternaryRetrofit;
    }

    /**
     * Runs the same refresh, build and single-retry sequence with getQuinaryPath.
     */
    public static Retrofit getQuinaryRetrofit() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();
        AppUtils.refreshPaths();

        String quinaryPath = AppUtils.getQuinaryPath();

        try {
            quinaryRetrofit = new Retrofit.Builder()
                    .baseUrl(quinaryPath)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        } catch (Exception e) {
            AppUtils.refreshPaths();
            String fallbackQuinaryPath = AppUtils.getQuinaryPath();
            quinaryRetrofit = new Retrofit.Builder()
                    .baseUrl(fallbackQuinaryPath)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return quinaryRetrofit;
    }

    public static Retrofit getSenaryRetrofit() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();

        // No refresh precedes this read, so the first attempt uses whatever path AppUtils
        // currently holds; refreshPaths runs only if building with that path fails.
        String senaryPath = AppUtils.getSenaryPath();

        try {
            senaryRetrofit = new Retrofit.Builder()
                    .baseUrl(senaryPath)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        } catch (Exception e) {
            // After the refresh the path is read again; if building fails this time, the exception
            // reaches the caller.
            AppUtils.refreshPaths();
            String baseSenaryPath = AppUtils.getSenaryPath();
            senaryRetrofit = new Retrofit.Builder()
                    .baseUrl(baseSenaryPath)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return senaryRetrofit;
    }
}
