/*
 * Immutable pair: the chosen gift, and whether it differs from the previous choice.
 */
package playback.select;

import app.db.GiftEntity;

public final class SelectionResult {
    public final GiftEntity item;
    public final boolean changed;

    public SelectionResult(GiftEntity item, boolean changed) {
        this.item = item;
        this.changed = changed;
    }
}
