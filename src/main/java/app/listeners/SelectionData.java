/*
 * What the song picker loads for its list: the folders (folder mode), or the songs of the source
 * set, the songs already in the target set, and the sets its spinner offers.
 */
package app.listeners;

import java.util.List;

public final class SelectionData {
    public List folders;
    public List selectedSongs;
    public List existingSongs;
    public List musicSets;
}
