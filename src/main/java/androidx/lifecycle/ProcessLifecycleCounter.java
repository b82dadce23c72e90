/*
 * The process-wide lifecycle counts that ActionTask kind 5 reads before it dispatches pause and
 * stop: started and resumed activities, whether pause and stop were sent, and the registry they
 * go to.
 */
package androidx.lifecycle;

public final class ProcessLifecycleCounter implements LifecycleOwner {
    public int startedCount;
    public int resumedCount;
    public boolean pauseSent = true;
    public boolean stopSent = true;
    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
