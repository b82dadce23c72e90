/*
 * Switches a screen between list and grid by storing 0 or 1 in MusicPreferences under the key
 * passed to the constructor. When the stored value changes, the MusicSetListFragment found by its
 * tag is asked to rebuild its layout manager.
 */
package app.menu;

import androidx.fragment.app.Fragment;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import ui.popup.AbstractListPopup;
import ui.popup.PopupItem;

import app.color.MusicPreferences;
import app.fragment.MusicSetListFragment;

/**
 * Popup menu for choosing between list view and grid view modes
 */
public class ViewModeMenu extends AbstractListPopup {

    /**
     * Despite its name, this is the key passed to getViewAs and setViewAs, not the mode itself.
     */
    private int viewMode;

    public ViewModeMenu(BaseActivity activity, int viewMode) {
        super(activity, false);
        this.viewMode = viewMode;
        setupPopup();
    }

    private void setViewMode(int mode) {
        // Choosing the mode already stored does nothing, so there is no write and no refresh.
        if (mode != MusicPreferences.getInstance().getViewAs(viewMode)) {
            MusicPreferences.getInstance().setViewAs(viewMode, mode);
            // Looks up the fragment by its simple class name. The instanceof check also skips a
            // null result when no fragment is attached under that tag.
            Fragment fragment = ((BaseActivity) activity).getSupportFragmentManager()
                    .findFragmentByTag(MusicSetListFragment.class.getSimpleName());
            if (fragment instanceof MusicSetListFragment) {
                ((MusicSetListFragment) fragment).refreshLayoutManager();
            }
        }
    }

    @Override
    protected List getItems() {
        int currentMode = MusicPreferences.getInstance().getViewAs(viewMode);
        List<PopupItem> list = new ArrayList<>();
        list.add(PopupItem.createHeader(R.string.view_as));
        // The stored value decides which entry is marked as selected; a value other than 0 or 1
        // marks neither.
        list.add(PopupItem.createSelectable(R.string.view_as_list, currentMode == 0));
        list.add(PopupItem.createSelectable(R.string.view_as_grid, currentMode == 1));
        return list;
    }

    @Override
    protected void onItemSelected(PopupItem item) {
        dismiss();
        switch (item.getTitleRes()) {
            case R.string.view_as_list:
                setViewMode(0);
                break;
            case R.string.view_as_grid:
                setViewMode(1);
                break;
        }
    }
}
