/*
 * One of the program's merged "one class, many kinds" helpers; kind picks the role. Kind 28 is the
 * shared consent holder handed out by com.bumptech.glide.d_2.K(), kind 17 the data-collection
 * setting store of the event database, and kind 13 the volume matcher that the player applies.
 */
package actions;

public final class ActionRunnable {
    public final int kind;

    public ActionRunnable(int kind) {
        this.kind = kind;
    }

    public Object TipHelper;
}
