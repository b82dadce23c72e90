/*
 * Reads SubStation Alpha style subtitle files line by line. Everything before an '[Events]' line
 * (matched ignoring case) is skipped, and a 'Format:' line builds an SsaEventFormat from the rest
 * of that line. Each 'Dialogue:' line is then split on commas and turned into a cue by
 * parseDialogue, using that SsaEventFormat's startIndex, endIndex and textIndex as field indexes
 * and fieldCount as the minimum field count. Cues are chained in file order through their v and w
 * fields, and the last one is wrapped in a SubtitleTrack.
 */
package app.subtitle;

import com.google.android.gms.internal.ads.i20;
import com.google.android.gms.internal.ads.SsaEventFormat;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

import app.core2.AppLog;
import app.core2.ViewUtils;
import subtitle.SubtitleTrack;

public final class SsaParser extends SubtitleParser {
    public final Pattern tagPattern;
    public final Pattern lineBreakPattern;

    public SsaParser() {
        // Removes anything from a '<' or '{' to the nearest following '>' or '}', e.g. '{\i1}Hi'
        // becomes 'Hi'.
        this.tagPattern = Pattern.compile("[\\<\\{].*?[\\>\\}]");
        this.lineBreakPattern = Pattern.compile("(\\\\N)");
    }

    public final i20 parseDialogue(final SsaEventFormat format, final String s) {
        // The line is cut into at most format.fieldCount pieces, so the last field (Text) keeps its
        // own commas; the line needs at least format.fieldCount pieces or no cue is made.
        final String[] split = s.split(",", format.fieldCount);
        i20 cue = null;
        if (split.length >= format.fieldCount) {
            final long start = SubtitleParser.parseClockDotTime(split[format.startIndex]);
            final long end = SubtitleParser.parseClockDotTime(split[format.endIndex]);
            final String text = split[format.textIndex];
            if (start != -1L && end != -1L) {
                if (text != null) {
                    cue = new i20();
                    cue.b = start;
                    cue.c = end;
                    // Drop override tags and turn \N into real line breaks.
                    cue.c(this.lineBreakPattern.matcher(this.tagPattern.matcher(text).replaceAll("")).replaceAll("\n"));
                }
            }
        }
        return cue;
    }

    @Override
    public final SubtitleTrack parseFile(final String path, final String charsetName) {
        BufferedReader bufferedReader = null;
        FileInputStream fileInputStream = null;
        SsaEventFormat format = null;
        boolean inEvents = false;
        i20 last = null;
        try {
            fileInputStream = new FileInputStream(path);
            bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream, charsetName));
            while (true) {
                final String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                final String trim = line.trim();
                if (!inEvents) {
                    if (!"[Events]".equalsIgnoreCase(trim)) {
                        continue;
                    }
                    // Once the events section starts, later lines are not checked for other
                    // section headers, so Format and Dialogue lines anywhere after it are still
                    // read.
                    inEvents = true;
                }
                if (trim.startsWith("Dialogue:")) {
                    // The first Dialogue line met without a usable Format line ends the whole
                    // loop, not just that line; an SsaEventFormat index of -1 counts as unusable.
                    if (format == null || format.startIndex == -1 || format.endIndex == -1 || format.textIndex == -1) {
                        // Dialogue lines cannot be read without a usable format line.
                        final boolean debug = AppLog.inCompany;
                        break;
                    }
                    // substring(9) drops the 'Dialogue:' prefix; the time helper trims each field,
                    // so a space after the colon does no harm to the times.
                    final i20 cue = this.parseDialogue(format, trim.substring(9));
                    if (cue != null) {
                        if (last != null) {
                            last.w = cue;
                            cue.v = last;
                        }
                        last = cue;
                    }
                    continue;
                }
                if (trim.startsWith("Format:")) {
                    format = new SsaEventFormat(trim.substring(7));
                }
            }
        }
        catch (Exception ex) {
            final boolean debug = AppLog.inCompany;
        }
        finally {
            ViewUtils.closeQuietly(bufferedReader);
            ViewUtils.closeQuietly(fileInputStream);
        }
        // A file with at least one cue gives a track, even when that cue has neither v nor w set.
        if (last != null) {
            final boolean debug = AppLog.inCompany;
            return new SubtitleTrack(path, last, false, 29);
        }
        return null;
    }
}
