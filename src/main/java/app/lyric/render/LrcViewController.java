/*
 * Contract for one lyric view container's renderer. It attaches to and detaches from a LyricView
 * and receives styling such as size, typeface, colour, padding and alignment. It also takes
 * progress through seekTo and setHighlightLine, draws onto a canvas, and may handle touch events
 * on the view.
 */
package app.lyric.render;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.prisario.music.model.lrc.view.LyricView;

import app.lyric.model.LyricText;

/**
 * 歌词渲染控制器: 管理单个歌词项容器的渲染
 */
public interface LrcViewController {

    void setTextSize(float textSize);

    void draw(Canvas canvas);

    boolean isVisible();

    void attach(LyricView container);

    void detach(LyricView container);

    void setHighlightLine(int progress);

    void setAlignment(int align);

    void reset();

    void seekTo(long progress);

    void setScale(float mLrcViewScale);

    LyricText getLrcLine();

    void setTypeface(Typeface typeface);

    void setGravity(int parseInt);

    void setShadow(boolean shadow);

    void setPadding(int left, int top, int right, int bottom, int gravity, int alignX);

    void setBold(boolean bold);

    void setMargin(int i);

    void setOffset(int offset);

    void setTextColor(int color);

    void setDisplayMode(int displayMode);

    boolean onLyricTouch(LyricView lyricView, MotionEvent motionEvent);

    void setLineHeight(float lineHeight);

    void setLineSpacing(int lineSpacing);

    void setAnimated(boolean status);
}
