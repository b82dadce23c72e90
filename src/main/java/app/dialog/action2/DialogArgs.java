/*
 * Plain holder for a dialog's inputs: one song, one playlist and a song list.
 */
package app.dialog.action2;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;

import java.util.ArrayList;

public final class DialogArgs {
    public Music song;
    public MusicSet playlist;
    public ArrayList songs;
}
