/*
 * Handles touches on a TextView whose text holds LinkSpan objects, replacing LinkMovementMethod's
 * touch handling; super is never called. Each event is hit-tested against every span, line by
 * line, using the same padded boxes LinkSpan draws. The method then updates each span's pressed
 * flag and invalidates the view so the highlight redraws. A release over a span fires that span's
 * onClick. getCaretX supplies the line-bounded x positions that make up the boxes.
 */
package app.text;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public final class LinkHighlightMovementMethod extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        LinkSpan touchedSpan = null;
        // Find the span whose padded line boxes contain the touch point.
        if (layout != null) {
            // Converts view coordinates into layout coordinates by removing total padding and
            // adding scroll; a touch at x 50 with 10 px left padding and no scroll becomes 40.
            float x = event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            float y = event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            LinkSpan[] spans = buffer.getSpans(0, buffer.length(), LinkSpan.class);
            for (LinkSpan span : spans) {
                int start = buffer.getSpanStart(span);
                int end = buffer.getSpanEnd(span);
                // Skips spans that are detached or empty.
                if (start < 0 || end <= start) {
                    continue;
                }

                int startLine = layout.getLineForOffset(start);
                // Uses end - 1 because end is exclusive, and the offset at end can already belong
                // to the next line.
                int endLine = layout.getLineForOffset(end - 1);
                for (int line = startLine; line <= endLine; line++) {
                    int lineStart = layout.getLineStart(line);
                    int lineEnd = layout.getLineEnd(line);
                    // Clips to the line the same way LinkSpan.drawBackground does, so hit boxes
                    // match drawn boxes.
                    int drawStart = Math.max(start, lineStart);
                    int drawEnd = Math.min(end, lineEnd);
                    if (drawStart >= drawEnd) {
                        continue;
                    }

                    float leftX = getCaretX(layout, line, drawStart);
                    float rightX = getCaretX(layout, line, drawEnd);
                    // Uses min and max because, on right-to-left text, the caret for the start
                    // offset can lie to the right of the caret for the end offset.
                    float rectLeft = Math.min(leftX, rightX);
                    float rectRight = Math.max(leftX, rightX);
                    int topPadding = span.verticalPadding;
                    int bottomPadding = span.verticalPadding;
                    float horizontalPadding = span.horizontalPadding;
                    float top = layout.getLineTop(line) - topPadding;
                    float bottom = layout.getLineBottom(line) + bottomPadding;
                    // Bounds are inclusive. When padded boxes overlap, the first span returned by
                    // getSpans that contains the point wins.
                    if (x >= rectLeft - horizontalPadding
                            && x <= rectRight + horizontalPadding
                            && y >= top
                            && y <= bottom) {
                        touchedSpan = span;
                        break;
                    }
                }

                if (touchedSpan != null) {
                    break;
                }
            }
        }

        // Fetches every LinkSpan again so flags on spans that are no longer touched can be
        // cleared.
        LinkSpan[] spans = buffer.getSpans(0, buffer.length(), LinkSpan.class);
        int action = event.getActionMasked();
        // On down or move, only the span under the finger is marked pressed. The method returns
        // false when no span is hit, leaving the event unconsumed.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            for (LinkSpan span : spans) {
                span.pressed = span == touchedSpan;
            }
            widget.invalidate();
            return touchedSpan != null;
        }
        // On release or cancel, every highlight is cleared. The span is recomputed from the
        // release position, so a click fires only when the finger is still over a span on
        // ACTION_UP. Both actions are reported as consumed.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            for (LinkSpan span : spans) {
                span.pressed = false;
            }
            widget.invalidate();
            if (action == MotionEvent.ACTION_UP && touchedSpan != null) {
                touchedSpan.onClick(widget);
            }
            return true;
        }
        // Any other action is reported as not handled.
        return false;
    }

    /**
     * Returns the x of the caret at offset within a given line. Offsets at or before the line
     * start map to its leading edge (left for LTR paragraphs, right for RTL). Offsets at or past
     * the line end map to the trailing edge. Only offsets strictly inside the line use
     * getPrimaryHorizontal, which keeps results on this line's edges.
     */
    public static float getCaretX(Layout layout, int line, int offset) {
        boolean rtl = layout.getParagraphDirection(line) == Layout.DIR_RIGHT_TO_LEFT;
        if (offset <= layout.getLineStart(line)) {
            return rtl ? layout.getLineRight(line) : layout.getLineLeft(line);
        }
        if (offset >= layout.getLineEnd(line)) {
            return rtl ? layout.getLineLeft(line) : layout.getLineRight(line);
        }
        return layout.getPrimaryHorizontal(offset);
    }
}
