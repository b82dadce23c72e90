/*
 * Stores custom widget background images in one preference string and maps widget sizes, provider
 * classes and built-in background drawables to one another. Each custom background is an entry of
 * key, file path and dark flag. Every read goes through loadBackgrounds, which parses the string,
 * drops broken or duplicate entries (and missing files when asked), migrates older keyless records
 * and rewrites the preference if anything changed. Every write goes through saveBackgrounds. Image
 * files can be shared by several keys, so the removal paths delete a file only when no stored
 * entry still refers to it. Size lookups rely on the order of the list built by getWidgetTypes and
 * on the preview name table.
 */
package app.widget2;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import audio.mp3.music.player.R;

import com.prisario.music.widget.Widget2x1;
import com.prisario.music.widget.Widget2x2Transparent;
import com.prisario.music.widget.Widget4x1;
import com.prisario.music.widget.Widget4x2;
import com.prisario.music.widget.Widget4x2Large;
import com.prisario.music.widget.Widget4x4;
import com.prisario.music.widget.WidgetList;

import util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.color.MusicPreferences;

import widget.WidgetFactory;

import app.notification.MusicNotificationTarget;

/**
 * Every member is static, so the class is used without creating instances.
 */
public abstract class AppWidgetsHelper2 {
    /**
     * Preference key that holds the whole serialized custom background list, read by
     * loadBackgrounds and written by saveBackgrounds.
     */
    private static final String WIDGET_CUSTOM_BACKGROUNDS_KEY = "widget_custom_backgrounds";

    /**
     * The separator is passed to String.split as a regex, but "&&" has no special characters, so
     * it matches literally. saveBackgrounds writes the same two characters one by one.
     */
    private static final String PAIR_SEPARATOR = "&&";

    // Each row: {background style, resource index, drawable}
    private static final int[][] backgroundTable = new int[][]{
            {1, 0, R.drawable.widget_image_bg_001},
            {1, 1, R.drawable.widget_image_bg_002},
            {1, 2, R.drawable.widget_image_bg_003},
            {1, 3, R.drawable.widget_image_bg_004},
            {1, 4, R.drawable.widget_image_bg_005},
            {1, 5, R.drawable.widget_image_bg_006},
            {1, 6, R.drawable.widget_image_bg_007},
            {1, 7, R.drawable.widget_image_bg_008},
            {1, 8, R.drawable.widget_image_bg_009},
            {1, 9, R.drawable.widget_image_bg_010},
            {1, 10, R.drawable.widget_image_bg_011},
            {1, 11, R.drawable.widget_image_bg_012},
            {1, 12, R.drawable.widget_image_bg_013},
            {1, 13, R.drawable.widget_image_bg_014},
            {1, 14, R.drawable.widget_image_bg_015},
            {0, 10, R.drawable.widget_color_bg_011},
            {0, 11, R.drawable.widget_color_bg_012},
            {0, 0, R.drawable.widget_color_bg_001},
            {0, 1, R.drawable.widget_color_bg_002},
            {0, 2, R.drawable.widget_color_bg_003},
            {0, 3, R.drawable.widget_color_bg_004},
            {0, 4, R.drawable.widget_color_bg_005},
            {0, 5, R.drawable.widget_color_bg_006},
            {0, 6, R.drawable.widget_color_bg_007},
            {0, 7, R.drawable.widget_color_bg_008},
            {0, 8, R.drawable.widget_color_bg_009},
            {0, 9, R.drawable.widget_color_bg_010},
    };

    /**
     * Keyed by the same size names as getWidgetTypes; the array order is the order
     * getPreviewImages returns previews in.
     */
    private static final Map imageNamesByStyle = new HashMap();

    static {
        imageNamesByStyle.put("2*1", new String[]{"2x1_1", "2x1_2"});
        imageNamesByStyle.put("3*2", new String[]{"3X2_2", "3X2_1"});
        imageNamesByStyle.put("4*1", new String[]{"4x1_3", "4x1_4",
                "4x1_1", "4x1_2",
        });
        imageNamesByStyle.put("4*2", new String[]{"4x2_3", "4x2_4",
                "4x2_1", "4x2_2"});
        imageNamesByStyle.put("4*3",
                new String[]{"4x3_3", "4x3_4", "4x3_1", "4x3_2", "4x3_5", "4x3_6"});
        imageNamesByStyle.put("4*4", new String[]{"4x4_3", "4x4_1", "4x4_2"});
        imageNamesByStyle.put("List", new String[]{"LIST"});
    }

