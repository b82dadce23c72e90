/*
 * Stand-in for com.google.firebase.encoders.EncodingException of Google's encoders library, under
 * the name the program's code gives it.
 */
package encoding;

public class EncodingException extends Exception {
    public EncodingException(String message) {
        super(message);
    }
}
