/*
 * Stub that joins a framework callback proxy (p_2) to the compat session callback v that owns it.
 */
package android.support.v4.media.session;

public final class i_2 {
    public final SessionCallback v;

    public i_2(SessionCallback callback) {
        this.v = callback;
    }
}
