/*
 * ArrayList of h_2 nodes with helpers that copy, render and refresh every item.
 */
package select;

import ff.c_2;
import gf.h_2;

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
            h_2 cl = (h_2) it.next();
            elementList.add(cl.clone());
        }
        return elementList;
    }

    public String html() {
        StringBuilder sb = c_2.b();
        Iterator it = iterator();
        while (it.hasNext()) {
            h_2 el = (h_2) it.next();
            // The newline goes only between items, never before the first item or after the last.
            if (sb.length() != 0) {
                sb.append("\n");
            }
            sb.append(el.y());
        }
        return c_2.n(sb);
    }

    /**
     * Calls H() on every item and returns this same list, so calls can be chained.
     */
    public ElementList refresh() {
        Iterator it = iterator();
        while (it.hasNext()) {
            ((h_2) it.next()).H();
        }
        return this;
    }

    @Override
    public String toString() {
        return html();
    }
}
