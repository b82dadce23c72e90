/*
 * Builds a doubly linked chain of cues from the p elements of a parsed DOM document, timing each
 * with parseSeconds. It returns the last cue, from which earlier ones are reached through left
 * links, or null if no element qualified.
 */
package app.subtitle2;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import range.index.RangeNode;

public class DfxpDomParser extends DomSubtitleParser {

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
                begin = parseSeconds(nn1.getNodeValue());
            nn1 = nnm.getNamedItem("end");
            if (nn1 != null) {
                end = parseSeconds(nn1.getTextContent());
            } else {
                nn1 = nnm.getNamedItem("dur");
                if (nn1 != null) {
                    long dur = parseSeconds(nn1.getTextContent());
                    if (dur != -1L) end = dur + begin;
                }
            }
            // Elements without a usable begin or end are skipped, and the chain continues from the
            // previous cue.
            if (begin == -1L || end == -1L) continue;
            String text = node.getTextContent();
            if (text == null) continue;
            RangeNode rangeNode = new RangeNode();
            rangeNode.setStart(begin);
            rangeNode.setEnd(end);
            rangeNode.setLabel(text.trim());
            // Links both ways so the chain can be walked in either direction from the returned
            // node.
            if (parent != null) {
                parent.setRight(rangeNode);
                rangeNode.setLeft(parent);
            }
            parent = rangeNode;
        }
        return parent;
    }
}
