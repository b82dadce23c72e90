/*
 * Theme whose background is drawn from an image at picturePath: an asset path starting with
 * "skin", a URL starting with "http", or otherwise a local file. prepare loads two blurred
 * bitmaps: pictureBitmap, blurred by shadowOffset, feeds getGradientDrawable, and cachedBitmap,
 * blurred by 80, feeds the background. When backgroundColor is 0, prepare fills it from the
 * dominant colour of cachedBitmap. getGradientDrawable and getPanelDrawable load lazily when
 * prepare has not run. The parcel format differs from the parent's, and the bitmaps are never
 * parceled.
 */
package com.prisario.music.model.theme;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import app.image.BitmapLoader;
import app.image.ColorThemeFactory;
import app.image.RoundedClipDrawable;
import app.image.ScaledBitmapDrawable;

import app.color.ColorUtils;

import app.image2.ImageHelper;

import com.lb.library.AppActivityTracker;

import util.DensityUtils;
import util.MusicUtil;

import app.theme.ColorOverlayDrawable;

public class PictureColorTheme extends DefaultColorTheme implements Parcelable {
    /**
     * getType returns these values, and copyForType accepts the range TYPE_ASSET..TYPE_URL.
     */
    public static int TYPE_SDCARD = 3;
    public static int TYPE_ASSET = 2;
    public static int TYPE_URL = 4;
    private Bitmap pictureBitmap;
    private Bitmap cachedBitmap;

    public PictureColorTheme() {
    }

    @Override
    public int getType() {
        // Prefixes are checked in order; any path starting with neither prefix is treated as a
        // local file.
        if (picturePath.startsWith("skin")) {
            return PictureColorTheme.TYPE_ASSET;
        }
        if (picturePath.startsWith("http")) {
            return PictureColorTheme.TYPE_URL;
        }
        return PictureColorTheme.TYPE_SDCARD;
    }

    @Override
    public int getMainColor() {
        return getAdjustedBackground();
    }

    @Override
    public boolean isWhitePrimary() {
        return false;
    }

    @Override
    public boolean isLightTheme() {
        return ColorUtils.isLight(getAdjustedBackground());
    }

    @Override
    public boolean isCustomizable() {
        return true;
    }

    // 本地图片的背景色叠加半透明黑色
    private int getAdjustedBackground() {
        if (getType() == TYPE_SDCARD) {
            // Per the comment above, local pictures blend half-transparent black over
            // backgroundColor, so getMainColor and isLightTheme see the darker colour; asset and
            // URL pictures use backgroundColor as it is.
            return androidx.core.graphics.ColorUtils.compositeColors(0x80000000, backgroundColor);
        }
        return backgroundColor;
    }

    @Override
    public boolean prepare(Context context) {
        if (pictureBitmap == null) {
            // shadowOffset is the blur amount and defaults to 0.
            pictureBitmap = BitmapLoader.loadBlurred(picturePath, shadowOffset);
        }
        if (cachedBitmap == null) {
            cachedBitmap = BitmapLoader.loadBlurred(picturePath, 80);
            // Runs only when cachedBitmap was just loaded and no colour was set; the white
            // fallback is passed to getDominantColor as its default.
            if (backgroundColor == 0) {
                backgroundColor = ColorUtils.getDominantColor(cachedBitmap, 0xffffffff);
            }
        }
        // True only when both bitmaps loaded; a failed load leaves its field null, so the next
        // call tries again.
        return pictureBitmap != null && cachedBitmap != null;
    }

