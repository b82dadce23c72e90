/*
 * Stand-in for the cancel-listener entry of the Google Play services Tasks library, under the R8
 * name the program's code gives it (k_2): the lock (c) its calls are made under and the listener
 * (d).
 */
package c8;

public class k_2 {
    public final Object c = new Object();
    public CanceledListener d;

    public k_2(CanceledListener listener) {
        this.d = listener;
    }
}
