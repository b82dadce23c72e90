/*
 * Process-wide owner of the effect engine and the EffectManager. It restores saved audio settings
 * from AudioPrefs and routes each setting to the matching bridge class. Setters take a save flag:
 * true means a user change that first makes sure the engine is started and then stores the value,
 * and false applies the value without storing it. Engine switches go through setEngine, which
 * stops the old group, attaches the effect manager to the new one and announces the change through
 * AudioController. Speed, pitch and loudness changes are not applied directly; each queues a 200
 * ms task under one shared key that reapplies the saved gains.
 */
package audio.effects;

import android.media.MediaPlayer;
import android.util.Log;

import app.audio.effect.AudioEffectController;
import app.equalizer2.EffectGroup;
import app.equalizer2.EffectHolder;
import app.task.KeyedMainHandler;

import util.Logger;

import player.AudioController;

public class PlayerAudioManager {
    /**
     * volatile so that the double-checked locking in getInstance does not publish a partly built
     * instance.
     */
    private static volatile PlayerAudioManager instance;
    private final EffectManager effectManager = new EffectManager();
    private EffectGroup engine;

    private PlayerAudioManager() {
        // Called with no callback, so once the list has loaded, a list-changed event is posted.
        this.effectManager.loadEffect(null);
        this.engine = EffectGroup.create(AudioPrefs.getSavedEngine(), AudioPrefs.isSavedEnabled());
        this.engine.attach(this.effectManager);
        // The value from getSpeed is passed as the bass level. Every call here uses save false, so
        // the restored values are not written back.
        setBassLevel(getSpeed(), false);
        setLoudnessEnabled(isLoudnessEnabled(), false);
        setBassBoostEnabled(isEqualizerEnabled(), false);
    }

    public static PlayerAudioManager getInstance() {
        if (instance == null) {
            synchronized (PlayerAudioManager.class) {
                if (instance == null) {
                    instance = new PlayerAudioManager();
                }
            }
        }
        return instance;
    }

    private void setEngine(EffectGroup EffectGroup) {
        // Nothing happens when the new group equals the current one; otherwise the old one is
        // stopped before the new one is attached and announced.
        if (!this.engine.equals(EffectGroup)) {
            this.engine.stop();
            this.engine = EffectGroup;
            EffectGroup.attach(this.effectManager);
            AudioController.getInstance().dispatchEvent(new EffectHolder(EffectGroup));
        }
    }

    public void attachPlayer(MediaPlayer mediaPlayer) {
        AudioEffectController.getInstance().attachPlayer(mediaPlayer);
    }

    public void setVirtualizerStrength(int strength, boolean save) {
        if (save) {
            ensureEngineStarted();
        }
        VirtualizerBridge.setStrength(strength);
        // Saved after the bridge call, so the stored value is the one just applied.
        if (save) {
            AudioPrefs.saveVirtualizerStrength(strength);
        }
    }

    public void setPitch(float pitch) {
        AudioPrefs.savePitch(pitch);
        // Only the saved gains are applied here, through setBalance; the pitch value is only
        // stored. setSpeed and setLoudnessEnabled post tasks under this same key.
        KeyedMainHandler.postReplacing("reopenAudioEffect", new Runnable() {
            public void run() {
                AudioController.getInstance().setBalance(PlayerAudioManager.this.getFirstGain(), PlayerAudioManager.this.getSecondGain());
            }
        }, 200);
    }

    public void setLoudnessEnabled(boolean enabled, boolean save) {
        // With save false this method does nothing at all, including the constructor's call.
        if (save) {
            AudioPrefs.saveLoudnessEnabled(enabled);
            float f = 1.0f;
            float f2 = 1.0f;
            // Disabled means a balance of 1 and 1; enabled uses the stored first and second gains.
            if (enabled) {
                f2 = getFirstGain();
                f = getSecondGain();
            }
            final float firstGain = f2;
            final float secondGain = f;
            KeyedMainHandler.postReplacing("reopenAudioEffect", new Runnable() {
                public void run() {
                    AudioController.getInstance().setBalance(firstGain, secondGain);
                }
            }, 200);
        }
    }

    public void setReverbLevel(float level, boolean save) {
        if (save) {
            ensureEngineStarted();
        }
        ReverbBridge.setLevel(level);
        if (save) {
            AudioPrefs.saveReverbLevel(level);
        }
    }

    public void setBassBoostEnabled(boolean enabled, boolean save) {
        BassBoostBridge.setEnabled(enabled);
        if (save) {
            AudioPrefs.saveBassBoostEnabled(enabled);
        }
    }

    public boolean isEnabled() {
        // True only when the engine is user-defined and the effect switch is saved as on.
        return this.engine.isUserDefined() && AudioPrefs.isAudioEffectEnabled();
    }

    public void setSpeed(float speed) {
        AudioPrefs.saveSpeed(speed);
        KeyedMainHandler.postReplacing("reopenAudioEffect", new Runnable() {
            public void run() {
                AudioController.getInstance().setBalance(PlayerAudioManager.this.getFirstGain(), PlayerAudioManager.this.getSecondGain());
            }
        }, 200);
    }

