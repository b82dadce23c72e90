/*
 * Runs playlist backup, restore and backup listing on the shared IO executor. A private lock makes
 * the three run one at a time against the store. Backup and restore report their result with a
 * short toast. Restore also shows a loading dialog first, reloads the player's music list and
 * queue on success, and then closes all dialogs on the UI thread. Listing returns its summaries
 * through a callback run on the main thread.
 */
package app.backup;

import android.app.Activity;
import android.app.Application;

import audio.mp3.music.player.R;

import app.executor.MusicDatabase;
import app.task.ThreadPools;
import app.util4.ActivityResultUtils;
import app.util4.FeatureUtil;
import util.MainThreadExecutor;
import app.util4.ToastUtil;

import com.lb.library.AppActivityTracker;

import dialog.CommonBaseDialog;

import java.util.List;

import player.AudioController;

import app.loading.LoadingDialog;

/**
 * 备份管理器
 */
public class BackupManager {

    /**
     * Volatile so that the double-checked creation in getInstance gives other threads a fully
     * built instance.
     */
    private static volatile BackupManager instance;

    /**
     * 获取备份管理器实例
     */
    public static BackupManager getInstance() {
        if (instance == null) {
            synchronized (BackupManager.class) {
                if (instance == null) {
                    instance = new BackupManager();
                }
            }
        }
        return instance;
    }

    private BackupManager() {
    }

    /**
     * Every store call runs under this lock, so a restore never overlaps a backup or a listing
     * that is already queued.
     */
    private final Object lock = new Object();
    private final BackupStore store = new BackupStore();

    /**
     * 备份数据
     */
    public void backup() {
        // If the click gate returns false, the request is dropped with no toast.
        if (FeatureUtil.isClickAllowed()) {
            ThreadPools.getIoExecutor().execute(() -> {
                synchronized (lock) {
                    Application application = AppActivityTracker.getInstance().getApplication();
                    boolean result = store.backup(application);
                    ToastUtil.showShortToastRes(application, result ? R.string.list_backup_succeed : R.string.list_backup_failed);
                }
            });
        }
    }

    /**
     * 恢复数据
     */
    public void restore(Activity activity, PlaylistSummary playlistSummary) {
        if (FeatureUtil.isClickAllowed()) {
            // The dialog opens on the caller's thread before the work is queued.
            LoadingDialog.show(activity, activity.getString(R.string.list_recovering));
            ThreadPools.getIoExecutor().execute(() -> {
                synchronized (lock) {
                    Application application = AppActivityTracker.getInstance().getApplication();
                    boolean result = store.restore(application, playlistSummary);
                    if (result) {
                        // The player is reloaded and its queue refreshed only after a successful
                        // restore.
                        AudioController.getInstance().refreshMusics(MusicDatabase.getInstance().getMusicList(-1));
                        AudioController.getInstance().notifyQueueChanged();
                    }
                    ToastUtil.showShortToastRes(application, result ? R.string.list_recovery_succeed : R.string.list_recovery_failed);
                }
                // This runs after the lock is released, on both success and failure, so the
                // loading dialog is always closed.
                activity.runOnUiThread(() -> {
                    CommonBaseDialog.dismissAll();
                });

            });
        }
    }


    /**
     * 查询备份列表
     */
    public void listBackups(ActivityResultUtils.ResultCallback callback) {
        ThreadPools.getIoExecutor().execute(() -> {
            synchronized (lock) {
                Application application = AppActivityTracker.getInstance().getApplication();
                List<PlaylistSummary> playlistSummaries = store.getBackupList(application);
                MainThreadExecutor.getInstance().execute(() -> {
                    callback.accept(playlistSummaries);
                });
            }
        });
    }


}
