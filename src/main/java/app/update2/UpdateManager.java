/*
 * Coordinates in-app update checks against Play Core AppUpdateInfo from three entry points: an
 * automatic check on the main screen, throttled by counters in preferences; a manual check behind
 * a progress dialog with a 5-second timeout and a 2-second minimum display; and a settings check
 * that reports a pending flag to a listener. Each entry point stores its own activity reference
 * and registers this singleton with AppActivityTracker, so onLifecycleChanged can drop that
 * reference when the activity is destroyed. Results come back asynchronously, so each handler
 * checks those references again before touching UI. checkStartTime is shared with
 * CheckUpdateCallback and marks which manual check is still current.
 */
package app.update2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import com.lb.library.AppActivityTracker;

import dialog.CommonBaseDialog;
import dialog.MessageDialog;

import app.util4.DateUtil;
import util.DensityUtils;
import util.DrawableUtils;
import util.Logger;
import util.MainThreadExecutor;
import app.util4.ToastUtil;
import app.util4.VersionUtils;
import app.util4.ViewUtils;

import progress.DialogBuilder;

import preference.PreferenceBase;

import java.util.HashMap;
import java.util.Map;

public class UpdateManager implements AppActivityTracker.LifecycleCallback {
    private static volatile UpdateManager instance;
    private Activity mainActivity;
    private Activity callbackActivity;
    private UpdateCheckCallback listener;
    private boolean checkedInMain = false;
    private boolean settingsChecked = false;
    private Activity dialogActivity;
    private long checkStartTime;
    private final AppUpdateHelper updater = new AppUpdateHelper();
    private final PreferenceBase preferences = new PreferenceBase("prisario_app_update");

    private UpdateManager() {
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }
    /**
     * Runs when the automatic main-screen check returns, possibly after mainActivity was destroyed
     * and cleared, which is why the null check comes first.
     */
    private void handleUpdateInfo(AppUpdateInfo updateInfo) {
        if (mainActivity == null) {
            return;
        }
        if (updateInfo == null) {
            return;
        }
        if (updateInfo.installStatus() == InstallStatus.INSTALLED) {
            //已安装
            return;
        }
        if (updateInfo.installStatus() == InstallStatus.DOWNLOADING) {
            //正在下载
            return;
        }
        if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
            //没有可用更新
            return;
        }
        int appUpdateType = -1;
        // FLEXIBLE is preferred when both types are allowed; -1 means neither is allowed and
        // nothing is shown.
        if (updateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            appUpdateType = AppUpdateType.FLEXIBLE;
        } else if (updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            appUpdateType = AppUpdateType.IMMEDIATE;
        }
        if (appUpdateType == -1) {
            return;
        }

        // Checked again here because the user may hide reminders while the check is still running.
        if (isUpdateReminderHidden()) {
            return;
        }

