/*
 * Reaches IconCompat's stored resource name ("package:type/name" of a resource icon) from outside
 * its package, for the legacy shortcut broadcast that looks the id up again.
 */
package androidx.core.graphics.drawable;

public final class IconResource {

    private IconResource() {
    }

    public static Object getName(IconCompat icon) {
        return icon.mObj1;
    }
}
