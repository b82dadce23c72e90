/*
 * Parses SAMI-style files, where cues begin at '<SYNC' tags. In block mode each trimmed line goes
 * to parseBlock, which appends text to the pending buffer. Each time another SYNC tag or a
 * '</BODY>' is reached, parseBlock turns the buffered text into a cue with parseSync. Because
 * pending lives on the instance, one cue's text can span several lines and several parseBlock
 * calls. Each call returns the last cue it produced, and TextSubtitleParser chains the results
 * across calls.
 */
package app.subtitle;

import android.text.TextUtils;

import com.google.android.gms.internal.ads.i20;

import java.io.BufferedReader;
import java.util.regex.Pattern;

import org.w3c.dom.Document;

public final class SamiParser extends TextSubtitleParser
{
    public static final Pattern MARKUP;
    // Text collected since the last SYNC tag.
    public StringBuilder pending;
    
    static {
        // Matches any tag, newline or '&nbsp;'; each match becomes a single space before the text
        // is trimmed.
        MARKUP = Pattern.compile("(<.*?>)|([\\n])|(&nbsp;)");
    }
    
    public SamiParser() {
        super(1);
        this.pending = new StringBuilder();
    }
    
    // Builds a cue from the text after "<SYNC" and links it after the previous cue.
    public static i20 parseSync(final i20 previous, final String s) {
        // s is the text after '<SYNC', e.g. ' Start=1000><P>Hello', and the first '>' ends the
        // attributes.
        final int index = s.indexOf(">");
        if (index == -1) {
            return null;
        }
        final String attributes = s.substring(0, index).trim();
        final String body = s.substring(index + 1).trim();
        final int startIndex = attributes.indexOf("Start=");
        if (startIndex == -1) {
            return null;
        }
        final int endIndex = attributes.indexOf("End=");
        long start;
        long end;
        if (endIndex == -1) {
            // 'Start=' is six characters and 'End=' four, hence the offsets. Example: 'Start=1000
            // End=2500' gives start 1000 and end 2500, and with no End the end stays 0. A
            // non-numeric value makes Long.parseLong throw to the caller.
            start = Long.parseLong(attributes.substring(startIndex + 6).trim());
            end = 0L;
        }
        else {
            start = Long.parseLong(attributes.substring(startIndex + 6, endIndex).trim());
            end = Long.parseLong(attributes.substring(endIndex + 4).trim());
        }
        final String text = SamiParser.MARKUP.matcher(body).replaceAll(" ").trim();
        // A SYNC whose body is only markup or spaces, such as '<P>&nbsp;', yields no cue, and
        // previous is left unchanged.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        final i20 cue = new i20();
        cue.b = start;
        cue.c = end;
        cue.c(text);
        if (previous != null) {
            previous.w = cue;
            // A cue without an end time ends where the next one starts.
            if (previous.c == 0L) {
                previous.c = cue.b;
            }
            cue.v = previous;
        }
        return cue;
    }

    @Override
    public final i20 parseDocument(final Document document) {
        // Line-based parsers never read XML documents.
        throw new UnsupportedOperationException();
    }

    @Override
    public final i20 parseBlock(final BufferedReader reader, final String s) {
        final int length = s.length();
        int position = 0;
        // last starts empty on every call, so parseSync links cues within one line only;
        // TextSubtitleParser joins cues across calls and fills a zero end time from the next cue's
        // start.
        i20 last = null;
        while (position < length) {
            final int syncIndex = s.indexOf("<SYNC", position);
            if (syncIndex >= 0) {
                // The next SYNC tag closes the text collected so far.
                this.pending.append(s, position, syncIndex);
                if (this.pending.length() != 0) {
                    final i20 cue = parseSync(last, this.pending.toString());
                    if (cue != null) {
                        last = cue;
                    }
                    this.pending = new StringBuilder();
                }
                // Skipping the five characters of '<SYNC' leaves the next buffer starting at its
                // attributes, as parseSync expects.
                position = syncIndex + 5;
                continue;
            }
            // With no further SYNC on this line, the rest is buffered, unless the line contains
            // '</BODY>', which closes the final cue.
            final int bodyEnd = s.lastIndexOf("</BODY>");
            final StringBuilder builder = this.pending;
            if (bodyEnd == -1) {
                builder.append(s.substring(position)).append(' ');
                // Returns the last cue built on this line, or null; the buffered text waits in
                // pending for the next line.
                return last;
            }
            builder.append(s, position, bodyEnd);
            if (this.pending.length() != 0) {
                final i20 cue = parseSync(last, this.pending.toString());
                // If the final buffer yields no cue, the last cue made on this line is returned
                // instead.
                final i20 result = cue != null ? cue : last;
                this.pending = new StringBuilder();
                return result;
            }
            break;
        }
        return last;
    }
}
