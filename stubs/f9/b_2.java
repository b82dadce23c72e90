/*
 * Stand-in for an internal class of the Mobile Ads SDK's overlay (HSDP) client that R8 merged into
 * the program's code; it holds only the members the program calls. No overlay is prewarmed or
 * shown.
 */
package f9;

import android.net.Uri;

public final class b_2 {
    /** The deep link of a request (package, query, path); no overlay is prewarmed, so no link is built. */
    public static Uri Q(String packageName, String query, String path) {
        return Uri.EMPTY;
    }
}
