/*
 * Builds a 2D transform matrix and opacity values for one animated layer from a TransformModel.
 * The constructor turns each property the model supplies into a keyframe animation and leaves the
 * rest null. applyValueCallback can later attach a callback to an existing animation or create a
 * missing one. Callers drive time through setProgress, which forwards to every animation, and then
 * read getMatrix or the opacity getters, which use each animation's current value. getMatrix and
 * getMatrixForProgress both rebuild and return the same Matrix instance, so a returned matrix is
 * overwritten by the next call.
 */
package app.animation;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.airbnb.lottie.LottieProperty;

import java.util.Collections;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ValueCallbackKeyframeAnimation;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;
import com.airbnb.lottie.value.ScaleXY;

public class AnimatableTransform {
    /**
     * Reused output of getMatrix and getMatrixForProgress; each resets it before composing.
     */
    private final Matrix matrix = new Matrix();
    private BaseKeyframeAnimation anchorPoint;
    private BaseKeyframeAnimation endOpacity;
    private BaseKeyframeAnimation opacity;
    private BaseKeyframeAnimation position;
    private BaseKeyframeAnimation rotation;
    private BaseKeyframeAnimation scale;
    private FloatKeyframeAnimation skew;
    /**
     * Scratch matrices for the skew's rotate, shear and rotate-back steps. They and skewValues are
     * allocated only when a skew animation exists.
     */
    private Matrix skewMatrixA;
    private Matrix skewMatrixB;
    private Matrix skewMatrixC;
    private FloatKeyframeAnimation skewAngle;
    /**
     * Nine-entry buffer in Matrix.setValues order, refilled for each of the three skew matrices in
     * turn.
     */
    private float[] skewValues;
    private BaseKeyframeAnimation startOpacity;

    public AnimatableTransform(com.airbnb.lottie.model.animatable.AnimatableTransform transformModel) {
        BaseKeyframeAnimation endOpacityAnimation;
        FloatKeyframeAnimation skewAngleAnimation;
        FloatKeyframeAnimation skewAnimation;
        // Each property gets an animation only when the model defines it; a null here means
        // getMatrix skips that step.
        this.anchorPoint = transformModel.getAnchorPoint() == null ? null : transformModel.getAnchorPoint().createAnimation();
        this.position = transformModel.getPosition() == null ? null : transformModel.getPosition().createAnimation();
        this.scale = transformModel.getScale() == null ? null : transformModel.getScale().createAnimation();
        this.rotation = transformModel.getRotation() == null ? null : transformModel.getRotation().createAnimation();
        if (transformModel.getSkew() == null) {
            skewAnimation = null;
        } else {
            // The cast requires the model's skew to produce a FloatKeyframeAnimation, since
            // getMatrix reads it through getFloatValue.
            skewAnimation = (FloatKeyframeAnimation) transformModel.getSkew().createAnimation();
        }
        this.skew = skewAnimation;
        if (skewAnimation != null) {
            this.skewMatrixA = new Matrix();
            this.skewMatrixB = new Matrix();
            this.skewMatrixC = new Matrix();
            this.skewValues = new float[9];
        } else {
            this.skewMatrixA = null;
            this.skewMatrixB = null;
            this.skewMatrixC = null;
            this.skewValues = null;
        }
        if (transformModel.getSkewAngle() == null) {
            skewAngleAnimation = null;
        } else {
            skewAngleAnimation = (FloatKeyframeAnimation) transformModel.getSkewAngle().createAnimation();
        }
        this.skewAngle = skewAngleAnimation;
        // There is no else branch, so opacity keeps its default null when the model has none.
        if (transformModel.getOpacity() != null) {
            this.opacity = transformModel.getOpacity().createAnimation();
        }
        if (transformModel.getStartOpacity() != null) {
            this.startOpacity = transformModel.getStartOpacity().createAnimation();
        } else {
            this.startOpacity = null;
        }
        if (transformModel.getEndOpacity() != null) {
            endOpacityAnimation = transformModel.getEndOpacity().createAnimation();
        } else {
            endOpacityAnimation = null;
        }
        this.endOpacity = endOpacityAnimation;
    }

    /**
     * Clears all nine entries so each skew matrix starts from zeros rather than the previous
     * matrix's values; getMatrix then sets only the entries it needs.
     */
    private void resetSkewValues() {
        for (int i = 0; i < 9; i++) {
            this.skewValues[i] = 0.0f;
        }
    }

    /**
     * Hands all nine animations to the container in a fixed order, including those that are null.
     */
    public void addAnimations(BaseLayer container) {
        container.addAnimation(this.opacity);
        container.addAnimation(this.startOpacity);
        container.addAnimation(this.endOpacity);
        container.addAnimation(this.anchorPoint);
        container.addAnimation(this.position);
        container.addAnimation(this.scale);
        container.addAnimation(this.rotation);
        container.addAnimation(this.skew);
        container.addAnimation(this.skewAngle);
    }

