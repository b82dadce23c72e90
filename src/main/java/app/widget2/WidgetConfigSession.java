/*
 * Holds the state of one widget configuration run. loadFromIntent finds the widget key and id,
 * then restores any saved custom background. cropImage records a temporary cropped file.
 * onCropResult or commit then settles the result, and once a crop result arrives, applyBackground
 * and applyWidgetChanges do nothing. commit clears the tracked paths before cleaning them up with
 * deleteIfUnused, and refreshes the theme only if loadWidgetInfo was called first.
 */
package app.widget2;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;

import util.Logger;

import java.io.File;

import app.color.MusicPreferences;
import app.intent.IntentHelper;
import player.AudioController;

public class WidgetConfigSession {
    private final Context context;
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private String widgetKey;
    private WidgetClassify widgetInfo;
    /**
     * Path of the latest cropped image from cropImage, cleared once committed, replaced or
     * discarded.
     */
    private String tempCropPath;
    private String backgroundPath;
    /**
     * Set by commit; it stops applyWidgetChanges from saving the restored background again.
     */
    private boolean configSaved;
    /**
     * Set when commit ran with a background path. applyDefaultBackground refreshes the theme only
     * when this is true.
     */
    private boolean customBgPending;
    /**
     * Set by onCropResult; after that, applyBackground and applyWidgetChanges return at once.
     */
    private boolean cropDone;

    public WidgetConfigSession(Context context) {
        this.context = context;
    }

    public void loadFromIntent(Intent intent) {
        BaseBundle bundle = IntentHelper.getExtrasOrEmpty(intent);
        widgetKey = bundle.getString("KEY_WIDGET_CLASSIFY", null);
        // Without a key in the extras, the key is looked up from the widget id. With a key, the id
        // keeps its current value unless the extras carry one.
        if (widgetKey == null) {
            appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            widgetKey = AppWidgetsHelper2.getWidgetSizeById(context, appWidgetId);
        } else {
            appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        }
        resetState();
    }

    private void resetState() {
        tempCropPath = null;
        configSaved = false;
        customBgPending = false;
        cropDone = false;
        backgroundPath = null;
        // A stored path is restored only if its file still exists; otherwise backgroundPath stays
        // null.
        if (!TextUtils.isEmpty(widgetKey)) {
            String path = MusicPreferences.getInstance().getString(widgetKey + "_bg_custom_path", "");
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                backgroundPath = path;
            }
        }
    }

    private void applyDefaultBackground() {
        if (customBgPending && !TextUtils.isEmpty(widgetKey)) {
            AppWidgetsHelper helper = AudioController.getInstance().getWidgetUpdater();
            helper.updateAppWidgetTheme(helper.findWidgetClassify(widgetKey));
        }
    }

    public void applyBackground() {
        if (cropDone) {
            return;
        }
        applyDefaultBackground();
    }

    public void applyWidgetChanges() {
        if (cropDone || TextUtils.isEmpty(widgetKey)) {
            return;
        }
        if (tempCropPath != null) {
            AppWidgetsHelper2.deleteCustomBackground(tempCropPath);
            tempCropPath = null;
        }
        // An unsaved background whose file still exists is saved and ends the call; otherwise the
        // theme refresh runs.
        if (!configSaved && backgroundPath != null && new File(backgroundPath).exists()) {
            AppWidgetsHelper2.saveCustomBackground(widgetKey, backgroundPath);
            return;
        }
        applyDefaultBackground();
    }

    public void commit() {
        // Both paths are copied before the fields are cleared, so the cleanup below still sees
        // them.
        String cropPath = tempCropPath;
        String bgPath = backgroundPath;
        if (bgPath != null) {
            customBgPending = true;
        }
        tempCropPath = null;
        backgroundPath = null;
        configSaved = true;
        if (widgetInfo != null) AudioController.getInstance().getWidgetUpdater().updateAppWidgetTheme(widgetInfo);
        AppWidgetsHelper2.deleteIfUnused(cropPath);
        AppWidgetsHelper2.deleteIfUnused(bgPath);
    }

    public void onCropResult(WidgetStyle data) {
        if (!data.isCustom()) {
            commit();
        } else {
            // For a custom result, the old background is released only when it differs from the
            // new custom path. Clearing tempCropPath keeps the kept crop from being deleted later.
            if (backgroundPath != null && !backgroundPath.equals(data.getCustomPath())) {
                AppWidgetsHelper2.deleteIfUnused(backgroundPath);
            }
            tempCropPath = null;
        }
        cropDone = true;
    }

    public WidgetStyle cropImage(File file) {
        // A new crop replaces any earlier temporary crop, which is deleted first.
        if (tempCropPath != null) {
            AppWidgetsHelper2.deleteCustomBackground(tempCropPath);
            tempCropPath = null;
        }
        WidgetStyle result = AppWidgetsHelper2.addCustomBackground(file, widgetKey);
        // When the helper returns null, the source file is deleted if it still exists and null is
        // returned.
        if (result == null) {
            if (file.exists()) {
                if (!file.delete() && Logger.DEBUG) {
                    Log.e("WidgetConfigSession", "delete crop file failed:" + file.getPath());
                }
            }
            return null;
        }
        tempCropPath = result.getCustomPath();
        return result;
    }

    /**
     * Caches the result for commit, which refreshes the theme only when widgetInfo is non-null.
     */
    public WidgetClassify loadWidgetInfo() {
        if (TextUtils.isEmpty(widgetKey)) {
            widgetInfo = null;
            return null;
        }
        widgetInfo = AudioController.getInstance().getWidgetUpdater().findWidgetClassify(widgetKey);
        return widgetInfo;
    }

    public int getAppWidgetId() {
        return appWidgetId;
    }

    public WidgetClassify getWidgetInfo() {
        return widgetInfo;
    }

    public String getWidgetKey() {
        return widgetKey;
    }
}
