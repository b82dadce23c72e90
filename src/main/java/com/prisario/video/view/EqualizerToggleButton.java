/*
 * On/off switch of the video equalizer screen: an image that shows the accent-tinted "on" layers
 * while selected and the "off" drawable otherwise, and flips its selected state on each click
 * (SelectableImageView reports every change to the screen). setSelectColor rebuilds the image for
 * a new accent colour.
 */
package com.prisario.video.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import audio.mp3.music.player.R;

import app.background.task.SelectableImageView;
import app.core2.ViewUtils;

import ui.EqualizerDrawables;
import util.DrawableUtils;
import util.StringUtils;

public class EqualizerToggleButton extends SelectableImageView {

    public EqualizerToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelectColor(StringUtils.getAccentColor());
        setOnClickListener(this);
    }

    public void setSelectColor(int color) {
        Context context = getContext();
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(ViewUtils.selectedStateSet, EqualizerDrawables.layerWithTint(DrawableUtils.getDrawable(context, R.drawable.equalizer_toggle_on),
                DrawableUtils.getDrawable(context, R.drawable.equalizer_toggle_on_light), color));
        drawable.addState(ViewUtils.emptyStateSet, DrawableUtils.getDrawable(context, R.drawable.equalizer_toggle_off));
        setImageDrawable(drawable);
    }
}
