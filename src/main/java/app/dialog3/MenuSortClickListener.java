/*
 * One click listener class serves two buttons of a sort menu, and the type code passed at
 * construction decides which action a click runs.
 */
package app.dialog3;

import android.view.View;

import com.prisario.music.dialog.BaseMenuSort;

public final class MenuSortClickListener implements View.OnClickListener {
    public final int type;
    public final BaseMenuSort menuSort;

    public MenuSortClickListener(BaseMenuSort baseMenuSort, int type) {
        this.type = type;
        this.menuSort = baseMenuSort;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Type 0 dismisses the menu; any other value, not just 1, refreshes its content.
        switch (this.type) {
            case 0:
                this.menuSort.dismissSafely();
                return;
            default:
                this.menuSort.refreshContent();
                return;
        }
    }
}
