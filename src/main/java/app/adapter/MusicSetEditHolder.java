/*
 * Grid cell for choosing a BackgroundStyle. It shows the style's preview, an add button and mask
 * for the "none" entry, and a select mark tinted for contrast with the preview. Selection compares
 * the bound tag with the listener's selectedItem. Clicks reach the base SelectableHolder only for
 * the none entry or for an item that is not already selected, so tapping the current style again
 * does nothing.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.core2.ViewUtils;
import util.DrawableUtils;
import tint.ImageTint;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.widget.BackgroundStyle;

import audio.mp3.music.player.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.d_2;
import com.bumptech.glide.RequestManager;

public final class MusicSetEditHolder
        extends SelectableHolder {
    public final ImageView selectIcon;
    public final ImageView imageView;
    public final ImageView addButton;
    public final View addMask;


    public MusicSetEditHolder(ThemeListAdapter adapter, View view) {
        super(adapter, view);
        imageView = (ImageView) view.findViewById(R.id.item_image);
        addMask = view.findViewById(R.id.item_add_mask);
        addButton = (ImageView) view.findViewById(R.id.item_add);
        selectIcon = (ImageView) view.findViewById(R.id.item_select);
    }


    @Override
    public final void updateSelectionState() {
        // A mark needs a non-null tag that is not the none entry and equals listener.selectedItem.
        // The none entry therefore never shows the mark.
        boolean newSelected = tag != null && !((BackgroundStyle) tag).isNone() && ViewUtils.objectsEqual(tag, listener.selectedItem);
        ViewUtils.setGoneOrVisible(selectIcon, !newSelected);
    }


    @Override
    public final void bindItem(Object obj) {
        BackgroundStyle bs = (BackgroundStyle) obj;
        ImageView imageView = this.imageView;
        Context ctx = imageView.getContext();
        // The none entry always shows the add button. Its mask is hidden when customPath is empty
        // and shown when a custom image exists.
        if (bs.isNone()) {
            addButton.setVisibility(View.VISIBLE);
            ImageTint.setTintList(addButton, ColorStateList.valueOf(-1));
            boolean empty = TextUtils.isEmpty(bs.customPath);
            ViewUtils.setGoneOrVisible(addMask, empty);
            // With no custom path there is no preview to load. The method returns early, so
            // neither the scale type nor the select-mark tint below is applied in this case.
            if (empty) {
                if (!d_2.isActivityDestroyed(ctx)) {
                    RequestManager requestManager = Glide.with(ctx);
                    requestManager.clear(imageView);
                }
                imageView.setImageDrawable(null);
                return;
            }
        } else {
            ViewUtils.setGoneOrVisible(addButton, true);
            ViewUtils.setGoneOrVisible(addMask, true);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // When d_2.isActivityDestroyed(ctx) holds, no image is requested and the tint step at the end is skipped as
        // well.
        if (d_2.isActivityDestroyed(ctx)) {
            return;
        }
        int cornerRadius = ViewUtils.dpToPx(itemView.getContext(), 6.0f);
        DiskCacheStrategy options = DiskCacheStrategy.AUTOMATIC;
        // Custom and none styles load from customPath, style 0 uses a local drawable resource, and
        // every other style loads resId through the request chain. All three use the same 6 dp
        // corners.
        if (bs.isCustom() || bs.isNone()) {
            Glide.with(ctx).load(bs.customPath)
                    .transform(new RoundedCorners(cornerRadius)).diskCacheStrategy(options).into(imageView);
        } else if (bs.style == 0) {
            Drawable icon = DrawableUtils.getDrawable(itemView.getContext(), bs.resId);
            if (icon instanceof GradientDrawable) {
                // mutate() is called before setCornerRadius so the change does not spread to other
                // drawables sharing the resource's constant state.
                GradientDrawable drawable = (GradientDrawable) icon.mutate();
                drawable.setCornerRadius(cornerRadius);
                icon = drawable;
            }
            d_2.showDrawable(imageView, icon);
        } else {
            Glide.with(ctx).load(bs.resId)
                    .transform(new RoundedCorners(cornerRadius)).diskCacheStrategy(options).into(imageView);
        }
        // The mark's tint switches to the alternate color on dark backgrounds so it stays visible.
        int checkColor = Color.WHITE;
        if (bs.isDarkBackground()) {
            checkColor = Color.BLACK;
        }
        ImageTint.setTintList(selectIcon, ColorStateList.valueOf(checkColor));
    }


    @Override
    public final void onClick(View view) {
        // The none entry always forwards the click. Other entries forward it only when they are
        // not the current selection.
        if (tag != null && ((BackgroundStyle) tag).isNone()) {
            super.onClick(view);
        } else if (!ViewUtils.objectsEqual(tag, listener.selectedItem)) {
            super.onClick(view);
        }
    }
}
