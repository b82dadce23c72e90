/*
 * Stand-in for an internal class of Play Core's overlay services (the bound-service connection
 * manager of its hpoa and hsdp clients) that R8 merged into the program's code; it holds only the
 * members the program calls. No Play service is bound here.
 */
package parcel;

/** The marker written before a non-null parcelable. */
public final class ParcelCompat {
    public static final int marker = 1;
}
