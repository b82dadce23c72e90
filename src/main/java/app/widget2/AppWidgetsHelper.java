/*
 * Keeps every home-screen widget size in step with playback. It holds one WidgetClassify per name
 * from WidgetSpec.getStyleNames, carrying the widget ids, the style and the last full update time.
 * The public on/set methods store the new music, progress, queue, play mode or dark flag, then
 * push only the part that changed. Each private helper loop does a full rebuild through
 * updateWidget for any classify whose enabled flag is still set, and otherwise sends a partial
 * RemoteViews update to the ids already known. Styles are read from MusicPreferences in
 * createWidgetTheme and written back in updateAppWidgetTheme, while album covers load
 * asynchronously through Glide.
 */
package app.widget2;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;
import android.widget.RemoteViews;

import audio.mp3.music.player.R;

import com.bumptech.glide.Glide;
import com.prisario.music.entity.Music;
import com.lb.library.CollectionUtils;

import app.util4.LayoutUtils;
import util.Logger;
import util.MusicUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import app.file.ImageLoader;
import app.color.MusicPreferences;
import app.playmode2.PlayMode;
import player.AudioController;
import widget.WidgetFactory;

public class AppWidgetsHelper {

    private final Context context;
    private final AppWidgetManager widgetManager;
    private final List<WidgetClassify> widgetClassifies;
    /**
     * Pixel size read once from widget_image_corner_size and handed to every cover transformation.
     */
    private final int cornerSize;
    /**
     * Locale the widgets were last built for; onConfigurationChanged redraws everything only when
     * the new locale differs from it.
     */
    private Locale locale;
    /**
     * Starts as Music.createDefault() so that the first onMusicChanged call has an old value to
     * compare against.
     */
    private Music currentMusic;
    private PlayMode palette;
    /**
     * Last progress pushed to the widgets; it only moves when a new value is more than 500 away,
     * so it can trail the player by up to that amount.
     */
    private int progress;
    /**
     * -1 means no position has arrived yet; updateWidget then binds 0 and later fills this from
     * AudioController when it draws a queue-enabled style.
     */
    private int queuePosition = -1;
    private int queueOffset = 0;
    private boolean darkMode;

    /**
     * Builds one WidgetClassify per style name, in getStyleNames order, each resolved from stored
     * preferences; the constructor draws nothing, so widgets change only once an update method
     * runs.
     */
    public AppWidgetsHelper(Context context, PlayMode palette) {
        this.context = context;
        this.palette = palette;
        widgetManager = AppWidgetManager.getInstance(context);
        locale = Locale.getDefault();
        currentMusic = Music.createDefault();
        cornerSize = LayoutUtils.getDimensionOffset(context, R.dimen.widget_image_corner_size);
        String[] widgetNames = WidgetSpec.getStyleNames();
        widgetClassifies = new ArrayList<>(widgetNames.length);
        for (String widgetName : widgetNames) {
            widgetClassifies.add(createWidgetTheme(widgetName));
        }
    }

