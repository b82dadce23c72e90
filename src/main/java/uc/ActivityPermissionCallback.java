/*
 * The plain dialog of a permission request that has no dialog of its own: a message dialog built
 * from the given MessageBuilder, whose positive button allows (opens the settings) and whose
 * negative button cancels. Texts that the builder leaves empty get the common permission wording.
 */
package uc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import audio.mp3.music.player.R;

import dialog.MessageDialog2;
import permissiondialog.PermissionCallback;

public final class ActivityPermissionCallback implements PermissionCallback {
    public final Context context;
    public final MessageDialog2.MessageBuilder builder;

    public ActivityPermissionCallback(Context context, MessageDialog2.MessageBuilder builder) {
        this.context = context;
        this.builder = builder;
    }

    @Override
    public Dialog createDialog(Activity activity, boolean isAgain, DialogInterface.OnClickListener onAllowListener,
                               DialogInterface.OnClickListener onCancelListener) {
        if (builder.title == null) {
            builder.title = activity.getString(R.string.permission_title);
        }
        if (builder.positiveText == null) {
            builder.positiveText = activity.getString(R.string.permission_open);
        }
        if (builder.negativeText == null) {
            builder.negativeText = activity.getString(android.R.string.cancel);
        }
        builder.positiveListener = onAllowListener;
        builder.negativeListener = onCancelListener;
        return new MessageDialog2(activity, builder);
    }
}
