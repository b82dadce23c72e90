/*
 * Row pick of the playlist add-position list dialog (kind 2): stores where new songs go in a
 * playlist (0 top, 1 end) and shows the matching label on the row.
 */
package app.listener;

import android.view.View;
import android.widget.AdapterView;

import app.dialog.CommonDialog;
import app.preference.MiscPreferences;
import app.settings.MusicPreferences;

import audio.mp3.music.player.R;

import com.prisario.music.view.PreferenceItemView;

public final class OptionListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final MiscPreferences owner;

    public OptionListener(int kind, MiscPreferences owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonDialog.dismissAll();
        MusicPreferences.getInstance2().putIntPref(position, "preference_playlist_add_position");
        ((PreferenceItemView) owner.detailView).setTips(position == 0
                ? R.string.add_music_position_top : R.string.add_music_position_end);
    }
}
