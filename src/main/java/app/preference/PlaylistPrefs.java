/*
 * Handles the playlist settings rows: where newly added songs go in a playlist and the playlist
 * track limit. The add-position choice is stored in MusicPreferences and chosen from a two-item
 * list dialog whose indexes are the stored values. The track-limit row opens its own dialog, and
 * its tip text is redrawn whenever a PlaylistLimitEvent reaches onEvent, including once from the
 * constructor.
 */
package app.preference;

import android.view.View;
import android.widget.AdapterView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.PreferenceItemView;

import app.dialog2.PlaylistLimitDialog;

import app.executor.PlaylistTrackLimit;

import app.util4.FeatureUtil;

import java.util.ArrayList;
import java.util.List;

import dialog.CommonBaseDialog;
import dialog.ListDialog;

import app.color.DialogFactory;
import app.color.MusicPreferences;

public class PlaylistPrefs extends PreferenceHandler implements View.OnClickListener {
    private PreferenceItemView addPositionItem;
    private PreferenceItemView trackLimitItem;

    public PlaylistPrefs(BaseActivity activity) {
        super(activity);
        addPositionItem = (PreferenceItemView) activity.findViewById(R.id.preference_playlist_add_position);
        addPositionItem.setOnClickListener(this);
        updateAddPositionTips();

        trackLimitItem = (PreferenceItemView) activity.findViewById(R.id.preference_playlist_track_limit);
        trackLimitItem.setOnClickListener(this);
        // A fresh event is sent to this handler's own onEvent so the track-limit tip is filled at
        // start, using the same path as later updates.
        onEvent(new PlaylistTrackLimit.PlaylistLimitEvent());
    }

    private void updateAddPositionTips() {
        int position = MusicPreferences.getInstance().getPlaylistAddPosition();
        // Stored value 0 shows "top" and 1 shows "end"; any other value leaves the tip unchanged.
        switch (position) {
            case 0:
                addPositionItem.setTips(R.string.add_music_position_top);
                break;
            case 1:
                addPositionItem.setTips(R.string.add_music_position_end);
                break;
        }
    }

    private void showAddPositionDialog() {
        // The item order matches the stored values, so selectedIndex can be the stored position
        // and the clicked position can be saved without mapping, e.g. tapping the second item
        // stores 1.
        List<String> positions = new ArrayList<>(2);
        positions.add(activity.getString(R.string.add_music_position_top));
        positions.add(activity.getString(R.string.add_music_position_end));
        ListDialog.ListBuilder builder = DialogFactory.createDefaultDialog(activity);
        builder.items = positions;
        builder.selectedIndex = MusicPreferences.getInstance().getPlaylistAddPosition();
        builder.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Closes the dialog, saves the choice, then redraws the tip from the saved value.
                CommonBaseDialog.dismissAll();
                MusicPreferences.getInstance().setPlaylistAddPosition(position);
                updateAddPositionTips();
            }
        };
        ListDialog.display(activity, builder);
    }

    @Override
    public void onEvent(Object event) {
        // The base handler sees every event before the track-limit check.
        super.onEvent(event);
        if (event instanceof PlaylistTrackLimit.PlaylistLimitEvent) {
            trackLimitItem.setTips(PlaylistTrackLimit.getPlaylistLimitText(activity));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.preference_playlist_track_limit) {
            if (FeatureUtil.isClickAllowed()) {
                // Both rows open their dialogs only when FeatureUtil.isClickAllowed() permits.
                PlaylistLimitDialog.newInstance().show(this.activity.getSupportFragmentManager(), null);
            }
        } else if (view.getId() == R.id.preference_playlist_add_position) {
            if (FeatureUtil.isClickAllowed()) {
                showAddPositionDialog();
            }
        }
    }
}
