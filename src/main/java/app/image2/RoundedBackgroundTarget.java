/*
 * Target for gif requests from ImageHelper.loadRounded. It puts the result into an ImageView and
 * marks the view with the R.id.playing_tag tag. Every callback makes sure a rounded 16 dp
 * background is present, built once per target. onResourceReady sets the tag to LOADED, while the
 * start, failure and clear callbacks set it to null, so the tag reads LOADED only once an image is
 * shown.
 */
package app.image2;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;

public final class RoundedBackgroundTarget extends ImageViewTarget<GifDrawable> {
    public GradientDrawable roundBackground;

    public RoundedBackgroundTarget(ImageView view) {
        super(view);
    }

    @Override
    protected final void setResource(GifDrawable obj) {
        view.setImageDrawable(obj);
    }

    @Override
    public final void onResourceReady(GifDrawable obj, Transition<? super GifDrawable> transition) {
        super.onResourceReady(obj, transition);
        applyBackground();
        view.setTag(R.id.playing_tag, "LOADED");
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        applyBackground();
        view.setTag(R.id.playing_tag, null);
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
        applyBackground();
        view.setTag(R.id.playing_tag, null);
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        super.onLoadCleared(drawable);
        applyBackground();
        view.setTag(R.id.playing_tag, null);
    }

    /**
     * Builds the background on first use and reuses it afterwards. The identity check skips
     * setBackground when the view already shows this same drawable, so repeated callbacks do not
     * reassign it.
     */
    public final void applyBackground() {
        if (this.roundBackground == null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(452984831);
            gradientDrawable.setCornerRadius((float) ViewUtils.dpToPx(view.getContext(), 16.0f));
            this.roundBackground = gradientDrawable;
        }
        if (view.getBackground() != this.roundBackground) {
            view.setBackground(this.roundBackground);
        }
    }
}
