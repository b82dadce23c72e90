/*
 * Singleton that restores saved audio effect settings, pushes them into the static effect
 * controllers and saves changes made through its setters. Every setter applies the value to a
 * controller first and writes preferences only when commit is true, so the constructor can replay
 * stored values without writing them back. Floats are scaled to controller units: bass and
 * virtualizer by 1000, loudness by 4000, equalizer bands from 0..1 to -1500..1500. Controllers
 * only hold values until setPreset binds them to an audio session.
 */
package audio.effect;

import audio.mp3.music.player.R;

import app.media.EffectStore;
import app.playback.PlayerManager;
import app.task.KeyedMainHandler;

import com.prisario.mediaplayer.equalizer.Effect;
import com.lb.library.AppActivityTracker;

public class PlayerPreferences {
    private static volatile PlayerPreferences instance;
    private Effect effect;
    private final EqualizerPrefs prefs;

    private PlayerPreferences() {
        this.prefs = new EqualizerPrefs(AppActivityTracker.getInstance().getApplication());

        // Loads the starting effect into the field; setEffect then stores eff.copy() and sends its
        // bands to the equalizer.
        setEffect(effect = loadInitialEffect(), false);

        setBassBoostStrength(getBassBoostLevel(), false);

        setVirtualizerStrength(getVirtualizerStrength(), false);
        setReverbPreset(getReverbPreset(), false);
        setLoudnessGain(getLoudnessGain(), false);
        // The global enable is replayed after all levels are stored, so the controllers it turns
        // on start from saved values.
        setAllEnabled(isEffectEnabled(), false);
        // With commit false setSurroundEnabled does nothing, so stereo volume is untouched at
        // startup.
        setSurroundEnabled(isSurroundEnabled(), false);
        setLoudnessEnabled(isLoudnessEnabled(), false);
    }



    public static PlayerPreferences getInstance() {
        // Created lazily on first call; the null check is repeated under the class lock so two
        // threads that both see null build only one instance.
        if (instance == null) {
            synchronized (PlayerPreferences.class) {
                if (instance == null) {
                    instance = new PlayerPreferences();
                }
            }
        }
        return instance;
    }

    private Effect loadInitialEffect() {
        int effectId = prefs.getLegacyEffectId();
        // A non-negative legacy id triggers a one-time migration: the legacy slot is set to -1 so
        // this branch is skipped next time, and the resolved effect's mode becomes the stored
        // effect id.
        if (effectId >= 0) {
            prefs.setLegacyEffectId(-1);
            Effect effect = EffectStore.getEffectOrDefault(effectId);
            prefs.setEffectId(effect.getMode());
            return effect;
        }
        return EffectStore.getEffect(prefs.getEffectId());
    }

    /**
     * Đặt cường độ hiệu ứng bass boost.
     *
     * @param level độ mạnh (nhân 1000 khi áp dụng)
     * @param commit nếu true thì lưu lại cài đặt
     */

    public void setBassBoostStrength(float level, boolean commit) {
        // Gọi controller áp dụng hiệu ứng âm thanh (level * 1000)
        BassBoostController.setStrength((int)(1000.0f * level));
        // Lưu vào preferences nếu cần
        if (commit) prefs.setBassBoostLevel(level);
    }

    // ---------------- Virtualizer ----------------

    /**
     * Đặt cường độ hiệu ứng âm thanh vòm (virtualizer).
     *
     * @param level độ mạnh (nhân 1000 khi áp dụng)
     * @param commit nếu true thì lưu lại cài đặt
     */
    public void setVirtualizerStrength(float level, boolean commit) {
        // A level of 0.25 becomes strength 250; 0 or less releases the virtualizer.
        VirtualizerController.setStrength((int)(1000.0f * level));
        if (commit) prefs.setVirtualizerStrength(level);
    }

    // ---------------- Loudness ----------------

    /**
     * Đặt mức khuếch đại loudness.
     *
     * @param gain hệ số tăng cường âm thanh (nhân 4000 khi áp dụng)
     * @param commit nếu true thì lưu lại cài đặt
     */
    public void setLoudnessGain(float gain, boolean commit) {
        // A gain of 0.5 becomes 2000 for setGain.
        LoudnessController.setGain((int)(4000.0f * gain));
        if (commit) prefs.setLoudnessGain(gain);
    }