    /**
     * Attaches one listener to every animation that exists at the time of the call; animations
     * created later by applyValueCallback are not registered with it.
     */
    public void addUpdateListener(BaseKeyframeAnimation.AnimationListener listener) {
        BaseKeyframeAnimation opacity = this.opacity;
        if (opacity != null) {
            opacity.addUpdateListener(listener);
        }
        BaseKeyframeAnimation startOpacity = this.startOpacity;
        if (startOpacity != null) {
            startOpacity.addUpdateListener(listener);
        }
        BaseKeyframeAnimation endOpacity = this.endOpacity;
        if (endOpacity != null) {
            endOpacity.addUpdateListener(listener);
        }
        BaseKeyframeAnimation anchorPoint = this.anchorPoint;
        if (anchorPoint != null) {
            anchorPoint.addUpdateListener(listener);
        }
        BaseKeyframeAnimation position = this.position;
        if (position != null) {
            position.addUpdateListener(listener);
        }
        BaseKeyframeAnimation scale = this.scale;
        if (scale != null) {
            scale.addUpdateListener(listener);
        }
        BaseKeyframeAnimation rotation = this.rotation;
        if (rotation != null) {
            rotation.addUpdateListener(listener);
        }
        BaseKeyframeAnimation skew = this.skew;
        if (skew != null) {
            skew.addUpdateListener(listener);
        }
        BaseKeyframeAnimation skewAngle = this.skewAngle;
        if (skewAngle != null) {
            skewAngle.addUpdateListener(listener);
        }
    }

    /**
     * Properties are matched by identity against LottieProperty constants. A matched property
     * returns true: an existing animation gets the callback, and a missing one is replaced by a
     * ValueCallbackKeyframeAnimation holding the callback and a neutral default, such as the origin
     * for points, 0 for rotation and 100 for opacity. Any other property returns false.
     */
    public boolean applyValueCallback(Object property, LottieValueCallback callback) {
        if (property == LottieProperty.TRANSFORM_ANCHOR_POINT) {
            BaseKeyframeAnimation anchorPoint = this.anchorPoint;
            if (anchorPoint == null) {
                this.anchorPoint = new ValueCallbackKeyframeAnimation(callback, new PointF());
                return true;
            }
            anchorPoint.setValueCallback(callback);
            return true;
        } else if (property == LottieProperty.TRANSFORM_POSITION) {
            BaseKeyframeAnimation position = this.position;
            if (position == null) {
                this.position = new ValueCallbackKeyframeAnimation(callback, new PointF());
                return true;
            }
            position.setValueCallback(callback);
            return true;
        } else if (property == LottieProperty.TRANSFORM_POSITION_X && (this.position instanceof SplitDimensionPathKeyframeAnimation)) {
            ((SplitDimensionPathKeyframeAnimation) this.position).setXValueCallback(callback);
            return true;
        } else if (property == LottieProperty.TRANSFORM_POSITION_Y && (this.position instanceof SplitDimensionPathKeyframeAnimation)) {
            ((SplitDimensionPathKeyframeAnimation) this.position).setYValueCallback(callback);
            return true;
        } else if (property == LottieProperty.TRANSFORM_SCALE) {
            BaseKeyframeAnimation scale = this.scale;
            if (scale == null) {
                this.scale = new ValueCallbackKeyframeAnimation(callback, new ScaleXY());
                return true;
            }
            scale.setValueCallback(callback);
            return true;
        } else if (property == LottieProperty.TRANSFORM_ROTATION) {
            BaseKeyframeAnimation rotation = this.rotation;
            if (rotation == null) {
                this.rotation = new ValueCallbackKeyframeAnimation(callback, Float.valueOf(0.0f));
                return true;
            }
            rotation.setValueCallback(callback);
            return true;
        } else if (property == LottieProperty.TRANSFORM_OPACITY) {
            BaseKeyframeAnimation opacity = this.opacity;
            if (opacity == null) {
                // Opacity defaults to an Integer 100, while start and end opacity below default to
                // a Float 100.
                this.opacity = new ValueCallbackKeyframeAnimation(callback, Integer.valueOf(100));
                return true;
            }
            opacity.setValueCallback(callback);
            return true;
        } else if (property == LottieProperty.TRANSFORM_START_OPACITY) {
            BaseKeyframeAnimation startOpacity = this.startOpacity;
            if (startOpacity == null) {
                this.startOpacity = new ValueCallbackKeyframeAnimation(callback, Float.valueOf(100.0f));
                return true;
            }
            startOpacity.setValueCallback(callback);
            return true;
        } else if (property == LottieProperty.TRANSFORM_END_OPACITY) {
            BaseKeyframeAnimation endOpacity = this.endOpacity;
            if (endOpacity == null) {
                this.endOpacity = new ValueCallbackKeyframeAnimation(callback, Float.valueOf(100.0f));
                return true;
            }
            endOpacity.setValueCallback(callback);
            return true;
        } else if (property == LottieProperty.TRANSFORM_SKEW) {
            if (this.skew == null) {
                // Skew and skew angle are read through getFloatValue, so a missing one becomes a
                // FloatKeyframeAnimation with a single keyframe at 0 instead of a
                // ValueCallbackKeyframeAnimation.
                this.skew = new FloatKeyframeAnimation(Collections.singletonList(new Keyframe(Float.valueOf(0.0f))));
            }
            if (this.skewValues == null) {
                this.skewMatrixA = new Matrix();
                this.skewMatrixB = new Matrix();
                this.skewMatrixC = new Matrix();
                this.skewValues = new float[9];
            }
            this.skew.setValueCallback(callback);
            return true;
        } else if (property != LottieProperty.TRANSFORM_SKEW_ANGLE) {
            return false;
        } else {
            if (this.skewAngle == null) {
                this.skewAngle = new FloatKeyframeAnimation(Collections.singletonList(new Keyframe(Float.valueOf(0.0f))));
            }
            this.skewAngle.setValueCallback(callback);
            return true;
        }
    }

