/*
 * Parses one-line cues of the form begin, end, text, reading both times with parseColonTime and
 * using everything after the second comma as the label.
 */
package app.subtitle2;

import range.index.RangeNode;

import java.io.BufferedReader;
import java.io.IOException;

public class CommaTimedParser extends TextSubtitleParser {

    @Override
    protected RangeNode parseBlock(BufferedReader reader, String firstLine) throws IOException {
        int ci1 = firstLine.indexOf(',');
        int ci2 = firstLine.indexOf(',', ci1 + 1);
        // Needs two commas and at least one character after the second; otherwise it returns null
        // without skipping lines.
        if (ci1 != -1 && ci2 != -1 && ci2 < firstLine.length() - 1) {
            long begin = parseColonTime(firstLine.substring(0, ci1).trim());
            long end = parseColonTime(firstLine.substring(ci1 + 1, ci2).trim());
            if (begin == -1L || end == -1L) {
                skipBlankLines(reader, firstLine);
                return null;
            }
            String text = firstLine.substring(ci2 + 1).trim();
            // Drops one trailing pipe, so "Hello|" becomes "Hello".
            if (text.endsWith("|")) {
                text = text.substring(0, text.length() - 1);
            }
            RangeNode rangeNode = new RangeNode();
            rangeNode.setStart(begin);
            rangeNode.setEnd(end);
            rangeNode.setLabel(text);
            return rangeNode;
        }
        return null;
    }
}
