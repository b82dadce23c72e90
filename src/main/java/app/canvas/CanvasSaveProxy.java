/*
 * Contract for saving canvas state and for checking whether a canvas is the one a proxy holds.
 */
package app.canvas;

import android.graphics.Canvas;

public interface CanvasSaveProxy {
    int save();

    boolean isSameCanvas(Canvas canvas);
}
