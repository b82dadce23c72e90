/*
 * Target used by ImageHelper.loadRounded for non-gif images. It clears the view background once an
 * image arrives and shows a light or dark rounded background otherwise. Both GradientDrawables are
 * public fields that ImageHelper fills after construction; if they are still null when a start,
 * failure or clear callback runs, the view background becomes null. The playing_tag tag reads
 * LOADED only after onResourceReady and is reset to null in the other callbacks.
 */
package app.image2;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import audio.mp3.music.player.R;

import util.StringUtils;

public final class SelectableBackgroundTarget extends DrawableImageViewTarget {
    public GradientDrawable lightBackground;
    public GradientDrawable darkBackground;

    public SelectableBackgroundTarget(int i, ImageView view) {
        super(view);
    }

    @Override
    public final void onResourceReady(Drawable obj, Transition<? super Drawable> transition) {
        // Clearing the background removes whichever theme background an earlier callback set
        // behind the image.
        super.onResourceReady(obj, transition);
        view.setBackground(null);
        view.setTag(R.id.playing_tag, "LOADED");
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
        // The background is chosen from the theme at callback time, not when the target was built.
        super.onLoadStarted(drawable);
        view.setBackground(StringUtils.isLightTheme() ? this.lightBackground : this.darkBackground);
        view.setTag(R.id.playing_tag, null);
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        view.setBackground(StringUtils.isLightTheme() ? this.lightBackground : this.darkBackground);
        view.setTag(R.id.playing_tag, null);
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        super.onLoadCleared(drawable);
        view.setBackground(StringUtils.isLightTheme() ? this.lightBackground : this.darkBackground);
        view.setTag(R.id.playing_tag, null);
    }
}
