/*
 * Stand-in for an internal class of Google Play services (common) that R8 moved into this package;
 * it holds only the members the program calls.
 */
package common;

import android.content.Context;

public class Checks {

    public static Object checkNotNull(Context a0) {
        return null;
    }
}
