/*
 * R8 name j_2 (placed here by the build): holds one pending runnable (b) that ActionTask kind 2 runs
 * once and then clears.
 */
package androidx.activity;

public final class j_2 {
    public Runnable b;
}
