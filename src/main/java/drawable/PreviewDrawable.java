/*
 * Shows a widget preview at a chosen size: wraps the preview drawable and reports the target
 * width and height as its own. A target of 0 follows the other side by the picture's aspect
 * ratio, or the picture's own size when both are 0.
 */
package drawable;

import android.graphics.drawable.Drawable;

import app.image.DrawableWrapper;

public final class PreviewDrawable extends DrawableWrapper {
    private final Drawable preview;
    private int targetWidth;
    private int targetHeight;

    public PreviewDrawable(Drawable preview) {
        super(preview);
        this.preview = preview;
    }

    public void setTargetWidth(int width) {
        targetWidth = width;
        invalidateSelf();
    }

    public void setTargetHeight(int height) {
        targetHeight = height;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        int width = preview.getIntrinsicWidth();
        int height = preview.getIntrinsicHeight();
        if (targetWidth > 0) {
            return targetWidth;
        }
        return targetHeight > 0 && height > 0 ? width * targetHeight / height : width;
    }

    @Override
    public int getIntrinsicHeight() {
        int width = preview.getIntrinsicWidth();
        int height = preview.getIntrinsicHeight();
        if (targetHeight > 0) {
            return targetHeight;
        }
        return targetWidth > 0 && width > 0 ? height * targetWidth / width : height;
    }
}
