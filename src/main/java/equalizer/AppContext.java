/*
 * The music player's audio-effect state, one per process: the equalizer preset manager, the group
 * sound effect in use and the platform effect settings of Clock, which get the player's audio
 * session and MediaPlayer. While the group effect is user-defined the stored equalizer, bass,
 * virtualizer, reverb and loudness values are applied; a preset group applies its own values
 * instead. Setters push a value to the live effects and store it in EffectPrefs when asked to.
 * An equalizer change is posted on the MainThreadBus as an EffectChangedEvent; a group change goes
 * to the player queue's listeners as an EffectHolder.
 */
package equalizer;

import android.media.MediaPlayer;

import app.equalizer2.EffectGroup;
import app.equalizer2.EffectHolder;
import app.equalizer2.EqualizerPreset;
import app.mediautil.MediaUtils;
import app.music.data.MusicStore;
import app.platform.Clock;
import app.platform.EffectSettings;
import app.store.AppStore;
import app.support.DelayedTaskRunner;
import app.task.PlayerQueueManager;

public final class AppContext {
    private static volatile AppContext instance;

    public final EffectManager effectManager = new EffectManager();
    /**
     * The group sound effect in use; a user-defined group while no preset group is switched on.
     */
    public EffectGroup currentEffect;

    private AppContext() {
        AppStore prefs = EffectPrefs.prefs;
        int mode = EffectPrefs.getTenBandMode();
        effectManager.restoreLastEffect(null);
        // The settings start in the stored band mode, so the restored preset fits them.
        Clock clock = Clock.getInstance();
        if (clock.mode != mode) {
            clock.mode = mode;
            EffectSettings settings = MediaUtils.createPlatformAdapter(mode);
            settings.copyFrom((EffectSettings) clock.settings);
            clock.settings = settings;
        }
        currentEffect = EffectGroup.create(prefs.getIntPref("group_sound_effect_index", 0),
                prefs.getBooleanPref("group_sound_effect_enable", false));
        applyCurrentEffect();
    }

