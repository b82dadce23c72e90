/*
 * Pairs a weakly held ImageView with the drawable to show in it, so a pending load does not keep
 * the view alive; LoadResultNotifier calls setDrawableIfTagMatches, the decoded picture comes
 * through setBitmapIfTagMatches, and the tag check keeps a view rebound to another name from
 * getting a stale image.
 */
package app.image3;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import java.lang.ref.WeakReference;

import app.core2.ViewUtils;

public final class ImageViewTarget {
    public WeakReference viewRef;
    public Drawable drawable;

    /**
     * Compares the specified name with the name set in the tag of the specified ImageView, if the
     * names match, sets the drawable to the ImageView and clears the tag, otherwise does nothing.
     *
     * @param name The name to compare with the ImageView's tag.
     */
    public final void setDrawableIfTagMatches(String name) {
        ImageView imageView = (ImageView) viewRef.get();
        // A view that has already been collected is skipped without any effect.
        if (imageView != null) {
            Object tag = imageView.getTag(R.id.appwall_load_tag_id);
            if (ViewUtils.objectsEqual(name, tag)) {
                imageView.setImageDrawable(drawable);
                imageView.setTag(R.id.appwall_load_tag_id, null);
            }
        }
    }

    /**
     * As setDrawableIfTagMatches, with the decoded picture in place of the drawable.
     */
    public final void setBitmapIfTagMatches(String name, Bitmap bitmap) {
        ImageView imageView = (ImageView) viewRef.get();
        if (imageView != null && ViewUtils.objectsEqual(name, imageView.getTag(R.id.appwall_load_tag_id))) {
            imageView.setImageBitmap(bitmap);
            imageView.setTag(R.id.appwall_load_tag_id, null);
        }
    }
}
