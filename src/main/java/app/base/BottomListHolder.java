/*
 * Binds one row of a bottom list menu: icon, title, optional subtitle, check mark and divider. A
 * click passes the row's item to the menu.
 */
package app.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseBottomRecyclerListMenu;

import app.image.transform.ThemeManager;

public final class BottomListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final BaseBottomRecyclerListMenu menu;
    /** Set by the binding code; null until then. */
    public IntPair item;
    public final ImageView image;
    public final TextView title;
    public final TextView description;
    public final ImageView check;
    public final View divider;

    public BottomListHolder(BaseBottomRecyclerListMenu menu, View itemView) {
        super(itemView);
        this.menu = menu;
        this.image = itemView.findViewById(R.id.menu_item_image);
        this.title = itemView.findViewById(R.id.menu_item_text);
        this.description = itemView.findViewById(R.id.menu_item_sub_text);
        this.check = itemView.findViewById(R.id.menu_item_right_icon);
        this.divider = itemView.findViewById(R.id.menu_item_divider);
        itemView.setOnClickListener(this);
        ThemeManager.getInstance().applyTheme(itemView, menu);
    }

    @Override
    public void onClick(View view) {
        menu.onMenuItemSelected(item);
    }
}
