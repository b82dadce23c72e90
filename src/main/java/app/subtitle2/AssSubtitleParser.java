/*
 * Reads an ASS/SSA-style subtitle file line by line and turns each usable "Dialogue:" line into a
 * RangeNode. Lines are ignored until an "[Events]" section header appears. After that, the most
 * recent "Format:" line tells which comma-separated columns hold the start time, end time and
 * text. Nodes are doubly linked in file order, and the last one is handed to RangeIndex. A Format
 * line must come before any Dialogue line; if a Dialogue line arrives without a usable format,
 * reading stops.
 */
package app.subtitle2;

import android.util.Log;

import app.util4.IoUtils2;
import util.Logger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

import range.index.RangeIndex;
import range.index.RangeNode;

public class AssSubtitleParser extends SubtitleParser {

    /**
     * Non-greedy, so "{\b1}Hi{\b0}" loses both override blocks but keeps "Hi", where a greedy
     * match would remove everything between the first "{" and the last "}".
     */
    private final Pattern tagPattern = Pattern.compile("[\\<\\{].*?[\\>\\}]");
    /**
     * Matches the literal two characters backslash and N, the ASS hard line break, which is turned
     * into a real newline below.
     */
    private final Pattern newlinePattern = Pattern.compile("(\\\\N)");

    /**
     * Returns null when the line has too few fields or either time fails to parse; the caller
     * skips such lines.
     */
    private RangeNode parseDialogue(AssFormat format, String line) {
        // the last field (Text) keeps its own commas
        String[] split = line.split(",", format.getFieldCount());
        // The split limit is fieldCount, the rightmost needed column plus one. With Format "Layer,
        // Start, End, Style, Text" it is 5, so "0,0:00:01.00,0:00:02.50,Default,Hi, there" gives
        // five pieces and keeps "Hi, there" whole. Fewer pieces means the line is truncated.
        if (split.length < format.getFieldCount()) {
            return null;
        }
        long start = parseDotTime(split[format.getStartIndex()]);
        long end = parseDotTime(split[format.getEndIndex()]);
        String original = split[format.getTextIndex()];
        // -1 is parseDotTime's failure value, so a bad start or end drops the whole cue.
        if (start == -1 || end == -1 || original == null) {
            return null;
        }
        String regexLang = tagPattern.matcher(original).replaceAll("");
        original = newlinePattern.matcher(regexLang).replaceAll("\n");
        RangeNode node = new RangeNode();
        node.setStart(start);
        node.setEnd(end);
        node.setLabel(original);
        return node;
    }

    @Override
    public RangeIndex parse(String filepath, String encoding) {
        BufferedReader reader = null;
        FileInputStream in = null;
        AssFormat format = null;
        RangeNode tail = null;
        // Moves from 0 to 1 once "[Events]" is seen and never goes back. This gate keeps a Format
        // line from an earlier section, such as the styles section, from being taken as the event
        // format.
        short part = 0;
        try {
            in = new FileInputStream(filepath);
            reader = new BufferedReader(new InputStreamReader(in, encoding));
            String line;
            while ((line = reader.readLine()) != null) {
                String trim = line.trim();
                if (part == 0) {
                    if (!"[Events]".equalsIgnoreCase(trim)) {
                        continue;
                    }
                    part = 1;
                }
                if (trim.startsWith("Dialogue:")) {
                    if (format == null || !format.hasRequiredFields()) {
                        if (Logger.enabled) {
                            Log.e("SubtitleAssParser", "字幕内容都出现了，格式却没有出现，只能认为文件错误 返回空");
                        }
                        // Stops reading the whole file. Nodes linked so far are still returned,
                        // which can happen if a later Format line lacked a required column.
                        break;
                    }
                    // 9 is the length of "Dialogue:".
                    RangeNode current = parseDialogue(format, trim.substring(9));
                    if (current == null) {
                        continue;
                    }
                    // Links both ways so the chain can be walked in either direction from the
                    // tail.
                    if (tail != null) {
                        tail.setRight(current);
                        current.setLeft(tail);
                    }
                    tail = current;
                    continue;
                }
                if (trim.startsWith("Format:")) {
                    // 7 is the length of "Format:". A later Format line replaces the earlier one
                    // for all following dialogue.
                    format = new AssFormat(trim.substring(7));
                }
            }
        } catch (Exception e) {
            // Failures such as a missing file or an unknown encoding name are only logged; any
            // nodes already linked are still returned below.
            Logger.error("SubtitleSrtParser", e);
        } finally {
            IoUtils2.closeQuietly(reader);
            IoUtils2.closeQuietly(in);
        }
        // No dialogue was parsed, so the result is null rather than an empty index.
        if (tail == null) {
            return null;
        }
        if (Logger.enabled) {
            Log.e("SubtitleSrtParser", tail.toString());
        }
        // RangeIndex receives the last node in file order, not the first.
        return new RangeIndex(filepath, tail);
    }

    /**
     * Holds the column positions taken from one Format line; -1 means that column name was not
     * present.
     */
    private class AssFormat {
        private int endIndex = -1;
        private int fieldCount;

        private int startIndex = -1;
        private int textIndex = -1;

        AssFormat(String line) {
            String[] arr = line.split(",");
            for (int i = 0; i < arr.length; i++) {
                String key = arr[i];
                if (key == null) {
                    continue;
                }
                // Trimming and the case-insensitive compares accept both "Start,End" and "start,
                // End".
                key = key.trim();
                if ("Start".equalsIgnoreCase(key)) {
                    this.startIndex = i;
                } else if ("End".equalsIgnoreCase(key)) {
                    this.endIndex = i;
                } else if ("Text".equalsIgnoreCase(key)) {
                    this.textIndex = i;
                }
            }
            // Rightmost required column plus one, used as the split limit. For example, Start=1,
            // End=2 and Text=9 give 10. If none of the three is found the result is 0, but
            // hasRequiredFields blocks that case before any split.
            fieldCount = Math.max(startIndex, Math.max(endIndex, textIndex)) + 1;
        }

        public int getEndIndex() {
            return endIndex;
        }

        public int getFieldCount() {
            return fieldCount;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public int getTextIndex() {
            return textIndex;
        }

        boolean hasRequiredFields() {
            return startIndex != -1 && endIndex != -1 && textIndex != -1;
        }
    }
}
