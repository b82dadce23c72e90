/*
 * The kind of a single character, as Dispatcher.fromString classifies one-character text;
 * UNINITIALIZED stands for text that is not a single character.
 */
package app.text;

public enum CharKind {
    UNINITIALIZED,
    LETTER,
    DIGIT,
    WHITESPACE,
    OTHER
}
