/*
 * Binds one bottom-menu row. The constructor finds the image and text views, sets itself as the
 * row's click listener and registers the row with the theme manager under the menu. Each click
 * passes menuItem to the menu.
 */
package app.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.image.transform.ThemeManager;

import com.prisario.music.activity.base.BaseBottomMenu;

public final class MenuItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final BaseBottomMenu menu;
    /**
     * Assigned by whoever binds the row. onClick passes it as-is, so it is null until assigned.
     */
    public IntPair menuItem;
    public final ImageView imageView;
    public final TextView textView;

    public MenuItemHolder(BaseBottomMenu bottomMenu, View itemView) {
        super(itemView);
        this.menu = bottomMenu;
        this.imageView = itemView.findViewById(R.id.menu_item_image);
        this.textView = itemView.findViewById(R.id.menu_item_text);
        itemView.setOnClickListener(this);
        ThemeManager.getInstance().applyTheme(itemView, bottomMenu);
    }

    @Override
    public final void onClick(View view) {
        menu.onMenuItemSelected(menuItem);
    }
}
