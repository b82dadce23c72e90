/*
 * Parses cues whose first line is a timing line, reading dot-format times from its first and last
 * twelve characters and then joining tag-stripped text lines until a blank line.
 */
package app.subtitle2;

import range.index.RangeNode;

import java.io.BufferedReader;
import java.io.IOException;

public class TimestampLineParser extends TextSubtitleParser {

    @Override
    protected RangeNode parseBlock(BufferedReader reader, String firstLine) throws IOException {
        // A line shorter than 24 characters cannot hold two twelve-character stamps, so it is
        // skipped.
        if (firstLine.length() < 24) {
            skipBlankLines(reader, firstLine);
            return null;
        }
        long begin = parseDotTime(firstLine.substring(0, 12));
        long end = parseDotTime(firstLine.substring(firstLine.length() - 12));
        if (begin == -1L || end == -1L) {
            skipBlankLines(reader, firstLine);
            return null;
        }
        String line;
        String text = null;
        while ((line = reader.readLine()) != null) {
            line = line.trim().replaceAll("\\<.*?\\>", "");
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
        // The label is null when the timing line is followed directly by a blank line or the end
        // of input.
        rangeNode.setLabel(text);
        return rangeNode;
    }
}
