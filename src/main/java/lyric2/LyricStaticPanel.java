/*
 * Shows lyrics for the current time as centered, non-scrolling rows. The current line is wrapped
 * into primaryLines and the lines after it into secondaryLines, with primaryLineLimit rows in
 * total across both. rebuildLines fills these lists whenever the time, start size, margins,
 * typeface, spacing or limit change. drawLyric only stacks the stored rows around the vertical
 * center of viewRect. Touches are never consumed, and mode 5 shows nothing.
 */
package lyric2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.music.model.lrc.view.LyricView;

import java.util.ArrayList;

import app.core2.ViewUtils;
import app.equalizer2.LyricLine;
import app.equalizer2.LyricText;
import app.rate.AppUtils;

public final class LyricStaticPanel implements LyricViewCallback {
    public final Rect viewRect;
    public final LyricText lyricData;
    public final TextPaint primaryPaint;
    public final TextPaint secondaryPaint;
    public final ArrayList primaryLines;
    public final ArrayList secondaryLines;
    public final ArrayList wrapBuffer;
    public long currentTime;
    public float textSize;
    public float lineSpacing;
    public LyricView lyricView;
    /**
     * Caps the rows of both lists combined and is the fit target when shrinking the text.
     */
    public int primaryLineLimit = 1;
    /**
     * Set on first attach to 8 sp; the shrink steps in rebuildLines end at this size.
     */
    public float minTextSize = 0.0f;

    public LyricStaticPanel(LyricText lyricText) {
        this.lyricData = lyricText;
        this.viewRect = new Rect();
        this.primaryPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.primaryPaint.setTextAlign(Paint.Align.CENTER);
        this.secondaryPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.secondaryPaint.setTextAlign(Paint.Align.CENTER);
        this.primaryLines = new ArrayList<>();
        this.secondaryLines = new ArrayList<>();
        this.wrapBuffer = new ArrayList<>();
    }

    @Override
    public void reset() {
        this.lyricView = null;
    }

    @Override
    public void setMargins(int width, int height, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        // Here viewRect is the area inside the margins, and its width is the wrap width.
        this.viewRect.set(marginLeft, marginTop, width - marginRight, height - marginBottom);
        rebuildLines();
    }

    @Override
    public void setGravity(int color) {
        this.primaryPaint.setColor(color);
    }

    @Override
    public void setTextColor(int maxLines) {
        if (maxLines > 0) {
            this.primaryLineLimit = maxLines;
            rebuildLines();
        }
    }

    @Override
    public boolean onLyricTouch(LyricView view, MotionEvent event) {
        return false;
    }

    @Override
    public boolean isMoving() {
        return true;
    }

    @Override
    public void seekTo(long timeMillis) {
        if (this.currentTime != timeMillis) {
            this.currentTime = timeMillis;
            rebuildLines();
            View view = this.lyricView;
            if (view != null) {
                view.postInvalidate();
            }
        }
    }

    @Override
    public void setLineSpacing(int color) {
        this.secondaryPaint.setColor(color);
    }

    @Override
    public void setTextSize(float textSize) {
        this.secondaryPaint.setTextSize(textSize);
    }

    @Override
    public void setAlignment(int gravity) {
    }

    @Override
    public void setHighlightColor(int padding) {
    }

    @Override
    public void setShowTranslation(boolean enabled) {
    }

    @Override
    public void setOffset(int spacing) {
        this.lineSpacing = spacing;
        rebuildLines();
    }

