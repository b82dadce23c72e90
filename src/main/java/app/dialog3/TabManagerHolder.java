/*
 * Binds one row of the tab manager list, where each row carries an IntBoolPair whose flag marks
 * the tab as selected. Tapping the select icon flips that flag and the icon's selected state
 * together. Pressing the drag handle passes the row to the manager's itemTouchHelper, and the row
 * is dimmed while it is held. The item field must be set by binding before any click arrives.
 */
package app.dialog3;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.image.transform.ThemeManager;
import app.ui.tasks.ItemTouchViewHolder;

import com.prisario.music.dialog.DialogTabManager;

import home.list.IntBoolPair;

import java.util.Iterator;
import java.util.List;

public final class TabManagerHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener, ItemTouchViewHolder {
    public final ImageView selectView;
    public final TextView title;
    public final DialogTabManager manager;
    public IntBoolPair item;

    public TabManagerHolder(DialogTabManager manager, View view) {
        super(view);
        this.manager = manager;
        ImageView dragView = view.findViewById(R.id.tab_manager_item_drag);
        this.title = (TextView) view.findViewById(R.id.tab_manager_item_text);
        this.selectView = (ImageView) view.findViewById(R.id.tab_manager_item_select);
        this.selectView.setOnClickListener(this);
        dragView.setOnTouchListener(this);
        ThemeManager.getInstance().applyTheme(view, this.manager);
    }

    @Override
    public final void onItemSelected() {
        this.itemView.setAlpha(0.8f);
    }

    @Override
    public final void onItemClear() {
        this.itemView.setAlpha(1.0f);
    }

    @Override
    public final void onClick(View view) {
        ImageView selectImage = this.selectView;
        if (selectImage.isSelected()) {
            int num = 0;
            // The count covers every item in the adapter, this row included. With two tabs
            // selected num is 2 and the deselect goes through; with one it is 1 and the tap does
            // nothing. A null list leaves num at 0 and also blocks it.
            List list = this.manager.adapter.items;
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    if (((IntBoolPair) it.next()).flag) {
                        num++;
                    }
                }
            }
            // At least one tab has to stay selected
            if (num > 1) {
                selectImage.setSelected(false);
                this.item.flag = false;
            }
            return;
        }
        // Selecting has no limit, so any number of tabs can be turned back on.
        selectImage.setSelected(true);
        this.item.flag = true;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // On ACTION_DOWN the row goes to itemTouchHelper.startDrag as soon as the
        // handle is pressed. Returning true consumes that event; every other action returns false.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.manager.itemTouchHelper.startDrag(this);
            return true;
        }
        return false;
    }
}
