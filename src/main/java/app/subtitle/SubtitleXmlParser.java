/*
 * Turns timed-text XML into a chain of cues. parseSubtitles walks the pull parser's events, builds
 * one cue for each text element that has both start and dur attributes, links it to the previous
 * cue and returns the last one. parseFile opens the file with the given encoding, runs that parse
 * and wraps the last cue in a SubtitleTrack. The stream is closed on every path, and any exception
 * while opening or parsing gives a null track.
 */
package app.subtitle;

import android.util.Xml;

import com.google.android.gms.internal.ads.i20;

import java.io.FileInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.core2.AppLog;
import app.core2.ViewUtils;
import subtitle.SubtitleTrack;

public final class SubtitleXmlParser extends SubtitleParser {
    public static i20 parseSubtitles(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        i20 lastCue = null;
        // In XmlPullParser, event 1 is END_DOCUMENT and event 2 is START_TAG, so the loop visits
        // every start tag until the document ends.
        for (int eventType = xmlPullParser.getEventType(); eventType != 1; eventType = xmlPullParser.next()) {
            if (eventType == 2 && "text".equals(xmlPullParser.getName())) {
                long start = -1;
                long duration = -1;
                for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                    if ("start".equalsIgnoreCase(xmlPullParser.getAttributeName(i))) {
                        start = parseSecondsTime(xmlPullParser.getAttributeValue(i));
                    } else if ("dur".equalsIgnoreCase(xmlPullParser.getAttributeName(i))) {
                        duration = parseSecondsTime(xmlPullParser.getAttributeValue(i));
                    }
                }
                // An element that lacks either attribute, or whose value parsed to -1, is skipped
                // and its body is never read.
                if (start == -1 || duration == -1) {
                    continue;
                } else {
                    // nextText leaves the parser on the element's end tag, and the loop's next()
                    // then steps past it.
                    String nextText = xmlPullParser.nextText();
                    if (nextText != null) {
                        i20 cue = new i20();
                        cue.b = start;
                        // For example, start 1500 with dur 500 gives an end of 2000, in whatever
                        // unit parseSecondsTime returns.
                        cue.c = start + duration;
                        cue.c(nextText.trim());
                        // link the cues in both directions
                        if (lastCue != null) {
                            cue.v = lastCue;
                            lastCue.w = cue;
                        }
                        lastCue = cue;
                    } else {
                        continue;
                    }
                }
            }
        }
        return lastCue;
    }

    @Override // app.subtitle.SubtitleParser
    public final SubtitleTrack parseFile(String path, String encoding) {
        FileInputStream fileInputStream = null;
        i20 lastCue;
        try {
            fileInputStream = new FileInputStream(path);
            XmlPullParser newPullParser = Xml.newPullParser();
            newPullParser.setInput(fileInputStream, encoding);
            lastCue = parseSubtitles(newPullParser);
        } catch (Exception e) {
            boolean debug = AppLog.inCompany;
            lastCue = null;
        } finally {
            ViewUtils.closeQuietly(fileInputStream);
        }
        // parseSubtitles links a cue to a neighbour only after a second cue is read, so a file
        // with a single cue gives null here.
        if (lastCue != null && (((i20) lastCue.v) != null || ((i20) lastCue.w) != null)) {
            boolean debug = AppLog.inCompany;
            return new SubtitleTrack(path, lastCue, false, 29);
        }
        boolean debug = AppLog.inCompany;
        return null;
    }
}
