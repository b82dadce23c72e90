/*
 * Gives block-based text subtitle formats a shared read loop. It drops a leading byte order mark,
 * then passes each non-blank line to the subclass's parseBlock, which reads the rest of its block
 * from the same reader. The main loop resumes after whatever parseBlock consumed. Returned nodes
 * are chained in order, and the final node goes to RangeIndex.
 */
package app.subtitle2;

import android.util.Log;

import app.util4.IoUtils2;
import util.Logger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import range.index.RangeIndex;
import range.index.RangeNode;

public abstract class TextSubtitleParser extends SubtitleParser {

    // Reads on until a blank line or the end of input
    protected void skipBlankLines(BufferedReader reader, String line) throws IOException {
        // Changing the local line does not reach the caller. The blank line that ends the loop is
        // consumed from the reader.
        while (line != null && !line.trim().isEmpty()) {
            line = reader.readLine();
        }
    }

    @Override
    public RangeIndex parse(String filepath, String encoding) {
        BufferedReader reader = null;
        FileInputStream in = null;
        RangeNode tail = null;
        try {
            in = new FileInputStream(filepath);
            reader = new BufferedReader(new InputStreamReader(in, encoding));
            // a byte order mark would hide the first block
            reader.mark(1);
            // When the first character is not a BOM, reset puts it back. An empty file reads -1
            // and is likewise reset.
            if (reader.read() != '\uFEFF') reader.reset();
            String line;
            while ((line = reader.readLine()) != null) {
                String trim = line.trim();
                if (trim.isEmpty()) {
                    continue;
                }
                RangeNode current = parseBlock(reader, trim);
                if (current == null) {
                    continue;
                }
                // a block may hold several cues: last() walks to its earliest, first() to its latest
                RangeNode currentFirst = current.last();
                if (tail != null) {
                    tail.setRight(currentFirst);
                    // An end of 0 is taken as missing and filled from the next cue. For example, a
                    // previous cue with start 1000 and end 0 followed by a cue starting at 4000
                    // gets end 4000.
                    if (tail.getEnd() == 0) {
                        tail.setEnd(currentFirst.getStart());
                    }
                    currentFirst.setLeft(tail);
                }
                // The tail advances to the latest cue of this block so the next block links after
                // it.
                tail = current.first();
            }
        } catch (Exception e) {
            // An exception stops reading, but the nodes already linked are kept and returned
            // below.
            Logger.error("BaseTextSubtitleParser", e);
        } finally {
            IoUtils2.closeQuietly(reader);
            IoUtils2.closeQuietly(in);
        }
        if (tail == null || tail.isLeaf()) {
            if (Logger.enabled) {
                Log.e("BaseTextSubtitleParser", "subtitle parse error :" + filepath);
            }
            return null;
        } else {
            if (Logger.enabled) {
                Log.e("BaseTextSubtitleParser", tail.toString());
            }
            return new RangeIndex(filepath, tail);
        }
    }

    /**
     * May read further lines from reader and returns null to skip the block. The chain it returns
     * is linked in by the loop above.
     */
    protected abstract RangeNode parseBlock(BufferedReader reader, String firstLine) throws IOException;
}
