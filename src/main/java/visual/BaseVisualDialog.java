/*
 * Base of the guide dialog shown when media access covers only the photos and videos the user
 * picked: it tells how to allow all of them in the system settings. show inflates the guide
 * layout, has the subclass fill and colour the title, the message, the four tips and the two
 * buttons, lets it adjust the dialog params, and shows it as a MessageDialog holding the layout.
 * The open button closes the dialog and opens the app's details page in the system settings; the
 * cancel button only closes it.
 */
package visual;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.listeners.ActivityTask;
import audio.mp3.music.player.R;
import dialog.CommonBaseDialog;
import dialog.MessageDialog;

public abstract class BaseVisualDialog {

    protected abstract void onBindTips(TextView con, TextView open, TextView close, TextView title);

    protected abstract void onBindOpenButton(TextView ok);

    protected abstract void onBindCancelButton(TextView cancel);

    protected abstract void onBindPermissionTip(TextView visual);

    protected abstract void onBindTitle(TextView title);

    // Centred, cancelable, the layout's own padding only.
    protected void onSetupParams(Activity activity, MessageDialog.MessageDialogParams params) {
        params.horizontalPadding = 0;
        params.verticalPadding = 0;
        params.dimAmount = 0.5f;
    }

    public void show(Activity activity) {
        MessageDialog.MessageDialogParams params = MessageDialog.MessageDialogParams.create(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.common_layout_visual_guide_dialog, null);
        onBindTitle(view.findViewById(R.id.dialog_title));
        onBindPermissionTip(view.findViewById(R.id.dialog_message));
        onBindTips(view.findViewById(R.id.dialog_tip_1), view.findViewById(R.id.dialog_tip_2),
                view.findViewById(R.id.dialog_tip_3), view.findViewById(R.id.dialog_tip_4));
        TextView ok = view.findViewById(R.id.dialog_positive_button);
        TextView cancel = view.findViewById(R.id.dialog_negative_button);
        onBindOpenButton(ok);
        onBindCancelButton(cancel);
        ok.setOnClickListener(v -> {
            CommonBaseDialog.dismissForActivityParams(activity, params);
            new ActivityTask(activity, 2).run();
        });
        cancel.setOnClickListener(v -> CommonBaseDialog.dismissForActivityParams(activity, params));
        params.customView = view;
        onSetupParams(activity, params);
        MessageDialog.showDialog(activity, params);
    }
}
