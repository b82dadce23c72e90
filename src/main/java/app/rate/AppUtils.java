/*
 * Static helpers for a media player app that share a small amount of static state: lazily created
 * preference stores for gift and ad counters, and reflection handles cached for key dispatch on
 * older Android versions. The image helpers run a list of header parsers over one rewindable
 * stream, resetting it between parsers. The vector helpers turn path-data strings into PathNode
 * arrays, copy and compare them, and build Android Paths from them. The key helpers copy the
 * framework's activity and dialog key dispatch for API levels below 28 and hand off to
 * the dispatcher Component from 28 on. The rest read preferences, build layout values or wrap text.
 */
package app.rate;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.bumptech.glide.load.ImageHeaderParser;
import com.google.android.gms.internal.play_billing.k0_2;
import com.google.android.gms.internal.play_billing.l1_2;

import compat.InsetsHelper;
import androidx.core.view.KeyEventDispatcher;
import compat.UnhandledKeyTag;
import androidx.core.view.ViewCompat;

import app.task.ThrowHelper;

import androidx.webkit.internal.WebViewFeatureInternal;

import app.gift.GiftConfig;


import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import logging.Logger2;

import app.lyric.LrcFileFilter;

import app.equalizer2.LrcFileInfo;

import androidx.core.math.MathUtils;

import media.MediaItem;
import media.VideoSet;

import app.callbacks2.PlaybackHelper;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import app.player2.AppSettings;
import app.player2.FileNameFilter;
import app.player2.TitleLengthWatcher;

import app.settings.StoragePaths;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ViewUtils;

import vector.PathNode;

public abstract class AppUtils {
    public static int cachedIndex = -1;
    /**
     * Dialog's private key-listener field, looked up once by reflection in dispatchKeyEvent; it
     * stays null if the lookup failed.
     */
    public static Field onKeyListenerField;
    /**
     * ActionBar's onMenuKeyEvent method, resolved once by reflection; it stays null when the
     * ActionBar class lacks it.
     */
    public static Method onMenuKeyEventMethod;
    /**
     * Set after the first lookup attempt, successful or not, so a failed reflection lookup is
     * never repeated on each key press.
     */
    public static boolean methodLookupDone;
    public static boolean fieldLookupDone;
    /**
     * Created on first use by getAppWallPrefs and getAdvertisementPrefs under the class lock; read
     * them through those getters, never directly.
     */
    public static volatile app.store.AppStore appWallPrefs;
    public static volatile app.store.AppStore advertisementPrefs;

