/*
 * Keeps a LyricView's auto-scroll in step with four flags: playing, active, focused and the stored
 * lyric_auto_scroll preference. Auto-scroll is on only while all four are true, and callers that
 * change the public flags directly must call updateAutoScroll afterwards, as setActive does.
 */
package app.lyric;

import com.prisario.music.model.lrc.view.LyricView;

import app.ads.CallbackDispatcher;
import app.base.BaseActivity;
import app.settings.MusicPreferences;

public final class LyricScrollController {
    public boolean active;
    public boolean autoScrollEnabled;
    public boolean focused;
    public final BaseActivity lyricSource;
    public final LyricView lyricView;
    public boolean playing;
    public boolean pendingUpdate;

    public LyricScrollController(BaseActivity lyricSource, LyricView lyricView) {
        this.lyricSource = lyricSource;
        this.lyricView = lyricView;
        lyricView.setOnLyricTextChangeListener(new CallbackDispatcher(22, this));
        // Defaults to off when the preference has never been stored.
        this.autoScrollEnabled = MusicPreferences.getInstance2().getBoolean("lyric_auto_scroll", false);
    }

    public final void updateAutoScroll() {
        this.lyricView.setAutoScroll((this.playing && this.active && this.autoScrollEnabled && this.focused) ? true : false);
    }

    public final void setActive(boolean active) {
        this.active = active;
        updateAutoScroll();
    }
}
