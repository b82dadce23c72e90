/*
 * Stand-in for a component of Google Analytics for Firebase measurement (R8 name z7.h2_2) that
 * belongs to the measurement object b. A() and B() are its thread and state checks, and S()
 * applies a changed data collection setting; with collection off they do nothing.
 */
package z7;

public final class h2_2 {
    public final Object b;
    public n_2 D;

    public h2_2(h1_2 owner) {
        this.b = owner;
    }

    public void A() {
    }

    public void B() {
    }

    public void S() {
    }
}
