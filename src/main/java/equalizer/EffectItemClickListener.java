/*
 * Handles a tap on the preset list in the equalizer screen. It closes the preset dialog, copies
 * the chosen preset into the manager's current preset, applies its band levels and saves the
 * choice. It then posts an EffectChangedEvent, first switching the equalizer on if it was off.
 */
package equalizer;

import app.dialog.CommonDialog;
import app.dialog.DialogBuilder;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.activity.ActivityEqualizer;

import java.util.ArrayList;

import app.core2.ViewUtils;
import app.equalizer2.EqualizerPreset;

public final class EffectItemClickListener implements AdapterView.OnItemClickListener {
    public final ActivityEqualizer activity;
    public final DialogBuilder effectPanel;
    public final int selectedPosition;
    public final EffectManager manager;

    public EffectItemClickListener(ActivityEqualizer activity,
                                   DialogBuilder effectPanel,
                                   int selectedPosition,
                                   EffectManager manager) {
        this.activity = activity;
        this.effectPanel = effectPanel;
        this.selectedPosition = selectedPosition;
        this.manager = manager;
    }

    @Override
    public void onItemClick(AdapterView list, View view, int position, long rowId) {
        // The dialog is dismissed on every tap, even when the selection does not change.
        CommonDialog.dismissForConfig(activity, effectPanel);
        // Tapping the position that is already selected, or a position outside effects, changes
        // nothing.
        if (position != selectedPosition) {
            ArrayList<EqualizerPreset> effects = manager.effects;
            if (!ViewUtils.isOutOfBounds(position, effects)) {
                EqualizerPreset newEffect = effects.get(position);
                EqualizerPreset currentEffect = manager.currentEffect;
                if (currentEffect != newEffect) {
                    // The new preset is copied into currentEffect rather than replacing it, so the
                    // manager keeps the same current instance.
                    currentEffect.copyFrom(newEffect);
                    AppContext.getSettings().setBandLevels(newEffect.bandLevels);
                    // Read before the choice is saved, since a saved preset id alone counts as on.
                    boolean wasEnabled = AppContext.getInstance().isEffectEnabled();
                    manager.saveLastEffect();
                    // enableChanged is true only when this tap switched the equalizer on.
                    if (!wasEnabled) {
                        AppContext.getInstance().setEnable(true);
                        EffectManager.postEffectChanged(true, true, false, true);
                    } else {
                        EffectManager.postEffectChanged(true, true, false, false);
                    }
                }
            }
        }
    }
}
