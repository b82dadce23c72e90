/*
 * Draws a rounded black overlay over the image to show selection. When the item is selected but
 * not yet loaded, the image is skipped and only a faint overlay is drawn; when selected and
 * loaded, a darker overlay is drawn over the image. The loaded state comes from setTag with the
 * key R.id.playing_tag holding "LOADED".
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;

/**
 * 带有使用状态和选择状态的图片
 */
public class MusicItemImageView extends AppCompatImageView {
    /**
     * Created lazily by getOverlayDrawable with 10 dp corners. Its alpha is reset before every
     * use.
     */
    public GradientDrawable overlayDrawable;
    public boolean selected, loaded;

    public MusicItemImageView(Context context) {
        super(context);
    }

    public MusicItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Drawable getOverlayDrawable() {
        if (overlayDrawable == null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(ViewUtils.dpToPx(getContext(), 10.0f));
            drawable.setColor(Color.BLACK);
            overlayDrawable = drawable;
        }
        return overlayDrawable;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Drawable drawable = getOverlayDrawable();
        drawable.setBounds(0, 0, getWidth(), getHeight());
        if (selected && !loaded) { // 选择和没有绘制，则直接绘制选择效果
            // Alpha 13 of 255 is about 5% black. super.onDraw is never called on this path, so the
            // image itself is not drawn.
            drawable.setAlpha(13);
        } else {
            super.onDraw(canvas);
            if (!selected) {
                return;
            }
            // Alpha 102 of 255 is 40% black over the drawn image. Unselected items have already
            // returned above without any overlay.
            drawable.setAlpha(102);
        }
        drawable.draw(canvas);
    }

    public void setImageSelected(boolean select) {
        if (this.selected != select) {
            this.selected = select;
            // Redraws only when the selection actually changes.
            postInvalidate();
        }
    }

    @Override
    public final void setTag(int key, Object tag) {
        super.setTag(key, tag);
        if (key == R.id.playing_tag) {
            // Any tag other than the string "LOADED", including null, counts as not loaded. Tags
            // under other keys are stored but ignored here.
            boolean loaded = "LOADED".equals(tag);
            if (this.loaded != loaded) {
                this.loaded = loaded;
                postInvalidate();
            }
        }
    }
}
