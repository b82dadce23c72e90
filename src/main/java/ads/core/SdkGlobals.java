/*
 * Static state for the SDK, shared across the process: the application context and cache path set
 * by init, a log level, a debug flag and a client of type ku. getConfigClient and getCacheDir each
 * fill their value lazily on first use when nothing was set. init has to run before getCacheDir
 * needs the context.
 */
package ads.core;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.ro.fm.ku;

import java.io.File;
import java.util.concurrent.TimeUnit;

public abstract class SdkGlobals {

    private static Context appContext;

    public static boolean debugMode;

    private static int logLevel = 1;

    private static String cacheDir;

    private static ku configClient;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void init(Context context, String cacheDirPath) {
        appContext = context;
        cacheDir = cacheDirPath;
    }

    public static void setConfigClient(ku client) {
        configClient = client;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static ku getConfigClient() {
        if (configClient == null) {
            // Built on first call with the name "v_config" and three 10000 ms settings, then
            // reused until setConfigClient replaces it.
            configClient = new ku.fm("v_config")
                    .fm(10000L, TimeUnit.MILLISECONDS)
                    .ro(10000L, TimeUnit.MILLISECONDS)
                    .lb(10000L, TimeUnit.MILLISECONDS)
                    .fm();
        }
        return configClient;
    }

    public static String getCacheDir() {
        // When init gave no path, falls back to a ttad_dir folder under the app's internal files
        // directory and creates it. Any failure, such as a null context, is swallowed and leaves
        // the previous null or empty value.
        if (TextUtils.isEmpty(cacheDir)) {
            try {
                File dir = new File(getAppContext().getFilesDir(), "ttad_dir");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                cacheDir = dir.getAbsolutePath();
            } catch (Throwable ignored) {}
        }
        return cacheDir;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
