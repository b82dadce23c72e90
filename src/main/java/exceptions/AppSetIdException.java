/*
 * Raised when an audio file's structure can't be read, for example a DFF chunk with an unknown id.
 */
package exceptions;

public class AppSetIdException extends Exception {
    public AppSetIdException(String message) {
        super(message);
    }
}
