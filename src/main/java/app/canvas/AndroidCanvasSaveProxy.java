/*
 * Wraps a single Canvas, passing save calls straight to it and letting callers check whether a
 * given canvas is the wrapped one.
 */
package app.canvas;

import android.graphics.Canvas;
import android.util.Log;

public final class AndroidCanvasSaveProxy implements CanvasSaveProxy {
  public static final String TAG = CanvasSaveProxy.class.getSimpleName();

  public final Canvas canvas;

  public AndroidCanvasSaveProxy(final Canvas canvas) {
    Log.d(TAG, "New AndroidPCanvasSaveProxy");

    this.canvas = canvas;
  }

  @Override
  public int save() {
    return canvas.save();
  }

  @Override
  public boolean isSameCanvas(final Canvas canvas) {
    // This compares by reference, not by equals.
    return canvas == this.canvas;
  }
}
