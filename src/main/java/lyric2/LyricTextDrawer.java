/*
 * Draws one block of text inside a LyricView and turns it into a tap target. setMargins sets the
 * drawing box, and the text setters configure the paint. drawLyric wraps the text, shrinks it to
 * fit, centers it and records its screen area in textBounds. onLyricTouch tests presses against
 * textBounds and calls clickListener on release, so a press can only register after drawLyric has
 * run. Most of the other callback methods do nothing.
 */
package lyric2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.music.model.lrc.view.LyricView;

import app.rate.AppUtils;
import app.core2.ViewUtils;
import app.equalizer2.LyricText;
import component.DialogClickHandler;
import ui.tagedit.MainTaskRunnable;

import java.util.ArrayList;

public final class LyricTextDrawer implements LyricViewCallback {
    public boolean autoHide;
    public String text;
    public final View.OnClickListener clickListener;
    public final Paint paint;
    /**
     * Holds the wrapped lines as Strings. Every drawLyric pass clears and refills it.
     */
    public final ArrayList lines;
    public float lineSpacing;
    /**
     * Touch rectangle in view coordinates. drawLyric writes it and onLyricTouch reads it. It stays
     * empty until the first draw, so no press is detected before then.
     */
    public final RectF textBounds;
    public final Rect viewBounds;
    /**
     * The constructor always sets this to 1, so drawLyric always takes the centered branch. A
     * value of 0 would align the text left and 2 would align it right.
     */
    public final int gravity;
    /**
     * Zero or below means there is no line limit.
     */
    public int maxLines = -1;
    public float textSize = 32f;
    public boolean pressed;

    public LyricTextDrawer(String text, View.OnClickListener clickListener) {
        this.gravity = 1;
        this.text = text;
        this.clickListener = clickListener;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lines = new ArrayList();
        // Takes the font spacing of the default paint size, because setTextSize has not been
        // called yet.
        lineSpacing = paint.getFontSpacing();
        textBounds = new RectF();
        viewBounds = new Rect();
    }

    @Override
    public void reset() {
    }

    @Override
    public void setMargins(int viewWidth, int viewHeight, int left, int top, int right, int bottom) {
        // Right and bottom margins are measured from the view edges. For example, a 400-wide view
        // with 20-pixel margins gives left 20 and right 380.
        viewBounds.set(left, top, viewWidth - right, viewHeight - bottom);
    }

    @Override
    public void setGravity(int value) {

    }

    /**
     * The line limit (the view's maxLines).
     */
    @Override
    public void setTextColor(int maxLines) {
        this.maxLines = maxLines;
    }

    @Override
    public boolean onLyricTouch(LyricView lyricView, MotionEvent ev) {
        boolean handled = false;
        // Touches are ignored when there is no text or the view is disabled.
        if (!(TextUtils.isEmpty(text) || !lyricView.isEnabled())) {
            int action = ev.getAction();
            View.OnClickListener onClickListener = clickListener;
            switch (action) {
                // ACTION_DOWN starts a press only when a listener exists and the point lies inside
                // textBounds. A press also requests a redraw.
                case MotionEvent.ACTION_DOWN:
                    pressed = false;
                    if (onClickListener != null) {
                        float x = ev.getX();
                        float y = ev.getY();
                        pressed = textBounds.contains(x, y);
                    }
                    if (pressed) {
                        lyricView.postInvalidate();
                        handled = true;
                        break;
                    }
                    break;
                // ACTION_UP fires the listener with the LyricView as the clicked view, but only if
                // a press was started. It then clears the press.
                case MotionEvent.ACTION_UP:
                    if (pressed && onClickListener != null) {
                        onClickListener.onClick(lyricView);
                        handled = true;
                    }
                    if (pressed) {
                        pressed = false;
                        lyricView.postInvalidate();
                        handled = true;
                        break;
                    }
                    break;
                // ACTION_CANCEL clears a press without firing the listener. Moves and other
                // actions fall through and return false.
                case MotionEvent.ACTION_CANCEL:
                    if (pressed) {
                        pressed = false;
                        lyricView.postInvalidate();
                        handled = true;
                        break;
                    }
                    break;
            }
        }
        return handled;
    }

    @Override
    public boolean isMoving() {
        return false;
    }

    @Override
    public void seekTo(long position) {

    }

    @Override
    public void setBold(boolean enabled) {

    }

    @Override
    public void setTypeface(Typeface typeface) {

    }

    /**
     * The colour of the lines other than the current one, which the message takes.
     */
    @Override
    public void setLineSpacing(int color) {
        paint.setColor(color);
    }

