/*
 * Keeps the full list in allItems and shows only the elements a subclass accepts through matches;
 * they go into the inherited items list, which the parent adapter counts and binds. setAllItems
 * and setKeyword each rebuild items by testing every element, in order, against the current
 * keyword. Both then redraw the view and call onDataChanged.
 */
package adapter;

import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class FilterableListAdapter extends ObjectListAdapter {
    protected List allItems;
    protected String keyword = "";

    public FilterableListAdapter(LayoutInflater layoutInflater) {
        super(layoutInflater);
        items = new ArrayList<>();
    }

    public void setAllItems(List list) {
        allItems = list;
        items.clear();
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Object item = it.next();
                if (this.matches(item, keyword)) {
                    items.add(item);

                }
            }
        }
        notifyDataSetChanged();
        onDataChanged();
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String newKeyword) {
        if (newKeyword == null) {
            newKeyword = "";
        }
        keyword = newKeyword;
        // Before any setAllItems call the new keyword is only stored, and it takes effect on the
        // next setAllItems.
        if (allItems != null) {
            items.clear();
            Iterator it = allItems.iterator();
            while (it.hasNext()) {
                Object item = it.next();
                if (this.matches(item, keyword)) {
                    items.add(item);

                }
            }
            notifyDataSetChanged();
            onDataChanged();
        }
    }

    public abstract boolean matches(Object item, String keyword);
}