    /**
     * Full redraw of one classify: fetches the ids if they were never fetched, clears enabled and
     * stamps the time even when no widget exists, then sends the complete layout followed by
     * partial bindings for music, queue, play mode, play/pause, progress, queue data and cover.
     */
    private void updateWidget(WidgetClassify widgetClassify) {
        if (widgetClassify.getWidgetIds() == null) {
            widgetClassify.setWidgetIds(getWidgetIds(widgetClassify.getClassify()));
        }
        // Clearing enabled here switches later changes for this classify from full redraws to
        // partial updates.
        widgetClassify.setEnabled(false);
        widgetClassify.setLastUpdateTime(SystemClock.elapsedRealtime());
        // The timestamp is already set, so a classify with no placed widgets is skipped by
        // refreshStaleWidgets for the next minute.
        if (widgetClassify.getWidgetIds().length == 0) return;
        Widget style = widgetClassify.getStyle();
        if (Logger.DEBUG) {
            Log.e("AppWidgetsHelper", "fullUpdateWidget classify:" + widgetClassify.getClassify() + " style:" + style);
        }
        // updateAppWidget replaces the whole layout, so it must run before the partial updates
        // below, which are merged into it.
        RemoteViews remoteViews = style.buildRemoteViews(widgetClassify);
        widgetManager.updateAppWidget(widgetClassify.getWidgetIds(), remoteViews);
        remoteViews = style.bindMusic(widgetClassify, currentMusic);
        widgetManager.partiallyUpdateAppWidget(widgetClassify.getWidgetIds(), remoteViews);
        // Before any queue position has arrived, position 0 is bound instead of -1.
        remoteViews = style.bindQueueInfo(widgetClassify, Math.max(queuePosition, 0), queueOffset);
        if (remoteViews != null)
            widgetManager.partiallyUpdateAppWidget(widgetClassify.getWidgetIds(), remoteViews);
        remoteViews = style.bindPlayMode(widgetClassify, palette);
        if (remoteViews != null)
            widgetManager.partiallyUpdateAppWidget(widgetClassify.getWidgetIds(), remoteViews);
        remoteViews = style.bindPlayPause(widgetClassify, darkMode);
        if (remoteViews != null)
            widgetManager.partiallyUpdateAppWidget(widgetClassify.getWidgetIds(), remoteViews);
        remoteViews = style.bindProgress(widgetClassify, progress, currentMusic.getDuration());
        if (remoteViews != null)
            widgetManager.partiallyUpdateAppWidget(widgetClassify.getWidgetIds(), remoteViews);

        if (style.isQueueEnabled()) {
            // Fetched only after bindQueueInfo above, so that call still used 0 and the stored
            // value serves later updates.
            if (queuePosition == -1) {
                queuePosition = AudioController.getInstance().getPlayIndex();
            }
            widgetManager.notifyAppWidgetViewDataChanged(widgetClassify.getWidgetIds(), R.id.widget_queue);
        }
        // Invalid music gets no cover request from this path.
        if (style.isAlbumEnabled() && currentMusic.isValid()) {
            loadWidgetCover(widgetClassify, currentMusic);
        }
    }

    /**
     * Requests the cover bitmap asynchronously by ImageLoader's cache key, shaped with the style's
     * shape and cornerSize and overridden to a square of the length derived from the style size;
     * the WidgetBitmapTarget receives the result for this classify.
     */
    private void loadWidgetCover(WidgetClassify widgetClassify, final Music music) {
        Widget widget = widgetClassify.getStyle();
        int length = AppWidgetsHelper2.getStyleColor(widget.getSize());
        Glide.with(context).asBitmap().load(ImageLoader.getMusicCacheKey(music))
                .dontAnimate().transform(new WidgetTransformation(widget.getShape(), cornerSize))
                .override(length).into(new WidgetBitmapTarget(widgetClassify, currentMusic));
    }

    /**
     * Applies a cover change only to album-enabled styles: a full redraw while enabled, otherwise
     * a Glide load for valid music or, for invalid music, a null bitmap bound through
     * updateWidgetCover.
     */
    private void refreshMusicWidgets(Music music) {
        for (WidgetClassify widgetClassify : widgetClassifies) {
            if (!widgetClassify.getStyle().isAlbumEnabled()) continue;
            // Within this class enabled is cleared only in updateWidget after the ids are filled,
            // so the else branch always finds an array to read.
            if (widgetClassify.isEnabled()) {
                updateWidget(widgetClassify);
            } else if (widgetClassify.getWidgetIds().length > 0) {
                if (music.isValid()) {
                    loadWidgetCover(widgetClassify, music);
                } else {
                    updateWidgetCover(widgetClassify, music, null);
                }
            }
        }
    }

