/*
 * Wraps the Play Core in-app update manager: checkUpdate fetches update info asynchronously,
 * startUpdateFlow launches the update screen, and completeUpdate2 installs a downloaded update.
 * The manager is created lazily from the tracked Application. This object is registered as its
 * install-state listener, so each later state change arrives at onStateUpdate. There, a finished
 * download triggers installation at once, while some other states show a toast.
 */
package app.update2;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;

import com.lb.library.AppActivityTracker;

import app.core2.ViewUtils;
import util.Logger;
import app.util4.ToastUtil;

public class AppUpdateHelper implements InstallStateUpdatedListener {
    /**
     * Null until getAppUpdateManager first runs; onStateUpdate reads it directly, which works
     * because the listener is registered only after this is set.
     */
    private AppUpdateManager appUpdateManager;

    /**
     * The callback gets the info on success and null on failure, so it must handle null.
     */
    void checkUpdate(final UpdateInfoCallback callback) {
        Task<AppUpdateInfo> task = getAppUpdateManager().getAppUpdateInfo();
        task.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {

            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (Logger.debug) {
                    if (appUpdateInfo != null) {
                        // Status details are logged only while Logger.debug is set.
                        Log.i("UpdateManager",
                                "checkUpdate onSuccess flexibleAllowed: " + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                                        + " immediateAllowed: " + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                                        + " versionCode: " + appUpdateInfo.availableVersionCode()
                                        + " downloadSize: " + appUpdateInfo.totalBytesToDownload()
                                        + " installStatus: " + appUpdateInfo.installStatus()
                                        + " updateAvailability: " + appUpdateInfo.updateAvailability());
                    } else {
                        Log.i("UpdateManager", "checkUpdate onSuccess: null");
                    }
                }
                callback.onUpdateInfo(appUpdateInfo);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (Logger.debug) {
                    Log.i("UpdateManager", "checkUpdate onFailure:" + ViewUtils.stackTraceToString(e));
                }
                callback.onUpdateInfo(null);
            }
        });
    }

    /**
     * Logs and returns false instead of throwing when completing the update fails.
     */
    public boolean completeUpdate2() {
        try {
            getAppUpdateManager().completeUpdate();
            return true;
        } catch (Exception e) {
            Logger.error("UpdateManager", e);
        }
        return false;
    }

    public AppUpdateManager getAppUpdateManager() {
        // Creation and listener registration happen together once, so this object never registers
        // itself twice.
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(AppActivityTracker.getInstance().getApplication());
            appUpdateManager.registerListener(this);
        }
        return appUpdateManager;
    }

    @Override
    public void onStateUpdate(@NonNull InstallState state) {
        if (Logger.debug) {
            Log.i("UpdateManager", "onStateUpdate installStatus: " + state.installStatus() + " bytesDownloaded: " + state.bytesDownloaded()
                    + " totalBytesToDownload: " + state.totalBytesToDownload() + " installErrorCode: " + state.installErrorCode());
        }
        // A downloaded update is installed straight away, and no toast is shown for this state.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            if (Logger.debug) {
                Log.i("UpdateManager", "completeUpdate");
            }
            appUpdateManager.completeUpdate();
            return;
        }
        // Each of these statuses only shows a toast, and only when the tracked Application is
        // available; statuses not listed here do nothing.
        if (state.installStatus() == InstallStatus.PENDING) {
            Application application = AppActivityTracker.getInstance().getApplication();
            if (application != null) {
                ToastUtil.show(application, UpdateStatus.PENDING);
            }
        } else if (state.installStatus() == InstallStatus.DOWNLOADING) {
            Application application = AppActivityTracker.getInstance().getApplication();
            if (application != null) {
                ToastUtil.show(application, UpdateStatus.DOWNLOADING);
            }
        } else if (state.installStatus() == InstallStatus.UNKNOWN) {
            Application application = AppActivityTracker.getInstance().getApplication();
            if (application != null) {
                ToastUtil.show(application, UpdateStatus.UNKNOWN);
            }
        } else if (state.installStatus() == InstallStatus.FAILED) {
            Application application = AppActivityTracker.getInstance().getApplication();
            if (application != null) {
                ToastUtil.show(application, UpdateStatus.FAILED);
            }
        }
    }

    public boolean startUpdateFlow(AppUpdateInfo appUpdateInfo, int updateType, Activity activity, int REQUEST_CODE) {
        try {
            // Returns the library's boolean result, or false if starting the flow throws;
            // REQUEST_CODE is passed through to the activity.
            return getAppUpdateManager().startUpdateFlowForResult(appUpdateInfo, updateType, activity, REQUEST_CODE);
        } catch (Exception e) {
            Logger.error("UpdateManager", e);
        }
        return false;
    }

    /**
     * Receives update info, or null when the check failed.
     */
    interface UpdateInfoCallback {
        void onUpdateInfo(AppUpdateInfo info);
    }
}
