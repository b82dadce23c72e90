/*
 * Tells the play-queue listeners that the "show hidden folders" setting changed; hidden carries
 * the switch's new value (true: the hidden-folders entry is shown).
 */
package events;

public final class FolderEvent {
    public final boolean hidden;

    public FolderEvent(boolean hidden) {
        this.hidden = hidden;
    }
}
