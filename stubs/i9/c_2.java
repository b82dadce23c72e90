/*
 * Stand-in for an internal class of the Mobile Ads SDK's overlay (HSDP) client that R8 merged into
 * the program's code; it holds only the members the program calls. No overlay is prewarmed or
 * shown.
 */
package i9;

import android.os.Binder;

/** The binder the service answers a prewarm on; it carries the client and the completion. */
public class c_2 extends Binder {
    public c_2(Object client, n3.c_2 completion) {
    }
}
