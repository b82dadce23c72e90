/*
 * Throw helper of the key checks (AppHub.buildPrivateKey): reports a failed check as a
 * GeneralSecurityException, thrown without being declared, so it never returns.
 */
package app.task;

import java.security.GeneralSecurityException;

public final class Errors {
    private Errors() {
    }

    public static void report(String message) {
        Errors.<RuntimeException>raise(new GeneralSecurityException(message));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void raise(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
