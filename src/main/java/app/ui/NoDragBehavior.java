/*
 * Adds nothing to j_2; ViewUpdateTask assigns it when app bar dragging is off.
 */
package app.ui;

import com.google.android.material.appbar.j_2;

public final class NoDragBehavior extends j_2 {
}
