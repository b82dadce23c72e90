/*
 * Provides a clickable text span that colors and underlines its text and forwards clicks to an
 * optional ClickDispatcher. It is also a LineBackgroundSpan: while pressed is true, it paints a
 * translucent rounded box behind the part of each line it covers. LinkHighlightMovementMethod sets
 * pressed from touch events and uses the same padding fields for hit testing, so the box drawn
 * here and the touch area there stay the same size.
 */
package app.text;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.LineBackgroundSpan;
import android.util.TypedValue;
import android.view.View;

import app.listeners2.ClickDispatcher;

public final class LinkSpan extends ClickableSpan implements LineBackgroundSpan {

    public final int color;
    /**
     * Pixels added on each side of the highlight box and of the touch area in
     * LinkHighlightMovementMethod.
     */
    public final int horizontalPadding;
    /**
     * Pixels added above the line top and below the line bottom, both for drawing and for hit
     * testing.
     */
    public final int verticalPadding;

    /**
     * Set from touch events by LinkHighlightMovementMethod; drawBackground draws nothing while it
     * is false.
     */
    public boolean pressed;
    public ClickDispatcher listener;

    public LinkSpan(int color, int horizontalPadding, int verticalPadding) {
        this.color = color;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
    }

    @Override
    public void onClick(View widget) {
        // With no listener assigned, a click on the span does nothing.
        if (this.listener != null) {
            this.listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(this.color);
        ds.setUnderlineText(true);
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right,
            int top, int baseline, int bottom,
            CharSequence text, int start, int end, int lnum) {
        if (!pressed) {
            return;
        }

        if (!(text instanceof Spanned)) {
            return;
        }

        Spanned spanned = (Spanned) text;
        int spanStart = spanned.getSpanStart(this);
        int spanEnd = spanned.getSpanEnd(this);
        // A negative start means the span is not attached to this text; an empty range has nothing
        // to highlight.
        if (spanStart < 0 || spanEnd <= spanStart) {
            return;
        }

        // Clips the span to this line's character range; for example, a span over 5..20 drawn on a
        // line covering 10..30 highlights 10..20.
        int lineDrawStart = Math.max(spanStart, start);
        int lineDrawEnd = Math.min(spanEnd, end);
        if (lineDrawStart >= lineDrawEnd) {
            return;
        }

        // Both widths are measured from the line start, giving pixel offsets from the line's
        // leading edge.
        float leftX = p.measureText(text, start, lineDrawStart);
        float rightX = p.measureText(text, start, lineDrawEnd);
        // On a right-to-left line the offsets count back from the right edge; with right 300,
        // leftX 20 and rightX 80, the box spans 220 to 280.
        boolean lineRtl = TextDirectionHeuristics.FIRSTSTRONG_LTR.isRtl(text, start, end - start);

        float rectLeft = lineRtl ? (float) right - rightX : (float) left + leftX;
        float rectRight = lineRtl ? (float) right - leftX : (float) left + rightX;

        // The paint is shared with the rest of the line drawing, so its color and style are saved
        // here and restored after the box is drawn.
        int previousColor = p.getColor();
        Paint.Style previousStyle = p.getStyle();

        // Translucent rounded highlight behind the pressed part of the line.
        p.setColor(0x1affffff);
        p.setStyle(Paint.Style.FILL);
        // A corner radius of 2 dp, converted with the system display metrics instead of the view's
        // context.
        float radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2.0f,
                Resources.getSystem().getDisplayMetrics()
        );
        c.drawRoundRect(
                rectLeft - horizontalPadding,
                top - verticalPadding,
                rectRight + horizontalPadding,
                bottom + verticalPadding,
                radius,
                radius,
                p
        );

        p.setColor(previousColor);
        p.setStyle(previousStyle);
    }
}
