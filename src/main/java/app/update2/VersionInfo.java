/*
 * Reads the app's own version name and last update time from PackageManager for the main-screen
 * update throttling. A failed lookup leaves the fields at 0 and null, which isValid reports as
 * unusable.
 */
package app.update2;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.util4.DateUtil;
import util.Logger;

public class VersionInfo {
    private long lastUpdateTime;
    private String versionName;

    private VersionInfo() {
    }

    public static VersionInfo fromContext(Context context) {
        VersionInfo versionInfo = new VersionInfo();
        try {
            // Asks for this app's own package, passing the flag value as written.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            versionInfo.setVersionName(packageInfo.versionName);
            versionInfo.setLastUpdateTime(packageInfo.lastUpdateTime);
        } catch (Exception e) {
            Logger.error("VersionInfo", e);
        }
        return versionInfo;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isValid() {
        // Both fields must be filled: a 0 time would make the 60-day age test in UpdateManager
        // meaningless, and a null name would break its version comparison.
        return lastUpdateTime > 0 && versionName != null;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        return "VersionInfo{" +
                "lastUpdateTime=" + DateUtil.formatDate(lastUpdateTime, null) +
                ", versionName='" + versionName + '\'' +
                '}';
    }
}
