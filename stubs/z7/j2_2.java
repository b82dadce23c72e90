/*
 * Stand-in for the fetch-result listener of Google Analytics for Firebase measurement (its
 * obfuscated j2_2), which app.task.DispatchTask2 kind 5 hands a response code, error and body.
 * Collection is off: nothing is fetched.
 */
package z7;

public interface j2_2 {
    void d(int responseCode, Exception error, byte[] body);
}
