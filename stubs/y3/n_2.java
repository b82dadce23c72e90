/*
 * Stand-in for an object of the User Messaging Platform (consent) SDK that is built from seven of
 * its graph's providers (R8 name y3.n_2); it only keeps them. No consent form is loaded here.
 */
package y3;

public class n_2 {
    public final Object[] providers;

    public n_2(b4.c_2 a, b4.c_2 b, b4.c_2 c, b4.c_2 d, k_2 v, k_2 w, t7.e x) {
        this.providers = new Object[]{a, b, c, d, v, w, x};
    }
}
