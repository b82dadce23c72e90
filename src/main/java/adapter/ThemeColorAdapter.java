/*
 * Shows one page of color themes as swatches in a grid, each swatch a fifth of the screen wide.
 * Both bind entry points remap the grid position through bindColor. The adapter payload carries
 * the current ColorTheme: updateState applies it to the row and shows the check view only on the
 * item equal to it. applyTheme draws the selected frame for views tagged "itemSelected".
 */
package adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.model.theme.DefaultColorTheme;

import image.ImageLoader;
import loader.PictureLoader;

import app.color.ColorUtils;
import util.DensityUtils;
import util.ScreenUtils;
import app.util4.ViewUtils;

import theme.ColorTheme;
import theme.ThemeAware;
import app.image.transform.ThemeManager;

public class ThemeColorAdapter extends ObjectListAdapter {


    public ThemeColorAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This override and bindViewHolder both go through bindColor, so the remap applies
        // whichever one the base adapter calls.
        bindColor((ThemeColorViewHolder) viewHolder, position);
    }

    @Override
    public void bindViewHolder(ObjectHolder objectHolder, int position) {
        bindColor((ThemeColorViewHolder) objectHolder, position);
    }

    public void bindColor(ThemeColorViewHolder objectHolder, int position) {
        int realPos;
        // The grid fills column by column: even positions show the first half of the items, odd positions the rest.
        if (position % 2 == 0) {
            realPos = position / 2;
        } else {
            // With 10 items, (10 - 1) / 2 = 4, so odd positions 1, 3, ..., 9 map to 5 through 9
            // and even positions 0, 2, ..., 8 map to 0 through 4. With 9 items, odd positions 1 to
            // 7 map to 5 to 8.
            realPos = position / 2 + 1 + ((getItemCount() - 1) / 2);
        }
        DefaultColorTheme colorTheme = (DefaultColorTheme) items.get(realPos);

        objectHolder.bind(colorTheme);
    }

    @Override
    public ThemeColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View itemView = inflater.inflate(R.layout.activity_theme_color_item, viewGroup, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Five columns of screen width / 5 fill the screen, so ten items in two rows make one full
        // page.
        layoutParams.width = ScreenUtils.getScreenWidth(itemView.getContext()) / 5;
        itemView.setLayoutParams(layoutParams);
        return new ThemeColorViewHolder(this, itemView);
    }

    public static class ThemeColorViewHolder extends ObjectListAdapter.ObjectHolder implements ThemeAware {

        private final ImageView cover;
        private final ImageView selectImage;
        private final View selectView;

        public ThemeColorViewHolder(ObjectListAdapter objectListAdapter, View view) {
            super(objectListAdapter, view);
            cover = (ImageView) view.findViewById(R.id.item_image);
            selectImage = (ImageView) view.findViewById(R.id.image_select);
            selectView = view.findViewById(R.id.item_theme_select);
        }

        @Override
        public boolean applyTheme(ColorTheme colorTheme, Object selectedValue, View view) {
            // Handles only views tagged "itemSelected" and returns false for the rest. The normal
            // state gets a faint 1dp stroke, 10% black on light themes or 10% white otherwise, and
            // the selected state uses the accent color.
            if ("itemSelected".equals(selectedValue)) {
                view.setBackground(ColorUtils.createSelectedDrawable(createSelectedBackground(colorTheme.isLightTheme() ? 0x1A000000 : 0x1AFFFFFF), createSelectedBackground(colorTheme.getAccentColor()), null));
                return true;
            }
            return false;
        }

        private Drawable createSelectedBackground(int color) {
            GradientDrawable drawable = new GradientDrawable();
            // An 8dp rounded outline with a 1dp stroke and no fill.
            drawable.setCornerRadius(DensityUtils.dpToPx(itemView.getContext(), 8f));
            drawable.setStroke(DensityUtils.dpToPx(itemView.getContext(), 1f), color);
            return drawable;
        }

        @Override
        public void updateState() {
            // Skips re-theming when there is no payload, but the check view is still hidden in
            // that case.
            ColorTheme theme = (ColorTheme) getAdapter().getPayload();
            if (theme != null) {
                ThemeManager.getInstance().applyTheme(itemView, theme, this);
            }
            // Hidden when no item is bound or when the item differs from the payload theme.
            ViewUtils.setGone(selectView, item == null || !((DefaultColorTheme) item).equals(getAdapter().getPayload()));
        }

        @Override
        public void bindItem(Object item) {
            bindColorTheme((DefaultColorTheme) item);
        }

        public void bindColorTheme(DefaultColorTheme theme) {
            // Tints the check image with the bound theme's text color.
            ImageViewCompat.setImageTintList(selectImage, ColorStateList.valueOf(theme.getTextColor()));

            // The first image source may be a Drawable or a resource id; anything else is loaded
            // as a path string with a default placeholder.
            Object firstImage = theme.getImageSource(0);
            if (firstImage instanceof Drawable) {
                PictureLoader.loadDrawable(cover, (Drawable) firstImage);
            } else if (firstImage instanceof Integer) {
                PictureLoader.loadResource(cover, (Integer) firstImage);
            } else {
                ImageLoader.loadPath(cover, firstImage.toString(), R.drawable.default_pic_v);
            }
        }
    }
}
