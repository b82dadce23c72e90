/*
 * Lets the user switch one category's view between list and grid. getItems builds a header plus
 * two checkable rows from the stored view-as value. A click writes the new value under a
 * per-category key and asks the album fragment to rebuild its layout manager.
 */
package app.popup;

import androidx.fragment.app.Fragment;

import audio.mp3.music.player.R;

import com.prisario.music.activity.fragment.FragmentAlbum;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;

import app.settings.MusicPreferences;

import app.store.AppStore;

import widget.BasePopupMenu;
import widget.MenuItem2;

import base.BaseActivity;

public final class ViewAsPopup extends BasePopupMenu {
    /**
     * Suffix of the preference key; it stays 0 unless a caller sets it.
     */
    public int category;

    @Override
    public final List createItems() {
        // A stored 0 checks the list row and 1 checks the grid row; any other value leaves both
        // unchecked.
        int viewAs = MusicPreferences.getInstance2().getViewAs(this.category);
        ArrayList arrayList = new ArrayList();
        MenuItem2 newMenuItem2 = new MenuItem2();
        newMenuItem2.titleId = R.string.view_as;
        newMenuItem2.header = true;
        arrayList.add(newMenuItem2);
        arrayList.add(MenuItem2.createChecked(R.string.view_as_list, viewAs == 0));
        arrayList.add(MenuItem2.createChecked(R.string.view_as_grid, viewAs == 1));
        return arrayList;
    }

    @Override
    public final void onItemClick(MenuItem2 menuItem2) {
        dismiss();
        int id = menuItem2.titleId;
        if (id == R.string.view_as_list) {
            setViewMode(0);
        } else if (id == R.string.view_as_grid) {
            setViewMode(1);
        }
    }

    /**
     * Writes only when the mode changes, under "preference_view_as" plus the category, so category
     * 2 gives "preference_view_as2". The layout refresh reaches only a fragment tagged
     * "FragmentAlbum" that is a FragmentAlbum.
     */
    public final void setViewMode(int i) {
        int category = this.category;
        if (i != MusicPreferences.getInstance2().getViewAs(category)) {
            AppStore preferences = MusicPreferences.getInstance2();
            preferences.putIntPref(i, "preference_view_as" + category);
            Fragment fragmentById = this.activity.getSupportFragmentManager().findFragmentByTag("FragmentAlbum");
            if (fragmentById instanceof FragmentAlbum) {
                ((FragmentAlbum) fragmentById).updateLayoutManager();
            }
        }
    }

    public ViewAsPopup(BaseActivity baseActivity, boolean isLandscape) {
        super(baseActivity, isLandscape);
    }

}
