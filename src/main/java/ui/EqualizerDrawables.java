/*
 * Styles equalizer controls by a string key: applyEqualizerStyle matches the key, restyles the
 * view if it is the expected widget type, and reports whether the key was one it handles. Seek
 * bars get a thumb made of a base image with an accent-tinted overlay, held in a state list so
 * enabled and disabled bars look different, plus a progress drawable from createProgressDrawable.
 * The accent color is read from the current theme on each call, so a theme change shows only once
 * the style is applied again.
 */
package ui;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.music.view.RotateStepBar2;
import com.prisario.music.view.SeekBar;

import util.DensityUtils;
import util.DrawableUtils;
import app.color.ColorUtils;
import app.util4.ViewUtils;

import res.DrawableLoader;

import app.image.transform.ThemeManager;

import com.lb.library.AppActivityTracker;

/**
 * Equalizer-specific drawable helper methods
 */
public abstract class EqualizerDrawables {

    /**
     * Apply equalizer-specific styles
     */
    public static boolean applyEqualizerStyle(Context context, Object key, View view) {
        // Read once per call and shared by every branch below.
        int themeColor = ThemeManager.getInstance().getCurrentTheme().getAccentColor();

        if ("spinnerBackground".equals(key)) {
            // Background built from two translucent white colors, one for the normal state and one
            // for pressed.
            ViewUtils.setBackground(view, DrawableUtils.createPressDrawable(0x1affffff, 0x26ffffff));
            return true;
        }
        if ("equalizerSelectBox".equals(key)) {
            // Nothing on the view changes, but returning true still reports the key as handled.
            return true;
        }
        if ("equalizerSeekBar".equals(key)) {
            // A view of another type is left as it is, yet true is still returned because the key
            // matched.
            if (view instanceof SeekBar) {
                Drawable thumb = DrawableLoader.loadDrawable(context,
                        R.drawable.equalizer_seekbar_thumb_v);
                Drawable seekLight = DrawableLoader.loadDrawable(context,
                        R.drawable.effect_seekbar_v_light);
                Drawable seekDisable = DrawableLoader.loadDrawable(context,
                        R.drawable.effect_seekbar_v_light_disabled);

                LayerDrawable focusThumb = layerWithTint(thumb, seekLight, themeColor);
                // The disabled thumb uses the same base image with a fixed gray overlay in place
                // of the accent.
                LayerDrawable unFocusThumb = layerWithTint(thumb, seekDisable, 0xff818a94);
                StateListDrawable selector = new StateListDrawable();
                // The enabled state is added first, and StateListDrawable picks the first state
                // that matches, so this order decides which thumb is shown.
                selector.addState(ColorUtils.STATE_ENABLED, focusThumb);
                selector.addState(ColorUtils.STATE_DISABLED, unFocusThumb);
                SeekBar seekBar = (SeekBar) view;
                seekBar.setThumb(selector);
                seekBar.setProgressDrawable(createProgressDrawable());
            }
            return true;
        }
        if ("equalizerHorizontalSeekBar".equals(key)) {
            if (view instanceof SeekBar) {
                Drawable thumb = DrawableLoader.loadDrawable(context,
                        R.drawable.equalizer_seekbar_thumb_shu_v_normal);
                Drawable seekLight = DrawableLoader.loadDrawable(context,
                        R.drawable.effect_seekbar_h_light);

                LayerDrawable focusThumb = layerWithTint(thumb, seekLight, themeColor);
                // Unlike the vertical bar, the disabled thumb here is a separate plain resource,
                // not a tinted layer.
                Drawable unFocusThumb = context.getResources().getDrawable(
                        R.drawable.equalizer_seekbar_thumb_shu_v);
                StateListDrawable selector = new StateListDrawable();
                selector.addState(ColorUtils.STATE_ENABLED, focusThumb);
                selector.addState(ColorUtils.STATE_DISABLED, unFocusThumb);
                SeekBar seekBar = (SeekBar) view;
                seekBar.setThumb(selector);
                seekBar.setProgressDrawable(createProgressDrawable());
            }
            return true;
        }
        if ("equalizerRotateStepBar".equals(key)) {
            if (view instanceof RotateStepBar2) {
                ((RotateStepBar2) view).setCircleProgressColor(themeColor);
            }
            return true;
        }
        return false;
    }

    /**
     * LightingColorFilter multiplies each RGB channel by the tint's channel and then adds the
     * color value 1, which is 1 in blue only, so a white overlay comes out at about the tint
     * color. The filter is set on the passed drawable itself, so that instance stays tinted for
     * anything else that draws it.
     */
    public static LayerDrawable layerWithTint(Drawable bottom, Drawable top, int tint) {
        top.setColorFilter(new LightingColorFilter(tint, 1));
        return new LayerDrawable(new Drawable[]{bottom, top});
    }

    /**
     * Builds a two-layer progress drawable: a translucent white track under a state list that
     * shows the accent color when enabled and gray when disabled, all with 2 dp corners converted
     * through the application context. The background and progress ids let a progress bar find the
     * track layer and the layer it fills.
     */
    public static LayerDrawable createProgressDrawable() {
        int themeColor = ThemeManager.getInstance().getCurrentTheme().getAccentColor();
        int radius = DensityUtils.dpToPx(AppActivityTracker.getInstance().getApplication(), 2);

        // Both gradient stops are the same color, so each GradientDrawable paints one flat color.
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0x33ffffff, 0x33ffffff});
        bg.setCornerRadius(radius);
        GradientDrawable pr = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{themeColor, themeColor});
        pr.setCornerRadius(radius);
        GradientDrawable pr1 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xff818a94, 0xff818a94});
        pr1.setCornerRadius(radius);

        StateListDrawable selector = new StateListDrawable();
        selector.addState(ColorUtils.STATE_ENABLED, pr);
        selector.addState(ColorUtils.STATE_DISABLED, pr1);

        LayerDrawable drawable = new LayerDrawable(new Drawable[]{bg, selector});
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        return drawable;
    }
}
