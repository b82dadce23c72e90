/*
 * Fetches the published app version from a URL once and caches the result in shared static state:
 * 0 not yet known, 1 installed version is current, 2 a newer version exists. A failed load or a
 * version of 0 leaves the state at 0, so the next call fetches again. A null URL returns 1 without
 * storing it.
 */
package app.update;

import http.HttpLoader;

public abstract class AppVersionChecker {
    private static int updateState;
    private static final Object lock = new Object();

    public static int checkUpdateState(int versionCode, String url) {
        if (url == null) return 1;
        if (updateState == 0) {
            synchronized (lock) {
                if (updateState == 0) {
                    AppVersionInfo versionInfo = (AppVersionInfo) HttpLoader.load(url, 10000, 10000, new AppVersionParser());
                    if (versionInfo != null && versionInfo.getVersion() > 0) {
                        if (versionCode >= versionInfo.getVersion()) {
                            updateState = 1;
                        } else {
                            updateState = 2;
                        }
                    }
                }
            }
        }
        return updateState;
    }

    public static boolean isUpdateStateSet() {
        return updateState != 0;
    }
}
