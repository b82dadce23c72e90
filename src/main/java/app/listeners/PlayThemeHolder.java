/*
 * Page of the play-screen theme picker: the preview picture of one play theme.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;

import pager.RecycleHolder;

public final class PlayThemeHolder extends RecycleHolder {
    public ThemeItem theme;
    public ImageView image;

    public PlayThemeHolder(View view) {
        super(view);
    }
}
