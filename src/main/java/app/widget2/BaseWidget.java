/*
 * Builds and updates the RemoteViews for one home-screen music widget layout, with subclasses
 * supplying the layout id and key. getEnabledFlags returns a bit set, and each bind, colour and
 * click step runs only when its bit is set, so one base class serves layouts with different
 * controls. buildRemoteViews produces the full view with colours and click PendingIntents. Each
 * bind method builds a fresh RemoteViews holding only its own change and returns null when its bit
 * is off. Clicks become broadcasts to WidgetClickEventReceiver, launches of the app or the widget
 * config activity, or a queue list fed by WidgetQueueService.
 */
package app.widget2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RemoteViews;

import audio.mp3.music.player.R;

import app.color.AppUtil;
import app.playmode2.PlayMode;

import com.prisario.music.activity.ActivityWidgetConfig;
import com.prisario.music.entity.Music;
import com.prisario.music.model.player.widget.WidgetClickEventReceiver;
import com.prisario.music.model.player.widget.WidgetQueueService;

import math.MathUtil;

import app.util4.BitUtil;
import app.util4.BundleUtils;

public abstract class BaseWidget implements Widget
{

    protected final Context context;
    /**
     * One WidgetStyle per instance, created in the constructor; getAlbumArt returns this same
     * object on every call.
     */
    private final WidgetStyle albumArt;

    protected BaseWidget(Context context)
    {
        this.context = context;
        albumArt = new WidgetStyle();
    }

    @Override
    public RemoteViews buildRemoteViews(WidgetClassify widgetData)
    {
        RemoteViews remoteViews = createRemoteViews(widgetData);
        // The style's isValid result becomes the dark flag: true selects the dark text colours and
        // black click backgrounds in bindColors, and child 1 of the progress flipper.
        boolean darkStyle = widgetData.getStyle().getAlbumArt().isValid();
        bindColors(remoteViews, widgetData, darkStyle);
        bindClickIntents(remoteViews, widgetData);
        return remoteViews;
    }

    @Override
    public RemoteViews bindMusic(WidgetClassify widgetData, Music music)
    {
        RemoteViews remoteViews = createRemoteViews(widgetData);
        int flag = getEnabledFlags();
        // Bit 8 puts "title - artist" into the single title view and takes precedence over bits 2
        // (title) and 4 (artist); for example, title "Song" and artist "Band" give "Song - Band".
        // Unlike the other bind methods, this one never returns null.
        if (BitUtil.hasFlag(flag, 8))
        {
            remoteViews.setTextViewText(R.id.widget_title, music.getTitle() + " - " + music.getArtist());
        }
        else
        {
            if (BitUtil.hasFlag(flag, 2))
                remoteViews.setTextViewText(R.id.widget_title, music.getTitle());
            if (BitUtil.hasFlag(flag, 4))
                remoteViews.setTextViewText(R.id.widget_artist, music.getArtist());
        }
        if (BitUtil.hasFlag(flag, 16))
        {
            // Child 1 of the favourite flipper shows when the track's isStatusActive is true,
            // child 0 otherwise.
            remoteViews.setDisplayedChild(R.id.widget_flipper_favorite, music.isStatusActive() ? 1 : 0);
        }
        return remoteViews;
    }

    @Override
    public WidgetStyle getAlbumArt()
    {
        return albumArt;
    }

    @Override
    public boolean isQueueEnabled()
    {
        // The same bit 2048 makes bindClickIntents attach the WidgetQueueService adapter to the
        // queue list.
        return BitUtil.hasFlag(getEnabledFlags(), 2048);
    }

    @Override
    public RemoteViews bindProgress(WidgetClassify widgetData, int progress, int total)
    {
        int flag = getEnabledFlags();
        if (BitUtil.hasFlag(flag, 512))
        {
            RemoteViews remoteViews = createRemoteViews(widgetData);
            // Both bars get the same values because bindColors shows only one of them through the
            // progress flipper, chosen by the dark flag, so whichever is visible stays current.
            remoteViews.setProgressBar(R.id.widget_progress, total, progress, false);
            remoteViews.setProgressBar(R.id.widget_progress_black, total, progress, false);
            return remoteViews;
        }
        return null;
    }

