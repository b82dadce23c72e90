/*
 * Row pick of two settings list dialogs, chosen by kind: 0 stores the queue-for-searching mode
 * (PlayerPreferences) and shows its label; 1 stores the replay gain mode (MiscPreferences),
 * hands it to the player's volume and refreshes the replay gain rows. The row index is the
 * stored value in both. 2 picks the video player's audio track (the owner is its TrackList): the
 * track's key becomes the pending one, and the player switches to it.
 */
package app.preference;

import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import app.dialog.CommonDialog;
import app.playback.PlayerManager;
import app.playback2.PlayerCommand;
import app.playback2.PlayerController;
import app.settings.MusicPreferences;
import app.task.IntKeyMatcher;
import app.player.PlaybackCommand;
import app.player.PlayerHost;
import app.task.PlayerQueueManager;
import app.thread.TaskExecutor;
import app.track.TrackList;

import audio.mp3.music.player.R;

public final class SelectionListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object owner;

    public SelectionListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonDialog.dismissAll();
        if (kind == 0) {
            PlayerPreferences page = (PlayerPreferences) owner;
            MusicPreferences.getInstance2().putIntPref(position, "queue_for_searching");
            page.queueForSearching.setSummeryOn(page.activity.getString(
                    position == 0 ? R.string.queue_all_songs : R.string.queue_search_result));
        } else if (kind == 2) {
            TrackList trackList = (TrackList) owner;
            trackList.pending = ((SparseArray) trackList.trackMap).keyAt(position);
            PlayerHost host = PlayerManager.getInstance().playerController;
            ((TaskExecutor) host.executor).execute(new PlaybackCommand(host, 0));
        } else {
            MiscPreferences page = (MiscPreferences) owner;
            MusicPreferences.getInstance2().putIntPref(position, "replay_gain_mode");
            PlayerController controller = PlayerQueueManager.getInstance().playbackController;
            controller.executor.execute(new PlayerCommand(controller, new IntKeyMatcher(position), 0));
            page.updateReplayGainSummary();
        }
    }
}
