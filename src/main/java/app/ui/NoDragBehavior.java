/*
 * Adds nothing to NoDragCallback; ViewUpdateTask assigns it when app bar dragging is off.
 */
package app.ui;

import app.appbar.NoDragCallback;

public final class NoDragBehavior extends NoDragCallback {
}
