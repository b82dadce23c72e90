/*
 * Picks a canvas save proxy by platform level: Android P and later get AndroidCanvasSaveProxy,
 * older releases get LegacyCanvasSaveProxy.
 */
package app.canvas;

import android.graphics.Canvas;
import android.os.Build;

public class CanvasSaveProxyFactory {

    public CanvasSaveProxy createSaveProxy(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new AndroidCanvasSaveProxy(canvas);
        }
        return new LegacyCanvasSaveProxy(canvas);
    }
}
