/*
 * Shared helpers that the screens reach under one name: backgrounds built in code (rounded fills,
 * ripples that show the second color when touched, strokes and progress bars), drawables loaded
 * from resources, running a task on the IO executor, and the storage and media
 * permissions that the libraries need. Radii and widths are in pixels.
 */
package util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Gravity;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.List;

import app.core2.ViewUtils;
import app.support.AppHelper;

/**
 * Static helpers that mostly forward to one worker per group, so each group's aliases return the
 * same kind of drawable or take the same action. The ripple and progress builders rest on
 * ViewUtils. Some rounded fills and the stroke, border and dual progress shapes are built here
 * directly. Tasks go to the executor that AppHelper returns, and the permission checks pick their
 * list by SDK level. Overloads that share a name, such as createRoundDrawable, createRoundRect,
 * createDrawable and createPressedDrawable, are told apart by the number and types of their
 * arguments.
 */
public final class DrawableUtils {

    /**
     * The class holds only static members, so the private constructor keeps it from being created.
     */
    private DrawableUtils() {
    }

    // Resources.

    public static Drawable getDrawable(Context context, int resId) {
        // AppCompatResources resolves the id against the context's theme and loads vector
        // drawables on older platforms as well; an id that is not a drawable resource throws
        // rather than returning a default.
        return AppCompatResources.getDrawable(context, resId);
    }

    public static Drawable loadDrawable(Context context, int resId) {
        return getDrawable(context, resId);
    }

    // Plain rounded fills: (radius, color).

    public static GradientDrawable createRoundDrawable(float radius, int color) {
        // ViewUtils takes the color first and the radius second, the reverse of this group's
        // (radius, color) order; every alias below passes through here, so the swap lives in this
        // one line.
        return ViewUtils.makeRoundRect(color, radius);
    }

    public static GradientDrawable createRoundRect(float radius, int color) {
        return createRoundDrawable(radius, color);
    }

    public static GradientDrawable createRoundRectDrawable(float radius, int color) {
        return createRoundDrawable(radius, color);
    }

    public static GradientDrawable createRoundedBackground(float radius, int color) {
        return createRoundDrawable(radius, color);
    }

    public static GradientDrawable createRoundedDrawable(float radius, int color) {
        return createRoundDrawable(radius, color);
    }

    public static GradientDrawable createRoundRectColor(float radius, int color) {
        return createRoundDrawable(radius, color);
    }

    public static GradientDrawable createSolidRoundRect(float radius, int color) {
        return createRoundDrawable(radius, color);
    }

    public static GradientDrawable createSolidDrawable(float radius, int color) {
        return createRoundDrawable(radius, color);
    }

    public static GradientDrawable roundRect(float radius, int color) {
        return createRoundDrawable(radius, color);
    }

    // Rounded fills that ripple: (color, ripple color, radius).

    public static Drawable createRoundedDrawable(int color, int rippleColor, float radius) {
        // The ripple helper takes the radius first, then the resting color and the ripple color;
        // this group's public order is (color, ripple color, radius). A call with two ints and a
        // float lands here and not in the two-argument rectangle group.
        return ViewUtils.makeRoundRectRipple(radius, color, rippleColor);
    }

    public static Drawable createRoundSelector(int color, int rippleColor, float radius) {
        return createRoundedDrawable(color, rippleColor, radius);
    }

    public static Drawable createRoundDrawable(int color, int rippleColor, float radius) {
        return createRoundedDrawable(color, rippleColor, radius);
    }

    public static Drawable createRoundRect(int color, int rippleColor, float radius) {
        return createRoundedDrawable(color, rippleColor, radius);
    }

    public static Drawable createRoundedBackground(int color, int rippleColor, float radius) {
        return createRoundedDrawable(color, rippleColor, radius);
    }

    public static Drawable createRoundRectDrawable(int color, int rippleColor, float radius) {
        return createRoundedDrawable(color, rippleColor, radius);
    }

    public static Drawable createRoundBackground(int color, int rippleColor, float radius) {
        return createRoundedDrawable(color, rippleColor, radius);
    }

    public static Drawable createButtonBackground(int color, int rippleColor, float radius) {
        return createRoundedDrawable(color, rippleColor, radius);
    }

    public static Drawable createPressedRoundDrawable(int color, int rippleColor, float radius) {
        return createRoundedDrawable(color, rippleColor, radius);
    }

    public static Drawable createRippleBackground(int color, int rippleColor, float radius) {
        return createRoundedDrawable(color, rippleColor, radius);
    }

    public static Drawable createRoundRectSelector(int color, int rippleColor, float radius) {
        return createRoundedDrawable(color, rippleColor, radius);
    }

    public static Drawable createRoundedSelector(int color, int rippleColor, float radius) {
        return createRoundedDrawable(color, rippleColor, radius);
    }

    public static Drawable createRoundedRipple(int color, int rippleColor, float radius) {
        return createRoundedDrawable(color, rippleColor, radius);
    }

