/*
 * Keeps the player's home-screen widgets in step with playback. The constructor builds one
 * WidgetState per widget key from saved preferences. updateWidget turns a state into a full
 * RemoteViews update, followed by partial updates for the track, queue, play mode, play/pause,
 * progress and album art. Every rebuild reads the shared playback fields (currentMusic, playing,
 * progress, themeSettings, currentIndex, currentOffset), so callers set them before asking for an
 * update. setIndex and updateProgress send cheap partial updates to built states and fully rebuild
 * any state still flagged needsFullUpdate, while saveStyle stores an edited style and rebuilds its
 * widget.
 */
package app.widget;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RemoteViews;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.play_billing.a3_2;
import com.prisario.music.activity.ActivityWidgetConfig;
import com.prisario.music.model.player.widget.WidgetClickEventReceiver;
import com.prisario.music.model.player.widget.WidgetQueueService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import app.core2.ViewUtils;
import app.core2.ObjectRegistry;
import app.equalizer2.Music;
import app.task.PlayerQueueManager;
import app.settings.MusicPreferences;
import app.settings.AppHelper;
import app.shortcut.ResourceLoader;
import app.widget2.WidgetRemoteViews;
import app.notification.AlbumArtTarget;
import com.bumptech.glide.util.Executors;
import util.KeyUtils;
import mode.PlayMode;

public final class WidgetUpdater {
    /**
     * Corner size in pixels read from widget_image_corner_size, handed to ImageTransformation when
     * album art is loaded.
     */
    public final int albumCornerSize;
    public final AppWidgetManager appWidgetManager;
    public final Context context;
    public Locale locale;
    /**
     * Track shown on every widget. Full rebuilds read it, and onAlbumBitmapLoaded compares a
     * loaded image's track against it so that stale images are dropped.
     */
    public Music currentMusic;
    public boolean playing;
    public int progress;
    /**
     * Play mode passed to setPlayModeIcons on each full rebuild.
     */
    public PlayMode themeSettings;
    /**
     * One WidgetState per key, in getWidgetNames order, filled once by the constructor. saveStyle
     * changes entries in place, so the list never grows or shrinks in the code here.
     */
    public final ArrayList widgets;
    /**
     * -1 means the queue position is unknown. Queue info then uses 0, and a rebuild of a queue
     * widget fetches the position from PlayerQueueManager.
     */
    public int currentIndex = -1;
    public int currentOffset = 0;

    public WidgetUpdater(Application application, PlayMode playMode) {
        this.context = application;
        this.themeSettings = playMode;
        this.appWidgetManager = AppWidgetManager.getInstance(application);
        this.locale = Locale.getDefault();
        this.currentMusic = Music.createDefault();
        this.albumCornerSize = ViewUtils.getDimenOffset(application, R.dimen.widget_image_corner_size);
        String[] names = WidgetInfo.getWidgetNames();
        ArrayList arrayList = new ArrayList(7);
        this.widgets = arrayList;
        // Builds states for exactly seven keys, so getWidgetNames must return at least that many
        // names or names[index] throws.
        for (int index = 0; index < 7; index++) {
            arrayList.add(createWidgetState(names[index]));
        }
    }

    /**
     * Maps a widget key to its provider class through WidgetUtils.getWidgetTypes, then asks
     * AppWidgetManager for every placed instance of that provider.
     */
    public int[] getWidgetIds(String key) {
        ArrayList arrayList = WidgetUtils.getWidgetTypes();
        ComponentName componentName = null;
        for (int index = 0; index < arrayList.size(); index++) {
            WidgetInfo widgetInfo = (WidgetInfo) arrayList.get(index);
            if (widgetInfo.name.equals(key)) {
                Class cls = widgetInfo.providerClass;
                componentName = new ComponentName(this.context, (Class<?>) cls);
                break;
            }
        }
        // Unknown keys fall back to the second registered widget type
        if (componentName == null) {
            componentName = new ComponentName(this.context, (Class<?>) ((WidgetInfo) arrayList.get(1)).providerClass);
        }
        int[] appWidgetIds = this.appWidgetManager.getAppWidgetIds(componentName);
        // Never returns null, so callers can test the length alone; an empty array means no widget
        // of this type is placed.
        return appWidgetIds == null ? new int[0] : appWidgetIds;
    }

