package sylara.vidjoy.vidstatus.statusvideo.app.others.extra.api;

import b.w;

import d.m;

import sylara.vidjoy.vidstatus.statusvideo.app.others.extra.utils.AppUtils;

/**
 * Builds Retrofit instances for the base, data, secondary, tertiary, quaternary, quinary and
 * senary paths, each taken from AppUtils when the getter is called.
 */
public class RetrofitClient {

    public static String TAG = "a";
    /**
     * Each field keeps only the most recent instance; every getter replaces it rather than reusing
     * it.
     */
    private static m primaryRetrofit;
    private static m altRetrofit;
    private static m secondaryRetrofit;
    private static m tertiaryRetrofit;
    private static m quaternaryRetrofit;
    private static m quinaryRetrofit;
    private static m senaryRetrofit;

    /**
     * Each getter makes a fresh HTTP client with a header-level interceptor, refreshes the paths,
     * then builds against the current path.
     */
    public static m getPrimaryRetrofit() {

        b.b.a_2 interceptor = new b.b.a_2();
        interceptor.a(b.b.a_2.a_3.HEADERS);
        w okHttpClient = new w.a_2()
                .a(interceptor)
                .a();

        // Refreshing before reading the path ensures the client targets the latest value, not one
        // cached earlier.
        AppUtils.refreshPaths();

        String basePath = AppUtils.getBasePath();

        try {
            primaryRetrofit = new m.a_2()
                    .a(basePath)
                    .a(d.a.a.a_2.a())
                    .a(okHttpClient)
                    .a();

        } catch (Exception e) {
            // If the build throws (for example, on a malformed base URL), the paths are refreshed
            // again and the build is retried once; a second failure propagates to the caller.
            AppUtils.refreshPaths();
            String fallbackPath = AppUtils.getBasePath();
            primaryRetrofit = new m.a_2()
                    .a(fallbackPath)
                    .a(d.a.a.a_2.a())
                    .a(okHttpClient)
                    .a();

        }
        return primaryRetrofit;
    }

    public static m getAltRetrofit() {

        b.b.a_2 interceptor = new b.b.a_2();
        interceptor.a(b.b.a_2.a_3.HEADERS);
        w okHttpClient = new w.a_2()
                .a(interceptor)
                .a();
        AppUtils.refreshPaths();

        String dataPath = AppUtils.getDataPath();

        try {
            altRetrofit = new m.a_2()
                    .a(dataPath)
                    .a(d.a.a.a_2.a())
                    .a(okHttpClient)
                    .a();
        } catch (Exception e) {
            AppUtils.refreshPaths();
            String fallbackDataPath = AppUtils.getDataPath();
            altRetrofit = new m.a_2()
                    .a(fallbackDataPath)
                    .a(d.a.a.a_2.a())
                    .a(okHttpClient)
                    .a();
        }
        return altRetrofit;
    }

    public static m getSecondaryRetrofit() {

        b.b.a_2 interceptor = new b.b.a_2();
        interceptor.a(b.b.a_2.a_3.HEADERS);
        w okHttpClient = new w.a_2()
                .a(interceptor)
                .a();
        AppUtils.refreshPaths();

        String secondaryPath = AppUtils.getSecondaryPath();

        try {
            secondaryRetrofit = new m.a_2()
                    .a(secondaryPath)
                    .a(d.a.a.a_2.a())
                    .a(okHttpClient)
                    .a();
        } catch (Exception e) {
            AppUtils.refreshPaths();
            String fallbackSecondaryPath = AppUtils.getSecondaryPath();
            secondaryRetrofit = new m.a_2()
                    .a(fallbackSecondaryPath)
                    .a(d.a.a.a_2.a())
                    .a(okHttpClient)
                    .a();
        }
        return secondaryRetrofit;
    }

    public static m getTertiaryRetrofit() {

        b.b.a_2 interceptor = new b.b.a_2();
        interceptor.a(b.b.a_2.a_3.HEADERS);
        w okHttpClient = new w.a_2()
                .a(interceptor)
                .a();
        AppUtils.refreshPaths();

        String tertiaryPath = AppUtils.getTertiaryPath();

        try {
            tertiaryRetrofit = new m.a_2()
                    .a(tertiaryPath)
                    .a(d.a.a.a_2.a())
                    .a(okHttpClient)
                    .a();
        } catch (Exception e) {
            AppUtils.refreshPaths();
            String fallbackTertiaryPath = AppUtils.getTertiaryPath();
            tertiaryRetrofit = new m.a_2()
                    .a(fallbackTertiaryPath)
                    .a(d.a.a.a_2.a())
                    .a(okHttpClient)
                    .a();
        }
        return tertiaryRetrofit;
    }

    public static m getQuaternaryRetrofit() {

        b.b.a_2 interceptor = new b.b.a_2();
        interceptor.a(b.b.a_2.a_3.HEADERS);
        w okHttpClient = new w.a_2()
                .a(interceptor)
                .a();
        AppUtils.refreshPaths();

        String quaternaryPath = AppUtils.getQuaternaryPath();

        try {
            quaternaryRetrofit = new m.a_2()
                    .a(quaternaryPath)
                    .a(d.a.a.a_2.a())
                    .a(okHttpClient)
                    .a();
        } catch (Exception e) {
            AppUtils.refreshPaths();
            String fallbackQuaternaryPath = AppUtils.getQuaternaryPath();
            quaternaryRetrofit = new m.a_2()
                    .a(fallbackQuaternaryPath)
                    .a(d.a.a.a_2.a())
                    .a(okHttpClient)
                    .a();
        }
        return quaternaryRetrofit;
    }

    public static m getQuinaryRetrofit() {

        b.b.a_2 interceptor = new b.b.a_2();
        interceptor.a(b.b.a_2.a_3.HEADERS);
        w okHttpClient = new w.a_2()
                .a(interceptor)
                .a();
        AppUtils.refreshPaths();

        String quinaryPath = AppUtils.getQuinaryPath();

        try {
            quinaryRetrofit = new m.a_2()
                    .a(quinaryPath)
                    .a(d.a.a.a_2.a())
                    .a(okHttpClient)
                    .a();
        } catch (Exception e) {
            AppUtils.refreshPaths();
            String fallbackQuinaryPath = AppUtils.getQuinaryPath();
            quinaryRetrofit = new m.a_2()
                    .a(fallbackQuinaryPath)
                    .a(d.a.a.a_2.a())
                    .a(okHttpClient)
                    .a();
        }
        return quinaryRetrofit;
    }

    public static m getSenaryRetrofit() {

        b.b.a_2 interceptor = new b.b.a_2();
        interceptor.a(b.b.a_2.a_3.HEADERS);
        w okHttpClient = new w.a_2()
                .a(interceptor)
                .a();

        // Unlike the other getters, this one does not refresh before the first attempt, so it uses
        // the senary path as last stored and refreshes only after a failed build.
        String senaryPath = AppUtils.getSenaryPath();

        try {
            senaryRetrofit = new m.a_2()
                    .a(senaryPath)
                    .a(d.a.a.a_2.a())
                    .a(okHttpClient)
                    .a();
        } catch (Exception e) {
            AppUtils.refreshPaths();
            String baseSenaryPath = AppUtils.getSenaryPath();
            senaryRetrofit = new m.a_2()
                    .a(baseSenaryPath)
                    .a(d.a.a.a_2.a())
                    .a(okHttpClient)
                    .a();
        }
        return senaryRetrofit;
    }
}
