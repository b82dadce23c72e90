/*
 * Computes where a source rectangle lands inside a view rectangle for four scale modes, returning
 * a new RectF and leaving both inputs unchanged.
 */
package app.util4;

import android.graphics.RectF;

public abstract class ScaleUtil {

    public static RectF scaleRectToSize(float width, float height, RectF viewRect, ScaleType scaleType) {
        RectF srcRect = new RectF(0, 0, width, height);
        return scaleRect(srcRect, viewRect, scaleType);
    }

    public static RectF scaleRect(RectF srcRect, RectF viewRect, ScaleType scaleType) {
        RectF result = new RectF();
        // An empty source or view rect yields an empty RectF.
        if (!srcRect.isEmpty() && !viewRect.isEmpty()) {
            if (scaleType == ScaleType.CENTER_INSIDE) {
                // CENTER_INSIDE never scales up. A source that fits in both dimensions is centered
                // unscaled; otherwise it is fitted.
                if (viewRect.width() >= srcRect.width() && viewRect.height() >= srcRect.height()) {
                    scaleType = ScaleType.CENTER;
                } else {
                    scaleType = ScaleType.FIT_CENTER;
                }
            }
            if (scaleType == ScaleType.FIT_CENTER) {
                result.set(viewRect);
                // The aspect ratios are compared by cross-multiplication. Example: a 200x100
                // source in view (0,0,100,100) is wider, so the height becomes 100/200*100 = 50
                // and the result is (0,25,100,75).
                if (srcRect.width() * viewRect.height() < srcRect.height() * viewRect.width()) {
                    float resultWidth = srcRect.width() / srcRect.height() * viewRect.height();
                    result.left = viewRect.centerX() - resultWidth / 2;
                    result.right = result.left + resultWidth;
                } else {
                    float resultHeight = srcRect.height() / srcRect.width() * viewRect.width();
                    result.top = viewRect.centerY() - resultHeight / 2;
                    result.bottom = result.top + resultHeight;
                }
            } else if (scaleType == ScaleType.CENTER_CROP) {
                result.set(viewRect);
                // Crop fills the view and overflows on one axis. The same 200x100 source gives
                // width 200 and the result (-50,0,150,100).
                if (srcRect.width() * viewRect.height() < srcRect.height() * viewRect.width()) {
                    float resultHeight = srcRect.height() / srcRect.width() * viewRect.width();
                    result.top = viewRect.centerY() - resultHeight / 2;
                    result.bottom = result.top + resultHeight;
                } else {
                    float resultWidth = srcRect.width() / srcRect.height() * viewRect.height();
                    result.left = viewRect.centerX() - resultWidth / 2;
                    result.right = result.left + resultWidth;
                }
            } else if (scaleType == ScaleType.CENTER) {
                result.set(srcRect);
                // The offsets are the view origin plus half the size differences. For example, 50x50 in a
                // 100x100 view gives (25,25,75,75).
                float left = viewRect.left + (viewRect.width() - srcRect.width()) / 2;
                float top = viewRect.top + (viewRect.height() - srcRect.height()) / 2;
                result.offsetTo(left, top);
            } else {
                // Reached only for a null scaleType, which returns the view rect.
                result.set(viewRect);
            }
        }
        return result;
    }

    public enum ScaleType {
        FIT_CENTER, CENTER_INSIDE, CENTER_CROP, CENTER
    }
}
