/*
 * Loads the preview picture of a theme into an image view through the program's image loader:
 * a drawable, a drawable resource or a file path (with a placeholder for a path that has no
 * picture).
 */
package loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import image.ImageLoader;

public final class PictureLoader {

    private PictureLoader() {
    }

    public static void loadDrawable(ImageView imageView, Drawable drawable) {
        ImageLoader.loadCover(imageView, drawable);
    }

    public static void loadResource(ImageView imageView, int resId) {
        ImageLoader.loadCover(imageView, resId);
    }

    public static void loadPath(ImageView imageView, String path, int placeholder) {
        ImageLoader.loadPath(imageView, path, placeholder);
    }
}
