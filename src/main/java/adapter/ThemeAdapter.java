/*
 * Shows widget theme choices as preview tiles, with the adapter's payload as the current theme. A
 * theme flagged none shows the add icon tinted white, plus its custom image once it has a custom
 * path. Other themes preview a custom image, a background drawable, or a background loaded by
 * Glide. Glide loads and gradient drawables are rounded to 6dp. The select mark appears only on a
 * non-none theme equal to the payload, and taps on that already-selected theme are ignored.
 */
package adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import audio.mp3.music.player.R;

import util.DensityUtils;
import util.MusicUtil;
import app.util4.ViewUtils;

import res.DrawableLoader;

import app.file.ImageUtils;
import app.file.RoundTransform;
import app.widget2.WidgetStyle;

public class ThemeAdapter extends ObjectListAdapter {
    public ThemeAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(this, inflater.inflate(R.layout.activity_widget_config_theme_item, parent, false));
    }

    public static class ThemeViewHolder extends ObjectHolder {
        private final ImageView add;
        private final View addMask;

        private final ImageView image;
        private final ImageView select;

        public ThemeViewHolder(ObjectListAdapter adapter, View itemView) {
            super(adapter, itemView);
            image = itemView.findViewById(R.id.item_image);
            addMask = itemView.findViewById(R.id.item_add_mask);
            add = itemView.findViewById(R.id.item_add);
            select = itemView.findViewById(R.id.item_select);
        }

        @Override
        public void updateState() {
            boolean selected = MusicUtil.isEqual(item, getAdapter().getPayload());
            ViewUtils.setGone(select, item == null || ((WidgetStyle) item).isNone() || !selected);
        }

        @Override
        public void bindItem(Object item) {
            bindTheme((WidgetStyle) item);
        }

        public void bindTheme(WidgetStyle theme) {
            Context context = image.getContext();
            if (theme.isNone()) {
                ViewUtils.setGone(add, false);
                ImageViewCompat.setImageTintList(add, ColorStateList.valueOf(Color.WHITE));
                // When the custom path is empty, addMask is hidden and the tile is left blank;
                // otherwise addMask stays visible and the custom image is loaded further down.
                boolean showMask = TextUtils.isEmpty(theme.getCustomPath());
                ViewUtils.setGone(addMask, showMask);
                if (showMask) {
                    // Glide.with fails for a destroyed activity, so the clear is skipped then;
                    // clearing cancels any request from the holder's earlier item before the image
                    // is emptied.
                    if (!ImageUtils.isActivityDestroyed(context))
                        com.bumptech.glide.Glide.with(context).clear(image);
                    image.setImageDrawable(null);
                    return;
                }
            } else {
                ViewUtils.setGone(add, true);
                ViewUtils.setGone(addMask, true);
            }
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Same destroyed-activity guard, before any Glide call below.
            if (ImageUtils.isActivityDestroyed(context)) {
                return;
            }
            int radius = DensityUtils.dp2px(itemView.getContext(), 6);
            if (theme.isCustom() || theme.isNone()) {
                com.bumptech.glide.Glide.with(context).load(theme.getCustomPath())
                        .transform(RoundTransform.forRadius(radius))
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(image);
            } else {
                if (theme.getBgStyle() == 0) {
                    Drawable drawable = DrawableLoader.getDrawable(itemView.getContext(), theme.getBgColor());
                    if (drawable instanceof GradientDrawable) {
                        // mutate gives this drawable its own state, so setting the corner radius
                        // does not change other drawables loaded from the same resource.
                        drawable = ((GradientDrawable) drawable.mutate());
                        ((GradientDrawable) drawable).setCornerRadius(radius);
                    }
                    ImageUtils.setImageDrawableSafely(image, drawable);
                } else {
                    com.bumptech.glide.Glide.with(context).load(theme.getBgColor())
                            .transform(RoundTransform.forRadius(radius))
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                            .into(image);
                }
            }
            // Select mark tint is black for valid themes and white otherwise.
            ImageViewCompat.setImageTintList(select, ColorStateList.valueOf(theme.isValid() ? Color.BLACK : Color.WHITE));
        }

        @Override
        public void onClick(View view) {
            // Only a non-none or null item that already equals the payload swallows the click; the
            // none entry always passes through, so it can be tapped again.
            if (item == null || !((WidgetStyle) item).isNone()) {
                boolean selected = MusicUtil.isEqual(item, getAdapter().getPayload());
                if (selected) {
                    return;
                }
            }
            super.onClick(view);
        }
    }
}
