/*
 * Parses numbered cue blocks: an integer index line, a timing line whose first and last twelve
 * characters are comma-style times, then text lines up to a blank line. A malformed index or
 * timing line makes it skip ahead and return null.
 */
package app.subtitle2;

import util.MusicUtil;

import range.index.RangeNode;

import java.io.BufferedReader;
import java.io.IOException;

public class TimedBlockParser extends TextSubtitleParser {
    @Override
    protected RangeNode parseBlock(BufferedReader reader, String firstLine) throws IOException {
        if (MusicUtil.parseInt(firstLine, -1) == -1) {
            skipBlankLines(reader, firstLine);
            return null;
        }
        String line = reader.readLine();
        // End of input right after the index yields null.
        if (line == null) {
            return null;
        }
        String timeLine = line.trim();
        // Two twelve-character stamps need at least 24 characters; "00:00:01,000 --> 00:00:02,500"
        // is read from its first and last twelve.
        if (timeLine.length() < 24) {
            skipBlankLines(reader, timeLine);
            return null;
        }
        long begin = parseCommaTime(timeLine.substring(0, 12));
        long end = parseCommaTime(timeLine.substring(timeLine.length() - 12));
        if (begin == -1L || end == -1L) {
            skipBlankLines(reader, timeLine);
            return null;
        }
        String text = null;
        while ((line = reader.readLine()) != null) {
            // Tags are removed from each line, and a line left empty ends the cue; with no text
            // lines the label stays null.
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
        rangeNode.setLabel(text);
        return rangeNode;
    }
}
