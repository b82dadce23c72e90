/*
 * Describes a theme backed by one image, identified only by its path. getPadding classifies that
 * path as a bundled skin asset, a remote URL or a local file. Two bitmaps are loaded lazily and
 * cached on the instance. smallBitmap backs createBackground, and bitmap backs the placeholders
 * and the fallback background. The first load of bitmap in isVisible also derives dialogBgColor
 * from its palette, and getLeftTopColor and isAnimated read that value. Equality and parcelling
 * use the path alone.
 */
package app.image.transform;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ViewUtils;
import app.image.ImageLoader;
import app.image.ImageRequest;
import app.image2.BlurTransformation;
import app.image2.ImageHelper;
import app.loader.AppUtils;
import app.media2.PaletteBuilder;
import androidx.palette.graphics.Palette;
import app.mediautil.MediaUtils;
import app.settings.AppHelper;
import app.theme.ColorOverlayDrawable;
import storage.PathUtils;
import util.StringUtils;

public class ImageSource extends ColorTheme {
   public static final Parcelable.Creator<ImageSource> CREATOR = new ThemeCreator(1);
   /**
    * Loaded only while null, by isVisible or createBackground, with blur as the first argument to
    * loadThumbnail; copyForType shares it only when asked.
    */
   public Bitmap smallBitmap;
   /**
    * Loaded at 80 by isVisible or decoded blurred by createFallbackBackground; while null,
    * createPlaceholder falls back to a plain color.
    */
   public Bitmap bitmap;

   @Override
   public final Object getBackgroundObject() {
      final String path = this.path;
      // A nonzero color cached under this path in ThemeManager.themeCache wins and is returned
      // boxed; a missing entry or 0 falls through to the image location.
      final Integer cached = (Integer) ThemeManager.themeCache.get(path);
      int color = cached == null ? 0 : cached;
      if(color != 0) {
         return color;
      }
      // Skin assets get the asset prefix, so skin/a.jpg becomes /android_asset/skin/a.jpg; URLs
      // and files are returned unchanged.
      return getPadding() == 2?
         StringUtils.concat("/android_asset/", path) :
         path;
   }

   // 2: bundled skin asset, 4: remote URL, 3: local file
   @Override
   public int getPadding() {
      if(path.startsWith("skin")) {
         return 2;
      }
      if(path.startsWith("http")) {
         return 4;
      }
      return 3;
   }

   @Override
   public boolean isVisible() {
      // Each bitmap is loaded only while null, so later calls do no work once both exist; a failed
      // load leaves null and is retried on the next call.
      if(smallBitmap == null) {
         smallBitmap = MediaUtils.loadThumbnail(blur, path);
      }
      if(bitmap == null) {
         final Bitmap bitmap = this.bitmap = MediaUtils.loadThumbnail(80, path);
         // The palette color is computed once, from the first bitmap that loads while
         // dialogBgColor is still 0; it stays white when no swatch is chosen or generation throws.
         if(dialogBgColor == 0 && bitmap != null) {
            int color = Color.WHITE;
            try {
               final Palette palette = new PaletteBuilder(bitmap).generate();
               Palette.Swatch swatch = palette.getDominantSwatch();
               Palette.Swatch swatch2 = palette.getMutedSwatch();
               // The dominant swatch is replaced by the muted one when it is missing or the muted
               // one counts at least as many pixels; the chosen swatch's color is used.
               if(swatch == null || (swatch2 != null && swatch.getPopulation() <= swatch2.getPopulation())) {
                  swatch = swatch2;
               }
               if(swatch != null) {
                  color = swatch.getRgb();
               }
            } catch(Exception e) {
               final boolean debug = AppLog.inCompany;
            }
            dialogBgColor = color;
         }
      }
      // True only when both loads produced a bitmap.
      return smallBitmap != null && this.bitmap != null;
   }

   @Override
   public boolean isDarkMode() {
      return true;
   }

   @Override
   public boolean isLightTheme() {
      return false;
   }

   @Override
   public boolean isIconThemeEnabled() {
      return false;
   }

   @Override
   public boolean isAnimated() {
      int color = dialogBgColor;
      // Local files have the color composited under Integer.MIN_VALUE (half-opaque black) before the
      // lightness test, the same step getLeftTopColor takes, so the two agree.
      if(getPadding() == 3) {
         color = androidx.core.graphics.ColorUtils.compositeColors(Integer.MIN_VALUE, color);
      }
      return AppHelper.isLightColor(color);
   }

   @Override
   public boolean isRoundCorners() {
      // Instances of NightTheme report square corners; every other instance reports rounded ones.
      return !(this instanceof NightTheme);
   }

   @Override
   public final ColorTheme copyForType(final int type, final boolean copyBitmaps) {
      // Types 2 to 4 are the image-backed kinds returned by getPadding; any other type is handled
      // by ColorTheme.
      if(type >= 2 && type <= 4) {
         final ImageSource imageSource = new ImageSource();
         imageSource.id = id;
         imageSource.themeColor = themeColor;
         imageSource.presetThemeColor = presetThemeColor;
         imageSource.name = name;
         imageSource.path = path;
         imageSource.alpha = alpha;
         imageSource.blur = blur;
         // Without copyBitmaps the copy starts with null bitmaps and loads its own lazily; with
         // it, both instances reference the same Bitmap objects.
         if(copyBitmaps) {
            imageSource.smallBitmap = smallBitmap;
            imageSource.bitmap = bitmap;
         }
         // Because dialogBgColor is carried over, the copy skips palette generation in isVisible
         // whenever the value is nonzero.
         imageSource.dialogBgColor = dialogBgColor;
         imageSource.bottomPlayColor = bottomPlayColor;
         return imageSource;
      } else {
         return super.copyForType(type, copyBitmaps);
      }

   }