    public BaseKeyframeAnimation getEndOpacity() {
        return this.endOpacity;
    }

    /**
     * Composes position, rotation, skew, scale and the negated anchor with pre-operations, so a
     * point is mapped in reverse order: anchor offset first, position last. Example: with anchor
     * (10, 10) and position (100, 50), the point (10, 10) lands on (100, 50) whatever the rotation
     * and scale. Identity steps such as zero position, zero rotation or unit scale are skipped.
     */
    public Matrix getMatrix() {
        float cos;
        this.matrix.reset();
        BaseKeyframeAnimation position = this.position;
        if (position != null) {
            PointF pointF = (PointF) position.getValue();
            // A null or (0, 0) position adds no translation.
            if (!(pointF == null || (pointF.x == 0.0f && pointF.y == 0.0f))) {
                this.matrix.preTranslate(pointF.x, pointF.y);
            }
        }
        BaseKeyframeAnimation rotation = this.rotation;
        if (rotation != null) {
            float rotationValue;
            // A rotation created by applyValueCallback holds a boxed Float; keyframed rotation is
            // read as a float directly.
            if (rotation instanceof ValueCallbackKeyframeAnimation) {
                rotationValue = (Float) rotation.getValue();
            } else {
                rotationValue = ((FloatKeyframeAnimation) rotation).getFloatValue();
            }
            if (rotationValue != 0.0f) {
                this.matrix.preRotate(rotationValue);
            }
        }
        FloatKeyframeAnimation skew = this.skew;
        if (skew != null) {
            // Both terms are taken at 90 minus the skew angle, so a null angle gives cos 0 and sin
            // 1, the same as an angle of 0. An angle of 30 gives cos(60) = 0.5 and sin(60) ≈
            // 0.866.
            if (this.skewAngle == null) {
                cos = 0.0f;
            } else {
                cos = (float) Math.cos(Math.toRadians((double) (-this.skewAngle.getFloatValue() + 90.0f)));
            }
            FloatKeyframeAnimation skewAngle = this.skewAngle;
            float sin = skewAngle == null ? 1.0f : (float) Math.sin(Math.toRadians((double) (-skewAngle.getFloatValue() + 90.0f)));
            // Shear factor: a skew of 45 gives tan 1, so y grows by one unit per unit of x in the
            // rotated frame.
            float tan = (float) Math.tan(Math.toRadians((double) skew.getFloatValue()));
            // The skew is a rotation onto the skew axis, a shear along it and the rotation back.
            resetSkewValues();
            float[] rotateValues = this.skewValues;
            // Indices 0, 1, 3 and 4 form the 2x2 rotation in setValues order, and index 8 keeps
            // the homogeneous 1.
            rotateValues[0] = cos;
            rotateValues[1] = sin;
            rotateValues[3] = -sin;
            rotateValues[4] = cos;
            rotateValues[8] = 1.0f;
            this.skewMatrixA.setValues(rotateValues);
            resetSkewValues();
            float[] shearValues = this.skewValues;
            shearValues[0] = 1.0f;
            shearValues[3] = tan;
            shearValues[4] = 1.0f;
            shearValues[8] = 1.0f;
            this.skewMatrixB.setValues(shearValues);
            resetSkewValues();
            float[] rotateBackValues = this.skewValues;
            rotateBackValues[0] = cos;
            rotateBackValues[1] = -sin;
            rotateBackValues[3] = sin;
            rotateBackValues[4] = cos;
            rotateBackValues[8] = 1.0f;
            this.skewMatrixC.setValues(rotateBackValues);
            // B becomes B·A and C becomes C·B·A, so a point is rotated, sheared and rotated back
            // before the result is folded into matrix.
            this.skewMatrixB.preConcat(this.skewMatrixA);
            this.skewMatrixC.preConcat(this.skewMatrixB);
            this.matrix.preConcat(this.skewMatrixC);
        }
        BaseKeyframeAnimation scale = this.scale;
        if (scale != null) {
            ScaleXY scaleXY = (ScaleXY) scale.getValue();
            if (!(scaleXY.getScaleX() == 1.0f && scaleXY.getScaleY() == 1.0f)) {
                this.matrix.preScale(scaleXY.getScaleX(), scaleXY.getScaleY());
            }
        }
        BaseKeyframeAnimation anchorPoint = this.anchorPoint;
        if (anchorPoint != null) {
            PointF anchor = (PointF) anchorPoint.getValue();
            if (anchor.x != 0.0f || anchor.y != 0.0f) {
                this.matrix.preTranslate(-anchor.x, -anchor.y);
            }
        }
        return this.matrix;
    }

