/*
 * Builds Android RemoteViews updates for a family of home-screen music widgets, each selected by
 * an integer id from 0 to 20, with any other id giving a queue layout. The id picks a layout, a
 * background style, a size key and a bit mask of the views that layout contains. Every update
 * method starts a new RemoteViews for the id's layout, then touches only the views whose mask bits
 * are set, so no layout is sent values for views it lacks. applyTheme colours an existing
 * RemoteViews for the light or black style. equals and hashCode compare size keys only, so two
 * instances with the same id are interchangeable.
 */
package app.widget2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.RemoteViews;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.play_billing.a3_2;
import com.prisario.music.model.player.widget.WidgetClickEventReceiver;

import app.core2.ObjectRegistry;
import app.core2.ViewUtils;
import app.equalizer2.Music;
import mode.PlayMode;
import app.shortcut.ResourceLoader;
import app.widget.BackgroundStyle;
import app.widget.WidgetState;
import app.widget.WidgetUtils;

public final class WidgetRemoteViews
{
    /**
     * Widget variant selector that every switch in this class keys on; values outside 0 to 20 fall
     * to the default branches.
     */
    public final int id;
    public final Context context;
    /**
     * Starts as a default-constructed style and is never reassigned because it is final.
     */
    public final BackgroundStyle background;

    public WidgetRemoteViews(Context context, int id)
    {
        this.id = id;
        this.context = context;
        this.background = new BackgroundStyle();
    }

