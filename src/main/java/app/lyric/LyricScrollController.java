/*
 * Keeps a LyricView's auto-scroll in step with four flags: playing, active, focused and the stored
 * lyric_auto_scroll preference. Auto-scroll is on only while all four are true, and callers that
 * change the public flags directly must call updateAutoScroll afterwards, as the setters do.
 * active follows the page's resumed state, focused whether the page is the one in front.
 */
package app.lyric;

import com.prisario.music.model.lrc.view.LyricView;

import lyric2.LyricViewCallback;

import app.ads.CallbackDispatcher;
import app.model.LyricSettingEvent;
import android.app.Activity;
import app.settings.MusicPreferences;

public final class LyricScrollController {
    public boolean active;
    public boolean autoScrollEnabled;
    public boolean focused;
    public final Activity lyricSource;
    public final LyricView lyricView;
    public boolean playing;
    public boolean pendingUpdate;

    public LyricScrollController(Activity lyricSource, LyricView lyricView) {
        this.lyricSource = lyricSource;
        this.lyricView = lyricView;
        lyricView.setOnLyricTextChangeListener(new CallbackDispatcher(22, this));
        // Defaults to off when the preference has never been stored.
        this.autoScrollEnabled = MusicPreferences.getInstance2().getBooleanPref("lyric_auto_scroll", false);
    }

    public final void updateAutoScroll() {
        this.lyricView.setAutoScroll((this.playing && this.active && this.autoScrollEnabled && this.focused) ? true : false);
    }

    public final void setActive(boolean active) {
        this.active = active;
        updateAutoScroll();
    }

    public final void setPlaying(boolean playing) {
        this.playing = playing;
        updateAutoScroll();
    }

    public final void setFocused(boolean focused) {
        this.focused = focused;
        updateAutoScroll();
    }

    /**
     * A changed auto-scroll setting is read again.
     */
    public final void onSettingsChanged(LyricSettingEvent event) {
        if (event.isAutoScrollChanged()) {
            this.autoScrollEnabled = MusicPreferences.getInstance2().getBooleanPref("lyric_auto_scroll", false);
            updateAutoScroll();
        }
    }

    /**
     * Whether the view shows a lyric without time tags (mode 5); the lyric setting dialog then
     * offers auto scroll instead of the colour and offset rows.
     */
    public final boolean isTimestampError() {
        LyricViewCallback drawer = lyricView.callback;
        return drawer != null && drawer.getLyricInfo() != null && drawer.getLyricInfo().mode == 5;
    }
}
