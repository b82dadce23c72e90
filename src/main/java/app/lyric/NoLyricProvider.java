/*
 * Builds the drawer for a lyric view with no lyric: a fixed message with no click handler.
 */
package app.lyric;

import audio.mp3.music.player.R;

import com.prisario.music.model.lrc.view.LyricView;

import dff.DffChunk;
import app.equalizer2.LyricText;
import lyric2.LyricTextDrawer;
import lyric2.LyricViewCallback;

public final class NoLyricProvider extends DffChunk {
    public NoLyricProvider(Object lyricView) {
        super(lyricView);
    }

    @Override
    public LyricViewCallback buildDrawer(LyricView view, LyricText lyric) {
        // Mode 5 selects no_lrc_4; every other mode selects no_lrc_1.
        return new LyricTextDrawer(view.getContext().getString(lyric.mode == 5 ? R.string.no_lrc_4 : R.string.no_lrc_1), null);
    }
}
