/*
 * The poster of a gift dialog: the picture scaled to fill the view, cut to fit.
 */
package com.prisario.appwall.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GiftPosterView extends AppCompatImageView {
    public GiftPosterView(Context context) {
        this(context, null);
    }

    public GiftPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
