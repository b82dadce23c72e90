/*
 * Stand-in for the Google Play Billing library's client builder (BillingClient.Builder, R8 name f_2,
 * which the build placed here): it holds the context (a), the pending-purchases parameters (b) and
 * the purchases listener (c); a() tells whether the client with extra services is asked for (never
 * here). The measurement flag updater reads its listener handler from b the same way.
 */
package androidx.emoji2.text;

import android.content.Context;

public final class f_2 {
    public Object a;
    public Object b;
    public Object c;

    public f_2(Context context) {
        this.a = context;
    }

    public boolean a() {
        return false;
    }
}