    // ---------------- Equalizer bands ----------------

    /**
     * Thiết lập mức của một band equalizer cụ thể.
     *
     * @param band chỉ số band (0..n-1)
     * @param value giá trị từ 0.0 đến 1.0
     */
    public void setBandLevel(int band, float value) {
        // Map 0..1 -> -1500..+1500
        int level = (int)(((value * 2.0f) - 1.0f) * 1500.0f);
        // For value 0.75 the level is (1.5 - 1) * 1500 = 750; 0 gives -1500 and 1 gives 1500.
        EqualizerController.setBandLevel(band, level);
        // The first manual band change switches the current effect to mode 1 with the user-defined
        // name; later changes keep that mode.
        if (effect.getMode() != 1) {
            // Chuyển sang chế độ người dùng tùy chỉnh
            effect.setMode(1);
            effect.setName(AppActivityTracker.getInstance().getApplication()
                    .getString(R.string.video_equize_effect_user_defined));
        }
        effect.setBand(band, level);
        // The effect id is written only when it differs, avoiding a preference write on every band
        // move.
        if (prefs.getEffectId() != effect.getMode()) {
            prefs.setEffectId(effect.getMode());
        }
        // Lưu lại sau 1 giây
        String key = "EqualizerSaver";
        Runnable task = new Runnable() {
            public void run() {
                EffectStore.saveEffect(effect);
            }
        };
        // Every call posts under the same key with a 1000 ms delay; the task reads the effect
        // field when it runs, so it saves all band changes made up to then.
        KeyedMainHandler.postReplacing(key, task, 1000L);
    }

    /**
     * Lấy effect equalizer hiện tại.
     */
    public Effect getEffect() {
        return effect;
    }

    public void setEffect(Effect eff, boolean commit) {
        // A null effect becomes a fresh custom one; otherwise eff.copy() is stored rather than eff
        // itself.
        if (eff == null) {
            this.effect = Effect.createCustom();
        } else {
            this.effect = eff.copy();
        }
        // getBands must yield five levels, or setBandLevels only logs and the equalizer keeps its
        // old bands.
        EqualizerController.setBandLevels(this.effect.getBands());
        if (commit) prefs.setEffectId(this.effect.getMode());
    }

    // ---------------- Surround & Stereo mix ----------------

    /**
     * Đặt mức surround, đồng thời cập nhật stereo volume của PlayerManager.
     */
    public void setSurroundLevel(float value) {
        PlayerManager.getInstance().setStereoBalance(getReverbLevel(), value);
        prefs.setSurroundLevel(value);
        // Rebuilds all effects after the stereo change, but only while effects are globally
        // enabled.
        refreshEffects();
    }

    // ---------------- Reverb ----------------

    public void setReverbPreset(int presetIndex, boolean commit) {
        ReverbController.setPreset(presetIndex);
        if (commit) prefs.setReverbPreset(presetIndex);
    }

    /**
     * Đặt mức reverb, đồng thời cập nhật stereo volume của PlayerManager.
     */
    public void setReverbLevel(float value) {
        PlayerManager.getInstance().setStereoBalance(value, getSurroundLevel());
        prefs.setReverbLevel(value);
        refreshEffects();
    }

    // ---------------- Equalizer enable ----------------

    /**
     * Bật/tắt equalizer (hiện không xử lý).
     */
    public void setEqualizerEnabled(boolean enabled) {
    }

// ---------------- Effect enable / global ----------------

    /**
     * Bật/tắt toàn bộ các hiệu ứng cùng lúc.
     */
    public void setAllEnabled(boolean enabled, boolean commit) {
        // Equalizer
        setEqualizerEnabled(enabled);
        // Each controller ignores a call that leaves its flag unchanged; loudness is reset
        // instead, rebuilding its enhancer with the current gain, because it keeps its own enable
        // flag.
        EqualizerController.setEnabled(enabled);
        // BassBoost
        BassBoostController.setEnabled(enabled);
        // Virtualizer
        VirtualizerController.setEnabled(enabled);
        // Reverb
        ReverbController.setEnabled(enabled);
        // Loudness: reset
        LoudnessController.reset();
        // Ghi preferences nếu cần
        if (commit) prefs.setEffectEnabled(enabled);
    }

