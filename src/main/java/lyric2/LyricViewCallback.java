/*
 * Contract between LyricView and the object that lays out and paints its lyrics. The view attaches
 * itself, forwards touches and drawing, reads the lyric data and movement state, and seeks by
 * time. It also pushes every style setting, such as colors, size, typeface, margins, line count
 * and translation visibility, with refresh and reset to redraw or clear.
 */
package lyric2;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.prisario.music.model.lrc.view.LyricView;

import app.equalizer2.LyricText;

public interface LyricViewCallback {
    void attachView(LyricView lyricView);

    LyricText getLyricInfo();

    boolean isMoving();

    boolean onLyricTouch(LyricView lyricView, MotionEvent motionEvent);

    void drawLyric(Canvas canvas);

    void seekTo(long time);

    void setAlignment(int alignment);

    void setAlpha(float alpha);

    void setBold(boolean bold);

    void setDuration(int duration);

    void setGravity(int gravity);

    void setHighlightColor(int color);

    void setLineCount(int count);

    void setLineSpacing(int spacing);

    void setMargins(int left, int top, int right, int bottom, int start, int end);

    void setOffset(int offset);

    void setShadow(boolean shadow);

    void setTypeface(Typeface typeface);

    void setSpacing(float spacing);

    void setTextColor(int color);

    void setTextSize(float size);

    void setShowTranslation(boolean enabled);

    void refresh();

    void reset();
}