    @Override
    public void setTextSize(float size) {
        this.textSize = size;
        paint.setTextSize(size);
    }

    @Override
    public void setAlignment(int value) {

    }

    @Override
    public void setHighlightColor(int color) {

    }

    @Override
    public void setAlpha(float alpha) {

    }

    @Override
    public void setShadow(boolean enabled) {

    }

    @Override
    public void setLineCount(int count) {

    }

    @Override
    public void setShowTranslation(boolean show) {

    }

    @Override
    public void setSpacing(float spacing) {
    }

    @Override
    public void setOffset(int spacing) {
        // A negative value falls back to the paint's font spacing at its current text size.
        if (spacing >= 0) {
            lineSpacing = (float) spacing;
        } else {
            lineSpacing = paint.getFontSpacing();
        }
    }

    @Override
    public void setDuration(int duration) {

    }

    @Override
    public LyricText getLyricInfo() {
        return null;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void drawLyric(Canvas canvas) {
        if (viewBounds != null && viewBounds.width() > 0) {
            int i;
            // Shrink the text size in up to five steps until the wrapped text fits into maxLines.
            float f = (textSize - 12f) / 5f;
            // With textSize 32 the step is 4, so the sizes tried are 32, 28, 24, 20 and 16. The
            // loop stops at the first size that fits. If none fits, the wrap from the last try
            // stays in lines.
            for (i = 0; i < 5; i++) {
                paint.setTextSize(textSize - (((float) i) * f));
                lines.clear();
                AppUtils.wrapTextLines(paint, text, viewBounds.width(), lines, true);
                if (maxLines <= 0 || lines.size() <= maxLines) {
                    break;
                }
            }
            // The line count used for layout is capped at maxLines.
            i = lines.size();
            if (maxLines > 0 && i > maxLines) {
                i = maxLines;
            }
            float textHeight = paint.getTextSize() * ((float) i);
            // Block height is the total line height plus one lineSpacing gap between each pair of
            // lines.
            float heightCnt = textHeight + (lineSpacing * ((float) (i - 1)));
            float startY = ((float) viewBounds.centerY()) - (heightCnt / 2.0f);
            float maxWidth = 0.0f;
            for (i = 0; i < lines.size() && (maxLines <= 0 || i < maxLines); i++) {
                String str = (String) lines.get(i);
                float lineWidth = paint.measureText(str);
                if (maxWidth < lineWidth) {
                    maxWidth = lineWidth;
                }
                // This is the vertical center of line i. Example: centerY 100, textSize 32,
                // spacing 10 and two lines give heightCnt 74 and startY 63, so the line centers
                // are 79 and 121 and the block spans 63 to 137 around 100.
                float drawY = (startY + (paint.getTextSize() / 2.0f)) + ((paint.getTextSize() + lineSpacing) * ((float) i));
                float drawX = gravity == 0 ? (float) viewBounds.left : gravity == 2 ? ((float) viewBounds.right) - lineWidth - 0.5f : ((float) viewBounds.centerX()) - (lineWidth / 2.0f);
                canvas.drawText(str, drawX, ViewUtils.getBaselineY(paint, drawY), paint);
            }
            // Touch area of the drawn text, extended vertically by the line spacing.
            textBounds.set(0.0f, 0.0f, maxWidth, heightCnt);
            // With no lines, maxWidth stays 0 and the rectangle is empty, so no touch area is
            // kept.
            if (!textBounds.isEmpty()) {
                // A negative inset grows the rectangle by lineSpacing above and below. For
                // example, 200 by 74 with spacing 10 becomes 200 by 94.
                textBounds.inset(0.0f, -lineSpacing);
                float drawX2 = gravity == 0 ? (float) viewBounds.left : gravity == 2 ? ((float) viewBounds.right) - textBounds.width() : ((float) viewBounds.centerX()) - (textBounds.width() / 2.0f);
                // Centers the touch rectangle on the view box. For example, centerX 160 and
                // centerY 100 put its top-left corner at (60, 53).
                textBounds.offsetTo(drawX2, ((float) viewBounds.centerY()) - (textBounds.height() / 2.0f));
            }
        }
    }

    @Override
    public void attachView(LyricView lyricView) {
        if (autoHide) {
            // When autoHide is set, this schedules a MainTaskRunnable built from this drawer and
            // the view, to run 8 seconds after attaching.
            lyricView.postDelayed(new MainTaskRunnable(this, 17, lyricView), 8000L);
        }
    }
}
