/*
 * One special effect (an animation) that a fragment operation waits for: complete() marks it complete, so
 * the operation can finish once all of its effects are done.
 */
package androidx.fragment.app;

import androidx.core.os.CancellationSignal;

public class SpecialEffect {
    public final SpecialEffectsController.Operation operation;
    public final CancellationSignal signal;

    public SpecialEffect(SpecialEffectsController.Operation operation, CancellationSignal signal) {
        this.operation = operation;
        this.signal = signal;
        operation.markStartedSpecialEffect(signal);
    }

    public void complete() {
        operation.completeSpecialEffect(signal);
    }
}
