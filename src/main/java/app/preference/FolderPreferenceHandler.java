/*
 * Turns two folder toggles into events: each change is wrapped with its new value in a
 * BooleanHolder (hidden folders) or FlagHolder (directory view) and sent through
 * AudioController.dispatchEvent, so whatever reacts to the setting listens for that holder type
 * rather than being called here.
 */
package app.preference;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.PreferenceItemView;

import app.model.BooleanHolder;
import app.model.FlagHolder;
import player.AudioController;

public class FolderPreferenceHandler extends PreferenceHandler implements PreferenceItemView.OnPreferenceChangedListener {

    public FolderPreferenceHandler(BaseActivity activity) {
        super(activity);
        PreferenceItemView showHiddenItemView = activity.findViewById(R.id.preference_show_hidden_folders);
        showHiddenItemView.setOnPreferenceChangedListener(this);
        PreferenceItemView showAsDir = activity.findViewById(R.id.preference_show_directory);
        showAsDir.setOnPreferenceChangedListener(this);
    }

    @Override
    public void onPreferenceChanged(PreferenceItemView preferenceItemView, boolean newValue) {
        // The holder type is what tells listeners which toggle changed, since both carry just a
        // boolean.
        if (preferenceItemView.getId() == R.id.preference_show_hidden_folders) {
            AudioController.getInstance().dispatchEvent(new BooleanHolder(newValue));
        } else if (preferenceItemView.getId() == R.id.preference_show_directory) {
            AudioController.getInstance().dispatchEvent(new FlagHolder(newValue));
        }
    }
}