    @Override
    public RemoteViews bindPlayMode(WidgetClassify widgetData, PlayMode playMode)
    {
        int flag = getEnabledFlags();
        if (BitUtil.hasFlag(flag, 256))
        {
            RemoteViews remoteViews = createRemoteViews(widgetData);
            remoteViews.setImageViewResource(R.id.widget_mode_loop, getPlayModeIcon(playMode.getLoop()));
            remoteViews.setImageViewResource(R.id.widget_mode_random, getRandomModeIcon(playMode.getOrder()));
            return remoteViews;
        }
        return null;
    }

    @Override
    public RemoteViews bindQueueInfo(WidgetClassify widgetData, int position, int musicCount)
    {
        if (BitUtil.hasFlag(getEnabledFlags(), 16384))
        {
            RemoteViews remoteViews = createRemoteViews(widgetData);
            // Shows a 1-based position capped at the count: position 4 of 10 gives "5/10",
            // position 12 of 10 gives "10/10", and an empty queue gives "0/0".
            remoteViews.setTextViewText(R.id.widget_queue_info, Math.min(musicCount, position + 1) + "/" + musicCount);
            return remoteViews;
        }
        return null;
    }

    @Override
    public RemoteViews bindPlayPause(WidgetClassify widgetData, boolean playing)
    {
        int flag = getEnabledFlags();
        if (BitUtil.hasFlag(flag, 128))
        {
            RemoteViews remoteViews = createRemoteViews(widgetData);
            // Child 1 of the play/pause flipper when playing, child 0 when paused.
            remoteViews.setDisplayedChild(R.id.widget_flipper_play_pause, playing ? 1 : 0);
            return remoteViews;
        }
        return null;
    }

    @Override
    public RemoteViews bindAlbumBitmap(WidgetClassify widgetData, Bitmap bitmap)
    {
        int flag = getEnabledFlags();
        if (BitUtil.hasFlag(flag, 1))
        {
            RemoteViews remoteViews = createRemoteViews(widgetData);
            // A null bitmap falls back to the shape-dependent default from
            // getDefaultAlbumResource.
            if (bitmap != null)
                remoteViews.setBitmap(R.id.widget_album_image, "setImageBitmap", bitmap);
            else
                remoteViews.setInt(R.id.widget_album_image, "setImageResource", getDefaultAlbumResource());
            return remoteViews;
        }
        return null;
    }

    protected int getPlayModeIcon(int mode)
    {
        // Loop values map as 1 to loop, 0 to single and 3 to once; every other value, such as 2,
        // gets the order icon.
        if (mode == 1)
            return R.drawable.widget_ic_mode_loop;
        else if (mode == 0)
            return R.drawable.widget_ic_mode_single;
        else if (mode == 3)
            return R.drawable.widget_ic_mode_once;
        else
            return R.drawable.widget_ic_mode_order;
    }

    protected int getRandomModeIcon(int order)
    {
        // Only order 0 shows the active random icon; any other value shows it switched off.
        return order == 0 ? R.drawable.widget_ic_mode_random : R.drawable.widget_ic_mode_random_off;
    }

    @Override
    public boolean isAlbumEnabled()
    {
        return BitUtil.hasFlag(getEnabledFlags(), 1);
    }

    // Bit set of the views this widget layout supports; each bind method checks its bit.
    public int getEnabledFlags()
    {
        // 5344 = 4096 + 1024 + 128 + 64 + 32, so by default only the background, settings,
        // play/pause, next and previous branches run. Album (1), text (2, 4, 8), favourite (16),
        // play mode (256), progress (512), queue (2048), visualizer (8192) and queue info (16384)
        // stay off unless a subclass overrides this.
        return 5344;
    }

