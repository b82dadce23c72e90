/*
 * Handles the ReplayGain settings: a mode row whose summary shows the stored mode and a preamp row
 * tied to the mode not being "none". The mode is stored as an int under "replay_gain_mode", picked
 * from a list dialog whose item indexes are the stored values, and also pushed to the audio effect
 * state through AudioController. The preamp row opens its own dialog.
 */
package app.preference;

import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.PreferenceItemView;

import com.prisario.music.dialog.DialogReplayGainPreamp;

import app.util4.ViewUtils;
import app.util4.FeatureUtil;

import java.util.ArrayList;
import java.util.List;

import player.AudioController;

import app.color.DialogFactory;
import app.color.MusicPreferences;

import audiogain.VolumeState;

import dialog.CommonBaseDialog;
import dialog.ListDialog;

public class ReplayGainPrefs extends PreferenceHandler implements View.OnClickListener {
    private final PreferenceItemView replayGainModeItem;
    private final View replayGainPreampView;

    public ReplayGainPrefs(BaseActivity activity) {
        super(activity);
        replayGainModeItem = (PreferenceItemView) activity.findViewById(R.id.preference_replay_gain_mode);
        replayGainModeItem.setOnClickListener(this);
        replayGainPreampView = activity.findViewById(R.id.preference_replay_gain_preamp);
        replayGainPreampView.setOnClickListener(this);
        updateReplayGainSummary();
    }

    private void updateReplayGainSummary() {
        // Stored 1 maps to track, 2 to album, and 0 or any other value to none.
        int replayGainMode = MusicPreferences.getInstance().getInt("replay_gain_mode", 0);
        int nameRes =
                (replayGainMode == 1) ? R.string.replay_gain_track
                        : ((replayGainMode == 2) ? R.string.replay_gain_album : R.string.replay_gain_none);
        replayGainModeItem.setSummeryOn(activity.getString(nameRes));
        if (replayGainPreampView != null) {
            // Tied to the mode's name resource, so an unknown stored value, shown as "none", is
            // treated the same as 0.
            ViewUtils.setGone(replayGainPreampView, nameRes == R.string.replay_gain_none);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preference_replay_gain_mode) {
            if (FeatureUtil.isClickAllowed()) {
                // Item order none, track, album equals mode values 0, 1, 2, so the clicked
                // position is stored as is, e.g. tapping "album" stores 2 and brings back the
                // preamp row.
                List<String> list = new ArrayList<>(2);
                list.add(activity.getString(R.string.replay_gain_none));
                list.add(activity.getString(R.string.replay_gain_track));
                list.add(activity.getString(R.string.replay_gain_album));
                ListDialog.ListBuilder builder = DialogFactory.createDefaultDialog(activity);
                builder.title = activity.getString(R.string.replay_gain_mode);
                builder.items = list;
                builder.selectedIndex = MusicPreferences.getInstance().getInt("replay_gain_mode", 0);
                builder.iconResource = R.drawable.vector_single_check_selector;
                builder.itemClickListener = (adapter, view, position, id) -> {
                    CommonBaseDialog.dismissAll();
                    MusicPreferences.getInstance().putInt("replay_gain_mode", position);
                    // The stored int goes to the player as well: the effect state is cast to
                    // VolumeState and given the same mode number.
                    AudioController.getInstance().setEffect(state -> ((VolumeState) state).setReplayGainMode(position), false);
                    updateReplayGainSummary();
                };
                ListDialog.display(activity, builder);
            }
        } else if (v.getId() == R.id.preference_replay_gain_preamp) {
            if (FeatureUtil.isClickAllowed()) {
                // A new preamp dialog is shown each time the row is clicked and clicks are
                // allowed.
                new DialogReplayGainPreamp().show(activity.getSupportFragmentManager(), null);
            }
        }
    }
}
