/*
 * Dimmed dialog that asks to open the system overlay permission settings; its cancel button just
 * closes it.
 */
package app.dialog3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.mp3.music.player.R;

import theme.ThemedDialogFragment;
import app.util4.ToastUtil;
import app.video.files.OverlayPermissionUtils;

public class FloatWindowDialog extends ThemedDialogFragment {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout parameters on the XML root are not applied.
        return inflater.inflate(R.layout.layout_float_window_dialog, null);
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView ok = view.findViewById(R.id.dialog_button_ok);
        ok.setText(R.string.permission_allow);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(v -> dismiss());
        ok.setOnClickListener(v -> {
            // When the settings screen can be opened, the float window flag is switched on and the
            // dialog closes; otherwise a failure toast appears and the dialog stays up so the user
            // can try again.
            if (OverlayPermissionUtils.openOverlayPermissionSettings(activity)) {
                OverlayPermissionUtils.setFloatWindowEnabled(true);
                dismiss();
            } else {
                ToastUtil.showToast(activity, R.string.open_permission_failed);
            }
        });
    }
}
