/*
 * An accessibility action on a view (dismiss a drawer, swipe a view away); answers whether it acted.
 */
package app.accessibility;

import android.view.View;

public interface ViewCommand {
    boolean perform(View view);
}
