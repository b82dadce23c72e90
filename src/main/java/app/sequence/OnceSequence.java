/*
 * Wraps a sequence so its iterator can be taken only once; later calls go to PlaybackHelper's
 * error path with a message.
 */
package app.sequence;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import app.callbacks2.PlaybackHelper;

/**
 * A one-shot sequence
 */
public final class OnceSequence implements Sequence {
    public final AtomicReference ref;

    public OnceSequence(IteratorSequence sequenceFromIterator) {
        this.ref = new AtomicReference(sequenceFromIterator);
    }

    @Override
    public final Iterator iterator() {
        // getAndSet clears the reference atomically, so of two concurrent callers exactly one gets
        // the wrapped sequence.
        Sequence sequence = (Sequence) this.ref.getAndSet(null);
        if (sequence == null) {
            PlaybackHelper.throwIllegalStateWithMessage("This sequence can be consumed only once.");
            return null;
        }
        return sequence.iterator();
    }
}
