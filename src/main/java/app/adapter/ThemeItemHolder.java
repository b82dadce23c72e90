/*
 * Grid cell for one colour theme: it shows the theme's background as a thumbnail, a tinted
 * selection mark, and opens a skin menu on long press. It builds on SelectableHolder, which
 * supplies tag and the adapter listener whose selectedItem decides whether the mark is shown.
 */
package app.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import app.base.BaseActivity;
import app.core2.ObjectRegistry;
import app.core2.ViewUtils;
import app.image.transform.ColorTheme;
import app.image.transform.NightTheme;
import app.theme.ThemeProvider;
import com.prisario.base.activity.BDialog;
import com.prisario.music.dialog.DialogSkinMenu;
import tint.ImageTint;

public final class ThemeItemHolder extends SelectableHolder implements View.OnLongClickListener {
    public final BaseActivity skinActivity;
    public final FrameLayout selectFrame;
    public final ImageView selectImage;
    public final ImageView themeImage;

    public ThemeItemHolder(ThemeListAdapter themeListAdapter, View view) {
        super(themeListAdapter, view);
        this.themeImage = (ImageView) view.findViewById(R.id.item_theme_image);
        this.selectFrame = (FrameLayout) view.findViewById(R.id.item_theme_select);
        this.selectImage = (ImageView) view.findViewById(R.id.image_select);
        this.themeImage.setOnLongClickListener(this);
        this.themeImage.setOnClickListener(this);
        this.skinActivity = (BaseActivity) view.getContext();
    }

    public final void updateSelectionState() {
        // The mark is hidden when the selected theme is a NightTheme or is not equal to this
        // cell's tag, so only a matching non-night theme shows it.
        ColorTheme colorTheme = (ColorTheme) this.listener.selectedItem;
        boolean gone = (colorTheme != null && colorTheme instanceof NightTheme) || !ViewUtils.objectsEqual(this.tag, colorTheme);
        ViewUtils.setGoneOrVisible(this.selectFrame, gone);
    }

    public final void bindItem(Object item) {
        ColorTheme colorTheme = (ColorTheme) item;
        // The tint is taken from tag, not from item, so tag must already hold a non-null
        // ColorTheme when bindItem runs.
        ImageTint.applyTint(this.selectImage, ColorStateList.valueOf(((ColorTheme) this.tag).themeColor));
        // The background may be a Drawable, an Integer or any other object, which is passed on as
        // its string form.
        Object backgroundObject = colorTheme.getBackgroundObject();
        if (backgroundObject instanceof Drawable) {
            com.bumptech.glide.d_2.showDrawable(this.themeImage, (Drawable) backgroundObject);
        } else if (backgroundObject instanceof Integer) {
            com.bumptech.glide.d_2.showResource(this.themeImage, (Integer) backgroundObject);
        } else {
            com.bumptech.glide.d_2.C(backgroundObject.toString(), this.themeImage);
        }
    }

    public final void onClick(View view) {
        // The root view also routes clicks here through SelectableHolder, but only taps on the
        // thumbnail reach the item-click handling.
        if (view == this.themeImage) {
            super.onClick(view);
        }
    }

    public final boolean onLongClick(View view) {
        // A long press is consumed only for themes whose getPadding returns 3; others return false
        // so the press is not treated as handled.
        if (((ColorTheme) this.tag).getPadding() != 3) {
            return false;
        }
        ThemeProvider themeProvider = (ThemeProvider) this.tag;
        BDialog dialogSkinMenu = new DialogSkinMenu();
        // The tag must be both a ColorTheme and a ThemeProvider; it is registered under
        // "colorTheme" before the dialog is shown.
        ObjectRegistry.register(themeProvider, "colorTheme");
        ((BDialog<BaseActivity>) dialogSkinMenu).show(this.skinActivity.getSupportFragmentManager(), (String) null);
        return true;
    }
}