    protected void bindClickIntents(RemoteViews remoteViews, WidgetClassify data)
    {
        int flag = getEnabledFlags();
        // The background always opens the app, whatever the flags.
        remoteViews.setOnClickPendingIntent(R.id.widget_background_image, createActivityIntent(context));
        if (BitUtil.hasFlag(flag, 1))
        {
            remoteViews.setOnClickPendingIntent(R.id.widget_album_image, createActivityIntent(context));
        }
        if (BitUtil.hasFlag(flag, 16))
        {
            // Each control broadcasts its own action string to WidgetClickEventReceiver through
            // createActionIntent.
            remoteViews.setOnClickPendingIntent(R.id.widget_flipper_favorite, createActionIntent(context, "opraton_action_change_favourite"));
        }
        if (BitUtil.hasFlag(flag, 32))
        {
            remoteViews.setOnClickPendingIntent(R.id.widget_previous, createActionIntent(context, "music_action_previous"));
        }
        if (BitUtil.hasFlag(flag, 64))
        {
            remoteViews.setOnClickPendingIntent(R.id.widget_next, createActionIntent(context, "music_action_next"));
        }
        if (BitUtil.hasFlag(flag, 128))
        {
            remoteViews.setOnClickPendingIntent(R.id.widget_flipper_play_pause, createActionIntent(context, "music_action_play_pause"));
        }
        if (BitUtil.hasFlag(flag, 256))
        {
            remoteViews.setOnClickPendingIntent(R.id.widget_mode_random, createActionIntent(context, "ACTION_MODE_RANDOM"));
            remoteViews.setOnClickPendingIntent(R.id.widget_mode_loop, createActionIntent(context, "ACTION_MODE_LOOP"));
        }
        if (BitUtil.hasFlag(flag, 1024))
        {
            // The config activity receives data.getClassify() under KEY_WIDGET_CLASSIFY.
            remoteViews.setOnClickPendingIntent(R.id.widget_setting, createSettingsIntent(context, data.getClassify()));
        }
        if (BitUtil.hasFlag(flag, 2048))
        {
            // Binds the queue list to WidgetQueueService for all the widget ids and shows
            // widget_queue_empty when the adapter has no rows. It also sets the broadcast template
            // that each row's click is merged into.
            remoteViews.setRemoteAdapter(R.id.widget_queue, createQueueIntent(context, data.getWidgetIds()));
            remoteViews.setEmptyView(R.id.widget_queue, R.id.widget_queue_empty);
            remoteViews.setPendingIntentTemplate(R.id.widget_queue, createQueueTemplateIntent(context));
        }
    }

    protected int getClickBackground(int key, boolean black)
    {
        // The settings button has its own click background; every other control shares the button
        // one.
        if (key == R.id.widget_setting)
        {
            return black ? R.drawable.widget_click_bg_setting_black : R.drawable.widget_click_bg_setting;
        }
        return black ? R.drawable.widget_click_bg_btn_black : R.drawable.widget_click_bg_btn;
    }

    public int getDefaultAlbumResource()
    {
        // Shape 3 picks the circle art, the large one only when getSize is 2; shape 2 picks the
        // corner art; any other shape, including the base value 1, gets the plain default.
        int shape = getShape();
        if (shape == 3)
        {
            if (getSize() == 2)
                return R.drawable.widget_default_album_circle_large;
            else
                return R.drawable.widget_default_album_circle;
        }
        else if (shape == 2)
        {
            return R.drawable.widget_default_album_corner;
        }
        return R.drawable.widget_default_album;
    }

    @Override
    public int getSize()
    {
        return 1;
    }

    @Override
    public int getShape()
    {
        return 1;
    }

    @Override
    public int getTextColor(int viewId, boolean darkStyle)
    {
        // Colours are ARGB ints. Artist and queue info get black at alpha 0x8a (about 54%) in dark
        // style, or white at 0xb3 (about 70%). Every other view, including the icon tints set in
        // bindColors, gets black at 0xde (about 87%) or opaque white.
        if (viewId == R.id.widget_artist || viewId == R.id.widget_queue_info)
        {
            return darkStyle ? 0x8a000000 : 0xb3ffffff;
        }
        return darkStyle ? 0xde000000 : 0xffffffff;
    }

