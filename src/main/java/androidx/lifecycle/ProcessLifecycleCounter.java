/*
 * The process-wide lifecycle counts that ActionTask kind 5
 * reads before it dispatches pause and stop: started (a) and resumed (b) activities, whether pause
 * (c) and stop (d) were sent, and the registry (w) they go to.
 */
package androidx.lifecycle;

public final class ProcessLifecycleCounter implements LifecycleOwner {
    public int a;
    public int b;
    public boolean c = true;
    public boolean d = true;
    public final LifecycleRegistry w = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return w;
    }
}
