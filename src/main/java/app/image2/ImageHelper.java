/*
 * Starts Glide image loads for album covers, song art and thumbnails, and skips the work when the
 * view's hosting BaseActivity is already destroyed. getArtUrl turns a MusicSet into a source
 * string. loadSongCover and loadRoundedByItem pick a URL and a default resource, then hand off to
 * loadImage or loadRounded. The load methods add rounded corners, blur, or custom targets that
 * change view backgrounds and visibility as the request moves along. Placeholder drawables are
 * shared through a static cache keyed by resource id, which getPlaceholder fills on first use.
 */
package app.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import app.base.BaseActivity;
import app.core2.ActivityTracker;
import app.core2.ViewUtils;
import util.DrawableUtils;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.image.transform.ThemeManager;

public abstract class ImageHelper {
    /**
     * Maps a drawable resource id to its loaded Drawable. Only getPlaceholder writes to it and
     * entries are never removed, so every view using a placeholder shares one Drawable instance.
     * SparseArray is not synchronized.
     */
    public static final SparseArray drawableCache = new SparseArray();

    public static String getArtUrl(MusicSet musicSet) {
        int id = musicSet.id;
        // These ids return before albumNetPath is read, so a net path set on them is ignored.
        if (id == -11 || id == -3 || id == -2 || id == 1) {
            return "";
        }
        if (!TextUtils.isEmpty(musicSet.albumNetPath)) {
            return musicSet.albumNetPath;
        }
        int setId = musicSet.id;
        // Only ids up to 1, except -6, get the local album-art URI. Any id above 1 falls through
        // to the empty result.
        if (setId <= 1 && setId != -6) {
            return "content://media/external/audio/albumart/" + musicSet.albumId;
        }
        return "";
    }

    /**
     * Only a BaseActivity is checked. Any other Context, such as the application, counts as alive,
     * so the load goes ahead.
     */
    public static boolean isActivityDestroyed(Context context) {
        return (context instanceof BaseActivity) && ((BaseActivity) context).isDestroyed();
    }

    /**
     * The int is a drawable resource id. A URL ending in gif goes through a separate request chain
     * that takes the id directly. Every other URL, null included, uses a Drawable resolved from
     * the application context.
     */
    public static void loadImage(ImageView imageView, String url, int placeholderRes) {
        if (isActivityDestroyed(imageView.getContext())) {
            return;
        }
        // The check is case-sensitive and looks only at the suffix, so ".GIF" or a gif URL
        // followed by a query string takes the other branch.
        if (url != null && url.endsWith("gif")) {
            Glide.with(imageView.getContext()).asGif().load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
        } else {
            // Loaded directly, not through the placeholder cache
            Drawable drawable = DrawableUtils.getDrawable(ActivityTracker.getInstance().getApplication(), placeholderRes);
            Glide.with(imageView.getContext()).load(url).placeholder(drawable).error(drawable).dontAnimate().into(imageView);
        }
    }

