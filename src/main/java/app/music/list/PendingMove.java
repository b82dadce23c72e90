/*
 * Plain mutable record of a move's indices, counts and items, with no behaviour.
 */
package app.music.list;

import java.util.ArrayList;

public final class PendingMove {
    public int fromIndex;
    public int newCount;
    public int oldCount;
    public int toIndex;
    public ArrayList items;
}
