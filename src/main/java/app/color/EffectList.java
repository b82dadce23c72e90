/*
 * Builds the list of seven effect entries in a fixed order. Each Rect2 bundles a name string, an
 * icon drawable, a blurred icon drawable and a colour resource, numbered 1 to 7.
 */
package app.color;

import audio.mp3.music.player.R;

import java.util.ArrayList;
import java.util.List;

import wave.Rect2;

public abstract class EffectList {

    public static List getEffects() {
        // A new list is built on every call, so a caller can modify its copy without affecting
        // others. The order of the adds is the order returned.
        List effects = new ArrayList();
        effects.add(new Rect2(R.string.effect_1, R.drawable.effect_icon_1, R.drawable.effect_icon_blur_1, R.color.effect_color_1));
        effects.add(new Rect2(R.string.effect_2, R.drawable.effect_icon_2, R.drawable.effect_icon_blur_2, R.color.effect_color_2));
        effects.add(new Rect2(R.string.effect_3, R.drawable.effect_icon_3, R.drawable.effect_icon_blur_3, R.color.effect_color_3));
        effects.add(new Rect2(R.string.effect_4, R.drawable.effect_icon_4, R.drawable.effect_icon_blur_4, R.color.effect_color_4));
        effects.add(new Rect2(R.string.effect_5, R.drawable.effect_icon_5, R.drawable.effect_icon_blur_5, R.color.effect_color_5));
        effects.add(new Rect2(R.string.effect_6, R.drawable.effect_icon_6, R.drawable.effect_icon_blur_6, R.color.effect_color_6));
        effects.add(new Rect2(R.string.effect_7, R.drawable.effect_icon_7, R.drawable.effect_icon_blur_7, R.color.effect_color_7));
        return effects;
    }
}