    @Override
    public Drawable getBackgroundDrawable() {
        // Before prepare has loaded the bitmap, a fixed solid colour is shown.
        if (cachedBitmap == null) {
            return new ColorDrawable(0xfff9f9f9);
        }
        Application application = AppActivityTracker.getInstance().getApplication();
        Resources resources = application.getResources();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, cachedBitmap);
        if (isLightBackground()) {
            return bitmapDrawable;
        }
        // For a dark background, a colour overlay is drawn over the blurred picture.
        ColorOverlayDrawable overlayDrawable = new ColorOverlayDrawable(bitmapDrawable);
        overlayDrawable.setOverlayColor(0xbf2a3139);
        return overlayDrawable;
    }

    @Override
    public Drawable getGradientDrawable() {
        if (pictureBitmap == null) {
            pictureBitmap = BitmapLoader.loadBlurred(picturePath, shadowOffset);
        }
        return new ScaledBitmapDrawable(pictureBitmap, shadowColor);
    }

    @Override
    public Drawable getPanelDrawable() {
        if (cachedBitmap == null) {
            Application application = AppActivityTracker.getInstance().getApplication();
            // Falls back to a thumbnail from ColorThemeFactory and stores it in cachedBitmap.
            // getBackgroundDrawable then uses it too, and a later prepare neither reloads it nor
            // derives backgroundColor.
            cachedBitmap = ColorThemeFactory.createThumbnail(application, this);
        }
        return new ScaledBitmapDrawable(cachedBitmap, shadowColor);
    }

    @Override
    public boolean isColorful() {
        return true;
    }

    @Override
    public boolean isLightBackground() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PictureColorTheme that = (PictureColorTheme) o;
        // Equal only for the exact same class and the same picture path.
        return MusicUtil.isEqual(picturePath, that.picturePath);
    }

    @Override
    public String getPicturePath() {
        return picturePath;
    }

    @Override
    public Object getImageSource(int defaultType) {
        // A non-zero named colour is returned boxed as an Integer. Otherwise asset paths get the
        // "/android_asset/" prefix so the image loader reads them from the app assets.
        int namedColor = ColorThemeFactory.getNamedColor(picturePath);
        if (namedColor != 0) {
            return namedColor;
        } else {
            if (getType() == TYPE_ASSET) {
                return "/android_asset/" + picturePath;
            }
            return picturePath;
        }
    }

    @Override
    public void setCornerImage(ImageView imageView, int radius) {
        if (getType() == TYPE_ASSET) {
            ImageHelper.loadImage(imageView, "/android_asset/" + picturePath, R.drawable.default_pic_v);
            return;
        }
        ImageHelper.loadImage(imageView, picturePath, R.drawable.default_pic_v);
    }

    @Override
    public DefaultColorTheme copyForType(int type, boolean force) {
        // Types 2..4 give a PictureColorTheme. primaryColor and the gradient colours are not
        // copied. The bitmaps are shared only when force is set; otherwise the copy loads its own
        // in prepare. Other types go to the parent, where 99 gives a DarkTheme.
        if (type >= TYPE_ASSET && type <= TYPE_URL) {
            PictureColorTheme theme = new PictureColorTheme();
            theme.surfaceColor = surfaceColor;
            theme.textColor = textColor;
            theme.accentColor = accentColor;
            theme.themeName = themeName;
            theme.picturePath = picturePath;
            theme.shadowColor = shadowColor;
            theme.shadowOffset = shadowOffset;
            if (force) {
                theme.pictureBitmap = pictureBitmap;
                theme.cachedBitmap = cachedBitmap;
            }
            theme.backgroundColor = backgroundColor;
            theme.styleId = styleId;
            return theme;
        }
        return super.copyForType(type, force);
    }

    @Override
    public int getHighlightColor() {
        return 0x80ffffff;
    }

    @Override
    public Drawable getRoundedBackground() {
        Application application = AppActivityTracker.getInstance().getApplication();
        Drawable drawable = getBackgroundDrawable();
        // Clips the same background as getBackgroundDrawable to 12 dp rounded corners.
        return new RoundedClipDrawable(drawable, DensityUtils.dp(application, 12));
    }

    @Override
    public int getBorderWidth() {
        return 0;
    }

    @Override
    public int getDisplayFlags() {
        return 0x0dffffff;
    }

    public Bitmap getPictureBitmap() {
        return pictureBitmap;
    }

    public void setPictureBitmap(Bitmap pictureBitmap) {
        this.pictureBitmap = pictureBitmap;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getShadowOffset() {
        return shadowOffset;
    }

    public void setShadowOffset(int shadowOffset) {
        this.shadowOffset = shadowOffset;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor below. The bitmaps are not written, so a
        // rebuilt theme needs prepare before it can draw its picture.
        dest.writeString(this.picturePath);
        dest.writeInt(this.surfaceColor);
        dest.writeInt(this.textColor);
        dest.writeInt(this.accentColor);
        dest.writeString(this.themeName);
        dest.writeInt(this.shadowColor);
        dest.writeInt(this.shadowOffset);
        dest.writeInt(this.backgroundColor);
        dest.writeInt(this.styleId);
    }

    protected PictureColorTheme(Parcel in) {
        this.picturePath = in.readString();
        this.surfaceColor = in.readInt();
        this.textColor = in.readInt();
        this.accentColor = in.readInt();
        this.themeName = in.readString();
        this.shadowColor = in.readInt();
        this.shadowOffset = in.readInt();
        this.backgroundColor = in.readInt();
        this.styleId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PictureColorTheme> CREATOR = new Parcelable.Creator<PictureColorTheme>() {
        @Override
        public PictureColorTheme createFromParcel(Parcel source) {
            return new PictureColorTheme(source);
        }

        @Override
        public PictureColorTheme[] newArray(int size) {
            return new PictureColorTheme[size];
        }
    };
}