    protected void bindColors(RemoteViews remoteViews, WidgetClassify widgetData, boolean overlay)
    {
        int flag = getEnabledFlags();
        if (BitUtil.hasFlag(flag, 4096))
        {
            WidgetStyle widgetStyle = widgetData.getStyle().getAlbumArt();
            if (widgetStyle.isCustom())
            {
                // A custom path is decoded into the background. If decoding gives null, the
                // layout's own background stays, but the alpha below is still applied because
                // isCustom is true.
                Bitmap bitmap = AppWidgetsHelper2.decodeBackground(widgetStyle.getCustomPath());
                if (bitmap != null)
                    remoteViews.setImageViewBitmap(R.id.widget_background_image, bitmap);
            }
            else if (widgetStyle.getBgColor() != 0)
            {
                // A nonzero bg colour value is passed to setImageResource; zero means the layout
                // background is left alone.
                remoteViews.setInt(R.id.widget_background_image, "setImageResource", widgetStyle.getBgColor());
            }
            if (widgetStyle.isCustom() || widgetStyle.getBgColor() != 0)
            {
                // getBgAlpha is a fraction scaled to 0..255 and clamped: 0.5 gives 127, 1.2 gives
                // 306 and then 255, and a negative value gives 0.
                remoteViews.setInt(R.id.widget_background_image, "setAlpha", MathUtil.clamp((int) (widgetStyle.getBgAlpha() * 255), 0, 255));
            }
        }
        // The title colour is set when either the combined (8) or plain (2) title bit is on, since
        // bindMusic writes widget_title in both cases.
        if (BitUtil.hasFlag(flag, 8) || BitUtil.hasFlag(flag, 2))
            remoteViews.setInt(R.id.widget_title, "setTextColor", getTextColor(R.id.widget_title, overlay));
        if (BitUtil.hasFlag(flag, 4))
            remoteViews.setInt(R.id.widget_artist, "setTextColor", getTextColor(R.id.widget_artist, overlay));
        // 0x04000 is the same 16384 bit that bindQueueInfo checks.
        if (BitUtil.hasFlag(flag, 0x04000))
            remoteViews.setInt(R.id.widget_queue_info, "setTextColor", getTextColor(R.id.widget_queue_info, overlay));
        if (BitUtil.hasFlag(flag, 16))
        {
            remoteViews.setInt(R.id.widget_favorite_unselected, "setColorFilter", getTextColor(R.id.widget_favorite_unselected, overlay));
            remoteViews.setInt(R.id.widget_flipper_favorite, "setBackgroundResource", getClickBackground(R.id.widget_flipper_favorite, overlay));
        }
        if (BitUtil.hasFlag(flag, 32))
        {
            remoteViews.setInt(R.id.widget_previous, "setColorFilter", getTextColor(R.id.widget_previous, overlay));
            remoteViews.setInt(R.id.widget_previous, "setBackgroundResource", getClickBackground(R.id.widget_previous, overlay));
        }
        if (BitUtil.hasFlag(flag, 64))
        {
            remoteViews.setInt(R.id.widget_next, "setColorFilter", getTextColor(R.id.widget_next, overlay));
            remoteViews.setInt(R.id.widget_next, "setBackgroundResource", getClickBackground(R.id.widget_next, overlay));
        }
        if (BitUtil.hasFlag(flag, 128))
        {
            remoteViews.setInt(R.id.widget_play, "setColorFilter", getTextColor(R.id.widget_play, overlay));
            remoteViews.setInt(R.id.widget_pause, "setColorFilter", getTextColor(R.id.widget_pause, overlay));
            remoteViews.setInt(R.id.widget_flipper_play_pause, "setBackgroundResource", getClickBackground(R.id.widget_flipper_play_pause, overlay));
        }
        if (BitUtil.hasFlag(flag, 256))
        {
            remoteViews.setInt(R.id.widget_mode_random, "setColorFilter", getTextColor(R.id.widget_mode_random, overlay));
            remoteViews.setInt(R.id.widget_mode_random, "setBackgroundResource", getClickBackground(R.id.widget_mode_random, overlay));
            remoteViews.setInt(R.id.widget_mode_loop, "setColorFilter", getTextColor(R.id.widget_mode_loop, overlay));
            remoteViews.setInt(R.id.widget_mode_loop, "setBackgroundResource", getClickBackground(R.id.widget_mode_loop, overlay));
        }
        if (BitUtil.hasFlag(flag, 1024))
        {
            remoteViews.setInt(R.id.widget_setting, "setColorFilter", getTextColor(R.id.widget_setting, overlay));
            remoteViews.setInt(R.id.widget_setting, "setBackgroundResource", getClickBackground(R.id.widget_setting, overlay));
        }
        if (BitUtil.hasFlag(flag, 512))
        {
            // Dark style shows child 1 of the progress flipper and light style shows child 0;
            // bindProgress fills both bars.
            remoteViews.setInt(R.id.widget_progress_flipper, "setDisplayedChild", overlay ? 1 : 0);
        }
        if (BitUtil.hasFlag(flag, 8192))
        {
            remoteViews.setInt(R.id.widget_visualizer, "setColorFilter", getTextColor(R.id.widget_visualizer, overlay));
        }
    }

