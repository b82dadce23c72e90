/*
 * Contract ImageLoader reads: URL, placeholder, flags and the value selecting display sizing.
 */
package app.image2;

import android.graphics.drawable.Drawable;

public interface ImageSource {

    int getPlaceholderRes();

    boolean isCropCircle();

    Drawable getPlaceholderDrawable();

    boolean isFadeEnabled();

    String getImageUrl();
}