    /**
     * Each call builds a broadcast to WidgetClickEventReceiver carrying the given action,
     * restricted to this app's package.
     */
    public static PendingIntent getPendingBroadcast(Context context, String action)
    {
        Intent intent = new Intent(context, WidgetClickEventReceiver.class);
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // The request code is the current time truncated to int, so calls made at different
        // moments usually give separate PendingIntents rather than reusing one with the same
        // action.
        return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, ObjectRegistry.getPendingFlags());
    }

    /**
     * The settings button has its own click background; every other button shares one, and the
     * pair is chosen by the style.
     */
    public static int getButtonBackground(int widgetViewId, boolean isBlackStyle)
    {
        if (widgetViewId == R.id.widget_setting)
        {
            return isBlackStyle
                    ? R.drawable.widget_click_bg_setting_black
                    : R.drawable.widget_click_bg_setting;
        }
        return isBlackStyle
                ? R.drawable.widget_click_bg_btn_black
                : R.drawable.widget_click_bg_btn;
    }

    /**
     * Returns ARGB colours: in the black style, dark text on a light widget, and in the light
     * style, white. The artist and queue-info lines get a lower alpha (0x8A or 0xB3) than the
     * full-strength primary text, so they read as secondary.
     */
    public final int getDefaultColor(int widgetViewId, boolean isBlackStyle)
    {
        if (widgetViewId == R.id.widget_artist || widgetViewId == R.id.widget_queue_info)
        {
            return isBlackStyle ? 0x8A000000 : 0xB3FFFFFF;
        }
        return isBlackStyle ? 0xDE000000 : 0xFFFFFFFF;
    }

    public final int getLayoutRes()
    {
        switch (id)
        {
            case 0: return R.layout.widget_2x1_1;
            case 1: return R.layout.widget_2x1_2;
            case 2: return R.layout.widget_3x2_1;
            case 3: return R.layout.widget_3x2_2;
            case 4: return R.layout.widget_4x1_1;
            case 5: return R.layout.widget_4x1_2;
            case 6: return R.layout.widget_4x1_3;
            case 7: return R.layout.widget_4x1_4;
            case 8: return R.layout.widget_4x2_1;
            case 9: return R.layout.widget_4x2_2;
            case 10: return R.layout.widget_4x2_3;
            case 11: return R.layout.widget_4x2_4;
            case 12: return R.layout.widget_4x3_1;
            case 13: return R.layout.widget_4x3_2;
            case 14: return R.layout.widget_4x3_3;
            case 15: return R.layout.widget_4x3_4;
            case 16: return R.layout.widget_4x3_5;
            case 17: return R.layout.widget_4x3_6;
            case 18: return R.layout.widget_4x4_1;
            case 19: return R.layout.widget_4x4_2;
            case 20: return R.layout.widget_4x4_3;
            default: return R.layout.widget_queue;
        }
    }

    /**
     * Each id maps to a BackgroundStyle from ofResource; several ids share arguments, for example
     * 16 and 5 both use (0.7f, 1, 5).
     */
    public final BackgroundStyle getBackgroundStyle()
    {
        switch (id)
        {
            case 0: return BackgroundStyle.ofResource(0.7f, 1, 0);
            case 1: return BackgroundStyle.ofResource(0.7f, 1, 1);
            case 2: return BackgroundStyle.ofResource(0.7f, 1, 2);
            case 3: return BackgroundStyle.ofResource(0.7f, 1, 3);
            case 4: return BackgroundStyle.ofResource(0.7f, 1, 4);
            case 5: return BackgroundStyle.ofResource(0.7f, 1, 5);
            case 6: return BackgroundStyle.ofResource(0.7f, 1, 6);
            case 7: return BackgroundStyle.ofResource(0.6f, 0, 6);
            case 8: return BackgroundStyle.ofResource(0.7f, 1, 7);
            case 9: return BackgroundStyle.ofResource(0.6f, 0, 1);
            case 10: return BackgroundStyle.ofResource(0.7f, 1, 8);
            case 11: return BackgroundStyle.ofResource(0.7f, 1, 9);
            case 12: return BackgroundStyle.ofResource(0.6f, 0, 0);
            case 13: return BackgroundStyle.ofResource(0.7f, 1, 10);
            case 14: return BackgroundStyle.ofResource(0.7f, 1, 11);
            case 15: return BackgroundStyle.ofResource(0.7f, 1, 13);
            case 16: return BackgroundStyle.ofResource(0.7f, 1, 5);
            case 17: return BackgroundStyle.ofResource(0.7f, 1, 1);
            case 18: return BackgroundStyle.ofResource(0.7f, 1, 12);
            case 19: return BackgroundStyle.ofResource(0.6f, 0, 6);
            case 20: return BackgroundStyle.ofResource(0.7f, 1, 14);
            default: return BackgroundStyle.ofResource(0.6f, 0, 3);
        }
    }

    /**
     * Only ids 17, 18 and 20 report 2; all others, including the queue id, report 1.
     */
    public int getFlipperLayout()
    {
        switch (id)
        {
            case 17: return 2;
            case 18: return 2;
            case 20: return 2;
            default: return 1;
        }
    }

    /**
     * These keys drive equals and hashCode, so changing one changes how instances compare. Keys
     * for ids 2 and 3 use an upper-case X, and every out-of-range id shares "LIST".
     */
    public final String getSizeKey()
    {
        switch (id)
        {
            case 0: return "2x1_1";
            case 1: return "2x1_2";
            case 2: return "3X2_1";
            case 3: return "3X2_2";
            case 4: return "4x1_1";
            case 5: return "4x1_2";
            case 6: return "4x1_3";
            case 7: return "4x1_4";
            case 8: return "4x2_1";
            case 9: return "4x2_2";
            case 10: return "4x2_3";
            case 11: return "4x2_4";
            case 12: return "4x3_1";
            case 13: return "4x3_2";
            case 14: return "4x3_3";
            case 15: return "4x3_4";
            case 16: return "4x3_5";
            case 17: return "4x3_6";
            case 18: return "4x4_1";
            case 19: return "4x4_2";
            case 20: return "4x4_3";
            default: return "LIST";
        }
    }

    /**
     * Returns 3, 2 or 1 per id, with 1 for every id not listed, including the queue layout.
     */
    public int getChildCount()
    {
        switch (id)
        {
            case 1: return 3;
            case 3: return 2;
            case 6: return 3;
            case 7: return 3;
            case 9: return 2;
            case 10: return 3;
            case 12: return 2;
            case 15: return 3;
            case 16: return 3;
            case 17: return 3;
            case 19: return 3;
            case 20: return 3;
            default: return 1;
        }
    }

    /**
     * Only the queue layout (id 21) overrides colours: its divider gets a very faint 0x0D alpha
     * and its item artist the same secondary alpha as getDefaultColor. Everything else falls
     * through to getDefaultColor.
     */
    public int getItemColor(int widgetViewId, boolean isBlackStyle)
    {
        switch (id)
        {
            case 21:
                if (widgetViewId == R.id.widget_queue_item_divider)
                {
                    return isBlackStyle ? 0x0D000000 : 0x0DFFFFFF;
                }
                if (widgetViewId == R.id.widget_queue_item_artist)
                {
                    return isBlackStyle ? 0x8A000000 : 0xB3FFFFFF;
                }
                break;
            default:
                break;
        }
        return getDefaultColor(widgetViewId, isBlackStyle);
    }

    // Bit mask of the views present in this widget layout
    public final int getVisibleMask()
    {
        // Bits checked elsewhere in this class: 2 title, 4 artist, 8 combined title-artist line,
        // 16 favourite, 32 previous, 64 next, 128 play/pause, 256 mode buttons, 512 progress
        // flipper, 1024 settings, 4096 background, 8192 visualizer, 16384 queue info. For example,
        // id 0 gives 5346 = 4096+1024+128+64+32+2, so it has a title but no artist line.
        switch (id)
        {
            case 0: return 5346;
            case 1: return 5347;
            case 2: return 6134;
            case 3: return 5859;
            case 4: return 5625;
            case 5: return 5624;
            case 6: return 5625;
            case 7: return 5623;
            case 8: return 5863;
            case 9: return 6135;
            case 10: return 6135;
            case 11: return 14056;
            case 12: return 22519;
            case 13: return 22246;
            case 14: return 22518;
            case 15: return 6135;
            case 16: return 6135;
            case 17: return 22247;
            case 18: return 6135;
            case 19: return 6135;
            case 20: return 6135;
            default: return 24567;
        }
    }

    /**
     * Each call returns a new, empty RemoteViews for this id's layout; callers get a fresh object
     * every time.
     */
    public final RemoteViews createRemoteViews()
    {
        return new RemoteViews(context.getPackageName(), getLayoutRes());
    }

    public final RemoteViews setTrackText(Music music)
    {
        RemoteViews remoteViews = createRemoteViews();
        int visibleMask = getVisibleMask();
        // A layout with bit 8 shows "title - artist" in the single title view and skips the
        // separate title and artist views, even if bits 2 or 4 are also set.
        if (ViewUtils.hasFlag(visibleMask, 8))
        {
            remoteViews.setTextViewText(R.id.widget_title, music.title + " - " + music.artist);
        }
        else
        {
            if (ViewUtils.hasFlag(visibleMask, 2))
            {
                remoteViews.setTextViewText(R.id.widget_title, music.title);
            }
            if (ViewUtils.hasFlag(visibleMask, 4))
            {
                remoteViews.setTextViewText(R.id.widget_artist, music.artist);
            }
        }
        if (ViewUtils.hasFlag(visibleMask, 16))
        {
            // The favourite flipper shows child 1 when music.isPlaying() is true and child 0
            // otherwise.
            remoteViews.setDisplayedChild(R.id.widget_flipper_favorite, music.isPlaying() ? 1 : 0);
        }
        return remoteViews;
    }

    /**
     * Returns null when the layout has no mode buttons (bit 256), so callers get nothing to apply.
     */
    public final RemoteViews setPlayModeIcons(PlayMode playMode)
    {
        if (ViewUtils.hasFlag(getVisibleMask(), 256))
        {
            RemoteViews remoteViews = createRemoteViews();
            // repeat 1 picks the loop icon, 0 single, 3 once, and any other value the order icon.
            int modeIcon = playMode.repeat == 1
                    ? R.drawable.widget_ic_mode_loop
                    : playMode.repeat == 0
                    ? R.drawable.widget_ic_mode_single
                    : playMode.repeat == 3
                    ? R.drawable.widget_ic_mode_once
                    : R.drawable.widget_ic_mode_order;
            remoteViews.setImageViewResource(R.id.widget_mode_loop, modeIcon);
            // shuffle 0 shows the active random icon; any other value shows the off icon.
            remoteViews.setImageViewResource(R.id.widget_mode_random, playMode.shuffle == 0 ? R.drawable.widget_ic_mode_random : R.drawable.widget_ic_mode_random_off);
            return remoteViews;
        }
        return null;
    }

    /**
     * Returns null unless the layout has the queue-info view (bit 16384).
     */
    public final RemoteViews setQueueInfo(int index, int total)
    {
        if (ViewUtils.hasFlag(getVisibleMask(), 16384))
        {
            RemoteViews remoteViews = createRemoteViews();
            // The 1-based position is capped at total. For index 4 and total 3 the text is "3/3";
            // for index 0 and total 10 it is "1/10"; an empty queue (0, 0) gives "0/0".
            remoteViews.setTextViewText(R.id.widget_queue_info, Math.min(total, index + 1) + "/" + total);
            return remoteViews;
        }
        return null;
    }

    /**
     * Writes the background and the colour of each view the mask says is present into the given
     * RemoteViews. The background comes from widgetState, not from this object's own background
     * field.
     */
    public final void applyTheme(RemoteViews remoteViews, WidgetState widgetState, boolean isBlackStyle)
    {
        int visibleMask = getVisibleMask();
        if (ViewUtils.hasFlag(visibleMask, 4096))
        {
            BackgroundStyle backgroundStyle = widgetState.style.background;
            // A custom background is loaded from its image path; otherwise a non-zero
            // resId is set as a resource, and zero leaves the image view as the layout
            // defines it.
            if (backgroundStyle.isCustom())
            {
                String imagePath = backgroundStyle.customPath;
                Bitmap customBitmap;
                if (!TextUtils.isEmpty(imagePath) && a3_2.r(imagePath))
                {
                    // Decoding uses RGB_565, which stores no alpha channel; the translucency comes
                    // from the separate setAlpha call below.
                    customBitmap = WidgetUtils.decodeScaledBitmap(imagePath, 480, Bitmap.Config.RGB_565);
                }
                else
                {
                    customBitmap = null;
                }
                // If the path is empty, fails the a3_2.r check or does not decode, the image is
                // left unchanged, but the alpha below is still applied.
                if (customBitmap != null)
                {
                    remoteViews.setImageViewBitmap(R.id.widget_background_image, customBitmap);
                }
            }
            else if (backgroundStyle.resId != 0)
            {
                remoteViews.setInt(R.id.widget_background_image, "setImageResource", backgroundStyle.resId);
            }
            if (backgroundStyle.isCustom() || backgroundStyle.resId != 0)
            {
                // The 0 to 1 alpha is scaled and clamped to the 0 to 255 range that setAlpha
                // takes; for example, 0.7f gives (int) 178.5 = 178.
                remoteViews.setInt(R.id.widget_background_image, "setAlpha", ResourceLoader.clampInt((int) (backgroundStyle.alpha * 255.0f), 0, 255));
            }
        }
        // Both the combined line (bit 8) and the plain title (bit 2) live in the widget_title
        // view, so either bit colours it.
        if (ViewUtils.hasFlag(visibleMask, 8) || ViewUtils.hasFlag(visibleMask, 2))
        {
            remoteViews.setInt(R.id.widget_title, "setTextColor", getItemColor(R.id.widget_title, isBlackStyle));
        }
        if (ViewUtils.hasFlag(visibleMask, 4))
        {
            remoteViews.setInt(R.id.widget_artist, "setTextColor", getItemColor(R.id.widget_artist, isBlackStyle));
        }
        if (ViewUtils.hasFlag(visibleMask, 16384))
        {
            remoteViews.setInt(R.id.widget_queue_info, "setTextColor", getItemColor(R.id.widget_queue_info, isBlackStyle));
        }
        if (ViewUtils.hasFlag(visibleMask, 16))
        {
            remoteViews.setInt(R.id.widget_favorite_unselected, "setColorFilter", getItemColor(R.id.widget_favorite_unselected, isBlackStyle));
            remoteViews.setInt(R.id.widget_flipper_favorite, "setBackgroundResource", getButtonBackground(R.id.widget_flipper_favorite, isBlackStyle));
        }
        if (ViewUtils.hasFlag(visibleMask, 32))
        {
            remoteViews.setInt(R.id.widget_previous, "setColorFilter", getItemColor(R.id.widget_previous, isBlackStyle));
            remoteViews.setInt(R.id.widget_previous, "setBackgroundResource", getButtonBackground(R.id.widget_previous, isBlackStyle));
        }
        if (ViewUtils.hasFlag(visibleMask, 64))
        {
            remoteViews.setInt(R.id.widget_next, "setColorFilter", getItemColor(R.id.widget_next, isBlackStyle));
            remoteViews.setInt(R.id.widget_next, "setBackgroundResource", getButtonBackground(R.id.widget_next, isBlackStyle));
        }
        if (ViewUtils.hasFlag(visibleMask, 128))
        {
            remoteViews.setInt(R.id.widget_play, "setColorFilter", getItemColor(R.id.widget_play, isBlackStyle));
            remoteViews.setInt(R.id.widget_pause, "setColorFilter", getItemColor(R.id.widget_pause, isBlackStyle));
            remoteViews.setInt(R.id.widget_flipper_play_pause, "setBackgroundResource", getButtonBackground(R.id.widget_flipper_play_pause, isBlackStyle));
        }
        if (ViewUtils.hasFlag(visibleMask, 256))
        {
            remoteViews.setInt(R.id.widget_mode_random, "setColorFilter", getItemColor(R.id.widget_mode_random, isBlackStyle));
            remoteViews.setInt(R.id.widget_mode_random, "setBackgroundResource", getButtonBackground(R.id.widget_mode_random, isBlackStyle));
            remoteViews.setInt(R.id.widget_mode_loop, "setColorFilter", getItemColor(R.id.widget_mode_loop, isBlackStyle));
            remoteViews.setInt(R.id.widget_mode_loop, "setBackgroundResource", getButtonBackground(R.id.widget_mode_loop, isBlackStyle));
        }
        if (ViewUtils.hasFlag(visibleMask, 1024))
        {
            remoteViews.setInt(R.id.widget_setting, "setColorFilter", getItemColor(R.id.widget_setting, isBlackStyle));
            remoteViews.setInt(R.id.widget_setting, "setBackgroundResource", getButtonBackground(R.id.widget_setting, isBlackStyle));
        }
        if (ViewUtils.hasFlag(visibleMask, 512))
        {
            // The progress flipper shows child 1 in the black style and child 0 otherwise, rather
            // than being tinted.
            remoteViews.setInt(R.id.widget_progress_flipper, "setDisplayedChild", isBlackStyle ? 1 : 0);
        }
        if (ViewUtils.hasFlag(visibleMask, 8192))
        {
            remoteViews.setInt(R.id.widget_visualizer, "setColorFilter", getItemColor(R.id.widget_visualizer, isBlackStyle));
        }
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        // Equality depends only on the size key, so any two ids outside 0 to 20 compare equal
        // because both map to "LIST".
        return this.getSizeKey().equals(((WidgetRemoteViews) obj).getSizeKey());
    }

    @Override
    public final int hashCode()
    {
        // Hashes the same key as equals, keeping the hashCode contract.
        return this.getSizeKey().hashCode();
    }
}
