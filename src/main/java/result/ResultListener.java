/*
 * Hears the value of a background load once it is ready.
 */
package result;

public interface ResultListener {
    void onResult(Object value);
}