   @Override
   public int getLeftTopColor() {
      int color = dialogBgColor;
      if(getPadding() == 3) {
         color = androidx.core.graphics.ColorUtils.compositeColors(Integer.MIN_VALUE, color);
      }
      return color;
   }

   @Override
   public final String getTitle() {
      return path;
   }

   @Override
   public final void applyToView(final ImageView imageView, final int defaultRes) {
      // defaultRes is not used, and default_pic_v is always the placeholder; skin assets get the
      // asset prefix as in getBackgroundObject.
      final int type = this.getPadding();
      final String path = this.path;
      if(type == 2) {
         ImageHelper.loadImage(imageView, "/android_asset/" + path, R.drawable.default_pic_v);
         return;
      }
      ImageHelper.loadImage(imageView, path, R.drawable.default_pic_v);
   }

   @Override
   public Drawable createBackground() {
      Bitmap bm;
      // This is the same lazy load as in isVisible, so whichever runs first fills smallBitmap;
      // alpha is passed as the color that ScaledBitmapDrawable paints over the bitmap.
      if((bm = smallBitmap) == null) {
         smallBitmap = bm = MediaUtils.loadThumbnail(blur, path);
      }
      return new ScaledBitmapDrawable(bm, alpha);
   }

   @Override
   public Drawable createFallbackBackground() {
      Bitmap bitmap;
      // Decoding runs only while bitmap is null; after a failure null is stored, so the next call
      // tries again, and meanwhile the drawable shows only the alpha color.
      if((bitmap = this.bitmap) == null) {
         final Application application = ActivityTracker.getInstance().getApplication();
         try {
            final int screenWidth = ViewUtils.getScreenWidth(application);
            final int screenHeight = ViewUtils.getScreenHeight(application);
            final float screenWidthF = screenWidth;
            // Reduced width rounded down to a multiple of 40, keeping the screen's aspect ratio
            final int targetWidth = (int)Math.max(80.0f, screenWidthF - screenWidth * 40 / 50.0f) / 40 * 40;
            final ImageRequest imageRequest = new ImageRequest();
            imageRequest.config = Bitmap.Config.ARGB_8888;
            imageRequest.width = targetWidth;
            // Example: a 1080 x 2340 screen gives max(80, 1080 - 864) = 216, which rounds down to
            // 200, and a height of 200 / 1080 * 2340 = 433; widths of 400 or less hit the 80
            // floor.
            imageRequest.height = (int)(targetWidth / screenWidthF * screenHeight);
            String extra;
            // Remote URLs share the file scheme with local files, but their extra is the hash of
            // the URL instead of the path.
            if(this.getPadding() == 2) {
               extra = "assets";
            }
            else {
               extra = "file";
            }
            imageRequest.scheme = extra;
            if(this.getPadding() == 4) {
               // The shared AppUtils.cacheManager is created on first use, before any hashing.
               if(AppUtils.cacheManager == null) {
                  AppUtils.cacheManager = new PathUtils(14);
               }
               imageRequest.extra = PathUtils.getCachePath(this.path);
            }
            else {
               imageRequest.extra = this.path;
            }
            imageRequest.transformation = new BlurTransformation(0);
            bitmap = ImageLoader.decodeBitmap(application, imageRequest);
         }
         catch(Exception ex) {
            ex.printStackTrace();
            bitmap = null;
         }
         this.bitmap = bitmap;
      }
      return new ScaledBitmapDrawable(bitmap, alpha);
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public boolean equals(final Object o) {
      if(this == o) {
         return true;
      }
      // Matching needs the exact same class and path, so a subclass instance never equals an
      // ImageSource, and instances that differ only in alpha or blur are equal.
      if(o == null || this.getClass() != o.getClass()) {
         return false;
      }
      final ImageSource imageSource = (ImageSource)o;
      return ViewUtils.objectsEqual(path, imageSource.path);
   }

   @Override
   public int hashCode() {
      return path == null ? 0 : path.hashCode();
   }

   @Override
   public Drawable createPlaceholder() {
      // Nothing here triggers a load, so the image appears only after isVisible or
      // createFallbackBackground has filled bitmap.
      if(bitmap == null) {
         return new ColorDrawable(-394759);
      }
      final Resources resources = ActivityTracker.getInstance().getApplication().getResources();
      final ColorOverlayDrawable colorOverlayDrawable = new ColorOverlayDrawable(new BitmapDrawable(resources, bitmap));
      colorOverlayDrawable.overlayColor = -1087753927;
      return colorOverlayDrawable;
   }

   @Override
   public final int getDisabledColor() {
      return -2130706433;
   }

   @Override
   public Drawable createDefaultDrawable() {
      final Application application = ActivityTracker.getInstance().getApplication();
      return new RoundedWrapperDrawable(this.createPlaceholder(), ViewUtils.dpToPx(application, 12.0f));
   }

   @Override
   public final int getBaseColor() {
      return 234881023;
   }

   @Override
   public final void writeToParcel(final Parcel parcel, final int n) {
      // Only path is written; alpha, blur, colors and bitmaps do not travel through the parcel.
      parcel.writeString(path);
   }
}
