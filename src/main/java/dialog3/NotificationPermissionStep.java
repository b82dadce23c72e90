package dialog3;

import com.prisario.music.activity.base.BaseActivity;

import app.util4.DeviceUtils;

import ui.dialog.BaseDialogFragment;

import ui.dialog2.ThemedNotificationDialog;

import app.color.MusicPreferences;
import app.color.TaskQueue;

import permission.PermissionAdapter;

public class NotificationPermissionStep implements TaskQueue.Task2 {
    @Override
    public void run(BaseActivity context, TaskQueue.Continuation task) {
        if (MusicPreferences.getInstance().getBoolean("show_notification_permission", true)) {
            MusicPreferences.getInstance().putBoolean("show_notification_permission", false);
            if ((DeviceUtils.isOppo() || DeviceUtils.isVivo())
                    && PermissionAdapter.createForCurrentRom().getPermission(context, 32).getState() != 0) {
                BaseDialogFragment notificationFragment = ThemedNotificationDialog.create();
                notificationFragment.setDismissListener(dialog -> task.onDone());
                notificationFragment.show(context.getFragmentManagerCompat(), null);
                return;
            }
        }
        task.onDone();
    }
}
