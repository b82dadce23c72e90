/*
 * Click handler whose mode picks the action: 0 does nothing, 1 toggles an audio effect switch, and
 * any other value closes all common dialogs.
 */
package app.music.list;

import android.view.View;

import equalizer.AppContext;
import equalizer.EffectPrefs;
import app.dialog.CommonDialog;

public final class EffectClickListener implements View.OnClickListener {
    public final int mode;

    public EffectClickListener(int i) {
        this.mode = i;
    }

    private final void handleView(View view) {
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                break;
            case 1:
                // Flips the view's selected state and passes the new state to setVolumeBoostEnabled.
                // Turning the effect on with a stored "loudness_enhancer_progress" below 0.3, or
                // none stored, raises the gain to 0.3. A stored 0.5 is kept.
                view.setSelected(!view.isSelected());
                AppContext.getInstance().getClass();
                AppContext.setVolumeBoostEnabled(view.isSelected(), true);
                if (view.isSelected()) {
                    AppContext.getInstance().getClass();
                    if (EffectPrefs.prefs.getFloatPref("loudness_enhancer_progress", 0.0f) < 0.3f) {
                        AppContext.getInstance().getClass();
                        AppContext.setVolumeBoost(0.3f, true);
                        return;
                    }
                    return;
                }
                return;
            default:
                CommonDialog.dismissAll();
                return;
        }
    }
}
