/*
 * Keeps the list of equalizer presets and the single current preset, and restores, applies and
 * saves that preset. restoreLastEffect loads the last saved preset id for the active band mode and
 * then posts a BackgroundTask. enableEffect calls it, then aligns the Clock's settings adapter
 * with the band mode before applying the band levels. currentEffect is never replaced, only
 * overwritten with copyFrom, so other holders of the reference always see the active preset.
 */
package equalizer;

import app.task.BackgroundTask;

import android.app.Application;

import java.util.ArrayList;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import callback.EffectCallback;
import app.events.MainThreadBus;
import app.mediautil.MediaUtils;
import app.equalizer2.EqualizerPreset;
import util.DrawableUtils;
import app.platform.Clock;
import app.platform.EffectSettings;
import app.music.data.MusicStore;

import static equalizer.EffectPrefs.getTenBandMode;
import static equalizer.EffectPrefs.prefs;

public final class EffectManager {
    public final ArrayList<EqualizerPreset> effects = new ArrayList<>();
    public final EqualizerPreset currentEffect = new EqualizerPreset();
    public static void postEffectChanged(final boolean nameChanged, final boolean valueChanged, final boolean listChanged, final boolean enableChanged) {
        MainThreadBus.getInstance().post(new EffectChangedEvent(nameChanged, valueChanged, listChanged, enableChanged));
    }

    // 加载动作
    public void restoreLastEffect(final EffectCallback r) {
        // A mode of 1 selects the ten-band preference key. If no id is stored, id 2 is loaded.
        int useTenSwitch = getTenBandMode();
        EqualizerPreset savedEffect = MusicStore.getInstance().loadEqualizerPreset(prefs.getIntPref(useTenSwitch == 1 ? "preference_last_ten_effect_id" : "preference_last_effect_id", 2), useTenSwitch);
        if (savedEffect != null) {
            currentEffect.copyFrom(savedEffect);
        } else {
            // When no saved preset exists, the current one becomes an enabled "Custom" preset at
            // the current band level.
            currentEffect.level = useTenSwitch;
            currentEffect.name = "Custom";
            currentEffect.enabled = true;
        }
        DrawableUtils.runOnWorker(new BackgroundTask(this, useTenSwitch, r, 16));
    }

    // 恢复并应用当前音效
    public void enableEffect() {
        this.restoreLastEffect(new EffectCallback(24));

        int mode = getTenBandMode();
        Clock clock = Clock.getInstance();
        // When the band mode has changed, a new platform settings adapter for that mode replaces
        // the old one, and the old values are copied across first.
        if (clock.mode != mode) {
            clock.mode = mode;
            EffectSettings oldSettings = (EffectSettings) clock.settings;
            EffectSettings newSettings = MediaUtils.createPlatformAdapter(mode);
            boolean free = AppLog.inCompany;
            newSettings.copyFrom(oldSettings);
            clock.settings = newSettings;
        }

        // When the group sound effect preference is on, the group effect is switched off (the
        // user-defined values then apply) instead of the band levels being applied.
        if (prefs.getBooleanPref("group_sound_effect_enable", false)) {
            AppContext.getInstance().setEffectEnabled(false);
        } else {
            AppContext.getSettings().setBandLevels(currentEffect.bandLevels);
        }
    }

    // 保存均衡
    public void saveLastEffect() {
        int level = currentEffect.level;
        int type = currentEffect.type;
        // The preset's type is stored as the saved id, under the ten-band key when level is 1.
        prefs.putIntPref(type, 1 == level ? "preference_last_ten_effect_id" : "preference_last_effect_id");
    }
    // 名称列表
    public ArrayList<String> buildEffectList() {
        ArrayList<EqualizerPreset> stock = effects;
        ArrayList<String> list = new ArrayList<>(stock.size());
        Application app = ActivityTracker.getInstance().getApplication();
        for (int i = 0, size = stock.size(); i < size; i++) {
            EqualizerPreset item = stock.get(i);
            list.add(item.getDisplayName(app));
        }
        return list;
    }
}
