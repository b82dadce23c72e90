/*
 * Runs one database action for an equalizer preset, chosen by kind. Kind 0 saves the preset
 * through MusicStore. Kind 1 deletes its row from the table for its band level. Any other kind
 * posts a Task wrapping this runnable to TaskRunner.
 */
package equalizer;

import app.core2.AppLog;
import storage.DatabaseHandle;
import app.equalizer2.EqualizerPreset;
import util.DrawableUtils;
import app.music.data.MusicStore;
import app.callbacks4.Task;

public final class EffectDbRunnable implements Runnable {

    public final int kind;
    public final EqualizerPreset effect;
    
    public EffectDbRunnable(EqualizerPreset effect, int kind) {
        this.kind = kind;
        this.effect = effect;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                MusicStore.getInstance().saveEqualizerPreset(effect);
                break;
            case 1:
                DatabaseHandle handle = MusicStore.getInstance().dbHelper;
                try {
                    // The row is matched by _id equal to the preset's type, in the table chosen by
                    // the preset's level.
                    handle.getDatabase().delete(
                            MusicStore.getEqualizerTable(effect.level),
                            "_id = ?",
                            new String[] {String.valueOf(effect.type)}
                    );
                } catch (Exception e) {
                    boolean free = AppLog.inCompany;
                } finally {
                    // Errors are swallowed, but the handle is closed on every path.
                    handle.release();
                }
                break;
            default:
                DrawableUtils.runOnWorker(new Task(1, this));
        }
    }
}
