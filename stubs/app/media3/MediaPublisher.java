/*
 * Stand-in for the Firebase user-agent publisher that R8 moved into this package; the program
 * only names it as a dependency. Nothing is sent.
 */
package app.media3;

public interface MediaPublisher {
}
