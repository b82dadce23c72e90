/*
 * Handles a row pick in one of the lock-screen option lists: every pick closes open dialogs,
 * stores the choice and refreshes the owning LockScreenSettings summary. Kind 0 is the time format
 * and any other kind is the background.
 */
package app.preference;

import android.view.View;
import android.widget.AdapterView;

import audio.mp3.music.player.R;

import app.dialog.CommonDialog;
import app.settings.MusicPreferences;

public final class LockItemClickListener implements AdapterView.OnItemClickListener {
    public final LockScreenSettings owner;
    public final int kind;

    public LockItemClickListener(LockScreenSettings owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonDialog.dismissAll();
        switch (kind) {
            case 0:
                // List rows are rotated before saving: row 0 is stored as 2, row 1 as 0 and row 2
                // as 1.
                position = (position + 2) % 3;
                MusicPreferences.getInstance2().putIntPref(position, "preference_lock_time_format");
                // The value is read back with a default of 2 and used to index time_format_array,
                // so the stored value, not the tapped row, picks the label.
                position = MusicPreferences.getInstance2().getIntPref("preference_lock_time_format", 2);
                String[] textArray = this.owner.activity.getResources().getStringArray(R.array.time_format_array);
                this.owner.timeFormatItem.setSummeryOn(textArray[position]);
                break;
            default:
                // The background choice is stored as the tapped row position, unchanged, before
                // the owner rebuilds its summary.
                MusicPreferences.getInstance2().putIntPref(position, "lock_background");
                owner.updateLockBackgroundItem();
                break;
        }

    }
}
