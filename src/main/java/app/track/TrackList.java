/*
 * The audio tracks of the item in the video player: trackMap maps each track's index in the
 * player to its MediaPlayer.TrackInfo, selected is the index that plays and pending the index that
 * the next track switch selects (-1 for none).
 */
package app.track;

import android.util.SparseArray;

public final class TrackList {
    public final Object trackMap = new SparseArray();
    public volatile int selected = -1;
    public volatile int pending = -1;
}
