/*
 * Toolbar menu of ActivityAddMusic: "Sort by" opens the sort dialog of the all-songs set, whose
 * order the list follows; the screen reloads when the dialog stores a new order.
 */
package com.prisario.music.activity;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import audio.mp3.music.player.R;

import app.color.MusicSetUtil;
import app.dialog2.SortMusicDialog;

class MenuItemListener implements Toolbar.OnMenuItemClickListener {
    final ActivityAddMusic activity;

    MenuItemListener(ActivityAddMusic activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_sort_by) {
            SortMusicDialog.newInstance(MusicSetUtil.createAllSongsSet(activity)).show(activity.getSupportFragmentManager(), null);
            return true;
        }
        return false;
    }
}