    public float takePendingSpeed() {
        float speed = AudioPrefs.getPendingSpeedRaw();
        // A stored value of -1 or below means nothing is pending. Otherwise it is in thousandths,
        // for example 1250 becomes 1.25, it is stored through saveVolume and cleared to -1 so it
        // is used only once.
        if (speed >= 0) {
            AudioPrefs.setPendingSpeedRaw(-1);
            speed = speed / 1000.0f;
            AudioPrefs.saveVolume(speed);
            return speed;
        } else {
            return AudioPrefs.getDefaultSpeed();
        }
    }

    public EffectGroup getEngine() {
        return this.engine;
    }

    public int getAudioSession() {
        // Returns the saved engine id, which setEngineMode passes to EffectGroup.create.
        return AudioPrefs.getSavedEngine();
    }

    public EffectManager getEffectManager() {
        return this.effectManager;
    }

    public float getFirstGain() {
        return AudioPrefs.getFirstGain();
    }

    public float getSpeed() {
        return AudioPrefs.getSpeed();
    }

    public int getVirtualizerStrength() {
        return AudioPrefs.getVirtualizerStrength();
    }

    public float getSecondGain() {
        return AudioPrefs.getSecondGain();
    }

    public boolean isLoudnessEnabled() {
        return AudioPrefs.isLoudnessEnabled();
    }

    public float takePendingLevel() {
        float level = AudioPrefs.getPendingLevelRaw();
        if (level >= 0) {
            AudioPrefs.setPendingLevelRaw(-1);
            // Same scheme as takePendingSpeed: 500 becomes 0.5 and is stored as the reverb level.
            float level_1 = level / 1000.0f;
            AudioPrefs.saveReverbLevel(level_1);
            return level_1;
        } else {
            return AudioPrefs.getDefaultReverbLevel();
        }
    }

    public boolean isEqualizerEnabled() {
        return AudioPrefs.isEqualizerEnabled();
    }

    public boolean isSavedEnabled() {
        return AudioPrefs.isSavedEnabled();
    }

    public void startEngine() {
        this.engine.detach();
    }

    /**
     * Called on the main thread by AudioVisualizer after its Visualizer is released while the
     * effect type is 0.
     */
    public void stopEngine() {
        this.engine.release();
    }

    public void resetAll() {
        // Starts the engine once first, so the save-flagged setters below find it already
        // user-defined; every value is stored.
        ensureEngineStarted();
        this.effectManager.selectDefaultEffect();
        setVolume(0f, true);
        setReverbLevel(0.0f, true);
        setVirtualizerStrength(0, true);
        setSpeed(1.0f);
        setPitch(1.0f);
        setBassLevel(0.0f, true);
    }

    public void ensureEngineStarted() {
        // A group that is not user-defined is swapped for one built with enabled false, and that
        // flag is saved.
        if (!this.engine.isUserDefined()) {
            setEngineMode(false, true);
        }
    }

    public void setAudioEffectEnabled(boolean enabled, boolean save) {
        if (Logger.enabled) {
            Log.e(getClass().getName(), "setAudioEffectEnabled:" + enabled);
        }
        if (save) {
            ensureEngineStarted();
        }
        // Every bridge is switched with the same flag, and BassBoostBridge.apply runs last.
        BandLevelFormat.setBandsEnabled(enabled);
        AudioEffectBridge.setEnabled(enabled);
        ReverbBridge.setEnabled(enabled);
        VirtualizerBridge.setEnabled(enabled);
        BassBoostBridge.apply();
        if (save) {
            AudioPrefs.saveAudioEffectEnabled(enabled);
            this.effectManager.notifyChanged(false, false, false, true);
        }
    }

    public void setAudioSession(int sId) {
        AudioEffectController.getInstance().setSessionId(sId);
        // The visualizer releases its old capture when the id changes and reopens on the new
        // session.
        AudioVisualizer.setAudioSession(sId);
    }

    public void setVolume(float volume, boolean save) {
        if (save) {
            ensureEngineStarted();
        }
        AudioEffectBridge.setVolume(volume);
        if (save) {
            AudioPrefs.saveVolume(volume);
        }
    }

    public void setEngineMode(boolean enabled, boolean save) {
        this.setEngine(EffectGroup.create(this.getAudioSession(), enabled));
        if (save) {
            AudioPrefs.setSavedEnabled(enabled);
        }
    }

    public void selectEngine(int id, boolean selected) {
        // A selected engine is always built enabled, and selecting it also stores the id and marks
        // the saved state as enabled.
        setEngine(EffectGroup.create(id, true));
        if (selected) {
            AudioPrefs.saveEngine(id);
            if (!isSavedEnabled()) {
                AudioPrefs.setSavedEnabled(true);
            }
        }
    }

    public void setBassLevel(float level, boolean save) {
        BassBoostBridge.setLevel(level);
        if (save) {
            AudioPrefs.saveBassLevel(level);
        }
    }


}
