/*
 * Supplies item views for two theme pickers, and the constructor used picks which one. The no-arg
 * form builds type 0, whose rows show one image resource from a ThemeItem. The activity form
 * builds type 1, whose rows draw a ColorTheme preview with tinted icons and a rounded bottom bar.
 * Every callback switches on type, so createItem, prepareItem and isViewFor always agree on the
 * holder class. This class never adds to items. The type 0 constructor also leaves items and
 * inflater unset, so both must be assigned before the adapter is used.
 */
package app.listeners;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import com.bumptech.glide.d_2;
import com.prisario.music.activity.ActivityThemeSelect;
import com.prisario.music.view.MaskImageView;

import app.adapter.ThemeSkinHolder;
import app.core2.ViewUtils;
import app.image.transform.ColorTheme;
import app.image.transform.ImageSource;
import pager.RecycleHolder;
import pager.RecyclingPagerAdapter;

import java.util.ArrayList;

public final class ThemeSelectAdapter extends RecyclingPagerAdapter {
    /**
     * Fixed at construction. Any value other than 0 falls into the type 1 branches.
     */
    public final int type;

    public ArrayList items;
    public LayoutInflater inflater;

    public ThemeSelectAdapter() {
        this.type = 0;
    }

    public ThemeSelectAdapter(ActivityThemeSelect activity) {
        this.type = 1;
        this.items = new ArrayList();
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // Type 0 counts through ViewUtils.sizeOf, while type 1 reads size directly from the list
        // its constructor created.
        switch (type) {
            case 0:
                return ViewUtils.sizeOf(items);
            default:
                return items.size();
        }
    }

    @Override
    public boolean isViewFor(RecycleHolder item) {
        switch (type) {
            case 0:
                // Comparison is by identity. A row counts as current only while its holder still
                // references the very object at its position, so a replaced entry forces a rebind.
                return items.get(item.position) == ((PlayThemeHolder) item).theme;
            default:
                return items.get(item.position) == ((ThemeSkinHolder) item).theme;
        }
    }

    @Override
    public void prepareItem(RecycleHolder item) {
        switch (type) {
            case 0: {
                PlayThemeHolder viewHolder = (PlayThemeHolder) item;
                viewHolder.theme = (app.listeners.ThemeItem) items.get(item.position);
                viewHolder.image.setImageResource(viewHolder.theme.imageRes);
            }
            break;

            case 1:
            default: {
                ThemeSkinHolder viewHolder = (ThemeSkinHolder) item;
                ColorTheme themeItem = (ColorTheme) items.get(viewHolder.position);
                ImageView accentIcon = viewHolder.accentIcon;
                MaskImageView previewImage = viewHolder.previewImage;
                Object source;
                // The theme is recorded before the null check. For a null entry isViewFor
                // therefore still matches, and the row keeps whatever it showed before.
                viewHolder.theme = themeItem;
                if (themeItem != null) {
                    source = themeItem.getBackgroundObject();
                    // The preview may be a Drawable, an Integer, or any other object, and each
                    // kind goes to a different d_2 call.
                    if (source instanceof Drawable) {
                        d_2.showDrawable(previewImage, (Drawable) source);
                    } else if (source instanceof Integer) {
                        d_2.showResource(previewImage, (Integer) source);
                    } else {
                        d_2.C(source, previewImage);
                    }
                    // The mask depends on the theme: an ImageSource always gets the first
                    // constant, a light theme gets no mask, and any other theme gets the last
                    // constant.
                    if (themeItem instanceof ImageSource) {
                        previewImage.setMaskColor(-1728053248);
                    } else if (themeItem.isLightTheme()) {
                        previewImage.setMaskColor(Color.TRANSPARENT);
                    } else {
                        previewImage.setMaskColor(1291845632);
                    }
                    // LightingColorFilter multiplies each pixel by the given color, so both icons
                    // take on the same icon color.
                    viewHolder.firstIcon.setColorFilter(new LightingColorFilter(themeItem.getPrimaryIconColor(), 1));
                    viewHolder.secondIcon.setColorFilter(new LightingColorFilter(themeItem.getPrimaryIconColor(), 1));
                    accentIcon.setColorFilter(new LightingColorFilter(themeItem.themeColor, 1));
                    // Both gradient stops use the same color, so the bar is a flat fill. The
                    // GradientDrawable is what carries the 12 dp corner radius, converted to
                    // pixels.
                    source = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]
                            {themeItem.bottomPlayColor, themeItem.bottomPlayColor});
                    ((GradientDrawable) source).setCornerRadius(ViewUtils.dpToPx(accentIcon.getContext(), 12.0f));
                    viewHolder.bottomPlayView.setBackground((GradientDrawable) source);

                }
            }
        }
    }

    @Override
    public RecycleHolder createItem() {
        switch (type) {
            case 0: {
                // With a null parent, the root's layout attributes are not turned into layout
                // params at inflation.
                View view = inflater.inflate(R.layout.item_play_theme_select_type_0, null,
                    false);
                PlayThemeHolder holder = new PlayThemeHolder(view);
                // prepareItem for type 0 sets an image resource on this field, so it must be
                // assigned here.
                holder.image = (ImageView) view.findViewById(R.id.item_album);
                return holder;
            }

            case 1:
            default:
                return new ThemeSkinHolder(inflater.inflate(R.layout.activity_theme_select_item, null, false));
        }
    }
}
