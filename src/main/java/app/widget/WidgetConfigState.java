/*
 * Holds the state of one widget configuration screen for a custom background. loadFromIntent must
 * run first: it resolves the widget name (classify), resets the flags and seeds
 * customBackgroundPath from the per-widget path preference. When the screen ends,
 * discardCustomBackground removes this widget's stored background. Otherwise saveCustomBackground
 * stores the chosen image as the widget's record with a computed dark flag. Both delete image
 * files that no record still uses.
 */
package app.widget;

import app.task.PlayerQueueManager;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.a3_2;
import com.prisario.music.activity.ActivityWidgetConfig;

import app.core2.AppLog;
import app.settings.MusicPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class WidgetConfigState {
    public WidgetState backgroundTarget;
    public boolean disabled;
    /**
     * Set by discardCustomBackground; it makes saveCustomBackground store nothing, and
     * needsRefresh then has it re-apply the widget style instead.
     */
    public boolean saved;
    public boolean needsRefresh;
    /**
     * Set when the user changes the background, its opacity or the style; cleared by
     * loadFromIntent.
     */
    public boolean modified;
    public String classify;
    public String customBackgroundPath;
    public String previousBackgroundPath;
    public int widgetId = 0;
    public final ActivityWidgetConfig activity;

    public WidgetConfigState(ActivityWidgetConfig activity) {
        this.activity = activity;
    }

    public final void loadFromIntent(Intent intent) {
        Bundle extras;
        if (intent != null) {
            extras = intent.getExtras();
        } else {
            extras = null;
        }
        if (extras == null) {
            extras = new Bundle();
        }
        // An explicit classify extra wins and keeps the current widgetId unless the extra carries
        // one. Otherwise, with id 0 or no provider info, classify stays null, and save and discard
        // skip all record changes.
        String classification = extras.getString("KEY_WIDGET_CLASSIFY", null);
        if (classification == null) {
            int appWidgetId = extras.getInt("appWidgetId", 0);
            this.widgetId = appWidgetId;
            if (appWidgetId != 0) {
                AppWidgetProviderInfo appWidgetProviderInfo = AppWidgetManager.getInstance(this.activity).getAppWidgetInfo(appWidgetId);
                if (appWidgetProviderInfo != null) {
                    // Falls back to the 4x1 style when the provider is not a known widget
                    classification = "4*1";
                    ComponentName componentName = appWidgetProviderInfo.provider;
                    if (componentName != null) {
                        String className = componentName.getClassName();
                        if (AppLog.inCompany) {
                        }
                        Iterator iterator = WidgetUtils.getWidgetTypes().iterator();
                        while (iterator.hasNext()) {
                            Object next = iterator.next();
                            WidgetInfo widgetInfo = (WidgetInfo) next;
                            if (AppLog.inCompany) {
                            }
                            // Compared by fully qualified class name, so a WidgetList provider
                            // yields "List".
                            if (widgetInfo.providerClass.getName().equals(className)) {
                                classification = widgetInfo.name;
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            this.widgetId = extras.getInt("appWidgetId", this.widgetId);
        }
        this.classify = classification;
        this.previousBackgroundPath = null;
        this.saved = false;
        this.needsRefresh = false;
        this.modified = false;
        this.disabled = false;
        this.customBackgroundPath = null;
        // Only the older per-widget preference is read, not the record list; a path that a3_2.r
        // rejects leaves customBackgroundPath null.
        if (!TextUtils.isEmpty(classification)) {
            String stringPref = MusicPreferences.getInstance2().getStringPref(this.classify + "_bg_custom_path", "");
            if (!TextUtils.isEmpty(stringPref) && a3_2.r(stringPref)) {
                this.customBackgroundPath = stringPref;
            }
        }
    }

    /**
     * Paths are copied before the fields are cleared so the files can still be deleted afterwards.
     * This widget's record is removed, and its file is deleted unless another record uses the same
     * path. The previous and current candidate files go too if no record references them; null
     * paths are ignored.
     */
    public final void discardCustomBackground() {
        String previousBackgroundPath = this.previousBackgroundPath;
        String customBackgroundPath = this.customBackgroundPath;
        String oldPath = null;
        if (customBackgroundPath != null) {
            this.needsRefresh = true;
        }
        this.previousBackgroundPath = null;
        this.customBackgroundPath = null;
        this.saved = true;
        String classification = this.classify;
        if (!TextUtils.isEmpty(classification)) {
            ArrayList customBackgrounds = WidgetUtils.loadCustomBackgrounds(false);
            Iterator iterator = customBackgrounds.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Object next = iterator.next();
                CustomBackground test = (CustomBackground) next;
                if (classification.equals(test.classify)) {
                    oldPath = test.path;
                    break;
                }
            }
            WidgetUtils.removeByClassify(classification, customBackgrounds);
            WidgetUtils.saveCustomBackgrounds(customBackgrounds);
            if (oldPath != null && !WidgetUtils.containsPath(oldPath, customBackgrounds)) {
                WidgetUtils.deleteFile(oldPath);
            }
        }
        WidgetUtils.deleteIfUnused(previousBackgroundPath);
        WidgetUtils.deleteIfUnused(customBackgroundPath);
    }

    public final void saveCustomBackground() {
        if (!this.disabled && !TextUtils.isEmpty(this.classify)) {
            String previousBackgroundPath = this.previousBackgroundPath;
            if (previousBackgroundPath != null) {
                // removeCustomBackground drops every record with that path, for all widgets, and
                // deletes the file.
                WidgetUtils.removeCustomBackground(previousBackgroundPath);
                this.previousBackgroundPath = null;
            }
            // Nothing is stored after a discard, with no path, or when the file is gone; only a
            // pending refresh re-saves the style the widget updater builds for this classify.
            if (this.saved || this.customBackgroundPath == null || !new File(this.customBackgroundPath).exists()) {
                if (this.needsRefresh && !TextUtils.isEmpty(this.classify)) {
                    WidgetUpdater widgetUpdater = PlayerQueueManager.getInstance().widgetUpdater;
                    widgetUpdater.saveStyle(widgetUpdater.createWidgetState(this.classify));
                    return;
                }
                return;
            }
            String classify = this.classify;
            String customBackgroundPath = this.customBackgroundPath;
            if (!TextUtils.isEmpty(classify) && !TextUtils.isEmpty(customBackgroundPath) && a3_2.r(customBackgroundPath)) {
                // validate true also prunes stored records whose paths a3_2.r rejects.
                ArrayList customBackgrounds = WidgetUtils.loadCustomBackgrounds(true);
                Iterator iterator = customBackgrounds.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Object next = iterator.next();
                    CustomBackground test = (CustomBackground) next;
                    if (classify.equals(test.classify) && customBackgroundPath.equals(test.path)) {
                        // Already stored for this widget
                        return;
                    }
                }
                WidgetUtils.removeByClassify(classify, customBackgrounds);
                // This widget's older record is replaced and the new one goes first in the list;
                // dark is true when isBright reports the image as not light or unreadable.
                customBackgrounds.add(0, new CustomBackground(classify, customBackgroundPath, !WidgetUtils.isBright(customBackgroundPath)));
                WidgetUtils.saveCustomBackgrounds(customBackgrounds);
            }
        }
    }
}
