/*
 * Image-view target for a song's artwork loaded as a PaletteBitmap. The play-screen skins make
 * anonymous subclasses that decide themselves what to show: onResourceReady gets the loaded
 * artwork, and onLoadFailed / onLoadCleared show their default pictures. Nothing is put into the
 * view unless a subclass does it. The target is left raw, so the skins' callbacks take the
 * artwork as an Object.
 */
package imagetarget;

import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ArtworkTarget extends ImageViewTarget {

    public ArtworkTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Object resource) {
    }
}
