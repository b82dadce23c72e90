/*
 * Holds shared display options for image sources: fade and circle-crop flags, both true by
 * default, and a placeholder drawable. Fluent setters return this for chaining, and subclasses
 * supply only the image URL.
 */
package app.image2;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.lb.library.AppActivityTracker;
import androidx.appcompat.content.res.AppCompatResources;

public abstract class BaseImageOptions implements ImageSource {

    private boolean fadeEnabled = true;
    private Drawable placeholder;
    private boolean cropCircle = true;
    private int placeholderRes;

    /**
     * Static cache keyed by drawable resource id and shared by every instance, so each placeholder
     * is inflated once and then reused.
     */
    protected static final SparseArray drawableCache = new SparseArray();


    @Override
    public int getPlaceholderRes() {
        return placeholderRes;
    }

    @Override
    public boolean isCropCircle() {
        return cropCircle;
    }

    @Override
    public Drawable getPlaceholderDrawable(){
        return placeholder;
    }

    @Override
    public boolean isFadeEnabled() {
        return fadeEnabled;
    }

    public BaseImageOptions loadPlaceholder(int rrr){
        Drawable drawable = (Drawable) drawableCache.get(rrr);
        // A null result from the lookup is stored as well, so the same id is looked up again on
        // the next call.
        if(drawable == null){
            drawable = AppCompatResources.getDrawable(AppActivityTracker.getInstance().getApplication(), rrr);
            drawableCache.put(rrr, drawable);
        }
        this.placeholder = drawable;
        return this;
    }

    public BaseImageOptions setCropCircle(boolean cropCircle) {
        this.cropCircle = cropCircle;
        return this;
    }

    public BaseImageOptions setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
        return this;
    }


}
