/*
 * Image-view target of the newer play-screen pages: while a picture loads, showDefault puts the
 * page's default picture up; a loaded picture (a Bitmap, or whatever the request decodes to) goes
 * to onResourceReady(Object). A failed or cleared load sets the request's error or placeholder
 * drawable, and subclasses add their own default on top. Nothing is shown unless a subclass does
 * it; the target is left raw so that any request can load into it.
 */
package imageload;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ImageTarget extends ImageViewTarget {

    public ImageTarget(ImageView view) {
        super(view);
    }

    /**
     * Shows the default picture while nothing is loaded.
     */
    public void showDefault(Drawable placeholder) {
    }

    /**
     * The loaded picture.
     */
    public void onResourceReady(Object resource) {
    }

    @Override
    protected void setResource(Object resource) {
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        showDefault(placeholder);
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        onResourceReady(resource);
    }
}
