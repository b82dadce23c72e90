/*
 * Shows a bitmap in an ImageView while keeping an optional label TextView and a rounded,
 * theme-tinted background in step. onResourceReady displays the bitmap, clears the view background
 * and hides the label. When useBackground is true, onLoadStarted and onLoadFailed show the
 * background in a visible view; otherwise they hide the view and show the label. onLoadCleared
 * acts only in the second case.
 */
package app.image2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import android.widget.TextView;

import util.StringUtils;

public final class GradientImageTarget extends BitmapImageViewTarget {
    public final GradientDrawable background;
    public final TextView label;
    public final boolean useBackground;

    /**
     * With useBackground set, the view is shown and the label removed at once, before any
     * callback. All eight radii are equal, so every corner is rounded by cornerRadius pixels.
     */
    public GradientImageTarget(ImageView imageView, TextView textView, int cornerRadius, boolean withBackground) {
        super(imageView);
        this.label = textView;
        float radius = (float) cornerRadius;
        this.background = new GradientDrawable();
        this.background.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        this.useBackground = withBackground;
        if (this.useBackground) {
            imageView.setVisibility(View.VISIBLE);
            setLabelVisibility(View.GONE);
        }
        this.background.setColor(StringUtils.isLightTheme() ? 436207616 : 452984831);
    }

    @Override
    public final void onResourceReady(Bitmap obj, Transition<? super Bitmap> transition) {
        super.onResourceReady(obj, transition);
        view.setBackground(null);
        setLabelVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
        // The color is picked again here, so a theme change since construction takes effect;
        // onLoadFailed reuses whatever color is current.
        this.background.setColor(StringUtils.isLightTheme() ? 436207616 : 452984831);
        if (!this.useBackground) {
            setLabelVisibility(View.VISIBLE);
            view.setVisibility(View.INVISIBLE);
            return;
        }
        setLabelVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
        view.setBackground(this.background);
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        if (!this.useBackground) {
            setLabelVisibility(View.VISIBLE);
            view.setVisibility(View.INVISIBLE);
            return;
        }
        setLabelVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
        view.setBackground(this.background);
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        super.onLoadCleared(drawable);
        if (!this.useBackground) {
            setLabelVisibility(View.VISIBLE);
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null label is allowed, and every visibility change to it is then skipped.
     */
    public final void setLabelVisibility(int visibility) {
        TextView textView = this.label;
        if (textView != null) {
            textView.setVisibility(visibility);
        }
    }
}
