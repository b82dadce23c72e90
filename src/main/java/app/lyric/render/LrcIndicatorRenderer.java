/*
 * Contract for the lyric seek indicator. Callers set alignment, text size and colour, load
 * resources with a context, shrink the text bounds, then draw the indicator and an overlay onto a
 * canvas.
 */
package app.lyric.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.lyric.model.LyricText;

/**
 * 歌词活动指示器
 */
public interface LrcIndicatorRenderer {
    void setMode(int mode);

    void setAlignment(int alignment);

    void drawIndicator(Canvas canvas, Rect bound, float scroll, LyricText line);

    void setTextSize(float textSize);

    void setColor(int color);

    void adjustBounds(Rect mSelectBounds);

    void drawOverlay(Canvas canvas, Rect rect, float scrollY, LyricText line);

    void initResources(Context context);
}
