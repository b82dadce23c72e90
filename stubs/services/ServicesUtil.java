/*
 * Stand-in for the Google Play services availability helper (R8 moved it to this package); the
 * program reads only its shared flag.
 */
package services;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ServicesUtil {
    public static final AtomicBoolean sharedFlag = new AtomicBoolean();

    private ServicesUtil() {
    }
}
