/*
 * Row of the video subtitle/lyric file browser: a folder or a file of the opened folder, with its
 * icon and name. A tap reaches the adapter's listener with the row's FileItem.
 */
package app.lyric;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.adapter.BaseListAdapter;
import app.adapter.SelectableHolder;
import files.FileItem;
import files.RootFileItem;

public final class LrcBrowserHolder extends SelectableHolder {
    public final ImageView image;
    public final TextView title;

    public LrcBrowserHolder(BaseListAdapter adapter, View view) {
        super(adapter, view);
        image = view.findViewById(R.id.lrc_browser_item_image);
        title = view.findViewById(R.id.lrc_browser_item_title);
    }

    @Override
    public void bindItem(Object item) {
        FileItem fileItem = (FileItem) item;
        // Files always get the lyric icon; folders use their own icon, or the folder icon.
        int iconRes = fileItem instanceof RootFileItem ? 0 : fileItem.iconRes;
        if (iconRes == 0) {
            iconRes = fileItem instanceof RootFileItem ? R.drawable.vector_icon_lrc : R.drawable.vector_icon_folder;
        }
        image.setImageResource(iconRes);
        title.setText(fileItem.name);
    }

    @Override
    public void updateSelectionState() {
    }
}