    private void updateMusicInfo(Music music) {
        for (WidgetClassify widgetClassify : widgetClassifies) {
            if (widgetClassify.isEnabled()) {
                updateWidget(widgetClassify);
            } else if (widgetClassify.getWidgetIds().length > 0) {
                RemoteViews remoteViews = widgetClassify.getStyle().bindMusic(widgetClassify, music);
                if (remoteViews != null)
                    widgetManager.partiallyUpdateAppWidget(widgetClassify.getWidgetIds(), remoteViews);
            }
        }
    }

    private void updateWidgetsPalette(PlayMode palette) {
        for (WidgetClassify widgetClassify : widgetClassifies) {
            if (widgetClassify.isEnabled()) {
                updateWidget(widgetClassify);
            } else if (widgetClassify.getWidgetIds().length > 0) {
                RemoteViews remoteViews = widgetClassify.getStyle().bindPlayMode(widgetClassify, palette);
                if (remoteViews != null)
                    widgetManager.partiallyUpdateAppWidget(widgetClassify.getWidgetIds(), remoteViews);
            }
        }
    }

    /**
     * Duration comes from the caller rather than from currentMusic, so onMusicChanged and
     * onProgressChanged each supply their own value.
     */
    private void updateWidgetsProgress(int progress, int duration) {
        for (WidgetClassify widgetClassify : widgetClassifies) {
            if (widgetClassify.isEnabled()) {
                updateWidget(widgetClassify);
            } else if (widgetClassify.getWidgetIds().length > 0) {
                RemoteViews remoteViews = widgetClassify.getStyle().bindProgress(widgetClassify, progress, duration);
                if (remoteViews != null)
                    widgetManager.partiallyUpdateAppWidget(widgetClassify.getWidgetIds(), remoteViews);
            }
        }
    }

    /**
     * Refreshes queue lists for queue-enabled styles only; an enabled classify is redrawn only
     * when forceUpdate is set, while the debug logs mark how far each pass gets.
     */
    private void updateQueue(boolean forceUpdate) {
        if (Logger.DEBUG) Log.e("AppWidgetsHelper", "updateWidgetMusicQueue 1:" + forceUpdate);
        for (WidgetClassify widgetClassify : widgetClassifies) {
            if (Logger.DEBUG)
                Log.e("AppWidgetsHelper", "updateWidgetMusicQueue 2:" + forceUpdate);
            if (!widgetClassify.getStyle().isQueueEnabled()) continue;
            if (Logger.DEBUG)
                Log.e("AppWidgetsHelper", "updateWidgetMusicQueue 3:" + forceUpdate);
            if (widgetClassify.isEnabled()) {
                if (forceUpdate) {
                    updateWidget(widgetClassify);
                }
            } else if (widgetClassify.getWidgetIds().length > 0) {
                if (Logger.DEBUG)
                    Log.e("AppWidgetsHelper", "updateWidgetMusicQueue 4:" + forceUpdate);
                // A placed widget whose last full update is more than AlarmManager.INTERVAL_HOUR
                // old is redrawn; for example 70 minutes ago leads to updateWidget, while 10
                // minutes ago only invalidates the list data.
                if (SystemClock.elapsedRealtime() - widgetClassify.getLastUpdateTime()
                        > AlarmManager.INTERVAL_HOUR) {
                    updateWidget(widgetClassify);
                } else {
                    widgetManager.notifyAppWidgetViewDataChanged(widgetClassify.getWidgetIds(), R.id.widget_queue);
                }
            }
        }
    }

    private void updateWidgetsSize(int queuePosition, int queueOffset) {
        for (WidgetClassify widgetClassify : widgetClassifies) {
            if (widgetClassify.isEnabled()) {
                updateWidget(widgetClassify);
            } else if (widgetClassify.getWidgetIds().length > 0) {
                RemoteViews remoteViews = widgetClassify.getStyle().bindQueueInfo(widgetClassify, queuePosition, queueOffset);
                if (remoteViews != null)
                    widgetManager.partiallyUpdateAppWidget(widgetClassify.getWidgetIds(), remoteViews);
            }
        }
    }

