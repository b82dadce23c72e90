/*
 * Builds the overflow menu for a music-set list screen, with entries chosen by listType, and
 * carries out the picked entry. Every type gets a select entry that opens ActivityMusicSetEdit
 * with sourceList. Types -5, -4 and -8 also get shuffle, view-as and sort entries, and -6 gets
 * shuffle and sort only. Sort opens a dialog matched to the type, and view-as opens ViewModeMenu
 * at this popup's anchor.
 */
package app.menu;

import app.color.MusicSetUtil;
import app.dialog2.AlbumSortDialog;
import app.dialog2.ArtistSortDialog;
import app.dialog2.FolderSortDialog;
import app.dialog2.SortGenreDialog;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityMusicSetEdit;
import com.prisario.music.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import player.AudioController;

import ui.popup.AbstractListPopup;
import ui.popup.PopupItem;

public class MusicSetPopup extends AbstractListPopup {

    private int listType;
    private List sourceList;

    public MusicSetPopup(BaseActivity baseActivity, int listType, List sourceList) {
        super(baseActivity, false);
        this.listType = listType;
        this.sourceList = sourceList;
        // Called after listType and sourceList are set, because getItems reads listType.
        setupPopup();
    }

    @Override
    protected List getItems() {
        ArrayList list = new ArrayList();
        list.add(PopupItem.create(R.string.select));
        // Any other listType yields a menu with the select entry only.
        if (this.listType == -5 || this.listType == -4) {
            list.add(PopupItem.create(R.string.shuffle_all));
            list.add(PopupItem.createChecked(R.string.view_as));
            list.add(PopupItem.createChecked(R.string.sort_by));
        } else if (this.listType == -8) {
            list.add(PopupItem.create(R.string.shuffle_all));
            list.add(PopupItem.createChecked(R.string.view_as));
            list.add(PopupItem.createChecked(R.string.sort_by));
        } else if (this.listType == -6) {
            list.add(PopupItem.create(R.string.shuffle_all));
            list.add(PopupItem.createChecked(R.string.sort_by));
        }
        return list;
    }

    @Override
    protected void onItemSelected(PopupItem popupItem) {
        dismiss();
        switch (popupItem.getTitleRes()) {
            case R.string.select:
                ActivityMusicSetEdit.start(this.activity, this.listType, this.sourceList, null, 0);
                return;
            case R.string.shuffle_all:
                // Shuffle plays the all-songs set for every type, not the current sourceList.
                AudioController.getInstance().playSet(MusicSetUtil.createAllSongsSet(this.activity), null);
                return;
            case R.string.sort_by:
                // Each type has its own sort dialog: -5 album, -4 artist, -6 folder and -8 genre,
                // each shown through the activity's support fragment manager with a null tag; any
                // other type does nothing.
                if (this.listType == -5) {
                    AlbumSortDialog.newInstance().show(((BaseActivity) this.activity).getSupportFragmentManager(), null);
                    return;
                } else if (this.listType == -4) {
                    ArtistSortDialog.newInstance().show(((BaseActivity) this.activity).getSupportFragmentManager(), null);
                    return;
                } else if (this.listType == -6) {
                    FolderSortDialog.newInstance().show(((BaseActivity) this.activity).getSupportFragmentManager(), null);
                    return;
                } else if (this.listType == -8) {
                    SortGenreDialog.newInstance().show(((BaseActivity) this.activity).getSupportFragmentManager(), null);
                    return;
                } else {
                    return;
                }
            case R.string.view_as:
                // Reuses this popup's anchorView, so the view-mode menu opens at the same place.
                new ViewModeMenu((BaseActivity) this.activity, this.listType).show(this.anchorView);
                return;
            default:
                return;
        }
    }
}
