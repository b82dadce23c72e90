/*
 * One operation of a special-effects controller: a the visibility its fragment's view ends in
 * (a View visibility) and c the fragment.
 */
package androidx.fragment.app;

public class EffectOperation {
    public final int a;
    public final Fragment c;

    public EffectOperation(int a, Fragment c) {
        this.a = a;
        this.c = c;
    }
}
