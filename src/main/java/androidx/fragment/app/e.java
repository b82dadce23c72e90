/*
 * One special effect (an animation) that a fragment operation waits for: d marks it complete, so
 * the operation can finish once all of its effects are done.
 */
package androidx.fragment.app;

import androidx.core.os.CancellationSignal;

public class e {
    public final SpecialEffectsController.Operation operation;
    public final CancellationSignal signal;

    public e(SpecialEffectsController.Operation operation, CancellationSignal signal) {
        this.operation = operation;
        this.signal = signal;
        operation.markStartedSpecialEffect(signal);
    }

    public void d() {
        operation.completeSpecialEffect(signal);
    }
}