    /**
     * The dark flag is passed only to bindPlayPause, both here and in updateWidget.
     */
    private void updateWidgetsDarkMode(boolean darkMode) {
        for (WidgetClassify widgetClassify : widgetClassifies) {
            if (widgetClassify.isEnabled()) {
                updateWidget(widgetClassify);
            } else if (widgetClassify.getWidgetIds().length > 0) {
                RemoteViews remoteViews = widgetClassify.getStyle().bindPlayPause(widgetClassify, darkMode);
                if (remoteViews != null)
                    widgetManager.partiallyUpdateAppWidget(widgetClassify.getWidgetIds(), remoteViews);
            }
        }
    }

    /**
     * Never returns null: a null answer from AppWidgetManager becomes an empty array, so callers
     * can test its length directly.
     */
    public int[] getWidgetIds(String classify) {
        ComponentName component = AppWidgetsHelper2.getComponentName(context, classify);
        int[] widgetIds = widgetManager.getAppWidgetIds(component);
        return widgetIds == null ? new int[]{} : widgetIds;
    }

    /**
     * Builds a classify from preferences keyed by the classify name: the style comes from
     * _style_name, else _style_index (-1 meaning unset), else AppWidgetsHelper2.getImageName;
     * background fields default to the style's default album art.
     */
    public WidgetClassify createWidgetTheme(String classify) {
        String styleKey = MusicPreferences.getInstance().getString(classify + "_style_name", null);
        Widget widgetStyle;
        if (styleKey != null) {
            widgetStyle = WidgetFactory.createByName(context, styleKey);
        } else {
            int styleIndex = MusicPreferences.getInstance().getInt(classify + "_style_index", -1);
            if (styleIndex != -1) {
                widgetStyle = WidgetFactory.create(context, classify, styleIndex);
            } else {
                String styleName = AppWidgetsHelper2.getImageName(classify);
                widgetStyle = WidgetFactory.createByName(context, styleName);
            }
        }
        WidgetStyle albumStyleDefault = widgetStyle.getDefaultAlbumArt();
        int bgStyle = MusicPreferences.getInstance().getInt(classify + "_bg_style", albumStyleDefault.getBgStyle());
        int bgResIndex = MusicPreferences.getInstance().getInt(classify + "_bg_res_index", albumStyleDefault.getBgResIndex());
        float bgAlpha = MusicPreferences.getInstance().getFloat(classify + "_bg_alpha", albumStyleDefault.getBgAlpha());
        String customPath = MusicPreferences.getInstance().getString(classify + "_bg_custom_path", "");
        WidgetStyle albumStyle;
        // A custom background (bgStyle 2) is used only when its file still exists; for example
        // 4*2_bg_style = 2 with a deleted file falls to the last branch, which restores the
        // default and deletes the stored custom background.
        if (bgStyle == 2 && (customPath != null && customPath.length() > 0 && new File(customPath).exists())) {
            albumStyle = AppWidgetsHelper2.getBackgroundByPath(customPath);
            if (albumStyle == null) {
                // No known background matches this path, so a custom style is created with valid
                // set to false.
                albumStyle = WidgetStyle.createCustom(customPath, bgAlpha, false);
            } else {
                albumStyle.setBgAlpha(bgAlpha);
            }
        } else if (bgStyle != 2) {
            albumStyle = WidgetStyle.create(bgStyle, bgResIndex, bgAlpha);
        } else {
            albumStyle = albumStyleDefault;
            if (customPath != null && customPath.length() > 0) {
                AppWidgetsHelper2.deleteCustomBackground(customPath);
            }
        }
        // Values are copied into the style's own album-art object rather than replacing that
        // object.
        widgetStyle.getAlbumArt().copyFrom(albumStyle);
        WidgetClassify widgetClassify = new WidgetClassify(classify);
        widgetClassify.setStyle(widgetStyle);
        if (Logger.DEBUG)
            Log.e("AppWidgetsHelper", "generateWidgetTheme classify:" + widgetClassify.getClassify() + " widgetStyle:" + widgetClassify.getStyle().getKey());
        return widgetClassify;
    }

