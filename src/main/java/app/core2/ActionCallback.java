/*
 * A callback that serves one of two roles, whichever its implementor takes on: accept receives a
 * single value (a song read from a cursor, the outcome of a queue change, a picked uri, a product
 * state to report), onItemClick a click on an item of a list. A role the implementor does not take
 * on ignores the call.
 */
package app.core2;

import android.view.View;

public interface ActionCallback {
    default void accept(Object value) {
    }

    default void onItemClick(View view, int position, Object item) {
    }
}
