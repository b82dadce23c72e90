/*
 * The span sizes of MultiTypeAdapter mode 12 in a grid:
 * the first row, the header, spans the whole row and every other row takes one span.
 */
package androidx.recyclerview.widget;

import app.listeners.MultiTypeAdapter;

public final class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final MultiTypeAdapter adapter;
    private final GridLayoutManager layoutManager;

    public HeaderSpanSizeLookup(MultiTypeAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return position == 0 ? layoutManager.getSpanCount() : 1;
    }
}
