/*
 * Iterates over the lines of a string, splitting on \n, \r or \r\n and leaving the separators out
 * of the returned strings. hasNext locates the next line lazily and caches it in state, lineEnd
 * and nextStart. next consumes that cache and moves position past the separator, so the two
 * methods coordinate through the state field.
 */
package text.lines;

import java.util.Iterator;

import logging.Logger2;

public final class LineIterator implements Iterator {
    public final String text;
    /**
     * 0 means the next line is not yet located, 1 that it is located but not yet returned, and 2
     * that iteration has ended.
     */
    public int state;
    public int position;
    public int lineEnd;
    // Length of the separator after the current line, -1 once the text is exhausted
    public int nextStart;

    public LineIterator(String text) {
        this.text = text;
    }

    @Override
    public final boolean hasNext() {
        int state = this.state;
        if (state == 0) {
            int nextStart = this.nextStart;
            // Fields start at 0, so the first call always scans. Only a line that ran to the end
            // of the text leaves -1 here.
            if (nextStart < 0) {
                this.state = 2;
                return false;
            } else {
                int lineEnd;
                CharSequence source = this.text;
                int length = source.length();
                int currentPosition = this.position;
                int i = length;
                lineEnd = currentPosition;
                while (true) {
                    if (lineEnd < length) {
                        char ch = source.charAt(lineEnd);
                        if (ch != '\n' && ch != '\r') {
                            lineEnd++;
                        } else {
                            i = lineEnd;
                            nextStart = 1;
                            if (ch == '\r' && (lineEnd + 1) < source.length() && source.charAt(lineEnd + 1) == '\n') {
                                nextStart = 2;
                            }
                            lineEnd = i;
                            i = nextStart;
                            break;
                        }
                    } else {
                        // With no separator before the end, the line runs to the text's length and
                        // iteration stops after it. So "a\n" yields "a" and then "", and an empty
                        // text yields one "" line.
                        nextStart = -1;
                        lineEnd = i;
                        i = nextStart;
                        break;
                    }
                }
                this.state = 1;
                this.nextStart = i;
                this.lineEnd = lineEnd;
            }
            return true;
        } else {
            return state == 1;
        }
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            this.state = 0;
            int end = lineEnd;
            int i = position;
            // Skips the separator. For "a\r\nb" the first call returns "a" and sets position to 1
            // + 2 = 3.
            position = nextStart + end;
            return text.subSequence(i, end).toString();
        } else {
            Logger2.noSuchElement();
        }
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
