/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 moved into this package (a
 * value handed through a function and then posted to a looper thread); only the members the
 * program calls. No ad loads here.
 */
package androidx.recyclerview.widget;

public class b_2 {
    public Object f_3;
    public Object c;
}
