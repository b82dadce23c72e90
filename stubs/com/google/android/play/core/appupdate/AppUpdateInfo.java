/*
 * Stand-in for com.google.android.play.core.appupdate.AppUpdateInfo of Play in-app updates: what
 * the store says of an update. Here there is none: no update is available and no update type is
 * allowed.
 */
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {
    AppUpdateInfo() {
    }

    public int updateAvailability() {
        return UpdateAvailability.UPDATE_NOT_AVAILABLE;
    }

    public int installStatus() {
        return InstallStatus.UNKNOWN;
    }

    public int availableVersionCode() {
        return 0;
    }

    public long totalBytesToDownload() {
        return 0;
    }

    public boolean isUpdateTypeAllowed(int updateType) {
        return false;
    }
}
