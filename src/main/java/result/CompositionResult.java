/*
 * The outcome of a background load: its value, or the exception that stopped it.
 */
package result;

public final class CompositionResult {
    public final Object value;
    public final Throwable exception;

    public CompositionResult(Object value, Throwable exception) {
        this.value = value;
        this.exception = exception;
    }
}
