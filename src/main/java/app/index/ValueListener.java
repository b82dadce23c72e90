/*
 * Receives Float fractions from FastScrollThumb, LetterPosition picks from LetterIndexDecoration.
 */
package app.index;

public interface ValueListener {
    void onValueChanged(Object value);
}
