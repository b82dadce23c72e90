/*
 * Pairs an index letter with a list position; equality and hashing use the letter alone.
 */
package app.index;

public final class LetterPosition {
    public final String letter;
    public final int position;

    public LetterPosition(String letter, int position) {
        this.letter = letter;
        this.position = position;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // position is ignored, so entries with the same letter but different positions compare
        // equal; indexOf and the selection checks rely on this.
        return letter.equals(((LetterPosition) o).letter);
    }

    @Override
    public final int hashCode() {
        return letter.hashCode();
    }

    @Override
    public final String toString() {
        return "LetterPosition{" +
                "letter='" + letter + '\'' +
                ", position=" + position +
                '}';
    }

}
