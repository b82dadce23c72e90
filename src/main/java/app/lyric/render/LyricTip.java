/*
 * Draws a fixed text message, wrapped and aligned inside the padded area of a lyric view. draw
 * shrinks the text until it fits the line limit given through setOffset, then records a touch
 * rectangle around what it drew. onLyricTouch hit-tests that rectangle to fire the click listener.
 * With auto clear on, attach blanks the text eight seconds later. Many controller methods are
 * empty, getLrcLine returns null and isVisible returns false.
 */
package app.lyric.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import app.lyric.TextWrapper;
import app.lyric.model.LyricText;

import com.prisario.music.model.lrc.view.LyricView;

import util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class LyricTip implements LrcViewController {
    private final List lines;
    private final RectF touchRect;
    private final Rect clipRect;
    private View.OnClickListener clickListener;
    private float lineSpacing;
    private int maxLines = -1;
    private Paint paint;
    private String text;
    private boolean pressed;
    // 0: left, 1: center, 2: right
    private int gravity = 1;
    private float textSize = 32F;
    private float minTextSize = 12F;
    private boolean autoClear;

    public LyricTip(String text) {
        this(text, null);
    }

    @Override
    public void setLineHeight(float lineHeight) {
    }

    public LyricTip(String text, View.OnClickListener clickListener) {
        this.text = text;
        this.clickListener = clickListener;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lines = new ArrayList<>();
        this.lineSpacing = paint.getFontSpacing();
        touchRect = new RectF();
        clipRect = new Rect();
    }

    public void setAutoClear(boolean autoClear) {
        this.autoClear = autoClear;
    }

    @Override
    public void setScale(float scale) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void setBold(boolean bold) {
    }

    @Override
    public void setShadow(boolean shadow) {
    }

    @Override
    public void setOffset(int maxLines) {
        this.maxLines = maxLines;
    }

    @Override
    public void setLineSpacing(int spacing) {
        // A negative spacing falls back to the paint's font spacing at its current text size.
        if (spacing >= 0) {
            lineSpacing = spacing;
        } else {
            lineSpacing = paint.getFontSpacing();
        }
    }

    @Override
    public void setDisplayMode(int displayMode) {
    }

    @Override
    public void setAlignment(int alignment) {
    }

    @Override
    public void setPadding(int width, int height, int left, int top, int right, int bottom) {
        // The drawable area is the view size minus padding, e.g. 400 wide with 20 left and 20
        // right spans 20 to 380.
        clipRect.set(left, top, width - right, height - bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        // Until setPadding gives a positive width there is nowhere to wrap text into, so nothing
        // is drawn.
        if (clipRect == null || clipRect.width() <= 0) {
            return;
        }
        drawLines(canvas);
    }

    private void drawLines(Canvas canvas) {
        List wrapped = lines;
        // With the defaults 32 and 12 the step is 4, so the tried sizes are 32, 28, 24, 20 and 16;
        // minTextSize itself is never reached.
        float textSizeRange = textSize - minTextSize;
        float step = textSizeRange / 5;
        // Shrink the text size in five steps until the wrapped text fits into maxLines
        for (int i = 0; i < 5; i++) {
            float tmpTextSize = textSize - i * step;
            paint.setTextSize(tmpTextSize);
            wrapped.clear();
            app.rate.AppUtils.wrapTextLines(paint, text, clipRect.width(), wrapped, true);
            // A maxLines of zero or less means no limit. Stops at the first size that fits; if
            // none does, the paint keeps the smallest size tried and the extra lines are cut
            // below.
            if (maxLines <= 0 || wrapped.size() <= maxLines) {
                break;
            }
        }
        int wrapCount = wrapped.size();
        if (maxLines > 0 && wrapCount > maxLines) {
            wrapCount = maxLines;
        }
        float drawTextSize = paint.getTextSize();
        // Block height is the lines plus the gaps between them, e.g. two lines of 28 with spacing
        // 10 give 66, so the block starts 33 above the clip center.
        float totalHeight = drawTextSize * wrapCount + lineSpacing * (wrapCount - 1);
        float startY = clipRect.centerY() - totalHeight / 2;
        float validWidth = 0;

        for (int i = 0; i < wrapCount; i++) {
            String wrap = (String) wrapped.get(i);
            float textWidth = paint.measureText(wrap);
            if (validWidth < textWidth) {
                validWidth = textWidth;
            }
            float startX;
            float offsetY = startY + drawTextSize / 2 + i * (drawTextSize + lineSpacing);

            // Only 0 and 2 are tested; any other gravity, including the default 1, centers the
            // line.
            if (gravity == 0) {
                startX = clipRect.left;
            } else if (gravity == 2) {
                startX = clipRect.right - textWidth - 0.5f;
            } else {
                startX = clipRect.centerX() - textWidth / 2;
            }
            canvas.drawText(wrap, startX, DensityUtils.getBaseline(paint, offsetY), paint);
        }

        // The hit area spans the widest drawn line and the whole block; with no lines the height
        // is negative, so the rect is empty and left unpositioned.
        touchRect.set(0, 0, validWidth, totalHeight);
        if (!touchRect.isEmpty()) {
            // A negative inset grows the hit area by one line spacing above and below.
            touchRect.inset(0, -lineSpacing);
            float startX;
            if (gravity == 0) {
                startX = clipRect.left;
            } else if (gravity == 2) {
                startX = clipRect.right - touchRect.width();
            } else {
                startX = clipRect.centerX() - touchRect.width() / 2;
            }
            float startY1 = clipRect.centerY() - touchRect.height() / 2;
            touchRect.offsetTo(startX, startY1);
        }
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        this.paint.setTextSize(textSize);
    }

    @Override
    public void setHighlightLine(int highlightLine) {
    }

    @Override
    public void seekTo(long time) {
    }

    @Override
    public void setGravity(int gravity) {
    }

    @Override
    public void setTextColor(int color) {
        this.paint.setColor(color);
    }

    @Override
    public void setMargin(int margin) {
    }

    @Override
    public void setAnimated(boolean animated) {

    }

    @Override
    public void setTypeface(Typeface typeface) {

    }

    @Override
    public void attach(LyricView view) {
        // The blanking runs 8000 ms after attach and redraws; with empty text onLyricTouch then
        // ignores touches.
        if (autoClear) {
            view.postDelayed(() -> {
                text = "";
                view.invalidate();
            }, 8000);
        }
    }

    @Override
    public void detach(LyricView view) {
    }

    @Override
    public LyricText getLrcLine() {
        return null;
    }

    @Override
    public boolean onLyricTouch(LyricView lyricView, MotionEvent event) {
        // Empty text or a disabled view lets the touch pass through unhandled.
        if (TextUtils.isEmpty(text) || !lyricView.isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = false;
                if (clickListener != null) {
                    // A press counts only when a listener exists and the down point lies inside
                    // the rectangle from the last draw; returning true claims the gesture so the
                    // up event arrives.
                    pressed = touchRect.contains(event.getX(), event.getY());
                }
                if (pressed) {
                    lyricView.postInvalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:

                if (pressed && clickListener != null) {
                    clickListener.onClick(lyricView);
                }
            // ACTION_UP falls through to this case, so after any click the pressed flag is cleared
            // and the view redrawn.
            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    pressed = false;
                    lyricView.postInvalidate();
                    return true;
                }
                break;
            default:
        }
        return false;
    }
}
