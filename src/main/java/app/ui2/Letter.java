/*
 * One entry of a list's index bar: the letter shown and the position of the first list item
 * filed under it.
 */
package app.ui2;

public class Letter {
    public final String text;
    public final int position;

    public Letter(String text, int position) {
        this.text = text;
        this.position = position;
    }
}
