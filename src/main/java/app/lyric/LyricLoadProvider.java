/*
 * Chooses the drawer for a lyric view and keeps the Music it was built with, handing it to the
 * click handler of the failure message.
 */
package app.lyric;

import audio.mp3.music.player.R;

import com.prisario.music.model.lrc.view.LyricView;

import dff.DffChunk;
import app.equalizer2.LyricText;
import app.equalizer2.Music;
import component.DialogClickHandler;
import lyric2.LyricTextDrawer;
import lyric2.LyricViewCallback;

public final class LyricLoadProvider extends DffChunk {
    public final Music requestHolder;

    public LyricLoadProvider(LyricView lyricView, Music requestHolder) {
        super(lyricView);
        this.requestHolder = requestHolder;
    }

    @Override
    public LyricViewCallback buildDrawer(LyricView view, LyricText lyric) {
        // Mode 5 uses the shared DffChunk drawer; other modes show lyric_load_failed.
        if (lyric.mode == 5) {
            return DffChunk.createLyricDrawer(view, lyric);
        }
        return new LyricTextDrawer(view.getContext().getString(R.string.lyric_load_failed), new DialogClickHandler(this.requestHolder, 1, view));
    }
}
