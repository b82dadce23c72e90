/*
 * Click handler for the two sort-order rows of a sort menu. Type 0 marks the positive layout and
 * any other type marks the reverse layout.
 */
package app.dialog3;

import android.view.View;

import com.prisario.music.dialog.BaseMenuSort;

import audio.mp3.music.player.R;

public final class SortOrderClickListener implements View.OnClickListener {
    public final int type;
    public final BaseMenuSort menuSort;

    public SortOrderClickListener(BaseMenuSort baseMenuSort, int type) {
        this.type = type;
        this.menuSort = baseMenuSort;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                BaseMenuSort baseMenuSort = this.menuSort;
                // Clearing every row first leaves the clicked row as the only selected one. The
                // menu then records the chosen layout id together with its current sortKey, so a
                // click changes the direction but never the key.
                baseMenuSort.clearSelection();
                view.setSelected(true);
                baseMenuSort.updateSelection(R.id.positive_layout, baseMenuSort.sortKey);
                return;
            default:
                BaseMenuSort baseMenuSort2 = this.menuSort;
                baseMenuSort2.clearSelection();
                view.setSelected(true);
                baseMenuSort2.updateSelection(R.id.reverse_layout, baseMenuSort2.sortKey);
                return;
        }
    }
}
