/*
 * Reads TTML-style XML subtitles. TextSubtitleParser parses the file into a DOM (mode 0), and
 * parseDocument walks every 'p' element, taking its begin time and either its end time or begin
 * plus its dur value. The variant field picks the time helper: parseClockDotTime for 0,
 * parseSecondsTime otherwise. Each element with both times becomes a cue holding its trimmed text,
 * chained after the previous one through v and w, and the last cue is returned.
 */
package app.subtitle;

import com.google.android.gms.internal.ads.i20;

import java.io.BufferedReader;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class TtmlParser extends TextSubtitleParser {
    // 0 reads clock times, anything else times in seconds.
    public final int variant;

    public TtmlParser(int variant) {
        // Mode 0 makes TextSubtitleParser.parseFile build a DOM and call parseDocument.
        super(0);
        this.variant = variant;
    }

    @Override
    public final i20 parseDocument(final Document document) {
        switch (this.variant) {
            case 0: {
                // Matches elements whose tag name is exactly 'p', at any depth, in document order.
                final NodeList elementsByTagName = document.getElementsByTagName("p");
                i20 last = null;
                for (int i = 0; i < elementsByTagName.getLength(); ++i) {
                    final Node item = elementsByTagName.item(i);
                    final NamedNodeMap attributes = item.getAttributes();
                    long begin = -1L;
                    final Node beginNode = attributes.getNamedItem("begin");
                    if (beginNode != null) {
                        // A missing or unparseable begin stays -1, which drops the element at the
                        // check below.
                        begin = SubtitleParser.parseClockDotTime(beginNode.getNodeValue());
                    }
                    long end;
                    final Node endNode = attributes.getNamedItem("end");
                    if (endNode != null) {
                        end = SubtitleParser.parseClockDotTime(endNode.getTextContent());
                    }
                    else {
                        final Node durationNode = attributes.getNamedItem("dur");
                        if (durationNode != null) {
                            // With no end, dur is added to begin; e.g. begin '0:00:01.000' and dur
                            // '0:00:02.500' give 1000 + 2500 = 3500.
                            final long duration = SubtitleParser.parseClockDotTime(durationNode.getTextContent());
                            end = duration == -1L ? -1L : duration + begin;
                        }
                        else {
                            end = -1L;
                        }
                    }
                    if (begin != -1L && end != -1L) {
                        // getTextContent joins the text of all descendant nodes, so child elements
                        // inside the paragraph contribute their text without markup.
                        final String textContent = item.getTextContent();
                        if (textContent != null) {
                            final i20 cue = new i20();
                            cue.b = begin;
                            cue.c = end;
                            cue.c(textContent.trim());
                            if (last != null) {
                                last.w = cue;
                                cue.v = last;
                            }
                            last = cue;
                        }
                    }
                }
                // Only the last cue is returned; earlier ones stay reachable through the v links
                // set above. The result is null when no element qualified.
                return last;
            }
            // Same walk as above, but all three attributes are read with parseSecondsTime.
            default: {
                final NodeList elementsByTagName = document.getElementsByTagName("p");
                i20 last = null;
                for (int i = 0; i < elementsByTagName.getLength(); ++i) {
                    final Node item = elementsByTagName.item(i);
                    final NamedNodeMap attributes = item.getAttributes();
                    long begin = -1L;
                    final Node beginNode = attributes.getNamedItem("begin");
                    if (beginNode != null) {
                        begin = SubtitleParser.parseSecondsTime(beginNode.getNodeValue());
                    }
                    long end;
                    final Node endNode = attributes.getNamedItem("end");
                    if (endNode != null) {
                        end = SubtitleParser.parseSecondsTime(endNode.getTextContent());
                    }
                    else {
                        final Node durationNode = attributes.getNamedItem("dur");
                        if (durationNode != null) {
                            // Example: begin '1.5s' and dur '2' give 1500 + 2000 = 3500.
                            final long duration = SubtitleParser.parseSecondsTime(durationNode.getTextContent());
                            end = duration == -1L ? -1L : duration + begin;
                        }
                        else {
                            end = -1L;
                        }
                    }
                    if (begin != -1L && end != -1L) {
                        final String textContent = item.getTextContent();
                        if (textContent != null) {
                            final i20 cue = new i20();
                            cue.b = begin;
                            cue.c = end;
                            cue.c(textContent.trim());
                            if (last != null) {
                                last.w = cue;
                                cue.v = last;
                            }
                            last = cue;
                        }
                    }
                }
                return last;
            }
        }
    }

    @Override
    public final i20 parseBlock(final BufferedReader reader, final String line) {
        // Document-based parsers never read line blocks.
        throw new UnsupportedOperationException();
    }
}
