/*
 * Row of the widget list (ActivityWidget): one widget type with its title, its size key and a
 * preview picture. A tap reaches the adapter's listener with the row's WidgetInfo. The row takes
 * the theme's text colours when it is made, as the screen's own theme pass runs before the list
 * lays out its rows.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.image.transform.ThemeManager;
import app.widget.WidgetInfo;

public final class FileItemHolder extends SelectableHolder {
    public final TextView title;
    public final TextView size;
    public final ImageView image;

    public FileItemHolder(BaseListAdapter adapter, View view) {
        super(adapter, view);
        title = view.findViewById(R.id.item_title);
        size = view.findViewById(R.id.item_size);
        image = view.findViewById(R.id.item_image);
        ThemeManager.getInstance().applyTheme(view);
    }

    @Override
    public void bindItem(Object item) {
        WidgetInfo info = (WidgetInfo) item;
        title.setText(info.titleRes);
        // Keys such as "4*1" are shown as "4 x 1"; "List" stays as it is.
        size.setText(info.name.replace("*", " x "));
        image.setImageResource(info.imageRes);
    }

    @Override
    public void updateSelectionState() {
    }
}
