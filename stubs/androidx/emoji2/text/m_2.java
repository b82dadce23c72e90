/*
 * Stand-in for the module of the Play in-app update library's component (R8 name m_2, which the
 * build placed here): it holds the application context (a) that the update manager is made with.
 */
package androidx.emoji2.text;

import android.content.Context;

public final class m_2 {
    public final Context a;

    public m_2(Context context, int unused) {
        this.a = context;
    }
}
