/*
 * Keeps only the audio entries of a MediaPlayer track list in a SparseArray keyed by each entry's
 * position in that list, plus a selected id and a preferred id. setTrackInfos rebuilds the array
 * and resets the selection. The getters convert between dense positions (0 to count-1) and those
 * original track ids.
 */
package app.audio;

import android.media.MediaPlayer;
import android.util.Log;
import android.util.SparseArray;

import util.Logger;

public class AudioTrackSelector {
    private int preferredTrackId;
    private int selectedTrackId;

    private SparseArray trackInfos;

    public AudioTrackSelector() {
        this.trackInfos = new SparseArray();
    }

    public MediaPlayer.TrackInfo getTrackInfo(int index) {
        // index is a position among the stored audio tracks, not a track id; out-of-range
        // positions give null.
        return (index < 0 || index >= getTrackCount()) ? null : (MediaPlayer.TrackInfo) this.trackInfos.valueAt(index);
    }

    public int getSelectedIndex() {
        // Gives -1 when the selected id is not a stored audio track.
        return this.trackInfos.indexOfKey(this.selectedTrackId);
    }

    public int getSelectedTrackId() {
        return this.selectedTrackId;
    }

    public int getTrackIdAt(int index) {
        // Positions at or past the count give -1 instead of a key.
        return index < getTrackCount() ? this.trackInfos.keyAt(index) : -1;
    }

    public int getPreferredTrackId() {
        return this.preferredTrackId;
    }

    public int getTrackCount() {
        return this.trackInfos.size();
    }

    public void setSelectedTrackId(int id) {
        this.selectedTrackId = id;
    }

    public void setPreferredTrackId(int id) {
        // The new id is kept only when it names a stored audio track and the current preferred id
        // is not negative; otherwise the call changes nothing.
        if (this.preferredTrackId >= 0 && this.trackInfos.indexOfKey(id) >= 0) {
            this.preferredTrackId = id;
        }
    }

    public void setTrackInfos(MediaPlayer.TrackInfo[] infos, int id) {
        if (Logger.DEBUG) {
            Log.e("AudioTrackInfo", "setTrackInfo: " + id);
        }
        this.trackInfos.clear();
        this.selectedTrackId = id;
        if (infos != null) {
            for (int i = 0; i < infos.length; i += 1) {
                MediaPlayer.TrackInfo info = infos[i];
                if (info != null && info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    // A passed id of -1 means no choice, so the first audio entry wins: for
                    // [video, audio, audio] the selection becomes 1 and the keys are 1 and 2.
                    if (this.selectedTrackId == -1) {
                        this.selectedTrackId = i;
                    }
                    this.trackInfos.put(i, info);
                }
            }
        }
    }
}
