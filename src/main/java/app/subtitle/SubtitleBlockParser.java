/*
 * Parses four line-based block layouts, chosen by variant, all run through TextSubtitleParser's
 * block mode (mode 1). parseBlock receives the trimmed first non-blank line of a block and reads
 * the time header from it or from the next line. It then collects the following non-blank lines as
 * text joined with newlines and returns one unlinked cue, which TextSubtitleParser chains to the
 * others. A header that does not parse usually makes it skip the block with skipBlock and return
 * null, so reading resumes after the next blank line.
 */
package app.subtitle;

import com.google.android.gms.internal.ads.i20;

import java.io.BufferedReader;
import java.io.IOException;

import org.w3c.dom.Document;

import app.core2.ViewUtils;

public final class SubtitleBlockParser extends TextSubtitleParser {
    // 0: "start,end" header, 1: numbered blocks with comma milliseconds,
    // 2: "start,end,text" on one line, anything else: fixed-width time header.
    public final int variant;

    public SubtitleBlockParser(int variant) {
        // Mode 1 makes parseFile feed lines to parseBlock.
        super(1);
        this.variant = variant;
    }

    @Override
    public final i20 parseDocument(final Document document) {
        // Line-based parsers never read XML documents.
        throw new UnsupportedOperationException();
    }

    @Override
    public final i20 parseBlock(final BufferedReader bufferedReader, final String str) throws IOException {
        switch (this.variant) {
            case 0: {
                // Only the first two comma fields are read, as 'h:mm:ss.mmm' times; any further
                // fields are ignored.
                final String[] split = str.split(",");
                if (split.length < 2) {
                    skipBlock(bufferedReader, str);
                    return null;
                }
                final long start = SubtitleParser.parseClockDotTime(split[0]);
                final long end = SubtitleParser.parseClockDotTime(split[1]);
                if (start == -1L || end == -1L) {
                    skipBlock(bufferedReader, str);
                    return null;
                }
                String text = null;
                // Text lines run to the next blank line or end of file, and that blank line is
                // consumed here, so the caller's loop starts at the following block. With no text
                // lines the cue gets c(null).
                while (true) {
                    final String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    final String trim = line.trim();
                    if (trim.isEmpty()) {
                        break;
                    }
                    if (text != null) {
                        text = text.concat("\n").concat(trim);
                    }
                    else {
                        text = trim;
                    }
                }
                final i20 cue = new i20();
                cue.b = start;
                cue.c = end;
                cue.c(text);
                return cue;
            }
            case 1: {
                // A first line that is not a number (parseIntOr gives -1) makes the whole block
                // skipped.
                final int number = ViewUtils.parseIntOr(-1, str);
                if (number == -1) {
                    skipBlock(bufferedReader, str);
                    return null;
                }
                final String timeLine = bufferedReader.readLine();
                if (timeLine == null) {
                    // End of file right after the number ends parsing with no cue.
                    return null;
                }
                final String timeTrim = timeLine.trim();
                // The time line is read by fixed width from its first 12 and last 12 characters,
                // e.g. '00:01:02,500 --> 00:01:05,000' gives start 62500 and end 65000; whatever
                // lies between them is ignored.
                if (timeTrim.length() < 24) {
                    skipBlock(bufferedReader, timeTrim);
                    return null;
                }
                final long start = SubtitleParser.parseClockCommaTime(timeTrim.substring(0, 12));
                final long end = SubtitleParser.parseClockCommaTime(timeTrim.substring(timeTrim.length() - 12));
                if (start == -1L || end == -1L) {
                    skipBlock(bufferedReader, timeTrim);
                    return null;
                }
                String text = null;
                while (true) {
                    final String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Angle-bracket tags such as '<i>' are removed before the blank check, so a
                    // line holding only tags also ends the block.
                    final String trim = line.trim().replaceAll("\\<.*?\\>", "");
                    if (trim.isEmpty()) {
                        break;
                    }
                    if (text != null) {
                        text = text.concat("\n").concat(trim);
                    }
                    else {
                        text = trim;
                    }
                }
                final i20 cue = new i20();
                cue.b = start;
                cue.c = end;
                cue.c(text);
                return cue;
            }
            case 2: {
                // Fields are split at the first two commas, and at least one character must follow
                // the second comma; otherwise null is returned without skipping.
                final int startEnd = str.indexOf(44);
                final int endEnd = str.indexOf(44, startEnd + 1);
                if (startEnd == -1 || endEnd == -1 || endEnd >= str.length() - 1) {
                    return null;
                }
                // Example: '0:00:01:50,0:00:03:00,Hello|' gives start 1500, end 3000 and text
                // 'Hello'.
                final long start = SubtitleParser.parseFrameTime(str.substring(0, startEnd).trim());
                final long end = SubtitleParser.parseFrameTime(str.substring(startEnd + 1, endEnd).trim());
                if (start == -1L || end == -1L) {
                    // Although these blocks are single lines, skipBlock still drops any following
                    // non-blank lines up to the next blank one.
                    skipBlock(bufferedReader, str);
                    return null;
                }
                final String trim = str.substring(endEnd + 1).trim();
                String text;
                // Only one trailing '|' is removed; the rest of the line is kept as written, later
                // commas included.
                if ((text = trim).endsWith("|")) {
                    text = trim.substring(0, trim.length() - 1);
                }
                final i20 cue = new i20();
                cue.b = start;
                cue.c = end;
                cue.c(text);
                return cue;
            }
            default: {
                // Same fixed-width header as variant 1 but with dot milliseconds and no number
                // line, e.g. '00:00:01.000 --> 00:00:04.000'.
                if (str.length() < 24) {
                    skipBlock(bufferedReader, str);
                    return null;
                }
                final long start = SubtitleParser.parseClockDotTime(str.substring(0, 12));
                final long end = SubtitleParser.parseClockDotTime(str.substring(str.length() - 12));
                if (start == -1L || end == -1L) {
                    skipBlock(bufferedReader, str);
                    return null;
                }
                String text = null;
                while (true) {
                    final String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    final String trim = line.trim().replaceAll("\\<.*?\\>", "");
                    if (trim.isEmpty()) {
                        break;
                    }
                    if (text != null) {
                        text = text.concat("\n").concat(trim);
                    }
                    else {
                        text = trim;
                    }
                }
                final i20 cue = new i20();
                cue.b = start;
                cue.c = end;
                cue.c(text);
                return cue;
            }
        }
    }
}
