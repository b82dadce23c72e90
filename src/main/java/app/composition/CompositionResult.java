/*
 * The outcome of parsing an animation: the parsed document in value, or null with the failure in
 * exception.
 */
package app.composition;

public final class CompositionResult {
    public final Object value;
    public final Throwable exception;

    public CompositionResult(Object value) {
        this.value = value;
        this.exception = null;
    }

    public CompositionResult(Throwable exception) {
        this.value = null;
        this.exception = exception;
    }
}
