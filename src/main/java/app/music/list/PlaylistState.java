/*
 * Plain holder for a list of items, the selected ones, and a changed flag.
 */
package app.music.list;

import java.util.ArrayList;

public final class PlaylistState {
    public ArrayList dataList;
    public ArrayList selectedList;
    public boolean changed;
}
