/*
 * Immutable holder for a single int mode set at construction.
 */
package app.dialog2;

public final class ModeHolder {

    public final int mode;

    public ModeHolder(int i) {
        this.mode = i;
    }
}
