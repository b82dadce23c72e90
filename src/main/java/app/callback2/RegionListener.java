/*
 * Single-method callback receiving a region as a RectF.
 */
package app.callback2;

import android.graphics.RectF;

public interface RegionListener {
    void onRegion(RectF rect);
}
