/*
 * The session callback a new session starts with: it handles no command itself, so each falls to
 * j_2's defaults until the player sets its own callback. kind tells which session it was made for
 * (0 the API 28 session n_2, 1 the older l_2).
 */
package android.support.v4.media.session;

public final class h extends j_2 {
    public final int kind;

    public h(int kind) {
        this.kind = kind;
    }
}
