/*
 * Wraps one lyric string to a fixed width and draws the resulting lines stacked downward, aligned
 * left, centre or right. setText fills the line list and computes the total height, so it must run
 * before drawing or measuring.
 */
package app.lyric.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import app.lyric.TextWrapper;

import util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class LrcTextLayout {

    public final TextPaint paint;
    public final int width;
    public final int lineHeight, lineSpacing;
    public final int alignment;

    public final List lines = new ArrayList<String>(1);

    private int totalHeight;

    public LrcTextLayout(TextPaint lrcTextPaint, int width, int lineHeight, int lineSpacing, int alignment) {
        this.paint = lrcTextPaint;
        this.width = width;
        this.lineHeight = lineHeight;
        this.lineSpacing = lineSpacing;
        this.alignment = alignment;
    }
    public void setText(String text) {
        lines.clear();
        app.rate.AppUtils.wrapTextLines(paint, text, width, lines, true);
        int lineCount = lines.size();
        // The total is the lines plus the gaps between them. For example, 3 lines of 40 px with 10
        // px spacing give 140; with no lines, the result is minus one spacing.
        totalHeight = lineHeight * lineCount + lineSpacing * (lineCount - 1);
    }
    public void drawLines(Canvas canvas, float x, float y, Paint paint) {
        if (paint == null) {
            paint = this.paint;
        }
        // The first baseline centres text within the first line's height. Each following line
        // moves down by lineHeight plus lineSpacing.
        float textY = DensityUtils.getTextBaseline(paint, y + lineHeight / 2.0f);
        for (String line : (List<String>) lines) {
            float textX;
            if (alignment == 0) {
                textX = 0;
            } else {
                // Width is measured with the paint actually used, so a substitute paint is aligned
                // by its own metrics.
                float textWidth = paint.measureText(line);
                if (alignment == 1) {
                    textX = (width - textWidth) / 2;
                } else {
                    textX = width - textWidth;
                }
            }
            canvas.drawText(line, textX + x, textY, paint);
            textY += (lineHeight + lineSpacing);
        }
    }

    public int getTotalHeight() {
        return totalHeight;
    }
    public int getLineCount() {
        return lines.size();
    }
}