    public static AppContext getInstance() {
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext();
                }
            }
        }
        return instance;
    }

    public static EffectSettings getSettings() {
        return (EffectSettings) Clock.getInstance().settings;
    }

    /**
     * Pushes every value of the group effect in use to the settings and makes the platform effects
     * that are switched on.
     */
    public void applyCurrentEffect() {
        EffectSettings settings = getSettings();
        AppStore prefs = EffectPrefs.prefs;
        if (currentEffect.isUserDefined()) {
            boolean enabled = EffectPrefs.isEffectEnabled();
            settings.setBandLevels(effectManager.currentEffect.bandLevels);
            settings.setBass(takeLevel(prefs, "bass", "bass_progress"));
            settings.setVirtualizer(takeLevel(prefs, "virtual", "virtual_progress"));
            settings.setReverbPreset(prefs.getIntPref("reverb_spinner", 0));
            settings.setEnabled(enabled);
            settings.setBassEnabled(enabled);
            settings.setVirtualizerEnabled(enabled);
            settings.setReverbEnabled(enabled);
        } else {
            currentEffect.applyTo(settings);
        }
        settings.setLoudnessGain(prefs.getFloatPref("loudness_enhancer_progress", 0.0f));
        settings.setLoudnessEnabled(prefs.getBooleanPref("volume_boost_enabled", false));
        settings.onCreate();
        settings.effect.refresh();
    }

    /**
     * Older versions stored bass and virtualizer as ints from 0 to 1000 ("bass", "virtual"); such
     * a value moves once to its float key, as the equalizer screen moves it, and the int is set to
     * -1, so the effects start with the older choice.
     */
    private static float takeLevel(AppStore prefs, String legacyKey, String key) {
        int legacy = prefs.getIntPref(legacyKey, -1);
        if (legacy >= 0) {
            prefs.putIntPref(-1, legacyKey);
            prefs.putFloatPref(key, legacy / 1000.0f);
        }
        return prefs.getFloatPref(key, 0.0f);
    }

    /**
     * Releases every platform effect (the service stops); the values stay for applyCurrentEffect.
     */
    public void release() {
        EffectSettings settings = getSettings();
        settings.onDestroy();
        settings.effect.releaseIfPresent();
    }

    /**
     * The equalizer counts as on only while no preset group overrides it.
     */
    public boolean isEffectEnabled() {
        return currentEffect.isUserDefined() && EffectPrefs.isEffectEnabled();
    }

    /**
     * Switches the equalizer with its bass, virtualizer and reverb on or off and stores the choice.
     */
    public void setEnable(boolean enabled) {
        prepareEffect();
        EffectSettings settings = getSettings();
        settings.setEnabled(enabled);
        settings.setBassEnabled(enabled);
        settings.setVirtualizerEnabled(enabled);
        settings.setReverbEnabled(enabled);
        EffectPrefs.prefs.putBooleanPref("effect_enabled", enabled);
        EffectManager.postEffectChanged(false, false, false, true);
    }

    /**
     * A user change of the equalizer turns a preset group off first, so the user's values apply.
     */
    public void prepareEffect() {
        if (!currentEffect.isUserDefined()) {
            setEffectEnabled(false);
        }
    }

    /**
     * Switches the group sound effect on (the stored group) or off (user-defined) and stores it.
     */
    public void setEffectEnabled(boolean enabled) {
        applyEffect(EffectGroup.create(EffectPrefs.prefs.getIntPref("group_sound_effect_index", 0), enabled));
        EffectPrefs.prefs.putBooleanPref("group_sound_effect_enable", enabled);
    }

    public void applyEffect(EffectGroup group) {
        if (!currentEffect.equals(group)) {
            currentEffect.stop();
            currentEffect = group;
            applyCurrentEffect();
            PlayerQueueManager.getInstance().notifyListeners(new EffectHolder(group));
            EffectManager.postEffectChanged(false, false, false, true);
        }
    }

    /**
     * Puts every setting back to its default: preset 2 (the second in the list), no bass,
     * virtualizer, reverb or loudness boost, and full level on both channels.
     */
    public void resetAll() {
        prepareEffect();
        EqualizerPreset current = effectManager.currentEffect;
        if (current.type != 2) {
            EqualizerPreset preset = effectManager.effects.size() > 2 ? effectManager.effects.get(1)
                    : MusicStore.getInstance().loadEqualizerPreset(2, current.level);
            if (preset != null) {
                current.copyFrom(preset);
                getSettings().setBandLevels(current.bandLevels);
                effectManager.saveLastEffect();
                EffectManager.postEffectChanged(true, true, false, false);
            }
        }
        AppStore prefs = EffectPrefs.prefs;
        EffectSettings settings = getSettings();
        settings.setBass(0.0f);
        prefs.putFloatPref("bass_progress", 0.0f);
        settings.setVirtualizer(0.0f);
        prefs.putFloatPref("virtual_progress", 0.0f);
        settings.setReverbPreset(0);
        prefs.putIntPref(0, "reverb_spinner");
        setVolumeBoost(0.0f, true);
        prefs.putFloatPref("left_volume", 1.0f);
        prefs.putFloatPref("right_volume", 1.0f);
        DelayedTaskRunner.schedule("reopenAudioEffect", new PreampUpdateTask(1.0f, 1.0f), 200L);
    }

    public void setAudioSessionId(int sessionId) {
        getSettings().setSessionId(sessionId);
        if (VisualizerManager.audioSessionId != sessionId) {
            VisualizerManager.releaseVisualizer();
            VisualizerManager.audioSessionId = sessionId;
            VisualizerManager.applyEnabledState();
        }
    }

    public void setMediaPlayer(MediaPlayer player) {
        getSettings().setPlayer(player);
    }

    /**
     * The volume boost is a loudness gain from 0 to 1.
     */
    public static void setVolumeBoost(float gain, boolean save) {
        getSettings().setLoudnessGain(gain);
        if (save) {
            EffectPrefs.prefs.putFloatPref("loudness_enhancer_progress", gain);
        }
    }

    public static void setVolumeBoostEnabled(boolean enabled, boolean save) {
        getSettings().setLoudnessEnabled(enabled);
        if (save) {
            EffectPrefs.prefs.putBooleanPref("volume_boost_enabled", enabled);
        }
    }
}
