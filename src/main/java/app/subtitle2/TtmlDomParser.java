/*
 * Chains the p elements of a parsed DOM document into a doubly linked list of cues, reading times
 * with parseDotTime, and returns the last cue or null.
 */
package app.subtitle2;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import range.index.RangeNode;

public class TtmlDomParser extends DomSubtitleParser {

    @Override
    protected RangeNode parseDocument(Document doc) {
        NodeList nodes = doc.getElementsByTagName("p");
        RangeNode parent = null;
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            NamedNodeMap nnm = node.getAttributes();
            long begin = -1L;
            long end = -1L;
            Node nn1 = nnm.getNamedItem("begin");
            if (nn1 != null)
                begin = parseDotTime(nn1.getNodeValue());
            // An end attribute takes precedence over dur; with only dur present, begin 5000 and
            // dur 2000 give end 7000.
            nn1 = nnm.getNamedItem("end");
            if (nn1 != null) {
                end = parseDotTime(nn1.getTextContent());
            } else {
                nn1 = nnm.getNamedItem("dur");
                if (nn1 != null) {
                    long dur = parseDotTime(nn1.getTextContent());
                    if (dur != -1L) end = dur + begin;
                }
            }
            // If begin fails but dur parses, end is still computed, so this check is what drops
            // the element.
            if (begin == -1L || end == -1L) continue;
            String text = node.getTextContent();
            if (text == null) continue;
            RangeNode range = new RangeNode();
            range.setStart(begin);
            range.setEnd(end);
            range.setLabel(text.trim());
            // Links each cue to the previous kept cue in both directions.
            if (parent != null) {
                parent.setRight(range);
                range.setLeft(parent);
            }
            parent = range;
        }
        return parent;
    }
}