    public static Drawable createPressedDrawable(int color, int rippleColor, float radius) {
        return createRoundedDrawable(color, rippleColor, radius);
    }

    public static Drawable createBackground(int color, int rippleColor, float radius) {
        return createRoundedDrawable(color, rippleColor, radius);
    }

    public static Drawable createDrawable(int color, int rippleColor, float radius) {
        return createRoundedDrawable(color, rippleColor, radius);
    }

    public static Drawable gradient(int color, int rippleColor, float radius) {
        return createRoundedDrawable(color, rippleColor, radius);
    }

    // Rectangles that ripple: (color, ripple color).

    public static Drawable createRipple(int color, int rippleColor) {
        // Same two colors as the rounded group but with no radius, so the rectangle has square
        // corners.
        return ViewUtils.makeRectRipple(color, rippleColor);
    }

    public static Drawable createSelector(int color, int rippleColor) {
        return createRipple(color, rippleColor);
    }

    public static Drawable createPressedDrawable(int color, int rippleColor) {
        return createRipple(color, rippleColor);
    }

    public static Drawable createPressDrawable(int color, int rippleColor) {
        return createRipple(color, rippleColor);
    }

    public static Drawable createPressedSelector(int color, int rippleColor) {
        return createRipple(color, rippleColor);
    }

    public static Drawable createItemBackground(int color, int rippleColor) {
        return createRipple(color, rippleColor);
    }

    public static Drawable createRectRipple(int color, int rippleColor) {
        return createRipple(color, rippleColor);
    }

    public static Drawable createRippleDrawable(int color, int rippleColor) {
        return createRipple(color, rippleColor);
    }

    public static Drawable createTextBackground(int color, int rippleColor) {
        return createRipple(color, rippleColor);
    }

    public static Drawable createSelectableDrawable(int color, int rippleColor) {
        return createRipple(color, rippleColor);
    }

    public static Drawable createImageSelector(int color, int rippleColor) {
        return createRipple(color, rippleColor);
    }

    public static Drawable createBackground(int color, int rippleColor) {
        return createRipple(color, rippleColor);
    }

    public static Drawable createDrawable(int color, int rippleColor) {
        return createRipple(color, rippleColor);
    }

    public static Drawable ripple(int color, int rippleColor) {
        return createRipple(color, rippleColor);
    }

    // Circles that ripple: (color, ripple color).

    public static Drawable createCircleRipple(int color, int rippleColor) {
        // The circle group keeps the (color, ripple color) order of the rectangle group; only the
        // shape ViewUtils builds differs.
        return ViewUtils.makeCircleRipple(color, rippleColor);
    }

    public static Drawable createIconBackground(int color, int rippleColor) {
        return createCircleRipple(color, rippleColor);
    }

    public static Drawable createOvalSelector(int color, int rippleColor) {
        return createCircleRipple(color, rippleColor);
    }

    public static Drawable createPressedOvalSelector(int color, int rippleColor) {
        return createCircleRipple(color, rippleColor);
    }

    // Strokes.

    /**
     * A rounded shape with a stroke of the given width and color, filled with fillColor (0 for
     * none).
     */
    public static GradientDrawable createStrokeDrawable(float radius, float strokeWidth, int strokeColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        // The corner radius is set before the stroke and fill; GradientDrawable draws all three
        // together, so the order of these calls does not change the result.
        drawable.setCornerRadius(radius);
        // setStroke takes whole pixels, so the width is rounded to the nearest one: 1.5f gives 2
        // and 0.4f gives 0, which draws no stroke.
        drawable.setStroke(Math.round(strokeWidth), strokeColor);
        // A fillColor of 0 leaves the drawable with no color set, so only the stroke is drawn; a
        // fully transparent fill cannot be told apart from no fill.
        if (fillColor != 0) {
            drawable.setColor(fillColor);
        }
        return drawable;
    }

    public static GradientDrawable createRoundDrawable(float radius, float strokeWidth, int strokeColor, int fillColor) {
        return createStrokeDrawable(radius, strokeWidth, strokeColor, fillColor);
    }

    public static GradientDrawable createStrokeRoundRect(float radius, float strokeWidth, int strokeColor, int fillColor) {
        return createStrokeDrawable(radius, strokeWidth, strokeColor, fillColor);
    }

    /** A fill of the first color with a one-dp stroke of the second. */
    public static GradientDrawable createStrokeRoundRect(int fillColor, int strokeColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        // The width comes from the system display metrics, not from a context, and is never below
        // one pixel: density 2.75 rounds to 3, and density 0.4 rounds to 0 and is raised to 1.
        drawable.setStroke(Math.max(1, Math.round(android.content.res.Resources.getSystem().getDisplayMetrics().density)), strokeColor);
        return drawable;
    }

