/*
 * Receives one lyric request's lifecycle: permission to load, a validity check, the start notice
 * and the loaded text.
 */
package app.lyric;

import android.content.Context;

import app.lyric.model.LyricText;

public interface LyricLoadCallback {

    void onLyricLoaded(LyricRequest request, LyricText lyricText);

    boolean canLoad(Context context);

    boolean isRequestValid(LyricRequest request);

    void onLoadStart(LyricRequest request);
}
