/*
 * One operation of a special-effects controller: the visibility its fragment's view ends in (a View
 * visibility) and the fragment.
 */
package androidx.fragment.app;

public class EffectOperation {
    public final int finalVisibility;
    public final Fragment fragment;

    public EffectOperation(int finalVisibility, Fragment fragment) {
        this.finalVisibility = finalVisibility;
        this.fragment = fragment;
    }
}