    /**
     * Walks from the end so that removing index i does not shift entries that have not been
     * visited yet. Every entry with the key is removed, not just the first. The key must be
     * non-null, while entry keys may be null.
     */
    private static void removeByKey(List entries, String key) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (key.equals(((BackgroundEntry) entries.get(i)).key)) {
                entries.remove(i);
            }
        }
    }

    /**
     * Does nothing for an empty key or path, or for a file that does not exist. The same key and
     * path pair already stored is also a no-op, which avoids re-decoding the image for the
     * brightness test.
     */
    public static void saveCustomBackground(String key, String path) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        // Passing true drops entries whose files have vanished before the new list is written
        // back.
        List entries = loadBackgrounds(true);
        for (BackgroundEntry entry : (List<BackgroundEntry>) entries) {
            if (key.equals(entry.key) && path.equals(entry.path)) {
                return;
            }
        }
        // Any earlier entry for this key is replaced. Inserting at index 0 keeps the newest entry
        // first, so if duplicates ever appear, loadBackgrounds keeps this one.
        removeByKey(entries, key);
        entries.add(0, new BackgroundEntry(key, path, !isLightImage(path)));
        saveBackgrounds(entries);
    }

    /**
     * Output looks like "k1\tpath1\t1&&k2\tpath2\t0". Entries with an empty key or path are
     * skipped, so keyless legacy entries are never written back in the old format.
     */
    private static void saveBackgrounds(List entries) {
        StringBuilder sb = new StringBuilder();
        for (BackgroundEntry entry : (List<BackgroundEntry>) entries) {
            if (TextUtils.isEmpty(entry.key) || TextUtils.isEmpty(entry.path)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&').append('&');
            }
            sb.append(entry.key).append('\t').append(entry.path).append('\t').append(entry.dark ? '1' : '0');
        }
        MusicPreferences.getInstance().putString(WIDGET_CUSTOM_BACKGROUNDS_KEY, sb.toString());
    }

    // Assigns keyless entries of the old format to widget styles and deletes files no style uses.
    private static void migrateLegacyBackgrounds(List entries, List legacy) {
        // Only styles with no entry in the new format are filled from their per-style preference
        // "<name>_bg_custom_path". Migrated entries are appended after the existing ones.
        for (String name : WidgetSpec.getStyleNames()) {
            if (!containsKey(entries, name)) {
                String path = MusicPreferences.getInstance().getString(name + "_bg_custom_path", "");
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    continue;
                }
                // A legacy entry with the same path supplies its stored dark flag; otherwise the
                // image is decoded and measured.
                boolean dark = !isLightImage(path);
                for (BackgroundEntry entry : (List<BackgroundEntry>) legacy) {
                    if (path.equals(entry.path)) {
                        dark = entry.dark;
                        break;
                    }
                }
                entries.add(new BackgroundEntry(name, path, dark));
            }
        }
        // Runs after migration, so a legacy file that a style has just claimed is kept. Only files
        // no entry references are deleted.
        for (BackgroundEntry entry : (List<BackgroundEntry>) legacy) {
            if (!containsPath(entries, entry.path)) {
                deleteFile(entry.path);
            }
        }
    }

    /**
     * Returns the largest power of two that still leaves the longest side above twice the target.
     * Example: 4000x3000 with target 480 doubles while 4000/sample > 960, going 1, 2, 4, 8 and
     * stopping at 8 because 500 is not above 960.
     */
    private static int calcSampleSize(int width, int height, int targetSize) {
        int largestSide = Math.max(width, height);
        int sample = 1;
        while (largestSide / sample > targetSize * 2) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Linear scans are used because the list holds at most a handful of entries.
     */
    private static boolean containsKey(List list, String key) {
        for (BackgroundEntry entry : (List<BackgroundEntry>) list) {
            if (key.equals(entry.key)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsPath(List list, String path) {
        for (BackgroundEntry entry : (List<BackgroundEntry>) list) {
            if (path.equals(entry.path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first decode reads only the dimensions. Non-positive sizes mean the file could not be
     * read as an image, and null is returned before any pixel memory is allocated.
     */
    private static Bitmap decodeScaled(String path, int targetSize, Bitmap.Config preferredConfig) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sampling only shrinks by powers of two, so the result can still exceed the target.
        // Example: 4000x3000 at sample 8 decodes to 500x375.
        options.inSampleSize = calcSampleSize(bounds.outWidth, bounds.outHeight, targetSize);
        options.inPreferredConfig = preferredConfig;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int largestSide = Math.max(width, height);
        if (largestSide <= targetSize) {
            return bitmap;
        }
        // Continuing the example, scale = 480/500 = 0.96, giving 480x360. The max(1, ...) guard
        // keeps a very thin image from rounding a side down to 0.
        float scale = (float) targetSize / largestSide;
        int scaledWidth = Math.max(1, Math.round(width * scale));
        int scaledHeight = Math.max(1, Math.round(height * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        // createScaledBitmap may return the same object when no resize happens, so the source is
        // recycled only when a new bitmap was made.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Returns null for an empty or nonexistent path. RGB_565 has no alpha channel and halves
     * memory compared with ARGB_8888.
     */
    public static Bitmap decodeBackground(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        return decodeScaled(path, 480, Bitmap.Config.RGB_565);
    }

    /**
     * The first matching entry supplies the file path, and then every entry with that key is
     * removed.
     */
    public static void removeBackground(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // False keeps entries whose files are already gone, so the list written back still
        // contains every other key.
        List entries = loadBackgrounds(false);
        String removedPath = null;
        for (BackgroundEntry entry : (List<BackgroundEntry>) entries) {
            if (key.equals(entry.key)) {
                removedPath = entry.path;
                break;
            }
        }
        removeByKey(entries, key);
        saveBackgrounds(entries);
        // The file is deleted only if no other key still uses the same path, because several
        // widget styles can share one image.
        if (removedPath != null && !containsPath(entries, removedPath)) {
            deleteFile(removedPath);
        }
    }

    /**
     * Removes every entry pointing at this path, whatever its key, writes the list back and then
     * deletes the file.
     */
    public static void deleteCustomBackground(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        List entries = loadBackgrounds(false);
        List remaining = new ArrayList();
        for (BackgroundEntry entry : (List<BackgroundEntry>) entries) {
            if (!path.equals(entry.path)) {
                remaining.add(entry);
            }
        }
        saveBackgrounds(remaining);
        if (!containsPath(remaining, path)) {
            deleteFile(path);
        }
    }

    /**
     * A missing file is silently ignored. A failed delete is only logged, and only in debug
     * builds.
     */
    private static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists() && !file.delete() && Logger.DEBUG) {
            Log.e("AppWidgetsHelper", "delete custom background failed:" + path);
        }
    }

    /**
     * Lets callers discard a picked image file that was never stored, without touching one that an
     * entry references.
     */
    public static void deleteIfUnused(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (!containsPath(loadBackgrounds(false), path)) {
            deleteFile(path);
        }
    }

    public static WidgetStyle getBackgroundByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        for (BackgroundEntry entry : (List<BackgroundEntry>) loadBackgrounds(true)) {
            if (path.equals(entry.path)) {
                // The style is given alpha 0.6 and the inverse of the stored dark flag, the same
                // value addCustomBackground passes from its brightness test.
                return WidgetStyle.createCustom(entry.path, 0.6f, !entry.dark);
            }
        }
        return null;
    }

    /**
     * Styles 2 and -1 have no drawable and return 0. Otherwise the row matching both style and
     * index is used; for example (0, 11) gives widget_color_bg_012, the colour isDefaultColor
     * checks for.
     */
    public static int getBackgroundResource(int bgStyle, int bgResIndex) {
        if (bgStyle == 2 || bgStyle == -1) return 0;
        for (int[] item : backgroundTable) {
            if (bgStyle == item[0] && bgResIndex == item[1]) {
                return item[2];
            }
        }
        // An unknown pair throws only in strict builds; otherwise it falls back to
        // widget_color_bg_006, the colour row with index 5.
        if (Logger.STRICT) {
            throw new IllegalArgumentException("no resource found with style :" + bgStyle + " index :" + bgResIndex);
        }
        return R.drawable.widget_color_bg_006;
    }

    /**
     * Unknown sizes, including null, fall through to "2x1_1". For "4*2" the chosen name is the
     * fourth entry of its preview array, not the first.
     */
    public static String getImageName(String defaultSize) {
        if ("List".equals(defaultSize)) {
            return "LIST";
        }
        if ("4*4".equals(defaultSize)) {
            return "4x4_1";
        }
        if ("4*3".equals(defaultSize)) {
            return "4x3_1";
        }
        if ("4*2".equals(defaultSize)) {
            return "4x2_2";
        }
        if ("4*1".equals(defaultSize)) {
            return "4x1_1";
        }
        if ("3*2".equals(defaultSize)) {
            return "3X2_1";
        }
        return "2x1_1";
    }

    /**
     * Style 2 returns albumSize and every other style returns thumbSize.
     */
    public static int getStyleColor(int style) {
        return style == 2 ? MusicNotificationTarget.albumSize : MusicNotificationTarget.thumbSize;
    }

    /**
     * Matches on the provider's fully qualified class name. Null or unmatched names give "4*1".
     */
    public static String getWidgetSize(ComponentName name) {
        if (name != null) {
            String className = name.getClassName();
            if (Logger.DEBUG) {
                Log.e("AppWidgetsHelper", "componentName className:" + className);
            }

            List<WidgetSpec> appWidgetClassifyList = getWidgetTypes();
            for (WidgetSpec appWidgetClassify : appWidgetClassifyList) {
                if (Logger.DEBUG) {
                    Log.e("AppWidgetsHelper", "appWidgetClassify :" + appWidgetClassify + " className:" + appWidgetClassify.getProviderClass().getName());
                }
                if (appWidgetClassify.getProviderClass().getName().equals(className)) {
                    return appWidgetClassify.getName();
                }
            }
        }
        return "4*1";
    }

    /**
     * Returns null for id 0 and for ids the AppWidgetManager knows nothing about; otherwise it
     * maps the widget's provider.
     */
    public static String getWidgetSizeById(Context context, int id) {
        if (id == 0) {
            return null;
        }
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(id);
        if (appWidgetInfo == null) {
            return null;
        }
        return getWidgetSize(appWidgetInfo.provider);
    }

    public static ComponentName getComponentName(Context context, String widgetSize) {
        final List<WidgetSpec> appWidgetClassifyList = getWidgetTypes();
        for (WidgetSpec appWidgetClassify : appWidgetClassifyList) {
            if (appWidgetClassify.getName().equals(widgetSize)) {
                return new ComponentName(context, appWidgetClassify.getProviderClass());
            }
        }
        // Unknown sizes fall back to index 1 of getWidgetTypes, the "3*2" entry.
        return new ComponentName(context, appWidgetClassifyList.get(1).getProviderClass());
    }

    /**
     * An unknown size gives an empty list, never null. Each name is turned into an item by
     * WidgetFactory.createByName in the table's order.
     */
    public static List getPreviewImages(Context context, String defaultSize) {
        final List imageList = new ArrayList();
        final String[] names = (String[]) imageNamesByStyle.get(defaultSize);
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                imageList.add(WidgetFactory.createByName(context, names[i]));
            }
        }
        return imageList;
    }

    public static WidgetStyle addCustomBackground(File file, String key) {
        // Rejects an empty key and missing or zero-length files, returning null without changing
        // storage.
        if (TextUtils.isEmpty(key) || !file.exists() || file.length() <= 0L) {
            return null;
        }
        // The brightness test runs once; its result is used for the returned style, and its
        // inverse is stored as the entry's dark flag.
        final boolean lightImage = isLightImage(file.getAbsolutePath());
        final WidgetStyle style = WidgetStyle.createCustom(file.getAbsolutePath(), 0.6f, lightImage);
        List entries = loadBackgrounds(true);
        removeByKey(entries, key);
        entries.add(0, new BackgroundEntry(key, file.getAbsolutePath(), !lightImage));
        saveBackgrounds(entries);
        return style;
    }

    public static boolean isDefaultColor(int resId) {
        return resId == R.drawable.widget_color_bg_012;
    }

    // Samples about a 16x16 grid and checks whether the average luminance is bright.
    private static boolean isLightBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The step is at least 1, so images narrower or shorter than 16 px are sampled at every
        // pixel. A 64x48 bitmap uses steps 4 and 3, which gives 16 x 16 = 256 samples.
        int sampleWidth = Math.max(1, width / 16);
        int sampleHeight = Math.max(1, height / 16);
        long luminance = 0L;
        int count = 0;
        for (int y = 0; y < height; y += sampleHeight) {
            for (int x = 0; x < width; x += sampleWidth) {
                int pixel = bitmap.getPixel(x, y);
                int red = (pixel >> 16) & 0xff;
                int green = (pixel >> 8) & 0xff;
                int blue = pixel & 0xff;
                // Integer Rec. 601 luma weights. For example, grey (200, 200, 200) gives 200,
                // which reaches the 180 threshold and counts as light.
                luminance += (red * 299 + green * 587 + blue * 114) / 1000;
                count++;
            }
        }
        // The count check guards against dividing by zero on an empty bitmap.
        return count > 0 && (luminance / count) >= 180;
    }

    private static boolean isLightImage(String path) {
        // A 64 px decode is enough for averaging and keeps the test cheap. A file that cannot be
        // decoded counts as not light, so it is stored as dark.
        Bitmap bitmap = decodeScaled(path, 64, Bitmap.Config.ARGB_8888);
        boolean lightImage = bitmap != null && isLightBitmap(bitmap);
        if (bitmap != null) {
            bitmap.recycle();
        }
        return lightImage;
    }

    /**
     * A new list is built on each call. Its order matters to getComponentName's fallback, and its
     * names must match the keys used by getImageName and imageNamesByStyle.
     */
    public static List getWidgetTypes() {
        List<WidgetSpec> appWidgetClassifyList = new ArrayList<WidgetSpec>();
        appWidgetClassifyList.add(new WidgetSpec("2*1", Widget2x1.class, R.string.widget_2x1,
                R.drawable.widget_2x1_1));
        appWidgetClassifyList.add(new WidgetSpec("3*2", Widget4x2.class, R.string.widget_3x2,
                R.drawable.widget_3x2_1));
        appWidgetClassifyList.add(new WidgetSpec("4*1", Widget4x1.class, R.string.widget_4x1,
                R.drawable.widget_4x1_1));
        appWidgetClassifyList.add(new WidgetSpec("4*2", Widget2x2Transparent.class,
                R.string.widget_4x2, R.drawable.widget_4x2_2));
        appWidgetClassifyList.add(new WidgetSpec("4*3", Widget4x2Large.class, R.string.widget_4x3,
                R.drawable.widget_4x3_1));
        appWidgetClassifyList.add(new WidgetSpec("4*4", Widget4x4.class, R.string.widget_4x4,
                R.drawable.widget_4x4_1));
        appWidgetClassifyList
                .add(new WidgetSpec("List", WidgetList.class, R.string.widget_list, R.drawable.widget_queue));
        return appWidgetClassifyList;
    }

    public static List getBackgroundList(Context context, String componentName, boolean containColor,
                                         boolean containImage) {
        List list = new ArrayList();

        // The first element is always the empty style. When the component has a custom background,
        // that background's path, alpha and validity are copied into this first element.
        final WidgetStyle emptyStyle = WidgetStyle.createEmpty();
        List customList = getCustomBackgroundFor(context, componentName);
        if (!(customList.isEmpty())) {
            WidgetStyle customStyle = (WidgetStyle) customList.get(0);
            emptyStyle.setCustomPath(customStyle.getCustomPath());
            emptyStyle.setBgAlpha(customStyle.getBgAlpha());
            emptyStyle.setValid(customStyle.isValid());
        }
        list.add(emptyStyle);

        // Rows come out in table order, so colour indices 10 and 11 appear before 0 to 9. item[2],
        // the drawable id, is passed to setBgColor.
        for (int[] item : backgroundTable) {
            if (0 == item[0]) {
                if(containColor) {
                    final WidgetStyle style = new WidgetStyle();
                    style.setBgStyle(item[0]);
                    style.setBgResIndex(item[1]);
                    style.setBgColor(item[2]);
                    style.setBgAlpha(0.7f);
                    list.add(style);
                }
            } else if (1 == item[0]) {
                if(containImage) {
                    final WidgetStyle style = new WidgetStyle();
                    style.setBgStyle(item[0]);
                    style.setBgResIndex(item[1]);
                    style.setBgColor(item[2]);
                    style.setBgAlpha(0.6f);
                    list.add(style);
                }
            }
        }
        return list;
    }

    /**
     * Returns at most one style, the first stored entry for the key, which is the most recently
     * saved one. An empty key gives an empty list.
     */
    public static List getCustomBackgroundFor(Context context, String key) {
        List list = new ArrayList();
        if (!TextUtils.isEmpty(key)) {
            for (BackgroundEntry entry : (List<BackgroundEntry>) loadBackgrounds(true)) {
                if (key.equals(entry.key)) {
                    list.add(WidgetStyle.createCustom(entry.path, 0.6f, !entry.dark));
                    return list;
                }
            }
        }
        return list;
    }

    // Entries are stored as "key\tpath\tdark" joined by "&&"; entries without a key use the old format.
    private static List loadBackgrounds(boolean deleteMissing) {
        String value = MusicPreferences.getInstance().getString(WIDGET_CUSTOM_BACKGROUNDS_KEY, "");
        List entries = new ArrayList();
        List legacy = new ArrayList();
        if (!TextUtils.isEmpty(value)) {
            // The -1 limit keeps trailing empty pieces, which the loop then skips.
            String[] pairs = value.split(PAIR_SEPARATOR, -1);
            boolean changed = false;
            for (String pair : pairs) {
                if (TextUtils.isEmpty(pair)) {
                    continue;
                }
                // The last tab separates the dark flag. It must be neither at position 0 nor the
                // final character, or the pair is dropped as malformed.
                int metaIndex = pair.lastIndexOf('\t');
                if (metaIndex > 0 && metaIndex < pair.length() - 1) {
                    boolean dark = "1".equals(pair.substring(metaIndex + 1));
                    // A second tab after position 0 means the new "key\tpath\tdark" format.
                    // Otherwise the pair is treated as the legacy "path\tdark" format.
                    int pathIndex = pair.lastIndexOf('\t', metaIndex - 1);
                    if (pathIndex > 0) {
                        String key = pair.substring(0, pathIndex);
                        String path = pair.substring(pathIndex + 1, metaIndex);
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(path)) {
                            // Only the first entry for a key is kept, the newest one given front
                            // insertion; later duplicates are dropped and force a rewrite.
                            if (containsKey(entries, key)) {
                                changed = true;
                                continue;
                            }
                            // Missing files are dropped only when deleteMissing is true. Legacy
                            // entries below always require the file to exist.
                            if (!deleteMissing || new File(path).exists()) {
                                entries.add(new BackgroundEntry(key, path, dark));
                            } else {
                                changed = true;
                            }
                        } else {
                            changed = true;
                        }
                    } else {
                        String path = pair.substring(0, metaIndex);
                        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                            legacy.add(new BackgroundEntry(null, path, dark));
                        } else {
                            changed = true;
                        }
                    }
                } else {
                    changed = true;
                }
            }
            // Legacy entries are never written back themselves; migration turns them into keyed
            // entries or deletes their files, so the rewrite is always needed.
            if (!legacy.isEmpty()) {
                migrateLegacyBackgrounds(entries, legacy);
                changed = true;
            }
            // Rewriting only on change avoids a preference write on every ordinary read.
            if (changed) {
                saveBackgrounds(entries);
            }
        }
        return entries;
    }

    /**
     * An immutable record of one stored background. key is null only for legacy entries seen
     * during loading.
     */
    private static final class BackgroundEntry {
        private final String key;
        private final String path;
        private final boolean dark;

        private BackgroundEntry(String key, String path, boolean dark) {
            this.key = key;
            this.path = path;
            this.dark = dark;
        }
    }
}
