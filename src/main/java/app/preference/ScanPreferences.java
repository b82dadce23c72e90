/*
 * Sets up switches for two groups chosen by mode: the ten-band equaliser switch (mode 0, and any
 * value other than 1 in the constructor) and, for mode 1, the show-hidden-folders and
 * show-directory switches. Flips come back through onItemToggled, which forwards them either to
 * the shared EffectManager or as events through PlayerQueueManager.
 */
package app.preference;

import android.view.View;

import app.mediautil.MediaUtils;

import audio.mp3.music.player.R;

import com.prisario.music.view.PreferenceItemView;

import app.music.view.PreferenceToggleListener;

import app.task.PlayerQueueManager;

import app.event.ShowDirectoryEvent;
import events.FolderEvent;

import equalizer.AppContext;
import equalizer.EffectManager;

import app.base.BaseActivity;

public final class ScanPreferences extends PreferencePage implements PreferenceToggleListener {
    public final int mode;

    public ScanPreferences(BaseActivity activity, int mode) {
        super(activity);
        this.mode = mode;
        switch (mode) {
            default:
                PreferenceItemView useTenBands = activity.findViewById(R.id.preference_use_ten_bands);
                // The ten-band switch only appears when MediaUtils.needsMiuiWorkaround() holds,
                // and it starts on exactly when the current effect's level (band mode) is 1.
                // Otherwise the row and its divider are hidden and no listener is attached.
                if (MediaUtils.needsMiuiWorkaround()) {
                    useTenBands.setDefaultValue(AppContext.getInstance().effectManager.currentEffect.level == 1);
                    useTenBands.setOnPreferenceChangedListener(this);
                } else {
                    useTenBands.setVisibility(View.GONE);
                    activity.findViewById(R.id.preference_use_ten_bands_divider).setVisibility(View.GONE);
                }
                break;
            case 1:
                PreferenceItemView showHidden = activity.findViewById(R.id.preference_show_hidden_folders);
                showHidden.setOnPreferenceChangedListener(this);
                PreferenceItemView showDir = activity.findViewById(R.id.preference_show_directory);
                showDir.setOnPreferenceChangedListener(this);
                break;
        }
    }

    @Override
    public void onItemToggled(PreferenceItemView itemView, boolean checked) {
        switch (mode) {
            case 0:
                // The effect manager's enableEffect runs whichever way the switch went; the
                // checked value is not passed to it.
                if (itemView.getId() == R.id.preference_use_ten_bands) {
                    AppContext.getInstance().effectManager.enableEffect();
                }
                break;
            default:
                // The hidden-folders event carries the new checked value, while the directory
                // event carries none.
                if (itemView.getId() == R.id.preference_show_hidden_folders) {
                    PlayerQueueManager.getInstance().notifyListeners(new FolderEvent(checked));
                } else if (itemView.getId() == R.id.preference_show_directory) {
                    PlayerQueueManager.getInstance().notifyListeners(new ShowDirectoryEvent());
                }
                break;
        }
    }
}
