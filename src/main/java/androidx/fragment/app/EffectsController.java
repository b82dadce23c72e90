/*
 * The program's special-effects controller of a fragment container: pendingOperations lists the operations still
 * waiting to run their effects.
 */
package androidx.fragment.app;

import java.util.ArrayList;

public class EffectsController {
    public final ArrayList pendingOperations = new ArrayList();
}
