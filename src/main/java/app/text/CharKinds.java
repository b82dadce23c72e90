/*
 * Classifies one character as a CharKind.
 */
package app.text;

/**
 * Maps a character to LETTER, DIGIT or WHITESPACE by the first Character test that holds, in that
 * order, and to OTHER otherwise.
 */
public final class CharKinds {
    private CharKinds() {
    }

    public static CharKind fromChar(char c) {
        if (Character.isLetter(c)) {
            return CharKind.LETTER;
        }
        if (Character.isDigit(c)) {
            return CharKind.DIGIT;
        }
        if (Character.isWhitespace(c)) {
            return CharKind.WHITESPACE;
        }
        return CharKind.OTHER;
    }
}
