/*
 * A supplier that asks its delegate once, on the first get, and hands out that value after. The
 * delegate is dropped once the value is kept.
 */
package w7;

public class MemoizingSupplier implements ValueSupplier {
    private volatile ValueSupplier delegate;
    private volatile boolean initialized;
    private Object value;

    public MemoizingSupplier(ValueSupplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    value = delegate.get();
                    initialized = true;
                    delegate = null;
                }
            }
        }
        return value;
    }
}
