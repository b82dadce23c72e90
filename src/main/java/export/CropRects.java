/*
 * Bundles two rectangles with a scale and a rotation value; the constructor sets all four and the
 * class has getters only, so each value reads back exactly as it was passed in.
 */
package export;

import android.graphics.RectF;

public class CropRects {
    private RectF contentRect;
    private RectF boundsRect;
    private float scale;
    private float rotation;

    public CropRects(RectF contentRect, RectF boundsRect, float scale, float rotation) {
        // The RectF references are stored as given, so later changes a caller makes to those
        // rectangles show through the getters.
        this.contentRect = contentRect;
        this.boundsRect = boundsRect;
        this.scale = scale;
        this.rotation = rotation;
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public RectF getBoundsRect() {
        return boundsRect;
    }

    public float getScale() {
        return scale;
    }

    public float getRotation() {
        return rotation;
    }
}