        if (Logger.debug) {
            Log.i("UpdateManager", "onUpdateResult appUpdateType:" + appUpdateType);
        }
        boolean result;
        if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            //完成升级流程
            result = true;
            // An update that has already downloaded gets the install reminder dialog instead of a
            // new update flow.
            showUpdateReminder(mainActivity);
        } else {
            //开始新的升级流程
            result = updater.startUpdateFlow(updateInfo, appUpdateType, mainActivity, 1059);
            if (Logger.debug) {
                Log.i("UpdateManager", "onUpdateResult result:" + result);
            }
        }
        // A shown prompt bumps the dialog count and sets the open count to 0. Example: count 0
        // becomes 1 with open count 0; the next main-screen open only raises the open count to 1,
        // and the one after that checks again. At a count of 2, checkUpdateOnMain stops checking.
        if (result) {
            int dialogCount = preferences.getInt("KEY_DIALOG_COUNT", 0) + 1;
            Map<String, Object> map = new HashMap<>();
            map.put("KEY_DIALOG_COUNT", dialogCount);
            map.put("KEY_OPEN_COUNT", 0);
            preferences.putAll(map);
        }
    }

    private void showUpdateReminder(Activity activity) {
        MessageDialog.MessageDialogParams params = MessageDialog.MessageDialogParams.create(activity);
        // All paddings are zeroed so the inflated layout, not the dialog's default spacing, sets
        // the content edges.
        params.customView = activity.getLayoutInflater().inflate(UpdateResourceIds.updateIcon, null);
        params.verticalPadding = 0;
        params.horizontalPadding = 0;
        params.paddingLeft = 0;
        params.paddingRight = 0;
        params.paddingTop = 0;
        params.paddingBottom = 0;
        TextView downloadingMessage = params.customView.findViewById(UpdateMessageIds.downloadingMessage);
        TextView installingMessage = params.customView.findViewById(UpdateMessageIds.installingMessage);
        TextView downloadedMessage = params.customView.findViewById(UpdateMessageIds.downloadedMessage);
        TextView pendingMessage = params.customView.findViewById(UpdateMessageIds.pendingMessage);
        // The night-mode test runs only on SDK 24 and above; older devices always get the light
        // colours.
        boolean isDarkMode = VersionUtils.isSdkAtLeast(24) && (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_YES) == Configuration.UI_MODE_NIGHT_YES;
        float backgroundRadius = DensityUtils.dp2px(activity, 2.0f);
        if (isDarkMode) {
            params.background = DrawableUtils.createSolidRoundRect(backgroundRadius, 0xFF202124);
            downloadingMessage.setTextColor(0xFFFFFFFF);
            installingMessage.setTextColor(0xB3FFFFFF);
            ViewUtils.setBackground(pendingMessage, DrawableUtils.createStrokeRoundRect(0, 0x26FFFFFF, backgroundRadius));
        } else {
            params.background = DrawableUtils.createSolidRoundRect(backgroundRadius, 0xFFFFFFFF);
            downloadingMessage.setTextColor(0xDE000000);
            installingMessage.setTextColor(0x8A000000);
            ViewUtils.setBackground(pendingMessage, DrawableUtils.createStrokeRoundRect(0, 0x26000000, backgroundRadius));
        }
        downloadedMessage.setTextColor(0xFFFFFFFF);
        ViewUtils.setBackground(downloadedMessage, DrawableUtils.createStrokeRoundRect(0xFF02865F, 0x26FFFFFF, backgroundRadius));
        pendingMessage.setTextColor(0xFF02865F);
        // The pending button only closes the dialog, so the downloaded update waits for a later
        // prompt.
        pendingMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonBaseDialog.dismissAll();
            }
        });
        downloadedMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialogs are closed before completeUpdate2 starts the install.
                CommonBaseDialog.dismissAll();
                //执行升级安装
                updater.completeUpdate2();
            }
        });
        MessageDialog.showDialog(activity, params);
    }

    @Override
    public void onLifecycleChanged(AppActivityTracker.LifecycleState lifecycleState) {
        // 6: activity destroyed
        if (lifecycleState.getState() == 6) {
            // Matched by identity, so destroying one activity leaves references to the others in
            // place.
            if (lifecycleState.getContext() == mainActivity) {
                mainActivity = null;
            }
            if (lifecycleState.getContext() == dialogActivity) {
                CommonBaseDialog.dismissForActivity(dialogActivity);
                dialogActivity = null;
            }
            if (lifecycleState.getContext() == callbackActivity) {
                // The listener goes with its activity, so a late settings result is not delivered
                // to a destroyed screen.
                callbackActivity = null;
                listener = null;
            }
        }
    }
    public void checkUpdateOnMain(Activity activity, Bundle savedInstanceState) {
        // Set before any early return; checkUpdateWithProgress reads it only for its verbose debug
        // toast.
        checkedInMain = true;
        // A saved state means the activity is being recreated, for example after a rotation, so
        // the check is not repeated.
        if (savedInstanceState != null) {
            return;
        }
        if (isUpdateReminderHidden()) {
            return;
        }
        // Defaults to 1, so a first launch with nothing stored passes the open-count gate.
        int activityOpenCount = preferences.getInt("KEY_OPEN_COUNT", 1);
        if (Logger.debug) {
            Log.i("UpdateManager", "checkUpdateInMainActivity activityOpenCount:" + activityOpenCount);
        }
        //弹窗后的下一次打开只累加计数
        if (activityOpenCount < 1) {
            preferences.putInt("KEY_OPEN_COUNT", activityOpenCount + 1);
            return;
        }
        VersionInfo versionInfo = VersionInfo.fromContext(activity);
        long nowTime = System.currentTimeMillis();
        if (Logger.debug) {
            Log.i("UpdateManager", "checkUpdateInMainActivity activityOpenCount:" + versionInfo);
            Log.i("UpdateManager", "checkUpdateInMainActivity nowTime:" + DateUtil.formatDate(nowTime, null));
        }
        if (!versionInfo.isValid()) {
            return;
        }
        // 5184000000 ms is 60 days: nothing is checked until the installed version is more than 60
        // days old.
        if (nowTime - versionInfo.getLastUpdateTime() <= 5184000000L) {
            return;
        }
        String lastVersion = preferences.getString("KEY_LAST_VERSION", "");
        // Counts whole 60-day periods since the last update; 130 days gives 2.
        int twoMonthMultiple = (int) ((nowTime - versionInfo.getLastUpdateTime()) / 5184000000L);
        // A new version name records itself and its current period, and hands KEY_DIALOG_COUNT to
        // putAllResetting so that version starts a fresh dialog allowance.
        if (!versionInfo.getVersionName().equals(lastVersion)) {
            Map<String, Object> map = new HashMap<>();
            map.put("KEY_LAST_VERSION", versionInfo.getVersionName());
            map.put("KEY_LAST_TWO_MONTH_MULTIPLE", twoMonthMultiple);
            preferences.putAllResetting(map, "KEY_DIALOG_COUNT");
        }

        // Defaults to the current multiple, so a missing value never counts as a change.
        int lastTwoMonthMultiple = preferences.getInt("KEY_LAST_TWO_MONTH_MULTIPLE", twoMonthMultiple);
        if (Logger.debug) {
            Log.i("UpdateManager", "checkUpdateInMainActivity twoMonthMultiple:" + twoMonthMultiple
                    + " lastTwoMonthMultiple:" + lastTwoMonthMultiple);
        }
        // Moving into a new period, say from 1 at 70 days to 2 at 125 days, hands the dialog count
        // to putAllResetting again, so each 60-day period can show its own reminders.
        if (lastTwoMonthMultiple != twoMonthMultiple) {
            Map<String, Object> map = new HashMap<>();
            map.put("KEY_LAST_TWO_MONTH_MULTIPLE", twoMonthMultiple);
            preferences.putAllResetting(map, "KEY_DIALOG_COUNT");
        }

        int dialogOpenCount = preferences.getInt("KEY_DIALOG_COUNT", 0);
        if (Logger.debug) {
            Log.i("UpdateManager", "checkUpdateInMainActivity dialogOpenCount:" + dialogOpenCount);
        }
        if (dialogOpenCount >= 2) {
            return;
        }

        // Registering before keeping the activity lets its destruction clear mainActivity before a
        // late result arrives.
        AppActivityTracker.getInstance().addCallback(this);
        mainActivity = activity;
        updater.checkUpdate(new AppUpdateHelper.UpdateInfoCallback() {
            @Override
            public void onUpdateInfo(AppUpdateInfo updateInfo) {
                handleUpdateInfo(updateInfo);
            }
        });
    }
    public void checkUpdateWithProgress(Activity activity) {
        if (Logger.verbose) {
            // Verbose builds only: warns when the main-screen or settings checks were never
            // called.
            if (!checkedInMain) {
                ToastUtil.showDebugToast(activity, "首页没有调用检查更新");
            } else if (!settingsChecked) {
                ToastUtil.showDebugToast(activity, "设置界面没有调用News检测");
            }
        }
        AppActivityTracker.getInstance().addCallback(this);
        dialogActivity = activity;
        // The constructor stamps checkStartTime and schedules the 5-second timeout, so it must run
        // before the check starts.
        CheckUpdateCallback callback = new CheckUpdateCallback();
        updater.checkUpdate(callback);
        DialogBuilder.Builder dialogBuilder = DialogBuilder.Builder.create(activity);
        dialogBuilder.title = activity.getString(UpdateStatus.title);
        dialogBuilder.canceledOnTouchOutside = true;
        // Closing the progress dialog cancels the check through onProgressDismissed, so a later
        // result is ignored.
        dialogBuilder.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onProgressDismissed();
            }
        };
        // dialogActivity was just set to activity, so the dialog is shown on the caller's screen.
        DialogBuilder.show(dialogActivity, dialogBuilder);
    }
    public void checkUpdateInSettings(Activity activity, UpdateCheckCallback listener) {
        settingsChecked = true;
        AppActivityTracker.getInstance().addCallback(this);
        callbackActivity = activity;
        this.listener = listener;
        updater.checkUpdate(new AppUpdateHelper.UpdateInfoCallback() {
            @Override
            public void onUpdateInfo(AppUpdateInfo updateInfo) {
                UpdateFlag updateFlag = new UpdateFlag();
                // Pending starts true and is cleared for a null result, no allowed update type, an
                // installed update or no available update. A downloading or downloaded update
                // still counts as pending.
                updateFlag.setPending(true);
                if (updateInfo == null) {
                    updateFlag.setPending(false);
                } else if (!updateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                        && !updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    updateFlag.setPending(false);
                } else if (updateInfo.installStatus() == InstallStatus.INSTALLED
                        || updateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
                    updateFlag.setPending(false);
                }

                // Read through the field at callback time, so a listener cleared by
                // onLifecycleChanged gets nothing.
                if (UpdateManager.this.listener != null) {
                    UpdateManager.this.listener.onResult(updateFlag);
                }
            }
        });
    }
    /**
     * Hiding reminders stops only the automatic main-screen path; the manual and settings checks
     * ignore this flag.
     */
    public boolean isUpdateReminderHidden() {
        return preferences.getBoolean("KEY_HIDE_UPDATE_REMINDER", false);
    }
    public void setUpdateReminderHidden(boolean hide) {
        preferences.putBoolean("KEY_HIDE_UPDATE_REMINDER", hide);
    }
    /**
     * Each manual check gets one of these. startTime is its token: checkStartTime equal to it
     * means this check is still current, a newer check overwrites it, and 0 means the check was
     * cancelled by dismissing the dialog or by the timeout.
     */
    private final class CheckUpdateCallback implements AppUpdateHelper.UpdateInfoCallback, Runnable {
        private final long startTime = SystemClock.elapsedRealtime();
        private CheckUpdateCallback() {
            checkStartTime = startTime;
            MainThreadExecutor.getInstance().postDelayed(this, 5_000);
        }
        @Override
        public void onUpdateInfo(AppUpdateInfo appUpdateInfo) {
            // The result has arrived, so the pending timeout is cancelled first.
            MainThreadExecutor.getInstance().remove(this);
            // Also true when the timeout or a dismissal already set checkStartTime to 0.
            if (checkStartTime != startTime) {
                //不是当前的检测任务
                return;
            }
            long stayTime = SystemClock.elapsedRealtime() - startTime;
            // Keeps the progress dialog up for at least 2 seconds: a result after 500 ms is
            // delivered 1500 ms later, and one after 3 seconds is delivered at once.
            final long leftTime = 2_000 - stayTime;
            if (leftTime > 0) {
                MainThreadExecutor.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onCheckUpdateResult(appUpdateInfo);
                    }
                }, leftTime);
                return;
            }

            onCheckUpdateResult(appUpdateInfo);
        }
        public void onProgressDismissed() {
            if (Logger.debug) {
                Log.i("UpdateManager", "onProgressDialogDismiss");
            }
            // Only a live check is cancelled; zeroing makes any later result or delayed delivery
            // fail its token check.
            if (checkStartTime > 0) {
                checkStartTime = 0;
                MainThreadExecutor.getInstance().remove(this);
                if (Logger.debug) {
                    Log.i("UpdateManager", "onCheckUpdateResult 关闭进度弹窗取消任务");
                }
            }
        }
        //5秒倒计时，没有收到异步检测结果
        @Override
        public void run() {
            // Still above 0 means neither a result nor a dismissal got here first; zeroing it
            // makes a late result return early.
            if (checkStartTime > 0) {
                if (Logger.debug) {
                    Log.i("UpdateManager", "onCheckUpdateResult 5秒倒计时结束");
                }
                checkStartTime = 0;
                CommonBaseDialog.dismissAll();
                ToastUtil.showToast(dialogActivity, UpdateStatus.updateUnavailable);
            }
        }
        private void onCheckUpdateResult(AppUpdateInfo info) {
            // Checked again because the dialog may have been dismissed during the minimum-display
            // delay.
            if (checkStartTime != startTime) {
                return;
            }
            if (dialogActivity == null) {
                return;
            }
            // Only this activity's dialogs are closed, which removes the progress dialog before
            // any toast or update flow.
            CommonBaseDialog.dismissForActivity(dialogActivity);
            if (info == null) {
                //检查不到更新弹窗提示
                ToastUtil.showToast(dialogActivity, UpdateStatus.updateUnavailable);
                return;
            }
            int type = -1;
            if (info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                type = AppUpdateType.FLEXIBLE;
            } else if (info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                type = AppUpdateType.IMMEDIATE;
            }

            // Installed, not available and no allowed type all count as no update, checked before
            // the download states.
            if (info.installStatus() == InstallStatus.INSTALLED
                    || info.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE
                    || type == -1) {
                //检查不到更新弹窗提示
                ToastUtil.showToast(dialogActivity, UpdateStatus.updateUnavailable);
                return;
            }
            if (info.installStatus() == InstallStatus.DOWNLOADING) {
                //正在下载
                ToastUtil.showToast(dialogActivity, UpdateStatus.downloaded);
                return;
            }
            boolean result;
            // Unlike the main-screen path, a finished download is installed at once without the
            // reminder dialog.
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                //完成升级流程
                result = updater.completeUpdate2();
            } else {
                //开始新的升级流程
                result = updater.startUpdateFlow(info, type, dialogActivity, 1059);
                if (Logger.debug) {
                    Log.i("UpdateManager", "onCheckUpdateResult result:" + result);
                }
            }
            // A false result from either call is reported to the user with a toast.
            if (!result) {
                ToastUtil.showToast(dialogActivity, UpdateStatus.startFailed);
            }
        }
    }
}
