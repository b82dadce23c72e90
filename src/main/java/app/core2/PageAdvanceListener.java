/*
 * Single-method callback that receives a view and returns a boolean.
 */
package app.core2;

import android.view.View;

public interface PageAdvanceListener {
    boolean advance(View view);
}