    /**
     * Chỉ xử lý khi commit: lưu cờ surround rồi cập nhật stereo volume.
     * Nếu disable thì stereo volume = 1.0.
     */

    public void setSurroundEnabled(boolean enabled, boolean commit) {
        if (commit) {
            prefs.setSurroundEnabled(enabled);
            if (enabled) {
                PlayerManager.getInstance().setStereoBalance(getReverbLevel(), getSurroundLevel());
            } else {
                PlayerManager.getInstance().setStereoBalance(1.0f, 1.0f);
            }
            refreshEffects();
        }
    }

    /**
     * Bật/tắt loudness enhancer.
     * Nếu commit thì lưu lại cài đặt.
     */
    public void setLoudnessEnabled(boolean enabled, boolean commit) {
        // setAllEnabled leaves this flag alone and only resets the enhancer.
        LoudnessController.setEnabled(enabled);
        if (commit) prefs.setLoudnessEnabled(enabled);
    }

// ---------------- Preset session id ----------------

    /**
     * Thiết lập presetId (session) cho tất cả controller hiệu ứng + visualizer.
     */
    public void setPreset(int presetId) {
        // presetId is passed as the session id to every controller; each releases its effect when
        // the id changes and rebuilds from stored values, so -1 drops every effect and the
        // visualizer capture.
        EqualizerController.setSessionId(presetId);
        BassBoostController.setSessionId(presetId);
        VirtualizerController.setSessionId(presetId);
        ReverbController.setSessionId(presetId);
        LoudnessController.setSessionId(presetId);
        VisualizerController.setSessionId(presetId);
    }

// ---------------- Release ----------------

    /**
     * Giải phóng toàn bộ effect controller.
     */
    public void releaseAll() {
        // Session ids are kept, so the next setter call or flag change on a controller whose
        // conditions hold creates its effect again; the visualizer is not touched.
        EqualizerController.release();
        VirtualizerController.release();
        BassBoostController.release();
        ReverbController.release();
        LoudnessController.release();
    }

// ---------------- Effects refresh ----------------

    /**
     * Nếu hiệu ứng đang bật: tắt rồi bật lại tất cả các hiệu ứng.
     */
    public void refreshEffects() {
        if (isEffectEnabled()) {
            // Controllers skip setEnabled calls that keep their flag, so switching off then on
            // forces each effect to be released and recreated; commit false leaves preferences
            // alone.
            setAllEnabled(false, false);
            setAllEnabled(true, false);
        }
    }
    public float getVirtualizerStrength() {
        float virtualizerStrength = prefs.getLegacyVirtualizer();
        // A non-negative legacy value is stored in thousandths: 500 becomes 0.5, is saved, and the
        // legacy slot is set to -1 so later calls read the new key.
        if (virtualizerStrength >= 0.0f) {
            prefs.setLegacyVirtualizer(-1);

            virtualizerStrength /= 1000.0f;
            prefs.setVirtualizerStrength(virtualizerStrength);
            return virtualizerStrength;
        }
        return prefs.getVirtualizerStrength();
    }


    public boolean isLoudnessEnabled() {
        return prefs.isLoudnessEnabled();
    }


    public boolean isEffectEnabled() {
        return prefs.isEffectEnabled();
    }

    public boolean isSurroundEnabled() {
        return prefs.isSurroundEnabled();
    }

    public float getSurroundLevel() {
        return prefs.getSurroundLevel();
    }

    public float getReverbLevel() {
        return prefs.getReverbLevel();
    }

    public int getReverbPreset() {
        return prefs.getReverbPreset();
    }

    public float getLoudnessGain() {
        return prefs.getLoudnessGain();
    }

    public float getBassBoostLevel() {
        float bassBoostLevel = prefs.getLegacyBassBoost();
        // Same one-time migration as getVirtualizerStrength: legacy 1000 becomes a bass boost
        // level of 1.0.
        if (bassBoostLevel >= 0.0f) {
            prefs.setLegacyBassBoost(-1);
            bassBoostLevel /= 1000.0f;
            prefs.setBassBoostLevel(bassBoostLevel);
            return bassBoostLevel;
        }
        return prefs.getBassBoostLevel();
    }
}
