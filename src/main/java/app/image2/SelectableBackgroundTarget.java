/*
 * Target used by ImageHelper.loadRounded for non-gif images. It clears the view background once an
 * image arrives and shows a light or dark rounded background otherwise. Both GradientDrawables are
 * public fields that ImageHelper fills after construction; if they are still null when h, g or j
 * runs, the view background becomes null. The playing_tag tag reads LOADED only after b and is
 * reset to null in the other callbacks.
 */
package app.image2;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import util.StringUtils;

public final class SelectableBackgroundTarget extends p4.b_2 {
    public GradientDrawable lightBackground;
    public GradientDrawable darkBackground;

    public SelectableBackgroundTarget(int i, View view) {
        super(i, view);
    }

    @Override
    public final void b(Object obj) {
        // Clearing the background removes whichever theme background an earlier callback set
        // behind the image.
        c((Drawable) obj);
        ((ImageView) b).setBackground(null);
        ((ImageView) b).setTag(R.id.playing_tag, "LOADED");
    }

    @Override
    public final void h(Drawable drawable) {
        // The background is chosen from the theme at callback time, not when the target was built.
        super.h(drawable);
        ((ImageView) b).setBackground(StringUtils.isLightTheme() ? this.lightBackground : this.darkBackground);
        ((ImageView) b).setTag(R.id.playing_tag, null);
    }

    @Override
    public final void g(Drawable drawable) {
        super.g(drawable);
        ((ImageView) b).setBackground(StringUtils.isLightTheme() ? this.lightBackground : this.darkBackground);
        ((ImageView) b).setTag(R.id.playing_tag, null);
    }

    @Override
    public final void j(Drawable drawable) {
        super.j(drawable);
        ((ImageView) b).setBackground(StringUtils.isLightTheme() ? this.lightBackground : this.darkBackground);
        ((ImageView) b).setTag(R.id.playing_tag, null);
    }
}
