/*
 * A save of the song picker: the chosen songs and the set they are added to.
 */
package app.listeners;

import java.util.List;

import app.equalizer2.MusicSet;

public final class SelectionRequest {
    public List musics;
    public MusicSet musicSet;
}
