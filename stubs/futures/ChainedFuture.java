/*
 * Stand-in for the chaining future of the concurrent-futures library (R8 moved it here): a
 * resolvable future that takes its outcome from inputFuture once that one is done.
 */
package futures;

import androidx.concurrent.futures.AbstractResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

public class ChainedFuture extends AbstractResolvableFuture<Object> {
    public ListenableFuture inputFuture;

    @Override
    public boolean set(Object value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable error) {
        return super.setException(error);
    }
}
