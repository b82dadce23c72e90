/*
 * Holder for the add-theme tile in a theme list: it shows no theme data, so binding and selection
 * refresh do nothing.
 */
package app.adapter;

import android.view.View;

import app.image.transform.ColorTheme;

public final class AddThemeViewHolder extends SelectableHolder {
    @Override
    public final void bindItem(Object obj) {
        obj = (ColorTheme) obj;
    }

    @Override
    public final void updateSelectionState() {
    }

    public AddThemeViewHolder(BaseListAdapter baseListAdapter, View view) {
        super(baseListAdapter, view);
    }
}
