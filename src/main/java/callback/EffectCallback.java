/*
 * Runs once the equalizer presets of the band mode have been read into the effect manager after
 * a band-mode switch (kind 24): the preset name, the list and the enabled state are posted as
 * changed.
 */
package callback;

import equalizer.EffectManager;

public final class EffectCallback implements Runnable {
    public final int kind;

    public EffectCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        EffectManager.postEffectChanged(true, false, true, true);
    }
}
