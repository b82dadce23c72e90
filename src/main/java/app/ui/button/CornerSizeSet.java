/*
 * Immutable holder for the four corner sizes of one shape; the constructor takes them as top-left,
 * bottom-left, top-right, bottom-right, which is not the field order.
 */
package app.ui.button;

import com.google.android.material.shape.AbsoluteCornerSize;
import shape.CornerSize;

public final class CornerSizeSet {

    public static final AbsoluteCornerSize NONE_CORNERS = new AbsoluteCornerSize(0.0f);

    public final CornerSize topLeft;
    public final CornerSize topRight;
    public final CornerSize bottomRight;
    public final CornerSize bottomLeft;

    public CornerSizeSet(CornerSize topLeftSize, CornerSize bottomLeftSize, CornerSize topRightSize, CornerSize bottomRightSize) {
        this.topLeft = topLeftSize;
        this.topRight = topRightSize;
        this.bottomRight = bottomRightSize;
        this.bottomLeft = bottomLeftSize;
    }
}
