/*
 * The status-bar lyric settings as the older controller and view read and change them. The values
 * live in the LyricStyle of LyricBarManager, which the status-bar lyric screen edits too, and are
 * saved under the same preference keys; load and reset read them back from the preferences.
 */
package app.statusbar;

import com.prisario.music.activity.ActivityStatusBarLyrics;

import app.lyric.statusbar.LyricBarManager;
import app.lyric.statusbar.LyricStyle;
import app.settings.MusicPreferences;

public final class SettingsStore {
    /**
     * Fetched on every call, so each getter and setter works on the one LyricStyle held by the
     * LyricBarManager singleton, which other screens change too.
     */
    private LyricStyle style() {
        return (LyricStyle) LyricBarManager.getInstance().style;
    }

    /**
     * getInstance2 is looked up on each read or write, so load and the setters use the same
     * preference store.
     */
    private static MusicPreferences preferences() {
        return MusicPreferences.getInstance2();
    }

    /**
     * Overwrites the style from preferences, each with its own default when the key is missing;
     * gravity defaults to its current value, so an absent key leaves it unchanged.
     */
    public void load() {
        LyricStyle style = style();
        MusicPreferences p = preferences();
        // Position and width are read as ratios with defaults 0.5, -1 and 0.35; values are taken
        // as stored, with no range check.
        style.xRatio = p.getFloatPref("sbar_lyric_x", 0.5f);
        style.yRatio = p.getFloatPref("sbar_lyric_y", -1.0f);
        style.widthRatio = p.getFloatPref("sbar_lyric_width", 0.35f);
        style.fontSize = p.getFloatPref("sbar_lyric_font_size", 0.5f);
        style.alpha = p.getFloatPref("sbar_lyric_alpha", 0.0f);
        // enabled, clickable and showWhenPaused all default to false when never saved.
        style.enabled = p.getBooleanPref("sbar_lyric_enable", false);
        style.contentType = p.getIntPref("sbar_lyric_content_type", 0);
        style.gravity = p.getIntPref("sbar_lyric_gravity", style.gravity);
        style.clickable = p.getBooleanPref("sbar_lyric_clickable", false);
        style.showWhenPaused = p.getBooleanPref("sbar_lyric_show_paused", false);
        // A stored 0 counts as unset, so the style keeps its current textColor; a colour of 0
        // itself can never be loaded.
        int color = p.getIntPref("sbar_lyric_text_color", 0);
        if (color != 0) {
            style.textColor = color;
        }
    }

    /**
     * Reloading from preferences drops every change made with save set to false.
     */
    public void reset() {
        load();
    }

    public boolean isEnabled() {
        return style().enabled;
    }

    /**
     * Every setter follows this pattern: save false changes only the shared style, save true also
     * writes the key that load reads back.
     */
    public void setEnabled(boolean enabled, boolean save) {
        style().enabled = enabled;
        if (save) {
            preferences().putBooleanPref("sbar_lyric_enable", enabled);
        }
    }

    public float getTextSize() {
        return style().fontSize;
    }

    public void setTextSize(float size, boolean save) {
        style().fontSize = size;
        if (save) {
            preferences().putFloatPref("sbar_lyric_font_size", size);
        }
    }

    public int getTextColor() {
        return style().textColor;
    }

    /**
     * The colour at that place of the screen's colour list.
     */
    public void setTextColorIndex(int index, boolean save) {
        // index must lie within lyricColors, or this throws before the style changes.
        int color = ActivityStatusBarLyrics.lyricColors[index];
        style().textColor = color;
        if (save) {
            // putIntPref takes the value first and the key second, unlike the boolean and float
            // writes.
            preferences().putIntPref(color, "sbar_lyric_text_color");
        }
    }

    /**
     * 0 shows the lyric line, any other value the song title.
     */
    public int getDisplayMode() {
        return style().contentType;
    }

    public void setDisplayMode(int mode, boolean save) {
        style().contentType = mode;
        if (save) {
            // Saved as an int, so load restores any mode, not just 0 or 1.
            preferences().putIntPref(mode, "sbar_lyric_content_type");
        }
    }

    public boolean isTouchable() {
        return style().clickable;
    }

    public void setTouchable(boolean touchable, boolean save) {
        style().clickable = touchable;
        if (save) {
            preferences().putBooleanPref("sbar_lyric_clickable", touchable);
        }
    }

    public int getGravity() {
        return style().gravity;
    }

    public void setGravity(int gravity, boolean save) {
        style().gravity = gravity;
        if (save) {
            preferences().putIntPref(gravity, "sbar_lyric_gravity");
        }
    }

    public boolean isAlwaysVisible() {
        return style().showWhenPaused;
    }

    public void setAlwaysVisible(boolean visible, boolean save) {
        style().showWhenPaused = visible;
        if (save) {
            preferences().putBooleanPref("sbar_lyric_show_paused", visible);
        }
    }

    public float getBackgroundAlpha() {
        return style().alpha;
    }

    public void setBackgroundAlpha(float alpha, boolean save) {
        style().alpha = alpha;
        if (save) {
            preferences().putFloatPref("sbar_lyric_alpha", alpha);
        }
    }

    public float getWidthRatio() {
        return style().widthRatio;
    }

    public void setWidthRatio(float ratio, boolean save) {
        style().widthRatio = ratio;
        if (save) {
            preferences().putFloatPref("sbar_lyric_width", ratio);
        }
    }

    public float getPositionX() {
        return style().xRatio;
    }

    public void setPositionX(float x, boolean save) {
        style().xRatio = x;
        if (save) {
            preferences().putFloatPref("sbar_lyric_x", x);
        }
    }

    /**
     * Goes through getResolvedYRatio instead of reading yRatio like the other getters do.
     */
    public float getPositionY() {
        return style().getResolvedYRatio();
    }

    public void setPositionY(float y, boolean save) {
        // Stores y as given; getPositionY reads it back only through getResolvedYRatio.
        style().yRatio = y;
        if (save) {
            preferences().putFloatPref("sbar_lyric_y", y);
        }
    }
}
