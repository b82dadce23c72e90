/*
 * Stand-in for the update client of the Play in-app update library (R8 name f9.j_2), made with the
 * application context. No update is ever found here.
 */
package f9;

import android.content.Context;

public class j_2 {
    public final Context context;

    public j_2(Context context) {
        this.context = context;
    }
}
