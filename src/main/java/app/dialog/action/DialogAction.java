/*
 * Base class for confirm dialogs. Each dialog fills in its text through a bind hook, and a run
 * hook does the work once the user confirms. Subclasses read their inputs from the shared
 * DialogArgs; the actions of the older CommonBottomDialog read a MusicSelection instead and use
 * the setup, confirm and dismiss hooks, created by mode through create. Static helpers dismiss every CommonDialog on the main thread, or post a StartupTask
 * elsewhere. Others show a cancelable loading dialog while background work runs.
 */
package app.dialog.action;

import app.task.StartupTask;

import android.app.Activity;

import audio.mp3.music.player.R;

import com.prisario.music.bottomDialog.BottomDialogCommon;
import com.prisario.music.dialog.DialogCommon;

import app.core2.TaggedHolder;

import app.dialog.action2.DialogArgs;

import app.support.AppHelper;

import app.dialog.CommonBottomDialog;
import app.dialog.CommonDialog;

import app.loading.LoadingConfig;

import app.loading.LoadingDialog;

import app.selection.MusicSelection;

import com.prisario.music.entity.MusicSet;

public abstract class DialogAction {
    /**
     * Arguments read by both the bind and run hooks; assigned once in the constructor.
     */
    public final DialogArgs data;
    /**
     * The selection an older-screen action works on; null for the DialogArgs actions.
     */
    protected final MusicSelection source;

    public static void playNow() {
        // Dialogs are dismissed directly only on the main thread; on any other thread a
        // StartupTask with code 8 is posted through TaggedHolder instead.
        if (AppHelper.isMainThread())
            CommonDialog.dismissAll();
        else
            TaggedHolder.getInstance().post2(new StartupTask(8));
    }

    public static void playNext() {
        // Same as playNow except that the posted StartupTask gets code 10.
        if (AppHelper.isMainThread())
            CommonDialog.dismissAll();
        else
            TaggedHolder.getInstance().post2(new StartupTask(10));
    }

    public DialogAction(DialogArgs data) {
        this.data = data;
        this.source = null;
    }

    public DialogAction(MusicSelection source) {
        this.data = null;
        this.source = source;
    }

    /**
     * The action a CommonBottomDialog of this mode runs: 1 delete (for good when the set is -16),
     * 2 remove from the playlist, 3 delete the playlist (a set with an id above 0; otherwise
     * delete the songs), 4 clear the playlist, 5 stop the scan, 6 set as ringtone; null for any
     * other mode.
     */
    public static DialogAction create(int mode, MusicSelection selection) {
        MusicSet set = selection != null ? selection.getMusicSet() : null;
        switch (mode) {
            case 1:
                return new DeleteAction(selection, set != null && set.getId() == -16);
            case 2:
                return new RemoveFromPlaylistAction(selection);
            case 3:
                return set != null && set.getId() > 0 ? new DeletePlaylistAction(selection) : new DeleteAction(selection, false);
            case 4:
                return new ClearPlaylistAction(selection);
            case 5:
                return new ScanInterruptAction(selection);
            case 6:
                return new SetRingtoneAction(selection);
            default:
                return null;
        }
    }

    public static void showWaitingDialog(Activity activity) {
        LoadingConfig config = LoadingConfig.create(activity);
        config.message = activity.getString(R.string.common_waiting);
        // Cancelable, and also closes on a touch outside the dialog.
        config.cancelable = true;
        config.cancelOnTouchOutside = true;
        LoadingDialog.show(activity, config);
    }

    public static void showWaitingDialogWithCancel(Activity activity) {
        String message = activity.getString(R.string.common_waiting);
        LoadingConfig config = LoadingConfig.create(activity);
        config.message = message;
        // Unlike showWaitingDialog, this sets cancelOnBackPressed and leaves cancelOnTouchOutside
        // at whatever value create gave it.
        config.cancelable = true;
        config.cancelOnBackPressed = true;
        LoadingDialog.show(activity, config);
    }

    /**
     * The bind hooks set a dialog's title and message before it is used, and the matching run
     * hooks perform the confirmed action.
     */
    public void bindDialog(DialogCommon dialog) {
    }

    public void runDialogAction(DialogCommon dialog) {
    }

    public void bindBottomDialog(BottomDialogCommon dialog) {
    }

    public void runBottomDialogAction(BottomDialogCommon dialog) {
    }

    /**
     * The hooks of the older CommonBottomDialog: set its texts, act on OK, and clean up when it
     * closes.
     */
    public void setupDialog(CommonBottomDialog dialog) {
    }

    public void onConfirm(CommonBottomDialog dialog) {
    }

    public void onDismiss(CommonBottomDialog dialog) {
    }
}
