/*
 * The outcome of a song picker save: whether it went through and how many songs it added.
 */
package app.listeners;

public final class SelectionResult {
    public boolean success;
    public int count;
}
