/*
 * Rethrows a throwable without wrapping it, checked or not.
 */
package bl;

public final class Exceptions {
    private Exceptions() {
    }

    public static void rethrow(Throwable throwable) {
        Exceptions.<RuntimeException>sneaky(throwable);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneaky(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