    /**
     * Asks each parser in list order and returns the first answer that is not UNKNOWN, so earlier
     * parsers take priority. A null stream or an empty parser list gives UNKNOWN.
     */
    public static ImageHeaderParser.ImageType determineImageType(List parsers, InputStream is, ArrayPool pool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        // mark and reset are needed below, so a stream without mark support is first wrapped in
        // a RecyclableBufferedInputStream with the array pool.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, pool);
        }
        // The 5 MB read limit (5 * 1024 * 1024 bytes) is how far a parser may read and still be
        // rewound by reset.
        is.mark(5 * 1024 * 1024);
        int parserCount = parsers.size();
        for (int index = 0; index < parserCount; index++) {
            ImageHeaderParser parser = (ImageHeaderParser) parsers.get(index);
            try {
                ImageHeaderParser.ImageType result = parser.getType(is);
                if (result != ImageHeaderParser.ImageType.UNKNOWN) {
                    return result;
                }
            } finally {
                // Reset runs in finally, so every parser starts at the same marked position, even
                // after an earlier parser threw or consumed bytes.
                is.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static String getVersion() {
        // Returns "0" when no version has been stored.
        return getAppWallPrefs().getStringPref("version", "0");
    }

    /**
     * Every element must be a MediaItem or the cast fails. Sizes of zero or less are skipped, so
     * sizes 100, -1 and 50 add up to 150.
     */
    public static long sumDownloadedSize(List items) {
        long total = 0;
        for (Object item : items) {
            long size = ((MediaItem) item).size;
            if (size > 0) total += size;
        }
        return total;
    }

    /**
     * Gathers every BaseFeature instance whose name matches, then returns true if any of them is
     * enabled or supported. The feature registry is read through an unmodifiable view, so it is
     * never changed here.
     */
    public static boolean isFeatureSupported(String featureName) {
        WebViewFeatureInternal[] manager = WebViewFeatureInternal.values();
        Collection enumFeatures = Collections.unmodifiableList(java.util.Arrays.asList(manager));
        HashSet filtered = new HashSet();
        for (Object feat : enumFeatures) {
            if (((WebViewFeatureInternal) feat).getPublicFeatureName().equals(featureName)) {
                filtered.add(feat);
            }
        }
        if (!filtered.isEmpty()) {
            for (Object feat : filtered) {
                if (((WebViewFeatureInternal) feat).isSupportedByWebView() || ((WebViewFeatureInternal) feat).isSupportedByFramework()) {
                    return true;
                }
            }
            return false;
        }
        // No instance has that name, so PlaybackHelper raises a runtime error; the false below is
        // reached only if that call returns.
        PlaybackHelper.throwRuntimeException("Unknown feature ".concat(featureName));
        return false;
    }

    public static boolean isRecentlyAdded(MediaItem item) {
        // 86400000 ms is 24 hours: an item counts as recent only if it was added within the last
        // day and its playedTime is still 0.
        return (item.date + 86400000L) > System.currentTimeMillis() && item.playTime == 0;
    }

    /**
     * Returns null whenever no adjustment applies (below API 31, an undefined or zero system
     * font-weight adjustment, or a null typeface), so callers must keep their own typeface in that
     * case.
     */
    public static Typeface adjustTypefaceWeight(Configuration configuration, Typeface typeface) {
        // Integer.MAX_VALUE is the value Configuration uses for an undefined font weight
        // adjustment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && configuration.fontWeightAdjustment != Integer.MAX_VALUE
                && configuration.fontWeightAdjustment != 0
                && typeface != null) {
            // The system adjustment is added to the current weight and clamped to the valid 1 to
            // 1000 range, so weight 400 with an adjustment of 300 gives 700.
            int adjustedWeight = MathUtils.clamp(
                    configuration.fontWeightAdjustment + typeface.getWeight(), 1, 1000);
            return Typeface.create(typeface, adjustedWeight, typeface.isItalic());
        } else {
            return null;
        }
    }

    /**
     * Reads an unsigned decimal string from right to left. An empty or null input gives 0 and any
     * non-digit character gives -1, so "-5" and "1.0" both give -1. The int arithmetic wraps for
     * values past Integer.MAX_VALUE.
     */
    public static int parseDigits(String input) {
        if (TextUtils.isEmpty(input)) return 0;
        int place = 1;
        int result = 0;
        for (int i = input.length() - 1; i >= 0; i--) {
            // Subtracting 48, the code of '0', turns a digit character into its value; e.g. "407"
            // becomes 7*1 + 0*10 + 4*100 = 407.
            int digitChar = input.charAt(i) - 48;
            int digit = (digitChar < 0 || digitChar > 9) ? -1 : digitChar;
            if (digit == -1) return -1;
            result += digit * place;
            place *= 10;
        }
        return result;
    }

    /**
     * Uses MediaStore.getExternalVolumeNames, which exists from API 29. Names containing "primary"
     * are taken as the primary volume and any other name as the secondary one; if several other
     * names exist, the last one iterated wins. Either result may be null when no such volume is
     * listed.
     */
    public static String getStorageVolumeName(Context context, String filePath) {
        Set<String> volumeNames = MediaStore.getExternalVolumeNames(context);
        String primaryVolume = null;
        String secondaryVolume = null;
        for (String name : volumeNames) {
            if (name.contains("primary")) primaryVolume = name;
            else secondaryVolume = name;
        }
        String externalPath = app.storage.StorageUtils.getSdCardPath(context);
        // A path counts as secondary only when the SD card path is non-empty
        // and is a prefix of filePath; every other path gets the primary volume name.
        boolean isExternal = !TextUtils.isEmpty(externalPath) && filePath.startsWith(externalPath);
        return isExternal ? secondaryVolume : primaryVolume;
    }

    /**
     * Writes the content as UTF-8, replacing what the file held before. Any failure deletes the
     * file and returns false, so a partly written file is not left behind. The writer is closed in
     * finally on both paths.
     */
    public static boolean writeTextFile(String content, String filePath) {
        BufferedWriter writer = null;
        File file = new File(filePath);
        try {
            // ViewUtils.createFile is called first, before the output stream is opened.
            ViewUtils.createFile(filePath, true);
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
            writer.write(content);
            writer.close();
            return true;
        } catch (Exception e) {
            boolean logEnabled = AppLog.inCompany;
            file.delete();
            return false;
        } finally {
            ViewUtils.closeQuietly(writer);
        }
    }

    /**
     * Lists the directory through LrcFileFilter with the exclude and include patterns and wraps
     * each match in LrcFileInfo. A missing path, a non-directory, an empty listing or any
     * exception all give an empty list, never null.
     */
    public static ArrayList listFilteredFiles(String dirPath, String excludePattern, String includePattern) {
        ArrayList lrcFiles = new ArrayList();
        try {
            File dir = new File(dirPath);
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles(new LrcFileFilter(excludePattern, includePattern));
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        if (f != null) {
                            lrcFiles.add(new LrcFileInfo(f));
                        }
                    }
                }
            }
        } catch (Exception e) {
            boolean logEnabled = AppLog.inCompany;
        }
        return lrcFiles;
    }

    public static void setupInputFilters(EditText editText, Context context) {
        // setFilters replaces any existing filters, so the EditText ends up with only the
        // 120-character limit and FileNameFilter.
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(120),
                new FileNameFilter(context)
        });
        editText.addTextChangedListener(new TitleLengthWatcher(context));
    }

    /**
     * alignment 0 means start, 1 means center and 2 means end. Views without layout params are
     * skipped. Each remaining view is aligned either through its layout gravity or through its
     * text gravity, depending on its width.
     */
    public static void alignTextViews(int alignment, TextView... textViews) {
        int align = -1;

        for (TextView tv : textViews) {
            ViewGroup.LayoutParams lp = tv.getLayoutParams();
            if (lp == null) continue;

            // Resolve the alignment once, mirroring start and end for right-to-left layouts
            if (align == -1) {
                // Right-to-left is read from the first view that has layout params and then reused
                // for the rest, so all the views must share one layout direction.
                boolean isRtl = ViewUtils.isRtl(tv.getContext());
                align = alignment;

                if (isRtl) {
                    if (alignment == 0) {
                        align = 2;
                    } else if (alignment == 2) {
                        align = 0;
                    }
                }
            }

            int layoutWidth = lp.width;
            // -2 is WRAP_CONTENT: the view is only as wide as its text, so text gravity would
            // change nothing and the view is placed inside its parent instead. Only LinearLayout
            // params get a gravity; other params are just set again.
            if (layoutWidth == -2) {
                int gravity = Gravity.START;
                if (align == 1) {
                    gravity = Gravity.CENTER;
                } else if (align == 2) {
                    gravity = Gravity.END;
                }

                if (lp instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) lp).gravity = gravity;
                }

                tv.setLayoutParams(lp);
            } else {
                int gravity;
                if (align == 1) {
                    gravity = Gravity.CENTER;
                } else if (align == 2) {
                    gravity = Gravity.END;
                } else {
                    gravity = Gravity.START;
                }

                // 0 is TEXT_ALIGNMENT_INHERIT, which lets the gravity set next decide where the
                // text sits inside the wider view.
                tv.setTextAlignment(0);
                tv.setGravity(gravity);
            }
        }
    }

    /**
     * Maps ordinals 0 to 5 to the values 1 to 6 (e.g. ordinal 3 gives 4); any other ordinal,
     * including negatives, gives 1.
     */
    public static int toAlignmentValue(int ordinal) {
        int[] alignments = {1, 2, 3, 4, 5, 6};
        int length = alignments.length;

        for (int i = 0; i < length; i++) {
            int value = alignments[i];
            int ordinalMinusOne = value - 1;

            if (value == 0) {
                throw null;
            }

            if (ordinalMinusOne == ordinal) {
                return value;
            }
        }

        return 1;
    }

    /**
     * Returns true once the compare-and-set succeeds. If it fails because the field holds
     * something other than expect, it returns false at once. A spurious failure while the field
     * still equals expect is retried.
     */
    public static boolean compareAndSetWithRetry(AtomicReferenceFieldUpdater updater, k0_2 instance, Object expect, Object update) {
        // Retries while the field still holds the expected value
        while (!updater.compareAndSet(instance, expect, update)) {
            Object current = updater.get(instance);
            if (current == expect || updater.get(instance) == expect) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * Appends the text to lines as whole lines narrower than maxWidth. It grows a substring one
     * character at a time, and when the substring reaches maxWidth it breaks just after the last
     * space, comma or semicolon seen on that line. With no such character it breaks before the
     * character that made the line too wide.
     */
    public static void wrapText(Paint paint, String text, float maxWidth, List lines) {
        if (paint.measureText(text) < maxWidth) {
            lines.add(text);
            return;
        }

        int lineStart = 0;
        int breakIndex = -1;

        for (int end = 1; end <= text.length(); end++) {
            String sub = text.substring(lineStart, end);

            if (end == text.length()) {
                lines.add(sub);
                return;
            }

            if (paint.measureText(sub) >= maxWidth) {
                int breakPos = end - 1;
                // Breaking at breakIndex + 1 keeps the separator at the end of the current line;
                // the min with end - 1 keeps the break inside the measured part.
                if (breakIndex != -1) breakPos = Math.min(breakIndex + 1, end - 1);

                lines.add(text.substring(lineStart, breakPos));
                lineStart = breakPos;
                breakIndex = -1;
            }

            // The character checked is the one just after the current substring; it is always
            // within the string because the last index returned above.
            char c = text.charAt(end);
            if (c == ' ' || c == ',' || c == ';') {
                breakIndex = end;
            }
        }
    }

    /**
     * The usable width is reduced by half the text size as a margin; e.g. maxWidth 300 with text
     * size 40 wraps at 280. With preserveNewlines each "\n"-separated piece is wrapped on its own,
     * so existing line breaks always start a new line.
     */
    public static void wrapTextLines(Paint paint, String text, float maxWidth, List outputLines, boolean preserveNewlines) {
        float adjustedWidth = maxWidth - paint.getTextSize() / 2.0F;

        if (preserveNewlines) {
            String[] lines = text.split("\n");
            for (String line : lines) {
                wrapText(paint, line, adjustedWidth, outputLines);
            }
        } else {
            wrapText(paint, text, adjustedWidth, outputLines);
        }
    }

    public static boolean isLegacyStorage() {
        // Before API 30 external storage is always treated as legacy; from API 30 the platform
        // flag decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return true;
        }
        return Environment.isExternalStorageLegacy();
    }

    /**
     * Compares only command letters and parameter counts, not the values, so "M0,0L5,5" and
     * "M1,1L9,9" match. Null arrays or different lengths never match.
     */
    public static boolean haveSameCommands(PathNode[] first, PathNode[] second) {
        if (first == null || second == null || first.length != second.length) {
            return false;
        }

        for (int i = 0; i < first.length; i++) {
            if (first[i].type != second[i].type) {
                return false;
            }

            if (first[i].params.length != second[i].params.length) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns a new array of newLength: extra slots are zero and surplus source values are
     * dropped, so {1,2,3} with length 5 gives {1,2,3,0,0}. A negative length goes to
     * PlaybackHelper.throwIllegalArgument.
     */
    public static float[] copyFloats(float[] source, int newLength) {
        if (newLength < 0) {
            PlaybackHelper.throwIllegalArgument();
            return null;
        }

        int length = source.length;
        if (length < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }

        int copyLength = Math.min(newLength, length);
        float[] result = new float[newLength];
        System.arraycopy(source, 0, result, 0, copyLength);
        return result;
    }

    // Splits path data into one node per command letter with its numeric parameters
    public static PathNode[] parsePathData(String pathDataStr) {
        // A null string gives null, not an empty array.
        if (pathDataStr == null) {
            return null;
        }

        ArrayList<PathNode> nodeList = new ArrayList<>();
        int start = 0;
        int end = 1;

        // Each outer pass covers one command: start points at a command letter and end scans
        // forward to the next letter, which becomes the start of the following pass.
        while (end < pathDataStr.length()) {
            while (end < pathDataStr.length()) {
                char c = pathDataStr.charAt(end);
                // (c-90)*(c-65) <= 0 holds only for 'A' to 'Z', and the second test only for 'a'
                // to 'z'. 'e' and 'E' are excluded because they are exponents inside numbers such
                // as 1e-3, not commands.
                if (((c - 90) * (c - 65) <= 0 || (c - 122) * (c - 97) <= 0) && c != 'e' && c != 'E') {
                    break;
                }
                end++;
            }

            String commandStr = pathDataStr.substring(start, end).trim();
            if (commandStr.length() > 0) {
                float[] params;
                if (commandStr.charAt(0) != 'z' && commandStr.charAt(0) != 'Z') {
                    try {
                        // There can never be more numbers than characters, so the command length
                        // is a safe buffer size; it is trimmed to the real count after parsing.
                        float[] buffer = new float[commandStr.length()];
                        int paramCount = 0;
                        int i = 1;
                        int length = commandStr.length();

                        // Splits the text after the command letter into floats. Space and comma
                        // end a number. A second '.' starts a new one, so "0.5.5" gives 0.5 and
                        // .5. A '-' that is not at the start of a number and not right after an
                        // exponent also starts one, so "10-5" gives 10 and -5 while "1e-5" stays a
                        // single number.
                        while (i < length) {
                            int backTrackRequired = 0;
                            int separatorFound = 0;
                            boolean dotFound = false;
                            boolean expFound = false;
                            int j = i;

                            while (j < commandStr.length()) {
                                char ch = commandStr.charAt(j);

                                switch (ch) {
                                    case ' ':
                                    case ',':
                                        expFound = false;
                                        separatorFound = 1;
                                        break;
                                    case 'E':
                                    case 'e':
                                        expFound = true;
                                        break;
                                    case '.':
                                        expFound = false;
                                        if (!dotFound) {
                                            dotFound = true;
                                        } else {
                                            separatorFound = 1;
                                            backTrackRequired = 1;
                                        }
                                        break;
                                    case '-':
                                        if (j != i && !expFound) {
                                            separatorFound = 1;
                                            backTrackRequired = 1;
                                        }
                                        expFound = false;
                                        break;
                                    default:
                                        expFound = false;
                                        break;
                                }

                                if (separatorFound != 0) {
                                    break;
                                }
                                j++;
                            }

                            if (i < j) {
                                buffer[paramCount++] = Float.parseFloat(commandStr.substring(i, j));
                            }

                            // When the number ended at a '.' or '-', that character belongs to the
                            // next number, so scanning restarts on it rather than after it.
                            i = backTrackRequired != 0 ? j : j + 1;
                        }

                        params = copyFloats(buffer, paramCount);
                    } catch (NumberFormatException e) {
                        // A malformed number is reported through ThrowHelper.throwRuntime with the
                        // failing command text; null is returned only if that call returns.
                        ThrowHelper.throwRuntime("error in parsing \"" + commandStr + "\"", e);
                        return null;
                    }
                } else {
                    // A close-path command takes no parameters, so any text after z or Z is
                    // ignored.
                    params = new float[0];
                }

                PathNode node = new PathNode();
                // The type is the first character after trimming, so leading spaces before a
                // command letter do not end up in the node.
                node.type = commandStr.charAt(0);
                node.params = params;
                nodeList.add(node);
            }

            start = end;
            end++;
        }

        // If the last command letter is the final character (such as a trailing "z"), the loop
        // ends before processing it, so it is added here with no parameters. For "M1 2" start ends
        // up equal to the length, so nothing is added.
        if (end - start == 1 && start < pathDataStr.length()) {
            PathNode finalNode = new PathNode();
            finalNode.type = pathDataStr.charAt(start);
            finalNode.params = new float[0];
            nodeList.add(finalNode);
        }

        return nodeList.toArray(new PathNode[nodeList.size()]);
    }

    public static Path createPath(String pathDataStr) {
        Path path = new Path();
        // A null string gives null from parsePathData, and null is returned here without using the
        // new Path.
        PathNode[] patterns = parsePathData(pathDataStr);

        if (patterns == null) {
            return null;
        }

        try {
            // Errors while building the path are reported through ThrowHelper.throwRuntime
            // together with the full path string.
            PathNode.toPath(patterns, path);
            return path;
        } catch (RuntimeException e) {
            ThrowHelper.throwRuntime("Error in parsing " + pathDataStr, e);
            return null;
        }
    }

    /**
     * Builds a two-layer drawable: a solid background and a solid progress layer of the same
     * corner radius, each made from a two-stop gradient of one color. The radius value is passed
     * unchanged to setCornerRadius.
     */
    public static LayerDrawable createProgressDrawable(int backgroundColor, int progressColor, int cornerRadiusDp) {
        GradientDrawable bgDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{backgroundColor, backgroundColor});
        bgDrawable.setCornerRadius(cornerRadiusDp);

        GradientDrawable progressDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{progressColor, progressColor});
        progressDrawable.setCornerRadius(cornerRadiusDp);

        // Clipping vertically from the bottom makes the progress layer fill upward as the drawable
        // level rises from 0 to 10000.
        ClipDrawable clippedDrawable = new ClipDrawable(progressDrawable, Gravity.BOTTOM, ClipDrawable.VERTICAL);

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bgDrawable, clippedDrawable});
        // The background and progress ids let a ProgressBar find the layers it should draw and
        // clip.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);

        return layerDrawable;
    }

    /**
     * A deep copy: each node and its parameter array are new, so changing the copy leaves the
     * original nodes untouched. A null input gives null.
     */
    public static PathNode[] copyPathData(PathNode[] original) {
        if (original == null) {
            return null;
        }

        PathNode[] copy = new PathNode[original.length];
        for (int i = 0; i < original.length; i++) {
            PathNode node = new PathNode();
            node.type = original[i].type;
            node.params = copyFloats(original[i].params, original[i].params.length);
            copy[i] = node;
        }

        return copy;
    }

    // Routes a key event to a view that registered for unhandled keys (before API 28)
    public static boolean handleUnhandledKey(View targetView, KeyEvent event) {
        WeakHashMap viewMap = InsetsHelper.viewMap;
        UnhandledKeyTag tag = null;

        // From API 28 the platform handles unhandled key events itself, so this path is used only
        // on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return false;
        ArrayList trackedViews = UnhandledKeyTag.trackedViews;
        // The per-view state lives in a view tag, created on first use, and holds the last event
        // seen and a map from key code to a weak reference to the capturing view.
        tag = (UnhandledKeyTag) targetView.getTag(R.id.tag_unhandled_key_event_manager);
        if (tag == null) {
            tag = new UnhandledKeyTag();
            tag.listenerViews = null;
            tag.capturedKeys = null;
            tag.lastEvent = null;
            targetView.setTag(R.id.tag_unhandled_key_event_manager, tag);
        }

        // The same event object may come through more than once during dispatch; it is handled
        // only the first time.
        if (tag.lastEvent != null && tag.lastEvent.get() == event) return false;
        tag.lastEvent = new WeakReference(event);
        if (tag.capturedKeys == null) {
            tag.capturedKeys = new SparseArray();
        }

        SparseArray pendingKeys = tag.capturedKeys;
        WeakReference candidateTarget = null;
        // On key up the captured entry is removed, so one press-and-release pair uses it once;
        // other actions only read the entry.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int idx = pendingKeys.indexOfKey(event.getKeyCode());
            if (idx >= 0) {
                candidateTarget = (WeakReference) pendingKeys.valueAt(idx);
                pendingKeys.removeAt(idx);
            }
        }
        if (candidateTarget == null) {
            candidateTarget = (WeakReference) pendingKeys.get(event.getKeyCode());
        }

        if (candidateTarget == null) return false;
        View target = (View) candidateTarget.get();
        // The result is true whenever a captured view exists, attached or not, unless it is
        // attached and has a non-empty listener list, in which case it is false after
        // Logger2.report.
        if (target != null && ViewCompat.isAttachedToWindow(target)) {
            ArrayList listeners = (ArrayList) target.getTag(R.id.tag_unhandled_key_listeners);
            if (listeners != null) {
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    listeners.get(i).getClass();
                    Logger2.report();
                    return false;
                }
            }

            return true;
        }
        return true;
    }

    // Dispatches a key event through the activity or dialog window like the framework does
    public static boolean dispatchKeyEvent(KeyEventDispatcher.Component keyDispatchHelper, View rootView, Window.Callback callback, KeyEvent event) {
        boolean handled = false;

        if (keyDispatchHelper == null) return false;
        // From API 28 the helper does all the work; below that the framework's dispatch order is
        // copied for activities and dialogs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return keyDispatchHelper.superDispatchKeyEvent(event);

        if (callback instanceof Activity) {
            Activity activity = (Activity) callback;
            // The activity hears about the user interaction before any dispatch takes place.
            activity.onUserInteraction();
            Window window = activity.getWindow();

            // Feature 8 is Window.FEATURE_ACTION_BAR; only then does the menu key go to the action
            // bar first.
            if (window.hasFeature(8)) {
                ActionBar actionBar = activity.getActionBar();
                if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && actionBar != null) {
                    if (!methodLookupDone) {
                        try {
                            // The method is looked up on the action bar's runtime class and cached
                            // in the static field, so the cost is paid once per process.
                            onMenuKeyEventMethod = actionBar.getClass().getMethod(
                                    "onMenuKeyEvent", new Class[]{KeyEvent.class});
                        } catch (NoSuchMethodException e) {
                        }
                        methodLookupDone = true;
                    }

                    if (onMenuKeyEventMethod != null) {
                        try {
                            Object result = onMenuKeyEventMethod.invoke(actionBar, event);
                            if (result != null) handled = (Boolean) result;
                        } catch (IllegalAccessException | InvocationTargetException e) {
                        }
                    }

                    if (handled) return true;
                }
            }

            // The order is window views first, then unhandled-key listeners on the decor view,
            // then the activity's own key callbacks. The decor view's dispatcher state tracks long
            // presses across events.
            if (window.superDispatchKeyEvent(event)) return true;
            View decor = window.getDecorView();

            if (InsetsHelper.dispatchUnhandledKey(decor, event)) return true;
            else return event.dispatch(activity, decor != null ? decor.getKeyDispatcherState() : null, activity);
        }

        if (callback instanceof Dialog) {
            Dialog dialog = (Dialog) callback;

            if (!fieldLookupDone) {
                try {
                    // The dialog's key listener lives in a private field, so it is read by
                    // reflection; if the field is missing, the dialog's listener is skipped.
                    onKeyListenerField = Dialog.class.getDeclaredField("mOnKeyListener");
                    onKeyListenerField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                }
                fieldLookupDone = true;
            }

            DialogInterface.OnKeyListener keyListener = null;
            if (onKeyListenerField != null) {
                try {
                    keyListener = (DialogInterface.OnKeyListener) onKeyListenerField.get(dialog);
                } catch (IllegalAccessException e) {
                    keyListener = null;
                }
            }

            // The dialog's listener runs before the window, so it can consume a key before any
            // view sees it.
            if (keyListener != null && keyListener.onKey(dialog, event.getKeyCode(), event)) {
                return true;
            }

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow.superDispatchKeyEvent(event)) return true;

            View decorView = dialogWindow.getDecorView();
            if (InsetsHelper.dispatchUnhandledKey(decorView, event)) return true;

            return event.dispatch(dialog, decorView != null ? decorView.getKeyDispatcherState() : null, dialog);
        }

        // For other callbacks the root view's unhandled-key listeners run first, then the helper.
        return (rootView != null && InsetsHelper.dispatchUnhandledKey(rootView, event)) || keyDispatchHelper.superDispatchKeyEvent(event);
    }

    /**
     * Cubic ease-in-out: halfTime is elapsedTime divided by half of deltaVal, and the output runs
     * from 0 to startVal. With deltaVal 1: elapsed 0.5 gives halfTime 1 and returns startVal/2,
     * and elapsed 1 gives halfTime 2, adjustedTime 0, and returns startVal.
     */
    public static float easeInOutCubic(float elapsedTime, float startVal, float deltaVal) {
        float halfTime = elapsedTime / (deltaVal / 2.0F);
        float halfDelta = startVal / 2.0F;

        // The first half speeds up along a cubic curve; the second half, shifted by -2, slows down
        // as it nears the end.
        if (halfTime < 1.0F) {
            return halfDelta * halfTime * halfTime * halfTime + 0.0F;
        }

        float adjustedTime = halfTime - 2.0F;
        return halfDelta * (adjustedTime * adjustedTime * adjustedTime + 2.0F) + 0.0F;
    }

    public static String getLyricsDownloadPath(String fileName) {
        // Builds "<lyrics dir><fileName>_download.lrc". ViewUtils.uniqueFileName may change it so
        // an existing file is not overwritten, and the file is created before the path is
        // returned.
        String basePath = StoragePaths.lyricDir() + fileName + "_download.lrc";
        basePath = ViewUtils.uniqueFileName(basePath, null);
        ViewUtils.createFile(basePath, false);
        return basePath;
    }

    public static int getCounterValue(int defaultValue, String prefix, String suffix) {
        // The key has the form prefix + "_count_" + suffix; e.g. "banner" and "home" give
        // "banner_count_home". A stored negative value is treated as missing and gives the
        // default.
        String key = prefix + "_count_" + suffix;
        int count = getAdvertisementPrefs().getIntPref(key, defaultValue);
        return count >= 0 ? count : defaultValue;
    }

    public static int getAppOpenCount() {
        return getAdvertisementPrefs().getIntPref("app_open_count", 0);
    }

    public static String getTitleWithSuffix(MediaItem mediaItem) {
        AppSettings appSettings = AppSettings.getInstance();
        SharedPreferences prefs = appSettings.preferences;
        // When the suffix setting is on, the title gets the extension from
        // ViewUtils.getFileExtension(path, true); otherwise the plain title is returned.
        boolean showSuffix = prefs.getBoolean("video_setting_show_suffix", false);

        if (showSuffix) {
            String ext = ViewUtils.getFileExtension(mediaItem.path, true);
            return mediaItem.title + ext;
        }

        return mediaItem.title;
    }

    public static List buildVideoList(MediaItem item) {
        // The list is built from a VideoSet of type -6 for the item's parent folder path.
        String parentPath = ViewUtils.getParentFolderPath(item.path);
        VideoSet queryTarget = new VideoSet(-6, parentPath);
        return l1_2.B(1, queryTarget, true);
    }

    public static int getInterstitialFlag(String flagName) {
        if (flagName == null || flagName.length() == 0) {
            return -1;
        }

        // The key has no separator before "flags", e.g. "home" gives "interstitial_homeflags".
        String key = "interstitial_" + flagName + "flags";
        int flags = getAdvertisementPrefs().getIntPref(key, -1);

        // -1 means no usable value: the name is empty, the key is missing, or the stored value is
        // zero or negative. Otherwise the result is 1 or 0 depending on whether ViewUtils.hasFlag
        // finds flag 1.
        if (flags <= 0) {
            return -1;
        }

        return ViewUtils.hasFlag(flags, 1) ? 1 : 0;
    }

    public static int[] calculateGridSizes(Context context) {
        int[] sizes = new int[2];
        boolean isTablet = ViewUtils.isLargeScreen(context);
        int orientation = context.getResources().getConfiguration().orientation;
        // Orientation 2 is landscape: phones in portrait get 2 columns, landscape or large screens
        // get 3.
        int numColumns = (orientation != 2 && !isTablet) ? 2 : 3;

        int widthPx = ViewUtils.getScreenWidth(context);
        int paddingPx = ViewUtils.dpToPx(context, 32.0F);
        // Both sizes come from the screen width minus 32dp of padding. Example: 1080px at density
        // 3 leaves 984px; with 2 columns sizes[0] = 984*4/10 = 393 (integer division) and sizes[1]
        // = 984/4 = 246.
        sizes[0] = ((widthPx - paddingPx) * 4) / (numColumns * 5);

        int adjustedWidth = widthPx - ViewUtils.dpToPx(context, 32.0F);
        int columnWidth = adjustedWidth / (numColumns * 2);
        sizes[1] = columnWidth;

        return sizes;
    }

    public static int countRecentVideos(VideoSet videoSet) {
        // Counts the videos from the set that isRecentlyAdded accepts: added in the last 24 hours
        // and never played.
        List videos = l1_2.B(1, videoSet, false);

        int recentCount = 0;
        for (Object obj : videos) {
            MediaItem item = (MediaItem) obj;
            if (isRecentlyAdded(item)) {
                recentCount++;
            }
        }

        return recentCount;
    }

    /**
     * Works like determineImageType but asks each parser for an orientation; the first value other
     * than -1 wins, and -1 means no parser found one or the stream is null.
     */
    public static int getImageOrientation(List parsers, InputStream is, ArrayPool pool) throws IOException {
        int orientation = -1;

        if (is == null) {
            return -1;
        }

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, pool);
        }

        is.mark(5 * 1024 * 1024);
        int parserCount = parsers.size();
        for (int i = 0; i < parserCount; i++) {
            ImageHeaderParser parser = (ImageHeaderParser) parsers.get(i);
            try {
                int exifOrientation = parser.getOrientation(is, pool);
                if (exifOrientation != -1) {
                    return exifOrientation;
                }
            } finally {
                // Each parser gets the stream rewound to the mark, even if an earlier parser
                // threw.
                is.reset();
            }
        }

        return orientation;
    }

    public static String getPlaylistTitle(VideoSet queueSet, MediaItem currentItem) {
        // Without a queue set, or for any type not handled below, the title is the name of the
        // current item's parent folder.
        if (queueSet == null) {
            return ViewUtils.getParentFolderName(currentItem.path);
        }

        int originType = queueSet.id;
        if (originType == -1) {
            ActivityTracker app = ActivityTracker.getInstance();
            String packageName = app.getApplication().getPackageName();

            // For type -1 the title depends on the app's package name: two specific packages show
            // the recently-added title, all others show the all-videos title.
            switch (packageName) {
                case "video.player.hd.videoplayer":
                case "com.elift.hdplayer":
                    return app.getApplication().getString(R.string.video_player_queue_recent_added);
                default:
                    return app.getApplication().getString(R.string.video_player_queue_all_videos);
            }
        }

        if (originType == -14) {
            ActivityTracker app = ActivityTracker.getInstance();
            return app.getApplication().getString(R.string.video_player_queue_private_videos);
        }

        if (originType == -2) {
            ActivityTracker app = ActivityTracker.getInstance();
            return app.getApplication().getString(R.string.video_player_queue_recent_played);
        }

        return ViewUtils.getParentFolderName(currentItem.path);
    }

    /**
     * The store is created lazily with double-checked locking on the class. Creating it also calls
     * putPreferencesRemoving with null and three rate-dialog keys, which therefore happens only
     * once per process.
     */
    public static app.store.AppStore getAdvertisementPrefs() {
        if (advertisementPrefs == null) {
            synchronized (AppUtils.class) {
                if (advertisementPrefs == null) {
                    advertisementPrefs = new app.store.AppStore("preference_advertisement");

                    advertisementPrefs.putPreferencesRemoving(null, "preference_key_adv_rate_again",
                            "preference_key_rate_dialog_count", "rate_reset_count");
                }
            }
        }
        return advertisementPrefs;
    }

    /**
     * Created lazily with the same double-checked locking on AppUtils.class as the advertisement
     * store.
     */
    public static app.store.AppStore getAppWallPrefs() {
        if (appWallPrefs == null) {
            synchronized (AppUtils.class) {
                if (appWallPrefs == null) {
                    appWallPrefs = new app.store.AppStore("appwall_gift");
                }
            }
        }
        return appWallPrefs;
    }

    public static int getShowCount(String giftType) {
        String key = "show_count_".concat(giftType);
        // "carousel" defaults to 10000 and every other gift type defaults to 0 when no count is
        // stored.
        int defaultValue = "carousel".equals(giftType) ? 10000 : 0;
        return getAppWallPrefs().getIntPref(key, defaultValue);
    }

    public static int getShowLimit(String giftType) {
        String key = "show_limit_".concat(giftType);
        // With no stored limit, the default comes from GiftConfig.getLimit for the same gift type.
        return getAppWallPrefs().getIntPref(key, GiftConfig.getLimit(giftType));
    }

    public static int getStartIndex(String giftType) {
        String key = "start_index_".concat(giftType);
        // "banner" starts at index 2 by default and every other gift type starts at 0.
        int defaultValue = "banner".equals(giftType) ? 2 : 0;
        return getAppWallPrefs().getIntPref(key, defaultValue);
    }

    public abstract void process(Object input);
}