    /**
     * Full rebuild. It builds and themes a fresh RemoteViews, wires click intents for every
     * control the layout shows, and replaces the whole widget. It then layers the track text,
     * queue info, play mode, play/pause, progress, queue data and album art on top as partial
     * updates. The full update must go first, because it replaces everything sent before it.
     */
    public void updateWidget(WidgetState widgetState) {
        int progressMax;
        // Ids are fetched only when none are cached yet; later calls reuse the array held in the
        // state.
        if (widgetState.appWidgetIds == null) {
            widgetState.appWidgetIds = getWidgetIds(widgetState.key);
        }
        // The flag is cleared and the time is stamped before the empty check. So a key with no
        // placed widgets also counts as built, and setIndex and updateProgress stop rebuilding it
        // on every call.
        widgetState.needsFullUpdate = false;
        widgetState.updateTime = SystemClock.elapsedRealtime();
        if (widgetState.appWidgetIds.length == 0) {
            return;
        }
        WidgetRemoteViews widgetRemoteViews = widgetState.style;
        RemoteViews remoteViews = widgetRemoteViews.createRemoteViews();
        // Text and icon colours follow the background: a custom image uses its stored dark flag,
        // and a bundled one is dark only for a single drawable.
        boolean isDark = widgetState.style.background.isDarkBackground();
        widgetRemoteViews.applyTheme(remoteViews, widgetState, isDark);
        // The list widget also tints its queue item divider
        if (widgetRemoteViews.id == 21) {
            remoteViews.setInt(R.id.widget_queue_item_divider, "setBackgroundColor", widgetRemoteViews.getItemColor(R.id.widget_queue_item_divider, isDark));
        }
        // Each bit of the mask marks a control the layout shows, and only those controls get click
        // intents. For a mask of 129, bits 1 and 128 are set, so only the album image and the
        // play/pause flipper are wired.
        int visibleMask = widgetRemoteViews.getVisibleMask();
        Context context = widgetRemoteViews.context;
        // The request code is the current time cut to an int, so each rebuild gets a fresh request
        // code rather than matching a PendingIntent created earlier with the same intent.
        remoteViews.setOnClickPendingIntent(R.id.widget_background_image, PendingIntent.getActivity(context, (int) System.currentTimeMillis(), AppHelper.createLauncherIntent(context), ObjectRegistry.getPendingFlags()));
        if (ViewUtils.hasFlag(visibleMask, 1)) {
            remoteViews.setOnClickPendingIntent(R.id.widget_album_image, PendingIntent.getActivity(context, (int) System.currentTimeMillis(), AppHelper.createLauncherIntent(context), ObjectRegistry.getPendingFlags()));
        }
        if (ViewUtils.hasFlag(visibleMask, 16)) {
            remoteViews.setOnClickPendingIntent(R.id.widget_flipper_favorite, WidgetRemoteViews.getPendingBroadcast(context, "opraton_action_change_favourite"));
        }
        if (ViewUtils.hasFlag(visibleMask, 32)) {
            remoteViews.setOnClickPendingIntent(R.id.widget_previous, WidgetRemoteViews.getPendingBroadcast(context, "music_action_previous"));
        }
        if (ViewUtils.hasFlag(visibleMask, 64)) {
            remoteViews.setOnClickPendingIntent(R.id.widget_next, WidgetRemoteViews.getPendingBroadcast(context, "music_action_next"));
        }
        if (ViewUtils.hasFlag(visibleMask, 128)) {
            remoteViews.setOnClickPendingIntent(R.id.widget_flipper_play_pause, WidgetRemoteViews.getPendingBroadcast(context, "music_action_play_pause"));
        }
        // One bit covers both play-mode buttons.
        if (ViewUtils.hasFlag(visibleMask, 256)) {
            remoteViews.setOnClickPendingIntent(R.id.widget_mode_random, WidgetRemoteViews.getPendingBroadcast(context, "ACTION_MODE_RANDOM"));
            remoteViews.setOnClickPendingIntent(R.id.widget_mode_loop, WidgetRemoteViews.getPendingBroadcast(context, "ACTION_MODE_LOOP"));
        }
        // The settings button opens ActivityWidgetConfig and passes this widget's key under
        // KEY_WIDGET_CLASSIFY.
        if (ViewUtils.hasFlag(visibleMask, 1024)) {
            Intent intent = new Intent(context, (Class<?>) ActivityWidgetConfig.class);
            intent.putExtra("KEY_WIDGET_CLASSIFY", widgetState.key);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            remoteViews.setOnClickPendingIntent(R.id.widget_setting, PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, ObjectRegistry.getPendingFlags()));
        }
        // Queue list. WidgetQueueService receives all ids of this widget type, the empty view
        // shows when there are no rows, and a broadcast to WidgetClickEventReceiver serves as the
        // click template for rows.
        if (ViewUtils.hasFlag(visibleMask, 2048)) {
            int[] ids = widgetState.appWidgetIds;
            Intent serviceIntent = new Intent(context, (Class<?>) WidgetQueueService.class);
            // A unique data uri keeps the launcher from reusing a cached adapter
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(1) + "/" + System.currentTimeMillis()));
            serviceIntent.putExtra("appWidgetId", ids);
            remoteViews.setRemoteAdapter(R.id.widget_queue, serviceIntent);
            remoteViews.setEmptyView(R.id.widget_queue, R.id.widget_queue_empty);
            Intent clickIntent = new Intent(context, (Class<?>) WidgetClickEventReceiver.class);
            // The flag argument depends on whether the device runs API level 31 or later.
            remoteViews.setPendingIntentTemplate(R.id.widget_queue, PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), clickIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
        }
        this.appWidgetManager.updateAppWidget(widgetState.appWidgetIds, remoteViews);
        RemoteViews trackText = widgetRemoteViews.setTrackText(this.currentMusic);
        AppWidgetManager appWidgetManager = this.appWidgetManager;
        int[] appWidgetIds = widgetState.appWidgetIds;
        // Track text goes out as its own partial update on top of the full layout just sent.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, trackText);
        // An unknown index of -1 is sent as 0. When setQueueInfo returns null, nothing is sent.
        RemoteViews queueInfo = widgetRemoteViews.setQueueInfo(Math.max(this.currentIndex, 0), this.currentOffset);
        if (queueInfo != null) {
            this.appWidgetManager.partiallyUpdateAppWidget(widgetState.appWidgetIds, queueInfo);
        }
        PlayMode playMode = this.themeSettings;
        RemoteViews playModeViews = widgetRemoteViews.setPlayModeIcons(playMode);
        if (playModeViews != null) {
            this.appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, playModeViews);
        }
        boolean playing = this.playing;
        boolean showsPlayPause = ViewUtils.hasFlag(widgetRemoteViews.getVisibleMask(), 128);
        RemoteViews playPauseViews = null;
        if (showsPlayPause) {
            playPauseViews = widgetRemoteViews.createRemoteViews();
            // Flipper child 1 is shown while playing, and child 0 otherwise.
            playPauseViews.setDisplayedChild(R.id.widget_flipper_play_pause, playing ? 1 : 0);
        }
        if (playPauseViews != null) {
            this.appWidgetManager.partiallyUpdateAppWidget(widgetState.appWidgetIds, playPauseViews);
        }
        int progress = this.progress;
        Music music = this.currentMusic;
        progressMax = (int) music.duration;
        RemoteViews progressViews = null;
        if (ViewUtils.hasFlag(widgetRemoteViews.getVisibleMask(), 512)) {
            progressViews = widgetRemoteViews.createRemoteViews();
            // Both bars receive the same max and position.
            progressViews.setProgressBar(R.id.widget_progress, progressMax, progress, false);
            progressViews.setProgressBar(R.id.widget_progress_black, progressMax, progress, false);
        }
        if (progressViews != null) {
            this.appWidgetManager.partiallyUpdateAppWidget(widgetState.appWidgetIds, progressViews);
        }
        if (ViewUtils.hasFlag(widgetRemoteViews.getVisibleMask(), 2048)) {
            // The position is fetched only while still unknown, after the queue info above already
            // went out with 0, and the fetched position is then sent. The list is then told to
            // reload its rows.
            if (this.currentIndex == -1) {
                this.currentIndex = PlayerQueueManager.getInstance().getPosition();
                RemoteViews fetchedQueueInfo = widgetRemoteViews.setQueueInfo(Math.max(this.currentIndex, 0), this.currentOffset);
                if (fetchedQueueInfo != null) {
                    this.appWidgetManager.partiallyUpdateAppWidget(widgetState.appWidgetIds, fetchedQueueInfo);
                }
            }
            this.appWidgetManager.notifyAppWidgetViewDataChanged(widgetState.appWidgetIds, R.id.widget_queue);
        }
        // Art loads asynchronously, and only when the album image is shown and the track is valid.
        if (ViewUtils.hasFlag(widgetRemoteViews.getVisibleMask(), 1) && this.currentMusic.isValid()) {
            loadAlbumBitmap(widgetState, this.currentMusic);
        }
    }

    /**
     * Resolves the layout for a key in three steps: a saved style name wins, else a legacy index
     * maps to a fixed type number, else a per-key default style name is used. Every path ends in
     * getWidgetState, which applies the saved background.
     */
    public WidgetState createWidgetState(String key) {
        WidgetRemoteViews widgetStyle;
        WidgetRemoteViews widgetRemoteViews = null;
        // saveStyle writes this name from getSizeKey and removes the legacy index in the same
        // write.
        String styleName = MusicPreferences.getInstance2().getStringPref(key + "_style_name", null);
        Context context = this.context;
        if (styleName != null) {
            widgetStyle = ResourceLoader.getWidgetStyle(context, styleName);
        } else {
            // Older versions stored a style index per widget size
            int styleIndex = MusicPreferences.getInstance2().getIntPref(key + "_style_index", -1);
            // Types per key: List always gives 21. 4*4 gives 20, 19 or 18 for index 2, 1 or
            // anything else. 4*3 gives 17 down to 12 for indexes 5 down to 0. Keys not named
            // below, such as 2*1, give 1 for index 1 and 0 otherwise.
            if (styleIndex != -1) {
                if ("List".equals(key)) {
                    WidgetRemoteViews views = new WidgetRemoteViews(context, 21);
                    return getWidgetState(key, views);
                }
                if ("4*4".equals(key)) {
                    if (styleIndex == 2) {
                        WidgetRemoteViews views = new WidgetRemoteViews(context, 20);
                        return getWidgetState(key, views);
                    }
                    if (styleIndex == 1) {
                        WidgetRemoteViews views = new WidgetRemoteViews(context, 19);
                        return getWidgetState(key, views);
                    }
                    WidgetRemoteViews views = new WidgetRemoteViews(context, 18);
                    return getWidgetState(key, views);
                }
                if ("4*3".equals(key)) {
                    if (styleIndex == 5) {
                        WidgetRemoteViews views = new WidgetRemoteViews(context, 17);
                        return getWidgetState(key, views);
                    }
                    if (styleIndex == 4) {
                        WidgetRemoteViews views = new WidgetRemoteViews(context, 16);
                        return getWidgetState(key, views);
                    }
                    if (styleIndex == 3) {
                        WidgetRemoteViews views = new WidgetRemoteViews(context, 15);
                        return getWidgetState(key, views);
                    }
                    if (styleIndex == 2) {
                        WidgetRemoteViews views = new WidgetRemoteViews(context, 14);
                        return getWidgetState(key, views);
                    }
                    if (styleIndex == 1) {
                        WidgetRemoteViews views = new WidgetRemoteViews(context, 13);
                        return getWidgetState(key, views);
                    }
                    WidgetRemoteViews views = new WidgetRemoteViews(context, 12);
                    return getWidgetState(key, views);
                }
                // This mapping is not in index order: index 0 gives type 9, 1 gives 8, 2 gives 10,
                // and anything else gives 11.
                if ("4*2".equals(key)) {
                    if (styleIndex == 0) {
                        WidgetRemoteViews views = new WidgetRemoteViews(context, 9);
                        return getWidgetState(key, views);
                    }
                    if (styleIndex == 1) {
                        WidgetRemoteViews views = new WidgetRemoteViews(context, 8);
                        return getWidgetState(key, views);
                    }
                    if (styleIndex == 2) {
                        WidgetRemoteViews views = new WidgetRemoteViews(context, 10);
                        return getWidgetState(key, views);
                    }
                    WidgetRemoteViews views = new WidgetRemoteViews(context, 11);
                    return getWidgetState(key, views);
                }
                if ("4*1".equals(key)) {
                    if (styleIndex == 3) {
                        WidgetRemoteViews views = new WidgetRemoteViews(context, 7);
                        return getWidgetState(key, views);
                    }
                    if (styleIndex == 2) {
                        WidgetRemoteViews views = new WidgetRemoteViews(context, 6);
                        return getWidgetState(key, views);
                    }
                    if (styleIndex == 1) {
                        WidgetRemoteViews views = new WidgetRemoteViews(context, 5);
                        return getWidgetState(key, views);
                    }
                    WidgetRemoteViews views = new WidgetRemoteViews(context, 4);
                    return getWidgetState(key, views);
                }
                if ("3*2".equals(key)) {
                    if (styleIndex == 1) {
                        WidgetRemoteViews views = new WidgetRemoteViews(context, 3);
                        return getWidgetState(key, views);
                    }
                    WidgetRemoteViews views = new WidgetRemoteViews(context, 2);
                    return getWidgetState(key, views);
                }
                if (styleIndex == 1) {
                    WidgetRemoteViews views = new WidgetRemoteViews(context, 1);
                    return getWidgetState(key, views);
                }
                WidgetRemoteViews views = new WidgetRemoteViews(context, 0);
                return getWidgetState(key, views);
            }
            // With no saved data at all, each key gets a fixed default style name, and any key not
            // listed falls to 2x1_1.
            widgetStyle = ResourceLoader.getWidgetStyle(context,
                    "List".equals(key) ? "LIST"
                    : "4*4".equals(key) ? "4x4_1"
                    : "4*3".equals(key) ? "4x3_1"
                    : "4*2".equals(key) ? "4x2_2" : "4*1".equals(key) ? "4x1_1" : "3*2".equals(key) ? "3X2_1" : "2x1_1");
        }
        widgetRemoteViews = widgetStyle;
        return getWidgetState(key, widgetRemoteViews);
    }

    /**
     * Linear search of the states; Objects.requireNonNull throws NullPointerException when no
     * state has this key.
     */
    public WidgetState findWidgetState(String key) {
        WidgetState widgetState = null;
        if (ViewUtils.sizeOf(this.widgets) != 0) {
            Iterator iterator = this.widgets.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                WidgetState candidate = (WidgetState) iterator.next();
                if (key.equals(candidate.key)) {
                    widgetState = candidate;
                    break;
                }
            }
        }
        Objects.requireNonNull(widgetState);
        return widgetState;
    }

    /**
     * Starts from the layout's default background and overlays the saved _bg_style, _bg_res_index,
     * _bg_alpha and _bg_custom_path values. It then copies the result into the views' own
     * background object.
     */
    private WidgetState getWidgetState(String key, WidgetRemoteViews widgetRemoteViews) {
        WidgetState widgetState;
        BackgroundStyle backgroundStyleOfCustom = null;
        BackgroundStyle backgroundStyle = widgetRemoteViews.getBackgroundStyle();
        MusicPreferences preferences = MusicPreferences.getInstance2();
        int defaultStyle = backgroundStyle.style;
        int style = preferences.getIntPref(KeyUtils.join(key, "_bg_style"), defaultStyle);
        int resIndex = MusicPreferences.getInstance2().getIntPref(KeyUtils.join(key, "_bg_res_index"), backgroundStyle.resIndex);
        float alpha = MusicPreferences.getInstance2().getFloatPref(KeyUtils.join(key, "_bg_alpha"), backgroundStyle.alpha);
        String customPath = MusicPreferences.getInstance2().getStringPref(key + "_bg_custom_path", "");
        // A custom image is used only when style is 2, the path is non-empty and a3_2.r accepts
        // the path; every other case takes the first branch.
        if (style != 2 || customPath == null || customPath.length() <= 0 || !a3_2.r(customPath)) {
            if (style == 2) {
                // The custom background can't be used, so the style's default background stays
                if (customPath != null && customPath.length() > 0) {
                    WidgetUtils.removeCustomBackground(customPath);
                }
            } else {
                // Example: saved style 0, resIndex 3 and alpha 0.8 give ofResource(0.8, 0, 3),
                // whose resId comes from the matching BACKGROUND_RESOURCES row.
                backgroundStyle = BackgroundStyle.ofResource(alpha, style, resIndex);
            }
        } else {
            int[][] backgroundResources = WidgetUtils.BACKGROUND_RESOURCES;
            if (TextUtils.isEmpty(customPath)) {
                backgroundStyleOfCustom = null;
            } else {
                // A known custom background supplies the dark flag as the inverse of its light
                // flag. The 0.6 alpha given to ofCustom is always overwritten with the saved alpha
                // below.
                ArrayList customBackgrounds = WidgetUtils.loadCustomBackgrounds(true);
                int size = customBackgrounds.size();
                int index = 0;
                while (true) {
                    if (index >= size) {
                        break;
                    }
                    if (customPath.equals(((CustomBackground) customBackgrounds.get(index)).path)) {
                        CustomBackground customBackground = (CustomBackground) customBackgrounds.get(index);
                        backgroundStyleOfCustom = BackgroundStyle.ofCustom(customBackground.path, 0.6f, !customBackground.dark);
                        break;
                    }
                    index++;
                }
            }
            if (backgroundStyleOfCustom != null) {
                backgroundStyleOfCustom.alpha = alpha;
            } else {
                // A path missing from the loaded list still becomes a custom background, with dark
                // set to false.
                backgroundStyleOfCustom = BackgroundStyle.ofCustom(customPath, alpha, false);
            }
            backgroundStyle = backgroundStyleOfCustom;
        }
        // Copied field by field into the existing background object instead of replacing the
        // reference; copyFrom keeps dark only for custom styles.
        widgetRemoteViews.background.copyFrom(backgroundStyle);
        // A new state starts with needsFullUpdate true and no ids, so the first setIndex or
        // updateProgress call rebuilds it.
        widgetState = new WidgetState(key);
        widgetState.style = widgetRemoteViews;
        return widgetState;
    }

    /**
     * Starts a Glide request for the track's album art. The target size is the large art size when
     * the flipper layout is 2, and ImageTransformation shapes the image by the layout's album
     * style and the corner size. The result goes, on Executors.mainThreadExecutor(), to a
     * WidgetBitmapTarget holding the state and the track that was current at request time.
     */
    public void loadAlbumBitmap(WidgetState widgetState, Music music) {
        WidgetRemoteViews widgetRemoteViews = widgetState.style;
        int flipperLayout = widgetRemoteViews.getFlipperLayout();
        int[][] backgroundResources = WidgetUtils.BACKGROUND_RESOURCES;
        int notificationArtSize = flipperLayout == 2 ? AlbumArtTarget.bitmapSize : AlbumArtTarget.iconSize;
        com.bumptech.glide.RequestBuilder<android.graphics.Bitmap> requestBuilder = com.bumptech.glide.Glide.with(this.context)
                .asBitmap().load(com.bumptech.glide.d_2.coverKey(music)).dontAnimate().transform(new ImageTransformation(widgetRemoteViews.getChildCount(), this.albumCornerSize)).override(notificationArtSize);
        // into(target) delivers on the main thread, as Executors.mainThreadExecutor() did.
        requestBuilder.into(new WidgetBitmapTarget(widgetState, this.currentMusic));
    }

    /**
     * Both comparisons use the old values, so they must run before the fields are overwritten.
     * Calling setIndex(5, 0, false) twice sends updates only on the first call.
     */
    public final void setIndex(int index, int offset, boolean refreshQueue) {
        boolean indexChanged = this.currentIndex != index;
        boolean offsetChanged = this.currentOffset != offset;
        this.currentIndex = index;
        this.currentOffset = offset;
        AppWidgetManager appWidgetManager = this.appWidgetManager;
        ArrayList arrayList = this.widgets;
        // When the index or offset changed, pending states get a full rebuild, and built states
        // with placed widgets get only new queue info. appWidgetIds is non-null here because
        // updateWidget fills it before clearing needsFullUpdate.
        if (indexChanged || offsetChanged) {
            Iterator iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                WidgetState widgetState = (WidgetState) iterator.next();
                if (widgetState.needsFullUpdate) {
                    updateWidget(widgetState);
                } else if (widgetState.appWidgetIds.length > 0) {
                    RemoteViews queueInfo = widgetState.style.setQueueInfo(index, offset);
                    if (queueInfo != null) {
                        appWidgetManager.partiallyUpdateAppWidget(widgetState.appWidgetIds, queueInfo);
                    }
                }
            }
        }
        // When the index changed or a refresh was asked for, every built queue widget either gets
        // a full rebuild or is told to reload its rows. States rebuilt in the first loop are no
        // longer pending, so they are included here too.
        if (indexChanged || refreshQueue) {
            Iterator queueIterator = arrayList.iterator();
            while (queueIterator.hasNext()) {
                WidgetState queueWidget = (WidgetState) queueIterator.next();
                if (ViewUtils.hasFlag(queueWidget.style.getVisibleMask(), 2048) && !queueWidget.needsFullUpdate && queueWidget.appWidgetIds.length > 0) {
                    // Queue widgets not rebuilt for an hour are rebuilt completely
                    if (SystemClock.elapsedRealtime() - queueWidget.updateTime > 3600000L) {
                        updateWidget(queueWidget);
                    } else {
                        appWidgetManager.notifyAppWidgetViewDataChanged(queueWidget.appWidgetIds, R.id.widget_queue);
                    }
                }
            }
        }
    }

    /**
     * Persists the background and style name of an edited state. The legacy _style_index key is
     * removed in the same write, so createWidgetState takes the style-name path next time.
     */
    public final void saveStyle(WidgetState widgetState) {
        HashMap map = new HashMap();
        String key = widgetState.key;
        BackgroundStyle backgroundStyle = widgetState.style.background;
        String styleKey = KeyUtils.join(key, "_bg_style");
        int style = backgroundStyle.style;
        map.put(styleKey, Integer.valueOf(style));
        map.put(key + "_bg_res_index", Integer.valueOf(backgroundStyle.resIndex));
        map.put(key + "_bg_alpha", Float.valueOf(backgroundStyle.alpha));
        // Non-custom styles store an empty path, which getWidgetState treats as no custom image.
        map.put(key + "_bg_custom_path", backgroundStyle.isCustom() ? backgroundStyle.customPath : "");
        map.put(key + "_style_name", widgetState.style.getSizeKey());
        MusicPreferences.getInstance2().putPreferencesRemoving(map, KeyUtils.join(key, "_style_index"));
        // The registry entry for this key adopts the edited views, ids and time, then is rebuilt
        // so placed widgets show the change at once.
        WidgetState savedState = findWidgetState(key);
        savedState.style = widgetState.style;
        savedState.appWidgetIds = widgetState.appWidgetIds;
        savedState.updateTime = widgetState.updateTime;
        updateWidget(savedState);
        // The older player's widget helper draws the same widgets: it takes the saved style too.
        app.widget2.AppWidgetsHelper olderHelper = player.AudioController.getInstance().getWidgetUpdater();
        olderHelper.findWidgetClassify(key).setStyle(olderHelper.createWidgetTheme(key).getStyle());
    }

    /**
     * Applies a finished album image only if the track has not changed since the request, the
     * state is not waiting for a full rebuild, and at least one widget is placed.
     */
    public final void onAlbumBitmapLoaded(WidgetState widgetState, Music music, Bitmap bitmap) {
        if (this.currentMusic.equals(music) && !widgetState.needsFullUpdate && widgetState.appWidgetIds.length > 0) {
            WidgetRemoteViews widgetRemoteViews = widgetState.style;
            RemoteViews remoteViews;
            if (ViewUtils.hasFlag(widgetRemoteViews.getVisibleMask(), 1)) {
                remoteViews = widgetRemoteViews.createRemoteViews();
                if (bitmap != null) {
                    remoteViews.setBitmap(R.id.widget_album_image, "setImageBitmap", bitmap);
                } else {
                    // No album art: show the placeholder matching the widget's album shape
                    int placeholderRes = R.drawable.widget_preview_album_circle;
                    // Types 1 and 10 keep the preview circle, and types 7, 15 and 19 use the
                    // alternate circle; other types pick by album style. For example, a type 12
                    // layout whose getChildCount is 2 gets widget_default_album_corner, and with 3
                    // and flipper layout 2 it gets the large circle.
                    switch (widgetRemoteViews.id) {
                        case 1:
                        case 10:
                            break;
                        case 7:
                        case 15:
                        case 19:
                            placeholderRes = R.drawable.widget_default_album_circle_t;
                            break;
                        default: {
                            int albumStyle = widgetRemoteViews.getChildCount();
                            placeholderRes = albumStyle == 3
                                    ? widgetRemoteViews.getFlipperLayout() == 2 ? R.drawable.widget_default_album_circle_large
                                    : R.drawable.widget_default_album_circle
                                    : albumStyle == 2 ? R.drawable.widget_default_album_corner
                                    : R.drawable.widget_default_album;
                            break;
                        }
                    }
                    remoteViews.setInt(R.id.widget_album_image, "setImageResource", placeholderRes);
                }
            } else {
                remoteViews = null;
            }
            if (remoteViews != null) {
                this.appWidgetManager.partiallyUpdateAppWidget(widgetState.appWidgetIds, remoteViews);
            }
        }
    }

    /**
     * Pushes progress to built widgets that show a bar. Pending states are fully rebuilt instead,
     * and that rebuild draws the progress field, not these arguments, which are never stored.
     */
    public final void updateProgress(int progress, int max) {
        Iterator iterator = this.widgets.iterator();
        while (iterator.hasNext()) {
            WidgetState widgetState = (WidgetState) iterator.next();
            if (widgetState.needsFullUpdate) {
                updateWidget(widgetState);
            } else if (widgetState.appWidgetIds.length > 0) {
                RemoteViews remoteViews = null;
                WidgetRemoteViews widgetRemoteViews = widgetState.style;
                if (ViewUtils.hasFlag(widgetRemoteViews.getVisibleMask(), 512)) {
                    remoteViews = widgetRemoteViews.createRemoteViews();
                    remoteViews.setProgressBar(R.id.widget_progress, max, progress, false);
                    remoteViews.setProgressBar(R.id.widget_progress_black, max, progress, false);
                }
                if (remoteViews != null) {
                    this.appWidgetManager.partiallyUpdateAppWidget(widgetState.appWidgetIds, remoteViews);
                }
            }
        }
    }
}
