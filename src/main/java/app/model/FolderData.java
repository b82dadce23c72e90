/*
 * What the hidden-folders screen shows: the hidden folders (as folder sets) and the hidden songs.
 */
package app.model;

import java.util.ArrayList;

public final class FolderData {
    public ArrayList folders;
    public ArrayList songs;
}
