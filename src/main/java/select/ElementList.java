/*
 * ArrayList of Element nodes with helpers that copy, render and remove every item.
 */
package select;

import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ElementList extends ArrayList {
    public ElementList() {
    }

    public ElementList(int size) {
        super(size);
    }

    public ElementList(List elements) {
        super(elements);
    }

    @Override
    public ElementList clone() {
        ElementList elementList = new ElementList(this.size());
        Iterator it = iterator();
        while (it.hasNext()) {
            Element cl = (Element) it.next();
            elementList.add(cl.clone());
        }
        return elementList;
    }

    public String html() {
        StringBuilder sb = StringUtil.borrowBuilder();
        Iterator it = iterator();
        while (it.hasNext()) {
            Element el = (Element) it.next();
            // The newline goes only between items, never before the first item or after the last.
            if (sb.length() != 0) {
                sb.append("\n");
            }
            sb.append(el.outerHtml());
        }
        return StringUtil.releaseBuilder(sb);
    }

    /**
     * Removes every item from its parent and returns this same list, so calls can be chained.
     */
    public ElementList remove() {
        Iterator it = iterator();
        while (it.hasNext()) {
            ((Element) it.next()).remove();
        }
        return this;
    }

    @Override
    public String toString() {
        return html();
    }
}
