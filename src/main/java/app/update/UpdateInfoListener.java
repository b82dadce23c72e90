/*
 * Callback contract through which one AppUpdateInfo result is passed to a listener.
 */
package app.update;

import app.loader.AppUpdateInfo;

public interface UpdateInfoListener {
    void onUpdateInfo(AppUpdateInfo updateInfo);
}
