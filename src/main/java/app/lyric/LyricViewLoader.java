/*
 * Shows the lyric that app.lyric2.LyricLoader loads for a song in one LyricView. The view is tagged
 * with the request it waits for, so a late answer to an earlier request is dropped. While loading
 * the view shows the loading text; a timed lyric (state 0) gets the view's standard drawer, and
 * every other state the drawer that the subclass builds in createView. The optional Callback hears
 * the state of each lyric shown.
 */
package app.lyric;

import android.content.Context;

import audio.mp3.music.player.R;

import com.prisario.music.model.lrc.view.LyricView;

import java.util.ArrayList;

import app.core2.ViewUtils;
import app.lyric.model.LyricLine;
import app.lyric.model.LyricText;
import dff.DffChunk;
import lyric2.LyricTextDrawer;
import lyric2.LyricViewCallback;

public abstract class LyricViewLoader implements LyricLoadCallback {

    public interface Callback {
        void onLyricState(int state);
    }

    private final LyricView lyricView;
    private Callback callback;

    public LyricViewLoader(LyricView lyricView) {
        this.lyricView = lyricView;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public abstract LyricViewCallback createView(LyricView lyricView, LyricText lyricText);

    /**
     * The standard drawer of the view for a lyric: a scrolling list, or the static rows when the
     * view has a line limit.
     */
    public LyricViewCallback createDefaultView(LyricView lyricView, LyricText lyricText) {
        app.equalizer2.LyricText text = new app.equalizer2.LyricText(lyricText.getResource());
        ArrayList lines = new ArrayList();
        for (int i = 0; i < lyricText.getLineCount(); i++) {
            LyricLine line = lyricText.getLine(i);
            lines.add(new app.equalizer2.LyricLine(line.getBeginTime(), line.getText()));
        }
        text.setLines(lyricText.getState(), lines);
        return DffChunk.createLyricDrawer(lyricView, text);
    }

    @Override
    public void onLyricLoaded(LyricRequest request, LyricText lyricText) {
        if (!ViewUtils.objectsEqual(request, lyricView.getTag(R.id.lyric_view_tag))) {
            return;
        }
        if (callback != null) {
            callback.onLyricState(lyricText.getState());
        }
        if (lyricText.getState() == 0) {
            lyricView.setLyricDrawer(createDefaultView(lyricView, lyricText));
        } else {
            lyricView.setLyricDrawer(createView(lyricView, lyricText));
        }
    }

    @Override
    public boolean canLoad(Context context) {
        return lyricView.getContext() == context;
    }

    /**
     * True, and the view tagged with the request, unless the view already waits for or shows it.
     */
    @Override
    public boolean isRequestValid(LyricRequest request) {
        if (ViewUtils.objectsEqual(lyricView.getTag(R.id.lyric_view_tag), request)) {
            return false;
        }
        lyricView.setTag(R.id.lyric_view_tag, request);
        return true;
    }

    @Override
    public void onLoadStart(LyricRequest request) {
        if (ViewUtils.objectsEqual(request, lyricView.getTag(R.id.lyric_view_tag))) {
            lyricView.setLyricDrawer(new LyricTextDrawer(lyricView.getContext().getString(R.string.lyric_loading), null));
        }
    }
}
