/*
 * A thin line (a divider between rows) that a layout places as a plain view. The theme paints it
 * in the rows' text color: ThemeViewApplier sets its background for the "itemTextColor" tag.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LinearView extends View {

    public LinearView(Context context) {
        super(context);
    }

    public LinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
