/*
 * A value of an animated shape (a path or an opacity) that makes the keyframe animation playing it.
 */
package animatable;

public interface AnimatableValue {
    Object createAnimation();
}
