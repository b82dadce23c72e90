package app.util4;

/**
 * Callback taking one primitive int, so values are passed without boxing.
 */
public interface IntCallback {

    void accept(int value);
}
