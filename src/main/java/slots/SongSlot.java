/*
 * The song that the music player is loading or playing (current, set), and the position to report
 * for it while a seek is still on its way to the player (index, -1 when the player's own position
 * holds; read under lock). prepareCurrent marks that a play or pause command for the song has been
 * queued on the player's executor, and flush clears the mark once the player has carried it out.
 */
package slots;

import app.equalizer2.Music;

public final class SongSlot {
    public final Object lock = new byte[0];
    public int index = -1;
    public Music song;
    public boolean commandPending;

    public Music current() {
        return song;
    }

    public boolean isEmpty() {
        return song == null;
    }

    /**
     * A new song starts without a reported position.
     */
    public void set(Music music) {
        synchronized (lock) {
            song = music;
            index = -1;
        }
    }

    public void setIndex(int position) {
        synchronized (lock) {
            index = position;
        }
    }

    /**
     * The player's position holds again.
     */
    public void clear() {
        setIndex(-1);
    }

    public boolean isSongReady() {
        return commandPending;
    }

    public void prepareCurrent() {
        commandPending = true;
    }

    public void flush() {
        commandPending = false;
    }
}
