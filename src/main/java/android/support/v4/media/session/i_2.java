/*
 * Stub that joins a framework callback proxy (p_2) to the compat session callback v that owns it.
 */
package android.support.v4.media.session;

public final class i_2 {
    public final j_2 v;

    public i_2(j_2 callback) {
        this.v = callback;
    }
}
