/*
 * Stand-in for the future helper of the Google Play services measurement code (its copy of the
 * futures library) that R8 moved into this package: a future that can report its failure without
 * wrapping it.
 */
package futures;

public interface FailureAwareFuture {

    /** The failure of a future that failed, else null. */
    Throwable tryGetFailure();
}
