/*
 * Holds the current item, an active flag, a length and a position, each read and written under one
 * lock so that other threads see consistent values.
 */
package app.player3;

import com.prisario.music.entity.Music;

public class PlaybackState {
    private Music music;
    private final byte[] lock = new byte[0];
    private boolean active;
    private long length;
    /**
     * -1 means no position is known; setMusic and resetPosition restore it.
     */
    private int position = -1;

    public Music getMusic() {
        synchronized (lock) {
            return music;
        }
    }

    public int getPosition() {
        synchronized (lock) {
            return position;
        }
    }

    public boolean isActive() {
        synchronized (lock) {
            return active;
        }
    }

    /**
     * The check outside the lock skips the write when the position is already -1.
     */
    public void resetPosition() {
        if (position != -1)
            synchronized (lock) {
                position = -1;
            }
    }

    public void setLength(long length) {
        synchronized (lock) {
            this.length = length;
        }
    }

    public void setMusic(Music music) {
        synchronized (lock) {
            this.music = music;
            this.position = -1;
            this.active = true;
            // Length is at least 1, even for null music or a zero duration.
            this.length = Math.max(1, music != null ? music.getDuration() : 0);
        }
    }

    public void setActive(boolean active) {
        synchronized (lock) {
            this.active = active;
        }
    }

    public void setPosition(int position) {
        synchronized (lock) {
            // Ignored without music or for id -1; otherwise the position is clamped, so 200000
            // with a duration of 180000 stores 180000.
            if (music == null || (music.getId() == -1)) return;
            this.position = Math.min(position, music.getDuration());
        }
    }
}
