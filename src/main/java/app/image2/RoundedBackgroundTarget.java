/*
 * Target for gif requests from ImageHelper.loadRounded. It puts the result into an ImageView and
 * marks the view with the R.id.playing_tag tag. Every callback makes sure a rounded 16 dp
 * background is present, built once per target. b sets the tag to LOADED, while g, h and j clear
 * it to null, so the tag reads LOADED only after b has run.
 */
package app.image2;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;

public final class RoundedBackgroundTarget extends p4.f_2 {
    public GradientDrawable roundBackground;

    public RoundedBackgroundTarget(View view) {
        super(view);
    }

    @Override
    public final void a(Object obj) {
        ((ImageView) b).setImageDrawable((j4.b_2) obj);
    }

    @Override
    public final void b(Object obj) {
        c((j4.b_2) obj);
        applyBackground();
        ((ImageView) b).setTag(R.id.playing_tag, "LOADED");
    }

    @Override
    public final void g(Drawable drawable) {
        super.g(drawable);
        applyBackground();
        ((ImageView) b).setTag(R.id.playing_tag, null);
    }

    @Override
    public final void h(Drawable drawable) {
        super.h(drawable);
        applyBackground();
        ((ImageView) b).setTag(R.id.playing_tag, null);
    }

    @Override
    public final void j(Drawable drawable) {
        super.j(drawable);
        applyBackground();
        ((ImageView) b).setTag(R.id.playing_tag, null);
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
            gradientDrawable.setCornerRadius((float) ViewUtils.dpToPx(((ImageView) b).getContext(), 16.0f));
            this.roundBackground = gradientDrawable;
        }
        if (((ImageView) b).getBackground() != this.roundBackground) {
            ((ImageView) b).setBackground(this.roundBackground);
        }
    }
}
