/*
 * Splits SAMI text at SYNC markers and collects the content between markers in a buffer that
 * outlives each parseBlock call, so a cue spread over several lines is parsed once the next marker
 * or closing BODY tag arrives. Each finished chunk goes to parseSyncCue, which reads Start= and
 * optional End=, strips tags, newlines and nbsp entities, and links the cue after the previous cue
 * found in the same call. The result is the last cue produced in this call, or null.
 */
package app.subtitle2;

import android.text.TextUtils;

import range.index.RangeNode;

import java.io.BufferedReader;
import java.util.regex.Pattern;

public class SamiParser extends TextSubtitleParser {

    private static final Pattern TAG_PATTERN = Pattern.compile("(<.*?>)|([\\n])|(&nbsp;)");

    /**
     * Holds a partial cue across calls and is replaced after each cue is handed off.
     */
    private StringBuilder buffer = new StringBuilder();

    @Override
    protected RangeNode parseBlock(BufferedReader reader, String firstLine) {
        int i = 0;
        int len = firstLine.length();
        RangeNode parent = null;
        while (true) {
            if (i >= len) {
                break;
            }
            int ti = firstLine.indexOf("<SYNC", i);
            if (ti >= 0) {
                // Text before the marker completes the pending cue; the five marker characters are
                // then skipped, so the next chunk starts with its attributes, as in "
                // Start=1000>Hello".
                buffer.append(firstLine, i, ti);
                if (buffer.length() != 0) {
                    RangeNode rangeNode = parseSyncCue(parent, buffer.toString());
                    if (rangeNode != null) {
                        parent = rangeNode;
                    }
                    buffer = new StringBuilder();
                }
                i = ti + 5;
            } else {
                ti = firstLine.lastIndexOf("</BODY>");
                if (ti == -1) {
                    // With neither a marker nor a closing tag, the rest of the line is kept with a
                    // trailing space that separates it from the next line.
                    buffer.append(firstLine.substring(i)).append(' ');
                } else {
                    buffer.append(firstLine, i, ti);
                    if (buffer.length() != 0) {
                        RangeNode rangeNode = parseSyncCue(parent, buffer.toString());
                        if (rangeNode != null) {
                            parent = rangeNode;
                        }
                    }
                    buffer = new StringBuilder();
                }
                break;
            }
        }
        return parent;
    }

    private static RangeNode parseSyncCue(RangeNode parent, String content) {
        int toi = content.indexOf(">");
        if (toi == -1) return null;
        // For " Start=1000>Hello", syncTerms is "Start=1000" and searchTerms is "Hello".
        String syncTerms = content.substring(0, toi).trim();
        String searchTerms = content.substring(toi + 1).trim();
        long start = -1;
        // end stays 0 when there is no End= value; the following cue later supplies it.
        long end = 0;
        String startString = "Start=";
        int soi = syncTerms.indexOf(startString);
        if (soi == -1) {
            return null;
        }
        int eoi = syncTerms.indexOf("End=");
        if (eoi == -1) {
            // The value must be a plain integer, or parseLong throws NumberFormatException.
            start = Long.parseLong(syncTerms.substring(soi + startString.length()).trim());
        } else {
            start = Long.parseLong(syncTerms.substring(soi + startString.length(), eoi).trim());
            end = Long.parseLong(syncTerms.substring(eoi + "End=".length()).trim());
        }
        searchTerms = TAG_PATTERN.matcher(searchTerms).replaceAll(" ").trim();
        // A cue whose text is empty after stripping yields null, so it neither links nor becomes
        // the new parent.
        if (TextUtils.isEmpty(searchTerms)) {
            return null;
        }
        RangeNode rangeNode = new RangeNode();
        rangeNode.setStart(start);
        rangeNode.setEnd(end);
        rangeNode.setLabel(searchTerms);
        if (parent != null) {
            parent.setRight(rangeNode);
            // a cue without its own end lasts until the next cue starts
            if (parent.getEnd() == 0) {
                parent.setEnd(rangeNode.getStart());
            }
            rangeNode.setLeft(parent);
        }
        return rangeNode;
    }
}