    /**
     * The boolean tells GradientImageTarget what to do when no image is shown: keep the view
     * visible with a rounded background, or hide it and show textView instead. The 10 dp corner
     * radius is converted once and shared by the transform and the target's background.
     */
    public static void loadCover(ImageView imageView, TextView textView, MusicSet musicSet, int placeholderRes, boolean withBackground) {
        String albumArtUri = com.bumptech.glide.d_2.r(musicSet);
        if (isActivityDestroyed(imageView.getContext())) {
            return;
        }
        int dpToPx = ViewUtils.dpToPx(imageView.getContext(), 10.0f);
        Drawable placeholder = getPlaceholder(placeholderRes);
        // Non-gif covers are decoded as bitmaps into a GradientImageTarget, which handles textView
        // itself. Gif covers go straight into the view, so textView is hidden here by hand.
        if (albumArtUri == null || !albumArtUri.endsWith("gif")) {
            RequestBuilder<Bitmap> builder = Glide.with(imageView.getContext()).asBitmap().load(albumArtUri).transform(new RoundedCornerTransform(dpToPx)).placeholder(placeholder).error(placeholder).dontAnimate();
            // The custom target, not the ImageView, receives the request callbacks, so the target
            // decides the visibility of the view and label.
            builder.into(new GradientImageTarget(imageView, textView, dpToPx, withBackground));
            return;
        }
        Glide.with(imageView.getContext()).asGif().load(albumArtUri).placeholder(placeholderRes).error(placeholderRes).transform(new RoundedCornerTransform(dpToPx)).into(imageView);
        // INVISIBLE keeps the label's layout space while the cover shows.
        textView.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Passes one seventh of the screen width and one tenth of the screen height, for example 154
     * and 240 on a 1080 by 2400 screen, then applies the shared RenderScriptBlur. The placeholder
     * is fetched before the destroyed check, so the cache can still be filled for a destroyed
     * activity.
     */
    public static void loadThumbnail(ImageView imageView, String url, int placeholderRes) {
        Drawable placeholder = getPlaceholder(placeholderRes);
        if (isActivityDestroyed(imageView.getContext())) {
            return;
        }
        Glide.with(imageView.getContext()).asBitmap().load(url).override(ViewUtils.getScreenWidth(imageView.getContext()) / 7, ViewUtils.getScreenHeight(imageView.getContext()) / 10).placeholder(placeholder).centerCrop().error(placeholder).transform(RenderScriptBlur.instance).into(imageView);
    }

    /**
     * Non-gif images go to a SelectableBackgroundTarget whose two fallback backgrounds are built
     * here with the same 10 dp radius as the image corners. Gif images go to a
     * RoundedBackgroundTarget, which builds its own 16 dp background.
     */
    public static void loadRounded(ImageView imageView, String url, int placeholderRes) {
        int dpToPx = ViewUtils.dpToPx(imageView.getContext(), 10.0f);
        if (isActivityDestroyed(imageView.getContext())) {
            return;
        }
        Drawable placeholder = getPlaceholder(placeholderRes);
        if (url == null || !url.endsWith("gif")) {
            RequestBuilder<Drawable> builder = Glide.with(imageView.getContext()).load(url).transform(new RoundedCornerTransform(dpToPx)).placeholder(placeholder).error(placeholder).dontAnimate();
            SelectableBackgroundTarget target = new SelectableBackgroundTarget(1, imageView);
            // The target reads these fields in its start, failure and clear callbacks, so both
            // must be set before the target is passed to builder.into. They hold the light-theme and dark-theme
            // colors, and the target picks one per callback.
            GradientDrawable lightBackground = new GradientDrawable();
            target.lightBackground = lightBackground;
            lightBackground.setColor(436207616);
            float radius = dpToPx;
            lightBackground.setCornerRadius(radius);
            GradientDrawable darkBackground = new GradientDrawable();
            target.darkBackground = darkBackground;
            darkBackground.setColor(452984831);
            darkBackground.setCornerRadius(radius);
            builder.into(target);
            return;
        }
        RequestBuilder<GifDrawable> builder = Glide.with(imageView.getContext()).asGif().load(url).placeholder(placeholderRes).error(placeholderRes).transform(new RoundedCornerTransform(dpToPx));
        builder.into(new RoundedBackgroundTarget(imageView));
    }

    /**
     * Resolves the item's URL and delegates; the destroyed check happens inside loadRounded.
     */
    public static void loadRoundedByItem(ImageView imageView, Music music, int placeholderRes) {
        loadRounded(imageView, com.bumptech.glide.d_2.coverKey(music), placeholderRes);
    }

    /**
     * Id -6 clears the background and loads through loadImage without rounding. Every other id
     * gets a themed 10 dp rounded background and loads through loadRounded.
     */
    public static void loadSongCover(ImageView imageView, MusicSet musicSet) {
        int defaultCover = com.bumptech.glide.e.iconForType(musicSet.id, false);
        if (musicSet.id == -6) {
            imageView.setBackground(null);
            loadImage(imageView, getArtUrl(musicSet), defaultCover);
        } else {
            // An existing background, including one left by an earlier target, is kept, so the
            // theme color applies only to a view with no background.
            if (imageView.getBackground() == null) {
                imageView.setBackground(ViewUtils.makeRoundRect(ThemeManager.getInstance().getCurrentTheme().getItemBackgroundColor(), ViewUtils.dpToPx(imageView.getContext(), 10.0f)));
            }
            loadRounded(imageView, getArtUrl(musicSet), defaultCover);
        }
    }

    /**
     * Loads the drawable for a resource id on first request and caches it. A null from
     * DrawableUtils is stored but reads back as missing, so that id is loaded again on the next
     * call.
     */
    public static Drawable getPlaceholder(int resId) {
        Drawable drawable = (Drawable) drawableCache.get(resId);
        if (drawable == null) {
            drawable = DrawableUtils.getDrawable(ActivityTracker.getInstance().getApplication(), resId);
            drawableCache.put(resId, drawable);
        }
        return drawable;
    }
}
