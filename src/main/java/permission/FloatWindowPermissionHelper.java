/*
 * Guides the user to grant the overlay permission (flag 2) and reports the outcome.
 * showOverlayPermissionDialog shows a dialog whose positive button opens the settings page chosen
 * by the current ROM adapter. If that page starts, the request code is stored in the shared static
 * pendingRequestCode. A later waitForOverlayGrant call with the same code clears the field, polls
 * hasOverlayPermission on the main thread and calls the callback once with the result. The dialog
 * must therefore run before the wait call, or the wait does nothing.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import audio.mp3.music.player.R;

import app.color.DialogFactory;
import dialog.MessageDialog2;
import dialog.CommonBaseDialog;

import app.util4.ToastUtil;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class FloatWindowPermissionHelper {
    /**
     * -1 means no settings page is pending; otherwise it holds the code from the last successful
     * open until waitForOverlayGrant consumes it.
     */
    private static int pendingRequestCode = -1;

    // Polls a few times for the overlay grant after returning from the settings page
    public static void waitForOverlayGrant(Activity activity, int requestCode, PermissionResultCallback callback) {
        // Only the code saved by the dialog starts polling; an unmatched or repeated call returns
        // without invoking the callback.
        if (pendingRequestCode != -1 && pendingRequestCode == requestCode) {
            // Three checks 500 ms apart: the first and second misses repost the runnable (count 2,
            // then 1), and the third miss reaches 0 and reports false, about 1.5 s in all.
            final AtomicInteger remaining = new AtomicInteger(3);
            pendingRequestCode = -1;
            util.MainThreadExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hasOverlayPermission(activity)) {
                        callback.onResult(true);
                    } else if (remaining.decrementAndGet() > 0) {
                        util.MainThreadExecutor.getInstance().postDelayed(this, 500);
                    } else {
                        callback.onResult(false);
                    }
                }
            }, 500);
        }
    }

    public static boolean hasOverlayPermission(Context context) {
        // Asks the adapter for flag 2 and treats status 0 as granted.
        return PermissionAdapter.createForCurrentRom().getPermission(context, 2).getStatus() == 0;
    }

    public static void showOverlayPermissionDialog(Activity activity, String message, final int requestCode) {
        MessageDialog2.MessageBuilder materialDialogBuilder = DialogFactory.createMaterialDialog(activity);
        materialDialogBuilder.title = activity.getString(R.string.float_window_permission_title);
        materialDialogBuilder.message = message;
        materialDialogBuilder.positiveText = activity.getString(R.string.open_permission);
        materialDialogBuilder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                PermissionAdapter adapterForCurrentRom = PermissionAdapter.createForCurrentRom();
                if (adapterForCurrentRom.openPermissionSettings(activity, PermissionState.ofDefault(2))) {
                    // Saved only when a settings page actually started, so a failed open never
                    // starts polling.
                    pendingRequestCode = requestCode;
                    CommonBaseDialog.dismissAll();
                } else {
                    ToastUtil.show(activity, R.string.open_permission_failed);
                }
            }
        };
        materialDialogBuilder.negativeText = activity.getString(R.string.cancel);
        materialDialogBuilder.cancelable = true;
        materialDialogBuilder.canceledOnTouchOutside = true;
        MessageDialog2.display(activity, materialDialogBuilder);
    }
}