    /**
     * Throws NullPointerException when the name is not one of getStyleNames, since only those
     * classifies exist.
     */
    public WidgetClassify findWidgetClassify(String classify) {
        return Objects.requireNonNull(CollectionUtils.findFirst(widgetClassifies,
                input -> classify.equals(input.getClassify())));
    }

    /**
     * Re-queries the ids and redraws any classify whose last full update is more than 60,000 ms
     * (one minute) old; younger ones are left alone even if widgets were added meanwhile.
     */
    public void refreshStaleWidgets() {
        long now = SystemClock.elapsedRealtime();
        String[] styleNames = WidgetSpec.getStyleNames();
        WidgetClassify widgetClassify;
        int[] widgetIds;
        for (String styleName : styleNames) {
            widgetClassify = findWidgetClassify(styleName);
            if (now - widgetClassify.getLastUpdateTime() > 1000 * 60) {
                widgetIds = getWidgetIds(styleName);
                widgetClassify.setWidgetIds(widgetIds);
                if (widgetIds.length > 0) {
                    updateWidget(widgetClassify);
                }
            }
        }
    }

    /**
     * Ignores null configurations and unchanged locales; otherwise it refetches the ids for every
     * classify and redraws each one that has widgets.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig == null) return;
        if (newConfig.locale == null) return;
        if (newConfig.locale.equals(locale)) return;
        locale = newConfig.locale;
        int[] widgetIds;
        for (WidgetClassify widgetClassify : widgetClassifies) {
            widgetIds = getWidgetIds(widgetClassify.getClassify());
            widgetClassify.setWidgetIds(widgetIds);
            if (widgetIds.length > 0) {
                updateWidget(widgetClassify);
            }
        }
    }

    /**
     * Compares the new music with the previous one and triggers three independent refreshes;
     * currentMusic is replaced first, so any full redraw they cause shows the new track.
     */
    public void onMusicChanged(Music newMusic) {
        final Music old = currentMusic;
        currentMusic = newMusic.copy();
        if (!MusicUtil.isEqual(currentMusic.getTitle(), old.getTitle())
                || !MusicUtil.isEqual(currentMusic.getArtist(), old.getArtist())
                || currentMusic.isStatusActive() != old.isStatusActive()) {
            // 音乐基本信息改变
            updateMusicInfo(currentMusic);
        }
        // An id, size or album-art change reloads covers; for example, the same song retagged with
        // a new artist but the same id only rebinds the text.
        if (currentMusic.getId() != old.getId()
                || currentMusic.getSize() != old.getSize()
                || !MusicUtil.isEqual(currentMusic.getAlbumArt(), old.getAlbumArt())) {
            // 封面刷新
            refreshMusicWidgets(currentMusic);
        }
        if (currentMusic.getDuration() != old.getDuration()) {
            // 歌曲时长变化时，直接刷新进度信息
            updateWidgetsProgress(progress, currentMusic.getDuration());
        }
    }

    /**
     * Reference comparison: only a different PlayMode value causes a rebind.
     */
    public void setPalette(PlayMode newPalette) {
        if (palette != newPalette) {
            palette = newPalette;
            updateWidgetsPalette(palette);
        }
    }

    /**
     * For example, with a stored value of 1000, 1400 is ignored and 1600 is stored and pushed; a
     * backward jump of 500 or less, such as 1000 to 700, is ignored as well.
     */
    public void onProgressChanged(int newProgress, int currentDuration) {
        if (Math.abs(newProgress - progress) > 500) {
            progress = newProgress;
            updateWidgetsProgress(progress, currentDuration);
        }
    }

