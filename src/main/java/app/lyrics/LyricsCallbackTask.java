/*
 * Runnable that delivers a finished lyric result to a TaskExecutor. It calls onLocalLyrics for
 * mode 0 and onWebLyrics for any other mode, mirroring LyricsLoader.run. All fields are set once
 * in the constructor.
 */
package app.lyrics;

import app.equalizer2.LyricText;
import app.lyric.LyricRequest;

public final class LyricsCallbackTask implements Runnable {

    public final LyricText result;

    /**
     * 0 routes the result as local lyrics; every other value routes it as web lyrics.
     */
    public final int mode;
    public final TaskExecutor target;

    public final LyricRequest track;

    public LyricsCallbackTask(TaskExecutor taskExecutor, LyricRequest track, LyricText text, int mode) {
        this.mode = mode;
        this.target = taskExecutor;
        this.track = track;
        this.result = text;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.target.onLocalLyrics(this.track, this.result);
                return;
            default:
                this.target.onWebLyrics(this.track, this.result);
                return;
        }
    }
}
