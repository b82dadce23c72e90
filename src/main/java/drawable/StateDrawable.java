/*
 * A drawable that draws differently while it animates; setAnimating switches that on or off, and
 * the caller invalidates it to redraw.
 */
package drawable;

import android.graphics.drawable.Drawable;

public abstract class StateDrawable extends Drawable {
    public boolean animating;

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }
}
