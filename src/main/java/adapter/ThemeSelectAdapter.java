/*
 * Pager adapter that previews each DefaultColorTheme as a page: a background image with a mask
 * over it, tinted text images and a rounded play button in the theme's primary color. It owns its
 * theme list, replaces the contents on setThemes and binds pages by position. The helper methods
 * walk the active pages to reapply a page transformer or refresh one text tint.
 */
package adapter;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.model.theme.DefaultColorTheme;
import com.prisario.music.model.theme.PictureColorTheme;
import com.prisario.music.view.MaskImageView;
import com.prisario.music.view.viewpager.RecyclingPagerAdapter;

import app.file.ImageLoader;

import util.DensityUtils;

import pager.ScalePageTransformer;

import java.util.ArrayList;
import java.util.List;

public class ThemeSelectAdapter extends RecyclingPagerAdapter {

    private final BaseActivity activity;
    private final LayoutInflater inflater;
    /**
     * Owned list: setThemes clears and refills it, so later edits to the caller's list do not
     * reach the pager, while getThemes returns this list itself.
     */
    private final List themes = new ArrayList();

    public ThemeSelectAdapter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public boolean isItemValid(PagerItem holder) {
        // Identity check: a page is kept only while the same theme object sits at its position.
        return themes.get(holder.getPosition()) == ((ThemeSelectHolder) holder).theme;
    }

    @Override
    public void bindItem(PagerItem holder) {
        ((ThemeSelectHolder) holder).bindTheme((DefaultColorTheme) themes.get(holder.getPosition()));
    }

    @Override
    public PagerItem createItem(int position) {
        return new ThemeSelectHolder(inflater.inflate(R.layout.activity_theme_select_item, null, false));
    }

    public List getThemes() {
        return themes;
    }

    public void applyToHolders(ScalePageTransformer transformer) {
        for (PagerItem holder : getActiveItems()) {
            transformer.transform(holder.view);
        }
    }

    public void refreshColorFilters() {
        for (PagerItem holder : getActiveItems()) {
            ((ThemeSelectHolder) holder).refreshColorFilter();
        }
    }

    public void setThemes(List items) {
        themes.clear();
        themes.addAll(items);
        notifyDataChanged();
    }

    private static class ThemeSelectHolder extends PagerItem {

        private DefaultColorTheme theme;
        private final MaskImageView skinImage;
        private final ImageView normalTextImage;
        private final ImageView bottomTextImage;
        private final ImageView themeTextImage;
        private final View playView;

        public ThemeSelectHolder(View itemView) {
            super(itemView);
            skinImage = itemView.findViewById(R.id.item_skin_image);
            normalTextImage = itemView.findViewById(R.id.item_skin_text_normal);
            bottomTextImage = itemView.findViewById(R.id.item_bottom_text);
            themeTextImage = itemView.findViewById(R.id.item_skin_text_theme);
            playView = itemView.findViewById(R.id.item_theme_play);
        }

        public void bindTheme(DefaultColorTheme colorTheme) {
            this.theme = colorTheme;
            // A null theme only clears the stored reference; the views keep whatever the previous
            // bind drew.
            if (colorTheme != null) {
                // The background may be a drawable, a resource id or something the image loader resolves.
                Object background = colorTheme.getImageSource(2);
                if (background instanceof Drawable) {
                    ImageLoader.setImageDrawableSafely(skinImage, (Drawable) background);
                } else if (background instanceof Integer) {
                    ImageLoader.setImageResourceSafely(skinImage, (Integer) background);
                } else {
                    ImageLoader.loadImageWithPlaceholder(skinImage, background, R.drawable.default_pic_v);
                }
                // Picture themes get the darkest mask (alpha 0x99), dark themes get none, and the
                // rest get a lighter one (alpha 0x4D).
                if (colorTheme instanceof PictureColorTheme) {
                    skinImage.setMaskColor(0x99000000);
                } else if (colorTheme.isDarkTheme()) {
                    skinImage.setMaskColor(0x00000000);
                } else {
                    skinImage.setMaskColor(0x4D000000);
                }
                // LightingColorFilter multiplies each channel by the given color and then adds 1.
                // White glyph pixels therefore come out in the theme color, with the blue channel
                // raised by one.
                normalTextImage.setColorFilter(new LightingColorFilter(colorTheme.getPrimaryTextColor(), 1));
                bottomTextImage.setColorFilter(new LightingColorFilter(colorTheme.getPrimaryTextColor(), 1));
                themeTextImage.setColorFilter(new LightingColorFilter(colorTheme.getTextColor(), 1));
                // Both gradient stops are the primary color, so the play button is a solid fill
                // with 12 dp rounded corners.
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{colorTheme.getPrimaryColor(), colorTheme.getPrimaryColor()});
                gradientDrawable.setCornerRadius(DensityUtils.dpToPx(themeTextImage.getContext(), 12.0f));
                playView.setBackground(gradientDrawable);
            }
        }

        public void refreshColorFilter() {
            // Skipped when no theme, or a null one, was bound.
            if (this.theme != null) {
                themeTextImage.setColorFilter(new LightingColorFilter(this.theme.getTextColor(), 1));
            }
        }
    }
}
