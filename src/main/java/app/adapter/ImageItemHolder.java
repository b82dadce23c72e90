/*
 * Holder for a theme preview tile. bindItem loads the background from whichever form the theme
 * stores, updateSelectionState applies the adapter's selected theme and toggles the selection
 * frame, and applyThemeToView builds the tile's stroked background when the theme manager reports
 * "itemSelected". listener and tag come from SelectableHolder.
 */
package app.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.theme.FragmentHost;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.image.transform.ColorTheme;
import app.image2.ImageHelper;

import androidx.core.widget.ImageViewCompat;

public final class ImageItemHolder extends SelectableHolder implements FragmentHost {

    public final ImageView image;
    public final ImageView selectImage;
    public final View selectFrame;

    public ImageItemHolder(ThemeListAdapter adapter, View view) {
        super(adapter, view);
        image = view.findViewById(R.id.item_image);
        selectImage = view.findViewById(R.id.image_select);
        selectFrame = view.findViewById(R.id.item_theme_select);
    }

    @Override
    public void updateSelectionState() {
        // Applies the selected theme to the whole item view with this holder as host, which leads
        // to applyThemeToView calls. The frame flag is true when this holder's tag is null or is not
        // the selected theme.
        BaseListAdapter listAdapter = listener;

        ColorTheme colorTheme = (ColorTheme) listAdapter.selectedItem;
        if (colorTheme != null) {
            ThemeManager.getInstance().applyTheme(itemView, colorTheme, this);
        }
        colorTheme = (ColorTheme) tag;
        boolean visible = colorTheme == null || !colorTheme.equals(listAdapter.selectedItem);
        ViewUtils.setGoneOrVisible(selectFrame, visible);
    }

    @Override
    public void bindItem(final Object object) {
        ColorTheme theme = (ColorTheme) object;
        ColorStateList colorStateList = ColorStateList.valueOf(theme.themeColor);
        ImageViewCompat.setImageTintList(selectImage, colorStateList);
        // The background may be a Drawable, an Integer resource id, or any other object whose
        // string form is handed to ImageHelper with default_pic_v as the fallback drawable.
        Object backgroundObj = theme.getBackgroundObject();
        if (backgroundObj instanceof Drawable) {
            Drawable drawable = (Drawable) backgroundObj;
            com.bumptech.glide.d_2.showDrawable(image, drawable);
        } else if (backgroundObj instanceof Integer) {
            Integer resId = (Integer) backgroundObj;
            com.bumptech.glide.d_2.showResource(image, resId);
        } else {
            ImageHelper.loadImage(image, backgroundObj.toString(), R.drawable.default_pic_v);
        }
    }

    /**
     * Rounded 8 dp rectangle with a 1 dp stroke in the given colour and no fill set.
     */
    public GradientDrawable createStrokeDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        int cornerRadius = ViewUtils.dpToPx(itemView.getContext(), 8);
        drawable.setCornerRadius(cornerRadius);
        int strokeWidth = ViewUtils.dpToPx(itemView.getContext(), 1);
        drawable.setStroke(strokeWidth, color);
        return drawable;
    }

    @Override
    public boolean applyThemeToView(final ThemeProvider themeProvider, final Object eventData, final View view) {
        if (!"itemSelected".equals(eventData)) {
            return false;
        }

        // The first stroke is translucent black on light themes and translucent white on dark
        // ones; the second uses the theme's primary text colour. Both are handed to
        // makeThreeStateDrawable with null as the third state.
        GradientDrawable selectedStroke = createStrokeDrawable(themeProvider.isLightTheme() ? 0x1A000000 : 0x1AFFFFFF);

        GradientDrawable unselectedStroke = createStrokeDrawable(themeProvider.getPrimaryTextColor());

        Drawable threeStateDrawable = ViewUtils.makeThreeStateDrawable(selectedStroke, unselectedStroke, null);

        view.setBackground(threeStateDrawable);
        return true;
    }
}