    /** The stroke alone, or the shape also filled with the stroke color when filled is true. */
    public static GradientDrawable createStrokeBackground(float radius, float strokeWidth, int strokeColor, boolean filled) {
        // When filled is true the inside takes the stroke color, so the stroke and fill merge into
        // one solid shape; a strokeColor of 0 gives no fill either way, since 0 counts as none.
        return createStrokeDrawable(radius, strokeWidth, strokeColor, filled ? strokeColor : 0);
    }

    /** A swatch of the color inside a border of borderColor. */
    public static GradientDrawable createBorderedDrawable(float radius, float borderWidth, int color, int borderColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        // Unlike createStrokeDrawable, the color is set even when it is 0, and the border width is
        // rounded the same way, for example 2.6f becomes 3.
        drawable.setStroke(Math.round(borderWidth), borderColor);
        return drawable;
    }

    /** An outlined button without a fill that ripples when touched. */
    public static Drawable createOutlinedBackground(float radius, float strokeWidth, int strokeColor, int rippleColor) {
        // The radius and width are rounded to ints for the helper, for example 6.4f to 6. The 0
        // passed in the fill position leaves the inside empty so that only the outline and ripple
        // show.
        return ViewUtils.makeStrokeRipple(Math.round(radius), Math.round(strokeWidth), strokeColor, 0, rippleColor);
    }

    // Progress bars: the track, then the fill that the level clips.

    public static LayerDrawable createProgressDrawable(int trackColor, int progressColor, float radius) {
        // The radius is rounded to an int before it reaches ViewUtils, so 3.5f becomes 4 while the
        // float group keeps fractional radii.
        return ViewUtils.makeProgressDrawable(trackColor, progressColor, Math.round(radius));
    }

    public static LayerDrawable createSeekBarProgress(int trackColor, int progressColor, float radius) {
        return createProgressDrawable(trackColor, progressColor, radius);
    }

    /** As createProgressDrawable, with a secondary progress (the buffered part) between. */
    public static LayerDrawable createDualProgressDrawable(int trackColor, int secondaryColor, int progressColor, float radius) {
        // The track is not wrapped in a ClipDrawable, so it always shows at full width behind the
        // two clipped layers.
        GradientDrawable track = ViewUtils.makeRoundRect(trackColor, radius);
        // A ClipDrawable shows its level out of 10000 from the start edge horizontally: at level
        // 2500 the left quarter is drawn (the right quarter in a right-to-left layout).
        ClipDrawable secondary = new ClipDrawable(ViewUtils.makeRoundRect(secondaryColor, radius), Gravity.START, ClipDrawable.HORIZONTAL);
        ClipDrawable progress = new ClipDrawable(ViewUtils.makeRoundRect(progressColor, radius), Gravity.START, ClipDrawable.HORIZONTAL);
        // The layers are drawn in array order, so the progress fill lies on top of the buffered
        // part, which lies on top of the track.
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{track, secondary, progress});
        // These ids are the ones ProgressBar and SeekBar look up to find each layer and set its
        // level from progress and secondaryProgress; without them the clipped layers would not
        // move.
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.secondaryProgress);
        drawable.setId(2, android.R.id.progress);
        return drawable;
    }

    // Tasks.

    /** Runs the task on the IO executor. */
    public static void execute(Runnable task) {
        // The task's result and failures are not returned to the caller; it runs on whatever
        // thread AppHelper's executor supplies, so it must not touch views directly.
        AppHelper.getIoExecutor().execute(task);
    }

    public static void submit(Runnable task) {
        execute(task);
    }

    public static void runInBackground(Runnable task) {
        execute(task);
    }

    public static void runOnWorker(Runnable task) {
        execute(task);
    }

    public static void runTask(Runnable task) {
        execute(task);
    }

    public static void runLater(Runnable task) {
        execute(task);
    }

    public static void post(Runnable task) {
        execute(task);
    }

    // Permissions.

    /** What reading the songs and videos needs on this version of Android. */
    public static String[] getMediaPermissions() {
        // TIRAMISU is API 33, where the broad storage permission no longer grants media reads and
        // separate audio and video permissions replace it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO};
        }
        // Below API 33 the one storage read permission covers both songs and videos.
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /** The media permissions, and before Android 13 writing to storage as well. */
    public static String[] getStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 no write permission is requested, so the storage and media lists are the
            // same.
            return getMediaPermissions();
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static String[] getPermissions() {
        return getStoragePermissions();
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty list returns true, since there is nothing to check.
        for (String permission : permissions) {
            // The loop stops at the first permission not granted, so the result is true only when
            // every one in the list is granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasStoragePermissions(Context context) {
        return hasPermissions(context, getStoragePermissions());
    }

    /** Whether the media store may be read. */
    public static boolean isAvailable(Context context) {
        // Reads the storage list, which also includes the write permission below API 33.
        return hasStoragePermissions(context);
    }

    // Collections.

    public static List listOf(Object element) {
        // The list is raw and holds exactly the one element, which may be null;
        // Collections.singletonList cannot be added to or removed from.
        return Collections.singletonList(element);
    }
}
