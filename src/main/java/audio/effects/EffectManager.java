/*
 * Keeps the list of saved equalizer effects and one current effect, and keeps the equalizer, the
 * preferences and the database in step with them. Each change to the current effect pushes its
 * bands through BandLevelFormat, stores its level and type with AudioPrefs, and posts an
 * EffectChangedEvent on the main-thread bus. Database writes run as background tasks, and list
 * changes that follow a database call come back through the main-thread executor. loadEffect has
 * to run before the list is used, and PlayerAudioManager's constructor does this.
 */
package audio.effects;

import android.app.Application;
import android.content.Context;

import audio.mp3.music.player.R;

import app.audio.effect.AudioEffectController;
import app.equalizer.EqualizerFactory;
import app.events.MainThreadBus;
import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import app.task.KeyedMainHandler;

import com.prisario.music.entity.Effect;

import com.lb.library.AppActivityTracker;
import com.lb.library.CollectionUtils;

import util.MainThreadExecutor;
import util.MusicUtil;
import app.util4.EffectLoadCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EffectManager {
    /**
     * Raw list of Effect objects; entry 0 is written to as the user-defined slot by updateBand.
     */
    final List effects = new ArrayList<>();
    /**
     * The same instance for the manager's whole life; it is filled with copyFrom and never
     * replaced, so a caller holding it sees later changes.
     */
    private final Effect currentEffect = new Effect();

    /**
     * Runs at most once per install: the saved flag is set only after the copy, so if the copy
     * throws, the next load tries again.
     */
    final void ensureDefaultEffect() {
        if (!EqualizerFactory.isEqualizerSupported(1) && !AudioPrefs.isDefaultEffectSaved()) {
            MusicDatabase.getInstance().copyDefaultEffects();
            AudioPrefs.setDefaultEffectSaved(true);
        }

    }

    private void saveCurrentEffect() {
        AudioPrefs.saveEffect(currentEffect.getLevel(), currentEffect.getType());
    }

    public void deleteEffect(final Effect mEffect) {
        boolean remove = this.effects.remove(mEffect);
        // When the deleted effect was current, the current effect falls back to a type 1 "Custom"
        // entry if the list is now empty, or else takes the first remaining entry, and the bands
        // are applied again.
        if (MusicUtil.isEqual(mEffect, this.currentEffect)) {
            if (this.effects.isEmpty()) {
                this.currentEffect.setType(1);
                this.currentEffect.setName("Custom");
                this.currentEffect.setEnabled(true);
            } else {
                this.currentEffect.copyFrom((Effect) this.effects.get(0));
            }
            BandLevelFormat.setBands(this.currentEffect.getBands());
            saveCurrentEffect();
            notifyChanged(true, true, remove, false);
        } else {
            notifyChanged(false, false, remove, false);
        }
        // The database delete runs even when the effect was not in the in-memory list.
        BackgroundTask.execute(new Runnable() {
            public void run() {
                MusicDatabase.getInstance().deleteEffect(mEffect);
            }
        });
    }

    public Effect getCurrentEffect() {
        return this.currentEffect;
    }

    public int indexOfCurrent() {
        for (int i = 0; i < this.effects.size(); i++) {
            Effect currentEffect = (Effect) this.effects.get(i);
            if (this.currentEffect.equals(currentEffect)) {
                return i;
            }
        }
        // 0 is returned both when the first entry matches and when nothing matches, so callers
        // cannot tell the two apart.
        return 0;
    }

    public List getEffects() {
        // Returns the live list, so changes made by a caller alter this manager's state.
        return this.effects;
    }

    /**
     * Builds a new list of display names resolved with the application context, in the same order
     * as the effects.
     */
    public List getEffectNames() {
        List arrayList = new ArrayList(this.effects.size());
        Application application = AppActivityTracker.getInstance().getApplication();
        for (Effect displayName : (List<Effect>) this.effects) {
            arrayList.add(displayName.getDisplayName(application));
        }
        return arrayList;
    }

    public String createNewEffectName(Context context) {
        int i = 1;
        String prefix = context.getString(R.string.equalizer_new_effect) + " ";
        String name = null;
        boolean duplicate = true;
        // Restarts the scan after each clash and compares with getName: with "X 1" and "X 2"
        // present the result is "X 3". It ends because the list is finite.
        while (duplicate) {
            name = prefix + i;
            Iterator it = this.effects.iterator();
            duplicate = false;
            while (it.hasNext()) {
                if (name.equals(((Effect) it.next()).getName())) {
                    i++;
                    duplicate = true;
                    break;
                }
            }
        }
        return name;
    }

    public void addEffect(final Effect effect) {
        // An effect whose isEnabled is true is neither stored nor added.
        if (effect.isEnabled()) {
            return;
        }
        BackgroundTask.execute(new Runnable() {
            public void run() {
                MusicDatabase.getInstance().insertEffect(effect);
                // The list, the current effect and the preferences change only after the database
                // insert has returned.
                MainThreadExecutor.getInstance().execute(new Runnable() {
                    public void run() {
                        EffectManager.this.effects.add(effect);
                        EffectManager.this.currentEffect.copyFrom(effect);
                        EffectManager.this.saveCurrentEffect();
                        EffectManager.this.notifyChanged(true, false, true, false);
                    }
                });
            }
        });
    }

    void loadEffect(final EffectLoadCallback mLoadCallback) {
        // The type and the preset lookup run on the calling thread; only the default-copy step and
        // the list query go to the background.
        final int type = AudioPrefs.getEffectType();
        Effect dbEffect = MusicDatabase.getInstance().getEffect(AudioPrefs.getEffectPresetId(type), type);
        if (dbEffect != null) {
            this.currentEffect.copyFrom(dbEffect);
        } else {
            // With no stored preset the type value is written as the level and the entry is named
            // "Custom".
            this.currentEffect.setLevel(type);
            this.currentEffect.setName("Custom");
            this.currentEffect.setEnabled(true);
        }
        BackgroundTask.execute(new Runnable() {
            public void run() {
                EffectManager.this.ensureDefaultEffect();
                final List effects = MusicDatabase.getInstance().getEffects(type);
                MainThreadExecutor.getInstance().execute(new Runnable() {
                    public void run() {
                        EffectManager.this.effects.clear();
                        EffectManager.this.effects.addAll(effects);
                        if (mLoadCallback != null) {
                            // The callback's return value is not used; when a callback is given,
                            // it takes over the change notification.
                            mLoadCallback.matches(EffectManager.this);
                        } else {
                            EffectManager.this.notifyChanged(false, false, true, false);
                        }
                    }
                });
            }
        });
    }

    public void notifyChanged(boolean nameChanged, boolean valueChanged, boolean listChanged, boolean enableChanged) {
        MainThreadBus.getInstance().post(new EffectChangedEvent(nameChanged, valueChanged, listChanged, enableChanged));
    }

    public void resetEffect() {
        loadEffect(new EffectLoadCallback() {
            public boolean matches(Object effectManager) {
                ((EffectManager) effectManager).notifyChanged(true, false, true, true);
                return true;
            }
        });
        // These steps run before the async list load finishes, but currentEffect has already been
        // set synchronously by loadEffect, so the bands applied below are the reloaded ones.
        AudioEffectController.getInstance().setEffectType(AudioPrefs.getEffectType());
        if (PlayerAudioManager.getInstance().isSavedEnabled()) {
            PlayerAudioManager.getInstance().setEngineMode(false, true);
        } else {
            BandLevelFormat.setBands(this.currentEffect.getBands());
        }
    }

    public void renameEffect(final Effect effect, String name) {
        effect.setName(name);
        // The current effect is a separate object, so its name is updated too when it matches the
        // renamed one.
        if (MusicUtil.isEqual(effect, this.currentEffect)) {
            this.currentEffect.setName(name);
            notifyChanged(true, false, false, false);
        }
        BackgroundTask.execute(new Runnable() {
            public void run() {
                MusicDatabase.getInstance().updateEffect(effect);
            }
        });
    }

    public void selectDefaultEffect() {
        // Nothing happens when the current type is already 2. With more than two effects it takes
        // entry 1; otherwise it asks the database for type 2 at the current level.
        if (this.currentEffect.getType() != 2) {
            if (this.effects.size() > 2) {
                this.currentEffect.copyFrom((Effect) this.effects.get(1));
            } else {
                this.currentEffect.copyFrom(MusicDatabase.getInstance().getEffect(2, this.currentEffect.getLevel()));
            }
            BandLevelFormat.setBands(this.currentEffect.getBands());
            saveCurrentEffect();
            notifyChanged(true, true, false, false);
        }
    }

    public void selectEffect(int i) {
        // An index outside the list is ignored.
        if (!CollectionUtils.isOutOfBounds(this.effects, i)) {
            applyEffect((Effect) this.effects.get(i));
        }
    }

    public void applyEffect(Effect effect) {
        // Identity check: passing getCurrentEffect itself changes nothing.
        if (this.currentEffect != effect) {
            this.currentEffect.copyFrom(effect);
            BandLevelFormat.setBands(effect.getBands());
            saveCurrentEffect();
            // If effects are off, applying an effect also turns them on and saved, and the event
            // then reports the enable change as well.
            if (!PlayerAudioManager.getInstance().isEnabled()) {
                PlayerAudioManager.getInstance().setAudioEffectEnabled(true, true);
                notifyChanged(true, true, false, true);
                return;
            }
            notifyChanged(true, true, false, false);
        }
    }

    public void updateBand(int band, int level) {
        BandLevelFormat.setBand(band, level);
        this.currentEffect.setBand(band, level);
        // Editing a band of a preset turns the current effect into the user-defined type 1 with a
        // localized name, and copies its bands into entry 0 so the list's user slot matches.
        if (!this.currentEffect.isUserDefined()) {
            if (!this.effects.isEmpty()) {
                ((Effect) this.effects.get(0)).setBands(this.currentEffect.getBands());
            }
            this.currentEffect.setType(1);
            this.currentEffect.setEnabled(true);
            this.currentEffect.setName(AppActivityTracker.getInstance().getApplication().getString(R.string.equalizer_effect_user_defined));
            saveCurrentEffect();
            notifyChanged(true, false, false, false);
        }
        if (!this.effects.isEmpty()) {
            ((Effect) this.effects.get(0)).setBand(band, level);
        }
        // The object from copy() is captured now, so the write below, delayed 1000 ms under the
        // fixed key "EqualizerBandSaver", stores the bands as they are at this call.
        final Effect copy = this.currentEffect.copy();
        KeyedMainHandler.postReplacing("EqualizerBandSaver", new Runnable() {
            public void run() {
                BackgroundTask.execute(new Runnable() {
                    public void run() {
                        MusicDatabase.getInstance().updateEffect(copy);
                    }
                });
            }
        }, 1000);
    }

    /**
     * Tells subscribers which parts changed: the name, the band values, the list, or the enabled
     * state.
     */
    public static class EffectChangedEvent {
        private boolean mEnableChanged;
        private boolean mListChanged;
        private boolean mNameChanged;
        private boolean mValueChanged;

        public EffectChangedEvent(boolean nameChanged, boolean valueChanged, boolean listChanged, boolean enableChanged) {
            this.mNameChanged = nameChanged;
            this.mValueChanged = valueChanged;
            this.mListChanged = listChanged;
            this.mEnableChanged = enableChanged;
        }

        public boolean isEnableChanged() {
            return this.mEnableChanged;
        }

        public boolean isNameChanged() {
            return this.mNameChanged;
        }

        public boolean isValueChanged() {
            return this.mValueChanged;
        }

        @Override
        public String toString() {
            return "EventEffectChanged{mNameChanged=" + this.mNameChanged + ", mValueChanged=" + this.mValueChanged + ", mListChanged=" + this.mListChanged + ", mEnableChanged=" + this.mEnableChanged + '}';
        }
    }
}
