/*
 * Keeps the selected song and whether it has been started. select either keeps the current song or
 * switches to a new one, and play records the start time and queues the playback work.
 */
package app.task;

import app.equalizer2.Music;
import app.music.data.DurationCache;

public final class TrackSession {
    public Music current;
    public Music pending;
    public int generation;
    public boolean prepared;
    public boolean counted;
    public long startTime;
    public float threshold;

    public void play(Music track) {
        pending = null;
        counted = false;

        int id = track.id;
        // Ids of zero or below end the call here. pending is left null and counted false, and
        // nothing is queued.
        if (id <= 0 || id == -1 || id == -2) return;
        pending = track;
        startTime = System.currentTimeMillis();
        int discNumber = (int) track.duration;
        DurationCache.putDuration(track.id, startTime);

        Runnable updateTask = new PlaybackUpdateTask(track, startTime, discNumber, 0);
        util.DrawableUtils.runInBackground(updateTask);

        if (threshold <= 0) {
            // A threshold of zero or below counts the play at once: the play count goes up and the
            // session is marked counted. Thresholds above zero leave counting to the progress
            // reports.
            track.playCount++;
            id = track.id;
            if (id > 0 && id != -1 && id != -2) {
                Runnable actionTask = new ActionTask(0, track);
                util.DrawableUtils.runInBackground(actionTask);
            }

            counted = true;
        }
    }

    public int select(Music track, boolean starting, boolean forced) {
        if (!forced && current != null && MusicUtils.isSameSong(current, track)) {
            if (starting && !prepared) {
                prepared = true;
                play(track);
            }

            return generation;
        } else {
            // Each switch bumps generation, so a caller holding an older returned value can tell
            // the selection changed. Every other field is reset before the optional start.
            ++generation;
            current = track;
            pending = null;
            prepared = false;
            counted = false;
            startTime = 0;
            if (starting) {
                prepared = true;
                play(track);
            }
        }

        return generation;
    }
}
