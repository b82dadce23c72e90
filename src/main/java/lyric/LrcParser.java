/*
 * Reads LRC-style lyrics from a reader into time-stamped LyricLine entries, wrapped in a
 * LyricResult with a status code. parse walks the input line by line. It drops info tags, takes an
 * offset tag as a shift and sends lines that start with time tags through parseLines. An untimed
 * line is attached to the last timed line or, if none exists yet, collected into a header text
 * stored at time -1. After shifting and sorting, entries with equal times are merged. load opens
 * the resource, delegates to parse and closes the reader.
 */
package lyric;

import android.text.TextUtils;

import app.lyric.TextWrapper;
import app.lyric.model.LyricLine;
import app.lyric.source.LyricResource;

import app.util4.IoUtils2;
import util.Logger;
import util.MusicUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LrcParser implements LyricParser {
    /**
     * Returns the first position of needOf in [startIndex, min(endIndex, length)), or -1. A
     * negative endIndex, such as -1 for a missing ']', leaves the range empty, so the colon and
     * dot lookups then also give -1.
     */
    private int indexOfChar(char needOf, String content, int startIndex, int endIndex) {
        int end = Math.min(endIndex, content.length());
        for (int i = startIndex; i < end; i++) {
            if (needOf == content.charAt(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A line counts as timed only if it has at least 7 characters, starts with '[' and has a digit
     * second, so "[00:12]x" passes while "[ti:..." does not.
     */
    private boolean isTimeTag(String line) {
        return line.length() >= 7 && line.charAt(0) == '[' && TextWrapper.charToDigit(line.charAt(1)) != -1;
    }

    /**
     * Matches these markers anywhere in the line, not only at its start, so parse drops any line
     * that contains one.
     */
    private boolean isInfoTag(String line) {
        return line.contains("[ti:") ||
                line.contains("[ar:") ||
                line.contains("[al:") ||
                line.contains("[by:");
    }

    private boolean isOffsetTag(String line) {
        return line.startsWith("[offset:");
    }

    /**
     * Adds one entry per leading time tag and gives all of them the text after the last tag. For
     * example, "[00:12.34][01:05]Hi" yields 12340 ms and 65000 ms, both with text "Hi". The list
     * is cleared first because parse reuses it for every line. Returns true only if at least one
     * tag produced a time.
     */
    private boolean parseLines(List<LyricLine> lines, String content) {
        lines.clear();
        int length = content.length();
        int index = 0;
        try {
            while (index < length && '[' == content.charAt(index)) {
                int rightTag = indexOfChar(']', content, index, length);
                int colon = indexOfChar(':', content, index, rightTag);
                int decimal = indexOfChar('.', content, index, rightTag);
                // A tag without a colon adds no time but is still stepped over below.
                if (colon != -1) {
                    if (decimal == -1) {
                        int minute = TextWrapper.parseInt(content.substring(index + 1, colon));
                        int second = TextWrapper.parseInt(content.substring(colon + 1, rightTag));
                        if (minute >= 0 && second >= 0) {
                            long timeMillis = minute * 60000L + second * 1000L;
                            lines.add(new LyricLine(timeMillis));
                        }
                    } else {
                        String minuteS = content.substring(index + 1, colon);
                        String secondS = content.substring(colon + 1, decimal);
                        String decimalS = content.substring(decimal + 1, rightTag);

                        int min = TextWrapper.parseInt(minuteS);
                        int sec = TextWrapper.parseInt(secondS);
                        int de = TextWrapper.parseInt(decimalS);
                        if (min >= 0 && sec >= 0 && de >= 0) {
                            long timeMillis = min * 60000L + sec * 1000L;
                            // The digit count sets the fraction's scale: "5" adds 500 ms, "34"
                            // adds 340 ms and "345" adds 345 ms. Any other length adds nothing.
                            if (decimalS.length() == 1) {
                                timeMillis += de * 100;
                            } else if (decimalS.length() == 2) {
                                timeMillis += de * 10;
                            } else if (decimalS.length() == 3) {
                                timeMillis += de;
                            }
                            lines.add(new LyricLine(timeMillis));
                        }
                    }
                }
                // When no ']' exists, rightTag is -1 and the max still advances one character, so
                // the loop cannot stall.
                index = Math.max(index + 1, rightTag + 1);
            }
        } catch (Exception e) {
            Logger.error(getClass().getSimpleName(), e);
        }
        if (!lines.isEmpty()) {
            String text = index < length ? content.substring(index) : "";
            for (LyricLine line : lines) {
                line.setText(text);
            }
            return true;
        }
        return false;
    }

    /**
     * 8 is the length of "[offset:". Returns -1 when there is no ']', which parse treats the same
     * as no offset.
     */
    private int parseOffset(String line) {
        int rightTag = indexOfChar(']', line, 8, line.length());
        if (rightTag >= 0) {
            return (TextWrapper.parseInt(line.substring(8, rightTag)));
        }
        return -1;
    }

    /**
     * Any exception while opening or parsing is logged and becomes status 3. The reader is closed
     * in every case.
     */
    @Override
    public LyricResult load(LyricResource lyricResource) {
        BufferedReader br = null;
        try {
            br = lyricResource.openReader();
            return parse(br);
        } catch (Exception e) {
            Logger.error(getClass().getSimpleName(), e);
        } finally {
            IoUtils2.closeQuietly(br);
        }
        return new LyricResult(3);
    }

    public LyricResult parse(BufferedReader br) throws IOException {
        List<LyricLine> tempList = new ArrayList<>();
        List<LyricLine> lineList = new ArrayList<>();
        int offset = 0;
        StringBuilder text = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            // Caps each line at 512 characters plus " ..." before any tag check runs.
            if (line.length() > 512) {
                line = line.substring(0, 512) + " ...";
            }
            // skip tag
            if (isInfoTag(line)) {
                continue;
            }
            // offset
            if (isOffsetTag(line)) {
                offset = parseOffset(line);
                continue;
            }
            // line
            if (isTimeTag(line) && parseLines(tempList, line)) {
                lineList.addAll(tempList);
                continue;
            }
            // LyricLine contains \n
            if (!lineList.isEmpty()) {
                LyricLine lineItem = lineList.get(lineList.size() - 1);
                lineItem.setText(lineItem.getText() + "\n" + line);
                continue;
            }
            // Lyric contains \n
            text.append(line).append("\n");
        }
        String allLyric = text.toString();
        if (lineList.isEmpty() && TextUtils.isEmpty(allLyric)) {
            return new LyricResult(4);
        }
        // The header is always added at time -1, even when empty, so it sorts ahead of unshifted
        // timed lines.
        lineList.add(new LyricLine(-1L, allLyric));
        // A positive offset moves every entry earlier, header included. With offset 500, 12340 ms
        // becomes 11840 and the header becomes -501.
        if (offset != 0 && offset != -1) {
            for (LyricLine line1 : lineList) {
                line1.setBeginTime(line1.getBeginTime() - offset);
            }
        }

        // sort
        Collections.sort(lineList, (lhs, rhs) -> (int) (lhs.getBeginTime() - rhs.getBeginTime()));
        tempList.clear();
        int status = 0;
        LyricLine pre = null;
        long maxTime = 0;
        for (LyricLine line1 : lineList) {
            if (maxTime < line1.getBeginTime()) {
                maxTime = line1.getBeginTime();
            }
            if (pre != null && pre.getBeginTime() == line1.getBeginTime()) {
                pre.setText(pre.getText() + "\n" + line1.getText());
                continue;
            }
            // A lone first entry with blank text, such as an empty header, is dropped once an
            // entry with a new time arrives.
            if (tempList.size() == 1 && MusicUtil.isBlank(tempList.get(0).getText())) {
                tempList.clear();
            }
            tempList.add(line1);
            pre = line1;
        }
        // Status 5 means no entry begins after 0 ms, for example untimed text that has only the
        // header at -1.
        if (maxTime <= 0) {
            status = 5;
        }
        return new LyricResult(status, tempList);
    }
}
