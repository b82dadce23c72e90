/*
 * Page of the theme preview pager (ActivityThemeSelect): a small picture of the main screen in
 * one theme, its bars tinted with the theme's colours. theme is the ColorTheme the page shows.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import app.image.transform.ColorTheme;
import com.prisario.music.view.MaskImageView;
import pager.RecycleHolder;

public final class ThemeSkinHolder extends RecycleHolder {
    public ColorTheme theme;
    public final MaskImageView previewImage;
    /** The title bar, tinted with the theme colour. */
    public final ImageView accentIcon;
    /** The content block and the bottom bar's text, tinted with the icon colour. */
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final View bottomPlayView;

    public ThemeSkinHolder(View view) {
        super(view);
        previewImage = view.findViewById(R.id.item_skin_image);
        accentIcon = view.findViewById(R.id.item_skin_text_theme);
        firstIcon = view.findViewById(R.id.item_skin_text_normal);
        secondIcon = view.findViewById(R.id.item_bottom_text);
        bottomPlayView = view.findViewById(R.id.item_theme_play);
    }
}