    /**
     * Returns a partial transform scaled by progress, where 0 gives identity and 1 gives the full
     * position, scale and rotation. Position and rotation grow linearly, and scale grows
     * geometrically: a scale of 4 at progress 0.5 gives 2. Rotation pivots on the anchor point
     * instead of subtracting it, and skew is ignored. The method reads the animations' current
     * values and does not change their progress.
     */
    public Matrix getMatrixForProgress(float progress) {
        Object positionValue;
        BaseKeyframeAnimation position = this.position;
        if (position == null) {
            positionValue = null;
        } else {
            positionValue = position.getValue();
        }
        PointF pointF = (PointF) positionValue;
        BaseKeyframeAnimation scale = this.scale;
        ScaleXY scaleXY = scale == null ? null : (ScaleXY) scale.getValue();
        this.matrix.reset();
        if (pointF != null) {
            this.matrix.preTranslate(pointF.x * progress, pointF.y * progress);
        }
        if (scaleXY != null) {
            this.matrix.preScale((float) Math.pow((double) scaleXY.getScaleX(), (double) progress), (float) Math.pow((double) scaleXY.getScaleY(), (double) progress));
        }
        BaseKeyframeAnimation rotation = this.rotation;
        if (rotation != null) {
            float floatValue = ((Float) rotation.getValue()).floatValue();
            BaseKeyframeAnimation anchorPoint = this.anchorPoint;
            PointF anchor = anchorPoint != null ? (PointF) anchorPoint.getValue() : null;
            // Without an anchor point, rotation pivots on the origin.
            this.matrix.preRotate(floatValue * progress, anchor == null ? 0.0f : anchor.x, anchor != null ? anchor.y : 0.0f);
        }
        return this.matrix;
    }

    public BaseKeyframeAnimation getOpacity() {
        return this.opacity;
    }

    public BaseKeyframeAnimation getStartOpacity() {
        return this.startOpacity;
    }

    /**
     * Pushes the same progress to every existing animation. getMatrix and the opacity getters read
     * the values this leaves behind, so it must run before them for a given frame.
     */
    public void setProgress(float progress) {
        BaseKeyframeAnimation opacity = this.opacity;
        if (opacity != null) {
            opacity.setProgress(progress);
        }
        BaseKeyframeAnimation startOpacity = this.startOpacity;
        if (startOpacity != null) {
            startOpacity.setProgress(progress);
        }
        BaseKeyframeAnimation endOpacity = this.endOpacity;
        if (endOpacity != null) {
            endOpacity.setProgress(progress);
        }
        BaseKeyframeAnimation anchorPoint = this.anchorPoint;
        if (anchorPoint != null) {
            anchorPoint.setProgress(progress);
        }
        BaseKeyframeAnimation position = this.position;
        if (position != null) {
            position.setProgress(progress);
        }
        BaseKeyframeAnimation scale = this.scale;
        if (scale != null) {
            scale.setProgress(progress);
        }
        BaseKeyframeAnimation rotation = this.rotation;
        if (rotation != null) {
            rotation.setProgress(progress);
        }
        BaseKeyframeAnimation skew = this.skew;
        if (skew != null) {
            skew.setProgress(progress);
        }
        BaseKeyframeAnimation skewAngle = this.skewAngle;
        if (skewAngle != null) {
            skewAngle.setProgress(progress);
        }
    }
}
