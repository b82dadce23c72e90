/*
 * Supplies the FrameLayout.LayoutParams for a label, given the root FrameLayout it is placed in.
 */
package app.ui.label;

import android.widget.FrameLayout;

public interface LayoutParamsProvider {
    FrameLayout.LayoutParams createLayoutParams(FrameLayout root, LabelTextView label);
}
