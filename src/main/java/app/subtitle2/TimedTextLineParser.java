/*
 * Parses cues whose first line holds comma-separated begin and end times in dot format, followed
 * by text lines up to a blank line.
 */
package app.subtitle2;

import range.index.RangeNode;

import java.io.BufferedReader;
import java.io.IOException;

public class TimedTextLineParser extends TextSubtitleParser {

    @Override
    protected RangeNode parseBlock(BufferedReader reader, String firstLine) throws IOException {
        String[] parts = firstLine.split(",");
        // Fields after the second are ignored; with fewer than two fields the parser skips ahead
        // and returns null.
        if (parts.length < 2) {
            skipBlankLines(reader, firstLine);
            return null;
        }
        long begin = parseDotTime(parts[0]);
        long end = parseDotTime(parts[1]);
        if (begin == -1L || end == -1L) {
            skipBlankLines(reader, firstLine);
            return null;
        }
        String text = null;
        String line;
        while ((line = reader.readLine()) != null) {
            // Lines are only trimmed here, so any markup stays in the label.
            line = line.trim();
            if (line.isEmpty()) break;
            if (text != null) {
                text += "\n";
                text += line;
            } else {
                text = line;
            }
        }
        RangeNode rangeNode = new RangeNode();
        rangeNode.setStart(begin);
        rangeNode.setEnd(end);
        rangeNode.setLabel(text);
        return rangeNode;
    }
}
