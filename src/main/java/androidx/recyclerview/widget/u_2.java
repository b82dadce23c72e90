/*
 * R8 name u_2 (placed here by the build): the span sizes of MultiTypeAdapter mode 12 in a grid:
 * the first row, the header, spans the whole row and every other row takes one span.
 */
package androidx.recyclerview.widget;

import app.listeners.MultiTypeAdapter;

public final class u_2 extends GridLayoutManager.SpanSizeLookup {
    private final MultiTypeAdapter adapter;
    private final GridLayoutManager layoutManager;

    public u_2(MultiTypeAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return position == 0 ? layoutManager.getSpanCount() : 1;
    }
}