    /**
     * Stores both values, rebinds position and offset when either changed, and reloads queue data
     * when the position changed or forceUpdate is set; for example 3,0 → 3,5 without force only
     * rebinds.
     */
    public void onQueueChanged(int queuePosition, int queueOffset, boolean forceUpdate) {

        boolean changePosition = this.queuePosition != queuePosition;
        boolean changeOffset = this.queueOffset != queueOffset;
        this.queuePosition = queuePosition;
        this.queueOffset = queueOffset;

        if (changePosition || changeOffset) {
            updateWidgetsSize(queuePosition, queueOffset);
        }
        if (changePosition || forceUpdate) {
            updateQueue(forceUpdate);
        }
    }

    public void setDarkMode(boolean darkMode) {
        if (this.darkMode != darkMode) {
            this.darkMode = darkMode;
            updateWidgetsDarkMode(darkMode);
        }
    }

    /**
     * Only refetches the ids; nothing is redrawn.
     */
    public void refreshWidgetIds(String classify) {
        findWidgetClassify(classify).setWidgetIds(getWidgetIds(classify));
    }

    /**
     * Redraws only when widgets exist and the id set differs from the last known one (or was never
     * fetched), such as after a widget is placed; a repeat call with the same ids does nothing.
     */
    public void onWidgetUpdate(String widgetClassify) {
        if (Logger.DEBUG) Log.e("AppWidgetsHelper", "onWidgetUpdate widgetClassify:" + widgetClassify);
        WidgetClassify classify = findWidgetClassify(widgetClassify);
        int[] oldWidgetIds = classify.getWidgetIds();
        int[] widgetIds = getWidgetIds(widgetClassify);
        classify.setWidgetIds(widgetIds);
        if (widgetIds.length > 0 && !Arrays.equals(widgetIds, oldWidgetIds)) {
            updateWidget(classify);
        }
    }

    /**
     * Persists the new style and background under the classify's keys, including _style_name,
     * which createWidgetTheme checks first, then copies style, ids and time into the existing
     * instance held in the list.
     */
    public void updateAppWidgetTheme(WidgetClassify newWidgetClassify) {
        Map<String, Object> map = new HashMap<>();
        String classify = newWidgetClassify.getClassify();
        WidgetStyle albumArtCommonStyle = newWidgetClassify.getStyle().getAlbumArt();
        map.put(classify + "_bg_style", albumArtCommonStyle.getBgStyle());
        map.put(classify + "_bg_res_index", albumArtCommonStyle.getBgResIndex());
        map.put(classify + "_bg_alpha", albumArtCommonStyle.getBgAlpha());
        map.put(classify + "_bg_custom_path", albumArtCommonStyle.isCustom() ? albumArtCommonStyle.getCustomPath() : "");
        map.put(classify + "_style_name", newWidgetClassify.getStyle().getKey());
        MusicPreferences.getInstance().putValues(map, classify + "_style_index");
        WidgetClassify oldWidgetClassify = findWidgetClassify(classify);
        oldWidgetClassify.copyFrom(newWidgetClassify);
        if (Logger.DEBUG)
            Log.e("AppWidgetsHelper", "updateAppWidgetTheme classify:" + oldWidgetClassify.getClassify() + " style:" + oldWidgetClassify.getStyle());
        // Runs whatever the enabled flag says, and refetches the ids if the copied array is null.
        updateWidget(oldWidgetClassify);
    }

    /**
     * Applies a loaded cover only if the music still equals the current track, so a late result
     * for an earlier song is dropped; enabled classifies are skipped because they get covers
     * through updateWidget.
     */
    public void updateWidgetCover(WidgetClassify widgetClassify, Music music, Bitmap bitmap) {
        if (currentMusic.equals(music)) {
            if (!widgetClassify.isEnabled()) {
                if (widgetClassify.getWidgetIds().length > 0) {
                    RemoteViews remoteViews = widgetClassify.getStyle().bindAlbumBitmap(widgetClassify, bitmap);
                    if (remoteViews != null)
                        widgetManager.partiallyUpdateAppWidget(widgetClassify.getWidgetIds(), remoteViews);
                }
            }
        }
    }
}
