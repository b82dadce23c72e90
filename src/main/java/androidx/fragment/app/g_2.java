/*
 * The program's special-effects controller of a fragment container: b lists the operations still
 * waiting to run their effects.
 */
package androidx.fragment.app;

import java.util.ArrayList;

public class g_2 {
    public final ArrayList b = new ArrayList();
}
