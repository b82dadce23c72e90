/*
 * One letter of a list's letter index and the first row it stands for (-1 while no row has it).
 */
package indexbar;

public final class IndexEntry {
    public final String letter;
    public int position;

    public IndexEntry(String letter, int position) {
        this.letter = letter;
        this.position = position;
    }
}
