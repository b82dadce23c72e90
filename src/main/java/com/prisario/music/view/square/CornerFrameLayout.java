/*
 * Frame layout of the bottom sheets that clips its content to the corner radii it is given
 * (setRadiusArray), with the clipping of the dialog container.
 */
package com.prisario.music.view.square;

import android.content.Context;
import android.util.AttributeSet;

import com.lb.library.dialog.CommonContainerLayout;

public class CornerFrameLayout extends CommonContainerLayout {

    public CornerFrameLayout(Context context) {
        super(context);
    }

    public CornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
