/*
 * Declares one callback method that receives an updated LyricText.
 */
package app.lyric.render;

import app.lyric.model.LyricText;

public interface LyricCallback {
    void onLyricUpdate(LyricText lyric);
}