    protected PendingIntent createActionIntent(Context context, String action)
    {
        // Explicit broadcast to WidgetClickEventReceiver within this package;
        // FLAG_INCLUDE_STOPPED_PACKAGES lets it be delivered even while the app is in the stopped
        // state.
        Intent intent = new Intent(context, WidgetClickEventReceiver.class);
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // The request code is the current time cut to an int, so each call normally yields a new
        // PendingIntent rather than matching an existing one with the same intent.
        return PendingIntent.getBroadcast(
                context,
                (int) System.currentTimeMillis(),
                intent,
                BundleUtils.getPendingIntentFlags());
    }

    protected PendingIntent createActivityIntent(Context context)
    {
        return PendingIntent.getActivity(
                context,
                (int) System.currentTimeMillis(),
                AppUtil.createLauncherIntent(context),
                BundleUtils.getPendingIntentFlags());
    }

    protected Intent createQueueIntent(Context context, int[] widgetIds)
    {
        Intent intent = new Intent(context, WidgetQueueService.class);
        // The data URI is the intent's own URI plus the current time, so each call gives an intent
        // that never filter-equals an earlier one.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME) + "/" + System.currentTimeMillis()));
        // The whole id array is stored under the single-id key EXTRA_APPWIDGET_ID.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetIds);
        return intent;
    }

    protected PendingIntent createQueueTemplateIntent(Context context)
    {
        // No action is set here, because each queue row supplies a fill-in intent that is merged
        // into this template on click. A fill-in can only be merged into a mutable PendingIntent,
        // hence addMutableFlag.
        Intent intent = new Intent(context, WidgetClickEventReceiver.class);
        return PendingIntent.getBroadcast(
                context,
                (int) System.currentTimeMillis(),
                intent,
                BundleUtils.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    protected PendingIntent createSettingsIntent(Context context, String classify)
    {
        Intent intent = new Intent(context, ActivityWidgetConfig.class);
        intent.putExtra("KEY_WIDGET_CLASSIFY", classify);
        // FLAG_ACTIVITY_NEW_TASK lets the config activity start from the widget, which is outside
        // any activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return PendingIntent.getActivity(
                context,
                (int) System.currentTimeMillis(),
                intent,
                BundleUtils.getPendingIntentFlags());
    }

    protected final RemoteViews createRemoteViews(WidgetClassify data)
    {
        // Each call makes a fresh RemoteViews for getLayoutId, so the object a bind method returns
        // carries only the actions set in that method.
        return new RemoteViews(context.getPackageName(), getLayoutId());
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        BaseWidget baseWidget = (BaseWidget) obj;
        // Two widgets are equal only when they are the same class with equal keys; hashCode uses
        // the same key, so both stay consistent in sets and maps.
        return getKey().equals(baseWidget.getKey());
    }

    @Override
    public int hashCode()
    {
        return getKey().hashCode();
    }
}
