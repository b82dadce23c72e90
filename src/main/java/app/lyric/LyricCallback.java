/*
 * Contract for checking lyric availability and following a LyricRequest from request to loaded
 * LyricText.
 */
package app.lyric;

import android.content.Context;

import app.equalizer2.LyricText;

public interface LyricCallback {
    boolean isLyricAvailable(Context context);

    boolean isLyricPending(LyricRequest request);

    void onLyricRequested(LyricRequest request);

    void onLyricLoaded(LyricRequest request, LyricText result);
}
