/*
 * Copies every element of a sequence into a List, calling iterator() only once so one-shot
 * sequences work.
 */
package app.sequence;

import util.DrawableUtils;
import java.util.Collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SequencesKt extends SequenceBase {
    public static List toList(Sequence asStream) {
        Iterator it = asStream.iterator();
        if (!it.hasNext()) {
            return Collections.emptyList();
        }
        Object next = it.next();
        // One element goes to DrawableUtils.listOf; an ArrayList is built only once a second
        // element exists.
        if (!it.hasNext()) {
            return DrawableUtils.listOf(next);
        }
        ArrayList list = new ArrayList();
        list.add(next);
        while (it.hasNext()) {
            list.add(it.next());
        }
        return list;
    }
}
