/*
 * Guards for image views whose screen may be gone: isActivityDestroyed tells whether the context is
 * a destroyed activity (no image may be loaded for it then), and setImageDrawableSafely cancels any
 * image request on the view before it sets the drawable, unless the activity is destroyed.
 */
package app.file;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class ImageUtils {

    private ImageUtils() {
    }

    public static boolean isActivityDestroyed(Context context) {
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    public static void setImageDrawableSafely(ImageView view, Drawable drawable) {
        if (isActivityDestroyed(view.getContext())) {
            return;
        }
        Glide.with(view).clear(view);
        view.setImageDrawable(drawable);
    }
}
