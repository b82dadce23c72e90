/*
 * The canvas-save proxy of devices before Android P: saves the matrix and the clip of the one
 * canvas it wraps, and lets callers check whether a given canvas is that one.
 */
package app.canvas;

import android.graphics.Canvas;

public final class LegacyCanvasSaveProxy implements CanvasSaveProxy {

    public final Canvas canvas;

    public LegacyCanvasSaveProxy(Canvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public int save() {
        return canvas.save();
    }

    @Override
    public boolean isSameCanvas(Canvas canvas) {
        return canvas == this.canvas;
    }
}
