/*
 * Base class for confirm dialogs. Each dialog fills in its text through a bind hook, and a run
 * hook does the work once the user confirms. Subclasses read their inputs from the shared
 * DialogArgs. Static helpers dismiss every CommonDialog on the main thread, or post a StartupTask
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

import app.support.ThreadHelper;

import app.dialog.CommonDialog;

import app.loading.LoadingConfig;

import app.loading.LoadingDialog;

public abstract class DialogAction {
    /**
     * Arguments read by both the bind and run hooks; assigned once in the constructor.
     */
    public final DialogArgs data;

    public static void playNow() {
        // Dialogs are dismissed directly only on the main thread; on any other thread a
        // StartupTask with code 8 is posted through TaggedHolder instead.
        if (ThreadHelper.isMainThread())
            CommonDialog.dismissAll();
        else
            TaggedHolder.getInstance().post2(new StartupTask(8));
    }

    public static void playNext() {
        // Same as playNow except that the posted StartupTask gets code 10.
        if (ThreadHelper.isMainThread())
            CommonDialog.dismissAll();
        else
            TaggedHolder.getInstance().post2(new StartupTask(10));
    }

    public DialogAction(DialogArgs data) {
        this.data = data;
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
    public abstract void bindDialog(DialogCommon dialog);

    public abstract void runDialogAction(DialogCommon dialog);

    public abstract void bindBottomDialog(BottomDialogCommon dialog);

    public abstract void runBottomDialogAction(BottomDialogCommon dialog);
}
