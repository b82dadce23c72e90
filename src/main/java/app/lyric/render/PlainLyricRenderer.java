/*
 * Draws the line found for the playback time, then the lines after it, as plain centered text with
 * no scrolling or touch handling. rebuildLines wraps the current line into upperLines with the
 * highlight paint and following lines into lowerLines with the normal paint, stopping once
 * lineLimit rows are filled, and draw stacks both lists centered in the text area. Changes to
 * time, bounds, highlight size, typeface, max lines or line spacing rebuild the lists.
 */
package app.lyric.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;

import app.lyric.TextWrapper;

import app.lyric.model.LyricLine;
import app.lyric.model.LyricText;

import com.prisario.music.model.lrc.view.LyricView;

import util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class PlainLyricRenderer implements LrcViewController {
    private final LyricText lyricModel;
    private final Rect textRect;
    private final TextPaint highlightPaint;
    private final TextPaint normalPaint;
    private LyricView lyricView;
    /**
     * Set to 8 dp on first attach; it is the smallest size the current line shrinks to.
     */
    private float gapPx = 0;
    private final List<String> upperLines;
    private final List<String> lowerLines;
    private final List<String> wrapBuffer;
    private long currentTime;
    private int lineLimit = 1;
    private float highlightSize;
    /**
     * Vertical gap between drawn rows.
     */
    private float lineSpacing;

    public PlainLyricRenderer(LyricText model) {
        lyricModel = model;
        textRect = new Rect();
        highlightPaint = new TextPaint(1);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint = new TextPaint(1);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        upperLines = new ArrayList<>();
        lowerLines = new ArrayList<>();
        wrapBuffer = new ArrayList<>();
    }

    @Override
    public void setLineSpacing(int spacing) {
    }

    @Override
    public void setAlignment(int alignment) {
    }

    @Override
    public void setBounds(int w, int h, int pl, int pt, int pr, int pb) {
        textRect.set(pl, pt, w - pr, h - pb);
        rebuildLines();
    }

    @Override
    public void setMaxLines(int maxLines) {
        // Non-positive limits are ignored.
        if (maxLines > 0) {
            lineLimit = maxLines;
            rebuildLines();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn when both lists are empty.
        if (!upperLines.isEmpty() || !lowerLines.isEmpty()) {
            int upperCount = upperLines.size();
            int lowerCount = lowerLines.size();
            int upperLineHeight = DensityUtils.getTextHeight(highlightPaint);
            int lowerLineHeight = DensityUtils.getTextHeight(normalPaint);
            float lineGap = lineSpacing;
            float centerX = (float) textRect.centerX();
            // Vertically centers the whole block of lines inside the text area.
            float block = DensityUtils.getBaseline(highlightPaint,
                    Math.max(textRect.top + 0.5f + (float) upperLineHeight / 2.0f,
                            textRect.top + (float) upperLineHeight / 2.0f + (textRect.height() - (
                                    upperLineHeight * upperCount +
                                            (upperCount - 1) * lineGap +
                                            lowerLineHeight * lowerCount +
                                            (lowerCount - 1) * lineGap)) / 2.0f));
            for (String line : upperLines) {
                canvas.drawText(line, centerX, block, highlightPaint);
                // Each row moves down by its paint's text height plus the gap.
                block += lineGap + upperLineHeight;
            }
            for (String line : lowerLines) {
                canvas.drawText(line, centerX, block, normalPaint);
                block += lowerLineHeight + lineGap;
            }
        }
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void setNormalTextSize(float textSize) {
        normalPaint.setTextSize(textSize);
    }

    @Override
    public void setFadeEdgeLength(int length) {
    }

    @Override
    public LyricText getLyric() {
        return lyricModel;
    }

    @Override
    public void setDecorationScale(float scale) {
    }

    @Override
    public void setDragEnabled(boolean enabled) {
    }

    @Override
    public void setAutoScrollEnabled(boolean enabled) {
    }

    @Override
    public void setHighlightTextSize(float textSize) {
        highlightSize = textSize;
        rebuildLines();
        invalidateLyricView();
    }

    @Override
    public void attachView(LyricView lyricView) {
        this.lyricView = lyricView;
        // gapPx is computed only once, on the first attach with a view.
        if (lyricView != null && gapPx == 0) {
            gapPx = DensityUtils.dpToPx(lyricView.getContext(), 8);
        }
    }

    @Override
    public void setHighlightColor(int color) {
        highlightPaint.setColor(color);
    }

    @Override
    public void detachView(LyricView lyricView) {
        this.lyricView = null;
    }

    @Override
    public boolean onTouchEvent(LyricView lyricView, MotionEvent event) {
        return false;
    }

    @Override
    public void setCurrentTime(long time) {
        // Rebuilds only on a changed time.
        if (currentTime != time) {
            currentTime = time;
            rebuildLines();
            invalidateLyricView();
        }
    }

    @Override
    public void setNormalColor(int color) {
        normalPaint.setColor(color);
    }

    @Override
    public void setDoubleTapEnabled(boolean enabled) {
    }

    @Override
    public void setTextLineSpacing(int spacing) {
        lineSpacing = spacing;
        rebuildLines();
    }

    @Override
    public void computeScroll() {
    }

    @Override
    public void setDecorationColor(int color) {
    }

    @Override
    public void setTypeface(Typeface typeface) {
        highlightPaint.setTypeface(typeface);
        normalPaint.setTypeface(typeface);
        rebuildLines();
    }

    private void rebuildLines() {
        upperLines.clear();
        lowerLines.clear();
        if (textRect.isEmpty()) {
            return;
        }
        // In state 5, and when no line matches the time, both lists stay empty and nothing is
        // drawn.
        if (lyricModel.getState() == 5) {
            return;
        }
        LyricLine currentLine = lyricModel.findLine(currentTime, false);
        if (currentLine == null) {
            return;
        }
        int limit = lineLimit;
        // Shrinks the current line in up to four steps until it fits the line limit.
        float textSizeStep = (this.highlightSize - gapPx) / 4.0f;
        for (int i = 0; i < 5; ++i) {
            highlightPaint.setTextSize(highlightSize - i * textSizeStep);
            wrapBuffer.clear();
            app.rate.AppUtils.wrapTextLines(highlightPaint, currentLine.getText(), textRect.width(), wrapBuffer, false);
            // Stops at the first size that fits, and with a limit of 1 never shrinks; after five
            // tries the last wrap is kept and cut by the limit below.
            if (lineLimit == 1 || wrapBuffer.size() <= lineLimit) {
                break;
            }
        }
        // Current-line rows use up the limit first; if they fill it, no following lines appear.
        for (String string : wrapBuffer) {
            upperLines.add(string);
            if (--limit <= 0) {
                return;
            }
        }
        // The rest of the limit is filled row by row from the next lines: limit 3 and a current
        // line wrapped to two rows leave one row, the first wrapped row of the next line.
        for (int k = currentLine.getIndex() + 1; k < lyricModel.getLineCount(); ++k) {
            wrapBuffer.clear();
            app.rate.AppUtils.wrapTextLines(normalPaint, lyricModel.getLine(k).getText(), textRect.width(), wrapBuffer, false);
            for (String string2 : wrapBuffer) {
                lowerLines.add(string2);
                if (--limit <= 0) {
                    return;
                }
            }
        }
    }

    private void invalidateLyricView() {
        if (lyricView != null) {
            lyricView.postInvalidate();
        }
    }
}
