/*
 * Stand-in for a callback of the Google Mobile Ads SDK that R8 moved into this package (the
 * request properties its HTTP media source is built with); kind picks its role. It holds nothing.
 */
package app.theme;

public class ModeCallback {
    public final int kind;

    public ModeCallback(int kind) {
        this.kind = kind;
    }
}
