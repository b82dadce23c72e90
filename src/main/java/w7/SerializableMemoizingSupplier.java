/*
 * The memoizing supplier for a delegate that is Serializable, so that the wrapper stays
 * serializable too; the kept value is not written out.
 */
package w7;

import java.io.Serializable;

public class SerializableMemoizingSupplier implements ValueSupplier, Serializable {
    private final ValueSupplier delegate;
    private transient volatile boolean initialized;
    private transient Object value;

    public SerializableMemoizingSupplier(ValueSupplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    value = delegate.get();
                    initialized = true;
                }
            }
        }
        return value;
    }
}
