/*
 * Forces each equalizer item to an exact width: a fifth of the width the parent offers, or a tenth
 * when AudioPrefs reports layout mode 1. The height spec passes through unchanged.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import audio.effects.AudioPrefs;

public class EqualizerItemLayout extends LinearLayout {
    public EqualizerItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EqualizerItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = (int) (MeasureSpec.getSize(widthMeasureSpec) / 5f);
        // For example, 1000px offered gives 200, or (1000/2)/5 = 100 in mode 1. EXACTLY overrides
        // whatever mode the parent gave.
        int widthSpec = MeasureSpec.makeMeasureSpec(
                AudioPrefs.getLayoutMode() == 1 ? (MeasureSpec.getSize(widthMeasureSpec) / 2) / 5 : width,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightMeasureSpec);
    }
}
