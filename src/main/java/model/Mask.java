/*
 * One mask of an animated layer: the path that clips it and the opacity of the clip.
 */
package model;

import animatable.AnimatableValue;

public class Mask {
    public final AnimatableValue maskPath;
    public final AnimatableValue opacity;

    public Mask(AnimatableValue maskPath, AnimatableValue opacity) {
        this.maskPath = maskPath;
        this.opacity = opacity;
    }
}
