/*
 * Margin layout params that carry an extra weight for a parent that divides space by weight.
 */
package app.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class WeightLayoutParams extends ViewGroup.MarginLayoutParams {

    /**
     * Attribute array for reading layout_weight from XML; none of these constructors read it, so
     * weight stays 0 unless it is set directly.
     */
    public static final int[] LAYOUT_WEIGHT_ATTRS = {android.R.attr.layout_weight};

    public float weight;

    public WeightLayoutParams(int i, int i2) {
        super(i, i2);
    }

    public WeightLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public WeightLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public WeightLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }
}
