/*
 * Walks an XML pull stream and turns each text element that has both start and dur attributes into
 * a cue linked after the previous one. It returns the last cue, or null if no element qualified.
 */
package app.subtitle2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import range.index.RangeNode;

public class XmlPullTextParser extends XmlSubtitleParser {

    @Override
    protected RangeNode parseXml(XmlPullParser parser) throws IOException, XmlPullParserException {
        long begin = -1L;
        long dur = -1L;
        RangeNode parent = null;
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            switch(type) {
                case XmlPullParser.START_TAG: {
                    // Only START_TAG events reach this check; every other tag and event just
                    // advances the stream.
                    if (!"text".equals(parser.getName())) {
                        break;
                    }
                    // Resetting per element stops values from an earlier text tag leaking into one
                    // that lacks an attribute.
                    begin = -1L;
                    dur = -1L;
                    // Attribute names match case-insensitively, and a repeated attribute keeps its
                    // later value.
                    for (int j = 0; j < parser.getAttributeCount(); j++) {
                        if ("start".equalsIgnoreCase(parser.getAttributeName(j))) {
                            begin = parseSeconds(parser.getAttributeValue(j));
                        } else if ("dur".equalsIgnoreCase(parser.getAttributeName(j))) {
                            dur = parseSeconds(parser.getAttributeValue(j));
                        }
                    }
                    if (begin == -1L || dur == -1L) break;
                    // nextText reads the element's text and leaves the parser on its END_TAG,
                    // which the next call to next then moves past.
                    String labelText = parser.nextText();
                    if (labelText == null) break;
                    RangeNode rangeNode = new RangeNode();
                    rangeNode.setStart(begin);
                    // end is derived, so start 1000 and dur 2500 give end 3500.
                    rangeNode.setEnd(begin + dur);
                    rangeNode.setLabel(labelText.trim());
                    if (parent != null) {
                        parent.setRight(rangeNode);
                        rangeNode.setLeft(parent);
                    }
                    parent = rangeNode;
                    break;
                }
            }
            type = parser.next();
        }
        return parent;
    }
}