    @Override
    public LyricText getLyricInfo() {
        return lyricData;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setAlpha(float alpha) {
    }

    @Override
    public void setDuration(int duration) {
    }

    @Override
    public void setTypeface(Typeface typeface) {
        this.primaryPaint.setTypeface(typeface);
        rebuildLines();
    }

    @Override
    public void setBold(boolean isBold) {
    }

    @Override
    public void drawLyric(Canvas canvas) {
        if (primaryLines.isEmpty() && secondaryLines.isEmpty()) {
            return;
        }

        int primaryCount = primaryLines.size();
        int secondaryCount = secondaryLines.size();
        int primaryHeight = ViewUtils.getTextHeight(primaryPaint);
        int secondaryHeight = ViewUtils.getTextHeight(secondaryPaint);
        float spacing = lineSpacing;

        // Center the whole block vertically, but never start above the first line's half height
        float allTextHeight = (primaryCount * primaryHeight) + ((primaryCount - 1) * spacing) + (secondaryCount * secondaryHeight) + ((secondaryCount - 1) * spacing);
        float topY = viewRect.top + (viewRect.height() - allTextHeight) / 2.0f;

        float primaryFirstBaseline = Math.max(viewRect.top + (primaryHeight / 2.0f) + 0.5f, topY + (primaryHeight / 2.0f));
        float currentY = ViewUtils.getBaselineY(primaryPaint, primaryFirstBaseline);

        float centerX = viewRect.centerX();
        for (Object line : primaryLines) {
            canvas.drawText((String) line, centerX, currentY, primaryPaint);
            currentY += primaryHeight + spacing;
        }
        for (Object line : secondaryLines) {
            canvas.drawText((String) line, centerX, currentY, secondaryPaint);
            currentY += secondaryHeight + spacing;
        }
    }

    @Override
    public void setShadow(boolean enabled) {
    }

    @Override
    public void setLineCount(int alignment) {
    }

    @Override
    public void setSpacing(float spacing) {
        this.textSize = spacing;
        rebuildLines();
        View view = this.lyricView;
        if (view != null) {
            view.postInvalidate();
        }
    }

    @Override
    public void attachView(LyricView view) {
        this.lyricView = view;
        // minTextSize is set only once, so the first view's density decides it.
        if (this.minTextSize == 0.0f) {
            this.minTextSize = ViewUtils.spToPx(view.getContext(), 8.0f);
        }
    }

    /**
     * Clears both lists first, so an empty view, mode 5 or no line at the current time leaves
     * nothing to draw.
     */
    public void rebuildLines() {
        this.primaryLines.clear();
        this.secondaryLines.clear();
        if (viewRect.isEmpty() || lyricData.mode == 5) {
            return;
        }

        LyricLine matchedLine = lyricData.getLineAtTime(currentTime, false);
        if (matchedLine == null) {
            return;
        }

        int linesRemaining = primaryLineLimit;
        // Shrink the text in up to five steps until the current line fits the line limit
        float textSizeDecrement = (textSize - minTextSize) / 4.0f;
        for (int step = 0; step < 5; step++) {
            primaryPaint.setTextSize(textSize - (step * textSizeDecrement));
            wrapBuffer.clear();
            AppUtils.wrapTextLines(primaryPaint, matchedLine.text, viewRect.width(), wrapBuffer, false);
            if (primaryLineLimit == 1 || wrapBuffer.size() <= primaryLineLimit) {
                break;
            }
        }

        // The current line's rows fill the shared budget first; if they use it up, no following
        // lines appear.
        for (Object line : wrapBuffer) {
            primaryLines.add((String) line);
            if (--linesRemaining <= 0) {
                return;
            }
        }

        // Following lines fill what remains of the budget, wrapped at whatever size the shrink
        // loop left on primaryPaint.
        int nextIndex = matchedLine.index + 1;
        while (nextIndex < ViewUtils.sizeOf(lyricData.lines)) {
            wrapBuffer.clear();
            LyricLine nextLine = lyricData.getLine(nextIndex);
            AppUtils.wrapTextLines(primaryPaint, nextLine.text, viewRect.width(), wrapBuffer, false);
            for (Object line : wrapBuffer) {
                secondaryLines.add((String) line);
                if (--linesRemaining <= 0) {
                    return;
                }
            }
            nextIndex++;
        }
    }
}
