/*
 * Manages the background images chosen for home-screen widgets and lists the widget styles. Custom
 * backgrounds live in one string preference as classify/path/dark records. loadCustomBackgrounds
 * parses that preference, drops bad or duplicate records, and migrates older path-only records
 * using the per-widget path preferences, rewriting the preference whenever anything changed.
 * saveCustomBackgrounds writes a list back in the same format. The remove and delete helpers keep
 * an image file only while some stored record still points at it, and isBright samples a shrunken
 * copy of an image to set a record's dark flag.
 */
package app.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.play_billing.a3_2;
import com.prisario.music.widget.Widget2x1;
import com.prisario.music.widget.Widget2x2Transparent;
import com.prisario.music.widget.Widget4x1;
import com.prisario.music.widget.Widget4x2;
import com.prisario.music.widget.Widget4x2Large;
import com.prisario.music.widget.Widget4x4;
import com.prisario.music.widget.WidgetList;

import app.core2.AppLog;
import app.settings.MusicPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class WidgetUtils {
    // Each entry: {type (1 = image, 0 = color), index, drawable}
    public static final int[][] BACKGROUND_RESOURCES = new int[][]{{1, 0, R.drawable.widget_image_bg_001},
            {1, 1, R.drawable.widget_image_bg_002}, {1, 2, R.drawable.widget_image_bg_003},
            {1, 3, R.drawable.widget_image_bg_004}, {1, 4, R.drawable.widget_image_bg_005},
            {1, 5, R.drawable.widget_image_bg_006}, {1, 6, R.drawable.widget_image_bg_007},
            {1, 7, R.drawable.widget_image_bg_008}, {1, 8, R.drawable.widget_image_bg_009},
            {1, 9, R.drawable.widget_image_bg_010}, {1, 10, R.drawable.widget_image_bg_011},
            {1, 11, R.drawable.widget_image_bg_012}, {1, 12, R.drawable.widget_image_bg_013},
            {1, 13, R.drawable.widget_image_bg_014}, {1, 14, R.drawable.widget_image_bg_015},
            {0, 10, R.drawable.widget_color_bg_011}, {0, 11, R.drawable.widget_color_bg_012},
            {0, 0, R.drawable.widget_color_bg_001}, {0, 1, R.drawable.widget_color_bg_002},
            {0, 2, R.drawable.widget_color_bg_003}, {0, 3, R.drawable.widget_color_bg_004},
            {0, 4, R.drawable.widget_color_bg_005}, {0, 5, R.drawable.widget_color_bg_006},
            {0, 6, R.drawable.widget_color_bg_007}, {0, 7, R.drawable.widget_color_bg_008},
            {0, 8, R.drawable.widget_color_bg_009}, {0, 9, R.drawable.widget_color_bg_010}};

    /**
     * Raw map from a widget name, the same strings getWidgetTypes uses such as "4*1", to a
     * String[] of image names; values must be cast back to String[], and a name with no entry
     * gives null.
     */
    public static final HashMap SIZE_IMAGE_NAMES = new HashMap<>();

    static {
        WidgetUtils.SIZE_IMAGE_NAMES.put("2*1", new String[]{"2x1_1", "2x1_2"});
        // The "3*2" names use an upper-case X and list _2 before _1, so they cannot be built from
        // the key by pattern.
        WidgetUtils.SIZE_IMAGE_NAMES.put("3*2", new String[]{"3X2_2", "3X2_1"});
        WidgetUtils.SIZE_IMAGE_NAMES.put("4*1", new String[]{"4x1_3", "4x1_4", "4x1_1", "4x1_2"});
        WidgetUtils.SIZE_IMAGE_NAMES.put("4*2", new String[]{"4x2_3", "4x2_4", "4x2_1", "4x2_2"});
        WidgetUtils.SIZE_IMAGE_NAMES.put("4*3", new String[]{"4x3_3", "4x3_4", "4x3_1", "4x3_2", "4x3_5", "4x3_6"});
        WidgetUtils.SIZE_IMAGE_NAMES.put("4*4", new String[]{"4x4_3", "4x4_1", "4x4_2"});
        WidgetUtils.SIZE_IMAGE_NAMES.put("List", new String[]{"LIST"});
    }

    /**
     * Exact, case-sensitive match against each record's path; path must be non-null because equals
     * is called on it, and an empty list gives false.
     */
    public static boolean containsPath(String path, ArrayList customs) {
        for (Object item : customs) {
            CustomBackground test = (CustomBackground) item;
            if (path.equals(test.path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decodes a file so its longer side is at most target pixels. A bounds-only pass reads the
     * size, a power-of-two inSampleSize keeps the decoded longest side within twice target, and a
     * filtered scale trims it to target. Returns null when the file cannot be read. Example with
     * target 64 and a 4000x3000 file: sample doubles 1, 2, 4, 8, 16, 32 until 4000/32 = 125 ≤ 128,
     * which decodes about 125x94; scale 64/125 = 0.512 then gives 64x48.
     */
    public static Bitmap decodeScaledBitmap(String path, int target, Bitmap.Config config) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        int largest = Math.max(bounds.outWidth, bounds.outHeight);
        while (largest / sample > target * 2) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inPreferredConfig = config;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int longest = Math.max(width, height);
        if (longest <= target) {
            return source;
        }
        float scale = (float) target / (float) longest;
        // Math.max(1, …) keeps a very thin image from rounding to a zero dimension, which
        // createScaledBitmap rejects.
        Bitmap output = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
        // createScaledBitmap can hand back the same object, so only a distinct source is recycled,
        // never the bitmap being returned.
        if (output != source) {
            source.recycle();
        }
        return output;
    }

    /**
     * Drops every record with this path, whichever widget owns it, and saves the rest. Because
     * filtered never holds this path, the file is then deleted whenever it exists. A null or empty
     * path does nothing.
     */
    public static void removeCustomBackground(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ArrayList current = loadCustomBackgrounds(false);
        ArrayList filtered = new ArrayList<>();
        for (Object item : current) {
            CustomBackground background = (CustomBackground) item;
            if (!path.equals(background.path)) {
                filtered.add(background);
            }
        }
        saveCustomBackgrounds(filtered);
        if (!containsPath(path, filtered)) {
            deleteFile(path);
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists() && !file.delete() && AppLog.inCompany) {
        }
    }

    /**
     * The load call can migrate and rewrite stored records as a side effect before the path is
     * checked.
     */
    public static void deleteIfUnused(String path) {
        if (TextUtils.isEmpty(path) || containsPath(path, loadCustomBackgrounds(false))) {
            return;
        }
        deleteFile(path);
    }

    /**
     * Averages integer Rec. 601 luma (299R + 587G + 114B, in thousandths) over a grid of up to
     * about 16x16 samples taken from a copy at most 64 pixels on its longer side. It gives true
     * when the mean is 180 or more on 0–255. An unreadable file gives false, which callers here
     * turn into dark = true.
     */
    public static boolean isBright(String path) {
        Bitmap bitmap = decodeScaledBitmap(path, 64, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A 64x48 copy gives steps 4 and 3, so 16x16 = 256 samples; the max with 1 keeps an image
        // narrower than 16 pixels from getting a zero step.
        int xStep = Math.max(1, width / 16);
        int yStep = Math.max(1, height / 16);
        long total = 0L;
        int count = 0;
        for (int y = 0; y < height; y += yStep) {
            for (int x = 0; x < width; x += xStep) {
                int color = bitmap.getPixel(x, y);
                int r = (color >> 16) & 0xFF;
                int g = (color >> 8) & 0xFF;
                int b = color & 0xFF;
                total += (long) ((r * 299 + g * 587 + b * 114) / 1000);
                ++count;
            }
        }
        bitmap.recycle();
        // Example: samples averaging r=g=b=200 give luma 200, so the image is bright; mid-grey 128
        // is dark. Alpha is ignored.
        return count > 0 && total / count >= 180L;
    }

    /**
     * Builds a fresh list of seven styles. The first argument is the classify key used in records
     * and preference keys. WidgetConfigState matches installed widgets by provider class and takes
     * the first match, so a class listed twice would only resolve to its first name.
     */
    public static ArrayList getWidgetTypes() {
        ArrayList result = new ArrayList<>();
        result.add(new WidgetInfo("2*1", Widget2x1.class, R.string.widget_2x1, R.drawable.widget_2x1_1));
        result.add(new WidgetInfo("3*2", Widget4x2.class, R.string.widget_3x2, R.drawable.widget_3x2_1));
        result.add(new WidgetInfo("4*1", Widget4x1.class, R.string.widget_4x1, R.drawable.widget_4x1_1));
        result.add(new WidgetInfo("4*2", Widget2x2Transparent.class, R.string.widget_4x2, R.drawable.widget_4x2_2));
        result.add(new WidgetInfo("4*3", Widget4x2Large.class, R.string.widget_4x3, R.drawable.widget_4x3_1));
        result.add(new WidgetInfo("4*4", Widget4x4.class, R.string.widget_4x4, R.drawable.widget_4x4_1));
        result.add(new WidgetInfo("List", WidgetList.class, R.string.widget_list, R.drawable.widget_queue));
        return result;
    }

    // Stored entries are "classify\tpath\tdark" joined by "&&"; entries without a classify are migrated
    public static ArrayList loadCustomBackgrounds(boolean validate) {
        // Returns only well-formed, non-duplicate records whose path passes a3_2.r, in stored
        // order. validate only decides whether rejected records alone force a rewrite; once
        // anything else sets modified, the save writes just the returned list, and those records
        // leave storage anyway.
        String stored = MusicPreferences.getInstance2().getStringPref("widget_custom_backgrounds", "");
        ArrayList list = new ArrayList<>();
        ArrayList legacy = new ArrayList<>();
        boolean modified = false;
        if (!TextUtils.isEmpty(stored)) {
            // Limit -1 keeps trailing empty pieces, such as those from a trailing "&&"; they are
            // skipped.
            String[] lines = stored.split("&&", -1);
            for (String line : lines) {
                if (TextUtils.isEmpty(line)) continue;
                // 9 is the tab character, and the last tab splits off the dark flag. dark ≤ 0
                // means there is no tab or nothing before it, and a tab in the last position means
                // an empty flag; both records are dropped and force a rewrite.
                int dark = line.lastIndexOf(9);
                if (dark <= 0 || dark >= line.length() - 1) {
                    modified = true;
                    continue;
                }
                boolean isDark = "1".equals(line.substring(dark + 1));
                // Searching back from the flag tab finds the path separator, so a path cannot
                // contain a tab. For example, "4*1\t/x.png\t1" gives classify "4*1", path "/x.png"
                // and dark true, while "/x.png\t0" has no earlier tab and goes to the legacy
                // branch.
                int separator = line.lastIndexOf(9, dark - 1);
                if (separator > 0) {
                    String classify = line.substring(0, separator);
                    String path = line.substring(separator + 1, dark);
                    if (!TextUtils.isEmpty(classify) && !TextUtils.isEmpty(path)) {
                        boolean duplicate = false;
                        // The first record per classify wins; later duplicates are dropped.
                        for (Object item : list) {
                            if (classify.equals(((CustomBackground) item).classify)) {
                                duplicate = true;
                                break;
                            }
                        }
                        if (duplicate) {
                            modified = true;
                        } else if (!a3_2.r(path)) {
                            // Entries with missing files are only dropped from storage when validating
                            if (validate) {
                                modified = true;
                            }
                        } else {
                            list.add(new CustomBackground(classify, path, isDark));
                        }
                    } else {
                        modified = true;
                    }
                } else {
                    // A legacy record is kept aside only if its path passes a3_2.r, and modified
                    // is set either way so the old format is never written back.
                    String path = line.substring(0, dark);
                    if (!TextUtils.isEmpty(path) && a3_2.r(path)) {
                        legacy.add(new CustomBackground(null, path, isDark));
                    }
                    modified = true;
                }
            }
            // Each widget name still lacking a record takes its path from the older
            // "<name>_bg_custom_path" preference. It reuses a legacy dark flag for the same path
            // and otherwise computes one with isBright.
            if (!legacy.isEmpty()) {
                String[] names = WidgetInfo.getWidgetNames();
                for (int index = 0; index < 7; index++) {
                    String classify = names[index];
                    boolean exists = false;
                    for (Object item : list) {
                        if (classify.equals(((CustomBackground) item).classify)) {
                            exists = true;
                            break;
                        }
                    }
                    if (exists) continue;
                    String path = MusicPreferences.getInstance2().getStringPref(classify + "_bg_custom_path", "");
                    if (TextUtils.isEmpty(path) || !a3_2.r(path)) continue;
                    boolean isDark = !isBright(path);
                    for (Object item : legacy) {
                        CustomBackground oldItem = (CustomBackground) item;
                        if (path.equals(oldItem.path)) {
                            isDark = oldItem.dark;
                            break;
                        }
                    }
                    list.add(new CustomBackground(classify, path, isDark));
                }
                // Legacy files that no resulting record references are deleted from disk.
                for (Object item : legacy) {
                    CustomBackground oldItem = (CustomBackground) item;
                    if (!containsPath(oldItem.path, list)) {
                        deleteFile(oldItem.path);
                    }
                }
                modified = true;
            }
            if (modified) {
                saveCustomBackgrounds(list);
            }
        }
        return list;
    }

    /**
     * Walking backward keeps the indices of unvisited elements valid after each remove; classify
     * must be non-null.
     */
    public static void removeByClassify(String classify, ArrayList customs) {
        for (int index = customs.size() - 1; index >= 0; --index) {
            if (classify.equals(((CustomBackground) customs.get(index)).classify)) {
                customs.remove(index);
            }
        }
    }

    /**
     * Replaces the whole preference with records in list order, written as classify TAB path TAB 1
     * or 0 and joined by "&&". Records with no classify or path, such as unmigrated legacy ones,
     * are skipped; an empty list stores "", which loads back as empty.
     */
    public static void saveCustomBackgrounds(ArrayList customs) {
        StringBuilder builder = new StringBuilder();
        for (Object item : customs) {
            CustomBackground background = (CustomBackground) item;
            String classify = background.classify;
            String path = background.path;
            if (TextUtils.isEmpty(classify) || TextUtils.isEmpty(path)) continue;
            if (builder.length() > 0) {
                builder.append("&&");
            }
            builder.append(background.classify).append((char) 9).append(path).append((char) 9).append(background.dark ? '1' : '0');
        }
        MusicPreferences.getInstance2().putStringPref("widget_custom_backgrounds", builder.toString());
    }

    public WidgetUtils() {
    }
}
