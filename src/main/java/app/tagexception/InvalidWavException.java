/*
 * Thrown by the tag reader when a file is too short to hold a WAV header.
 */
package app.tagexception;

public class InvalidWavException extends Exception {
    public InvalidWavException(String message) {
        super(message);
    }
}
