/*
 * Static helpers for views, windows, files, text and drawables, mostly called from activities and
 * views. Several results are computed once and kept in static fields: the app files directory, the
 * external storage root, memory info, an ARC-device flag and status bar heights per orientation.
 * These caches use double-checked locking on volatile fields guarded by lock, storageLock or the
 * class object. Display-size helpers all go through getDisplayMetrics2, which picks a
 * WindowMetrics-based or Display-based source by SDK level. Toast, keyboard and status-bar work
 * off the calling thread or after a delay is handed to TaggedHolder, view.post or a pre-draw
 * listener.
 */
package app.core2;

import app.task.DispatchTask2;
import app.task.WorkHandler;
import app.listeners.MultiTaskRunnable;
import app.task4.BackgroundTask;
import app.task4.TaskRunnable;
import app.task4.TaskRunner;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.measurement.ib_2;
import com.google.android.gms.internal.play_billing.a3_2;

import host.ContextHost;
import util.DrawableUtils;
import app.color.ColorUtils;
import drawable.DrawableTint;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Holds no instance state, so every member is reached statically through the class name.
 */
public abstract class ViewUtils {
    /**
     * Set once by getAppFilesDir and always ends with a slash; volatile so the unlocked null check
     * in the double-checked pattern sees a fully written value.
     */
    public static volatile String appFilesDirPath;
    /**
     * Absolute external storage root, filled lazily by isOutsideExternalStorage under storageLock.
     */
    public static volatile String externalStoragePath;
    /**
     * Elapsed-realtime stamp of the last action accepted by checkDebounce; starts at 0, so the
     * first call passes once the device has been up more than 680 ms.
     */
    public static long lastActionTime;
    /**
     * Three states: 0 means not yet known, 1 means the feature is present, -1 means it is absent.
     */
    public static int arcDeviceState;
    /**
     * Cached status bar heights per orientation; 0 means not yet computed, so getStatusBarHeight
     * measures again while the value is still 0.
     */
    public static int portraitStatusBarHeight;
    public static int landscapeStatusBarHeight;
    /**
     * Filled once by getMemoryInfo and never refreshed, so its available-memory figure is a
     * snapshot from the first call.
     */
    public static volatile ActivityManager.MemoryInfo memoryInfo;
    /**
     * The toast most recently shown by showToastNow, kept so the next call can cancel it first and
     * only one is ever on screen from here.
     */
    public static Toast toast;
    /**
     * Monitor shared by createFile and getAppFilesDir, so file creation and the lazy directory
     * lookup never run at the same time.
     */
    public static final Object lock = new Object();
    /**
     * Zero-length array used only as a monitor for the externalStoragePath lazy initialisation.
     */
    public static final byte[] storageLock = new byte[0];
    /**
     * Compared byte for byte with the first three bytes of a file in getImageOrientation.
     */
    public static final byte[] jpegSignature = new byte[]{-1, -40, -1};
    /**
     * Empty state spec; in a StateListDrawable or ColorStateList it matches every state, so it is
     * always added last as the fallback.
     */
    public static final int[] emptyStateSet = new int[0];
    public static final int[] pressedStateSet = new int[]{16842919, 16842910};
    public static final int[] selectedStateSet = new int[]{16842913, 16842910};
    public static final int[] checkedStateSet = new int[]{16842912, 16842910};
    public static final int[] focusedStateSet = new int[]{16842908, 16842910};
    /**
     * Its only entry is the negative of the value in enabledStateSet; a negated entry in a state
     * spec matches views that lack that state.
     */
    public static final int[] disabledStateSet = new int[]{-16842910};
    public static final int[] enabledStateSet = new int[]{16842910};

    /**
     * Replaces any existing input filters with a single LengthLimitFilter built from the view's
     * context and the limit.
     */
    public static void setMaxLength(EditText view, int maxLength) {
        view.setFilters(new InputFilter[]{new LengthLimitFilter(view.getContext(), maxLength)});
    }

    /**
     * Focuses the field and opens the keyboard for it once the field is laid out.
     */
    public static void showSoftInput(Context context, EditText editText) {
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            editText.post(() -> manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT));
        }
    }

    public static void setGoneOrVisible(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public static void setInvisibleOrVisible(View view, boolean invisible) {
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }

    public static boolean isLargeScreen(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Only the main looper's thread shows the toast directly; any other thread hands a
     * TaskRunnable carrying the context and message to TaggedHolder.
     */
    public static void showToast(Context context, String message) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showToastNow(context, message);
        } else {
            TaggedHolder.getInstance().post2(new TaskRunnable(context, 9, message));
        }
    }

    public static void showToastFromResId(Context context, int resId) {
        showToast(context, context.getResources().getString(resId));
    }

    public static void showToastByResId(Context context, int resId) {
        showToast(context, context.getResources().getString(resId));
    }

    /**
     * Must be called on the main thread; showToast ensures this before it gets here.
     */
    public static void showToastNow(Context context, CharSequence message) {
        // Cancelling the previous toast first keeps rapid calls from queuing a backlog of
        // messages.
        if (toast != null) toast.cancel();
        // The application context is used so the static toast field never holds an Activity; the
        // text is set after creation, and the reflection patch runs on this fresh instance.
        toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        patchToastHandler(toast);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }

    /**
     * On SDK 25 and above, swaps the toast's internal handler, reached by reflection, for a
     * WorkHandler whose target is the original handler. On older SDKs, or when any field lookup
     * fails, the toast is left unchanged.
     */
    public static void patchToastHandler(Toast toast) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return;

        try {
            Field mTNField = Toast.class.getDeclaredField("mTN");
            mTNField.setAccessible(true);
            Field mHandlerField = mTNField.getType().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
            Object tn = mTNField.get(toast);
            Handler original = (Handler) mHandlerField.get(tn);
            // The wrapper must keep the original handler as its target, because it is installed in
            // that handler's place.
            WorkHandler safeHandler = new WorkHandler(14);
            safeHandler.target = original;
            mHandlerField.set(tn, safeHandler);
        } catch (Exception ignored) {}
    }

    /**
     * Opens the app's own store page; the hint toast appears only when openInPlayStore reports the
     * intent started.
     */
    public static void openStoreListing(Context context) {
        String packageName = context.getPackageName();
        String uri = "https://play.google.com/store/apps/details?id=" + packageName;

        if (openInPlayStore(context, uri)) {
            Toast giftToast = Toast.makeText(context, context.getString(R.string.gift_feedback_tip), Toast.LENGTH_LONG);
            patchToastHandler(giftToast);
            giftToast.show();
            // After 3000 ms a TaskRunner built with the same toast instance is posted, so the
            // toast object must not be replaced in between.
            TaggedHolder.getInstance().postDelayed2(new TaskRunner(13, giftToast), 3000);
        }
    }

    /**
     * Chooses a cutout strategy by SDK level; below 26, or on 26–27 when the manufacturer does not
     * match, nothing is changed.
     */
    public static void setNotchFullscreen(ContextHost activity) {
        // From SDK 28 the cutout mode is set on a copy of the attributes, then written back with
        // setAttributes so the window picks up the change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = activity.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(params);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isManufacturer("huawei")) {
            Window window = activity.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                try {
                    Class<?> cLayoutParamsEx = Class.forName("com.huawei.android.view.LayoutParamsEx");
                    Constructor<?> constructor = cLayoutParamsEx.getConstructor(WindowManager.LayoutParams.class);
                    Object layoutParamsEx = constructor.newInstance(params);
                    Method mAddHwFlags = cLayoutParamsEx.getMethod("addHwFlags", int.class);
                    // The flag value is passed through to the vendor method as is.
                    mAddHwFlags.invoke(layoutParamsEx, 0x10000);
                } catch (Exception e) {
                    Log.e("test", "other Exception");
                }
            }
        }
    }

    public static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    /**
     * Case-insensitive only on the device side: the manufacturer is lower-cased but value is not,
     * so callers must pass lower-case text. A null manufacturer gives false.
     */
    public static boolean isManufacturer(String value) {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null) {
            return manufacturer.toLowerCase().contains(value);
        }
        return false;
    }

    /**
     * The result follows the requested orientation, not the current one. For metrics of 1080 by
     * 2340 it returns {1080, 2340} for portrait and {2340, 1080} for landscape, whichever way the
     * device is held.
     */
    public static int[] getOrderedScreenSize(Context context, boolean excludeStatusBar, boolean landscape) {
        DisplayMetrics metrics = getDisplayMetrics2(context, excludeStatusBar);
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        int height = Math.max(metrics.widthPixels, metrics.heightPixels);
        if (landscape) {
            return new int[]{height, width};
        } else {
            return new int[]{width, height};
        }
    }

    /**
     * Linear search for the first match; null or empty arrays give -1, the same as no match.
     */
    public static int indexOfValue(int[] values, int value) {
        if (values == null || values.length == 0) return -1;
        for (int i = 0; i < values.length; i++) {
            if (value == values[i]) return i;
        }
        return -1;
    }

    /**
     * Reads a static field of the platform's QueuedWork class by reflection. The argument to get
     * is ignored for static fields, and any failure returns null.
     */
    public static Object getQueuedWorkField(String fieldName) {
        try {
            Class qwClass = Class.forName("android.app.QueuedWork");
            try {
                Field field = qwClass.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(qwClass);
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Visits the tree in depth-first pre-order, using a list as an explicit stack instead of
     * recursion.
     */
    public static void forEachView(View rootView, PageAdvanceListener listener) {
        List<View> viewList = new LinkedList<>();
        viewList.add(rootView);
        while (!viewList.isEmpty()) {
            View view = viewList.remove(0);
            if (view instanceof ViewGroup) {
                // For a group, a true result from advance skips the whole subtree under it.
                if (listener.advance(view)) continue;
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    // Children go in at indices 0..n-1 ahead of the remaining siblings, so a
                    // group's subtree is finished before its next sibling and child order is kept.
                    viewList.add(i, group.getChildAt(i));
                }
            } else {
                // For leaf views the return value is ignored.
                listener.advance(view);
            }
        }
    }

    public static boolean fileExists(String path) {
        return path != null && a3_2.r(path);
    }

    /**
     * A trailing separator makes the path a directory, created with mkdir, and anything else an
     * empty file. An existing entry is kept unless deleteIfExists is set, in which case it is
     * deleted and made again. IOException is swallowed, so callers cannot tell whether creation
     * worked.
     */
    public static void createFile(String filePath, boolean deleteIfExists) {
        synchronized (lock) {
            File file = new File(filePath);
            // The type is decided from the raw string before any File normalisation.
            boolean isFolder = filePath.endsWith(File.separator);
            if (file.exists()) {
                if (!deleteIfExists) return;
                file.delete();
            }

            // Missing parent directories are created first, because createNewFile and mkdir create
            // only the last path element.
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            try {
                if (!isFolder) {
                    file.createNewFile();
                } else {
                    file.mkdir();
                }
            } catch (IOException e) {
            }
        }
    }

    public static void closeResource(AutoCloseable resource) {
        if (resource != null) {
            try {
                resource.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * With includeSystemDecor true it reports the full display size (maximum window metrics on SDK
     * 36 and above, real metrics below). Otherwise it reports the current window or the app-usable
     * area.
     */
    public static DisplayMetrics getDisplayMetrics2(Context context, boolean includeSystemDecor) {
        if (Build.VERSION.SDK_INT >= 36) {
            WindowManager windowManager = (context instanceof Activity) ? ((Activity) context).getWindowManager() :
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            // WindowMetrics gives bounds only, so a DisplayMetrics is built from the resource
            // metrics and its width and height are then overwritten.
            WindowMetrics windowMetrics = includeSystemDecor ?
                    windowManager.getMaximumWindowMetrics() :
                    windowManager.getCurrentWindowMetrics();

            Rect bounds = windowMetrics.getBounds();
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setTo(context.getResources().getDisplayMetrics());
            metrics.widthPixels = bounds.width();
            metrics.heightPixels = bounds.height();

            // Density is taken from the window metrics and scaledDensity is scaled by the same
            // ratio. For example, an old density of 2.625 and a new one of 3.0 turn scaledDensity
            // 2.625 into 3.0, and densityDpi becomes round(3.0 × 160) = 480.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                float originalDensity = metrics.density;
                float updatedDensity = windowMetrics.getDensity();
                metrics.density = updatedDensity;
                metrics.densityDpi = Math.round(updatedDensity * 160f);
                // Guards the division; with a zero original density, scaledDensity is left as
                // copied.
                if (originalDensity > 0) {
                    metrics.scaledDensity *= (updatedDensity / originalDensity);
                }
            }
            return metrics;
        } else {
            Resources resources = context.getResources();
            // The WindowManager path is used for real metrics, or as a fallback when the context
            // has no Resources; otherwise the resource metrics are returned directly.
            if (includeSystemDecor || resources == null) {
                WindowManager wm = (context instanceof Activity) ? ((Activity) context).getWindowManager() :
                        (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                if (includeSystemDecor) {
                    wm.getDefaultDisplay().getRealMetrics(metrics);
                } else {
                    wm.getDefaultDisplay().getMetrics(metrics);
                }
                return metrics;
            } else {
                return resources.getDisplayMetrics();
            }
        }
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics2(context, false).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics2(context, false).heightPixels;
    }

    /**
     * The flag goes straight to getDisplayMetrics2, where true means full display metrics
     * including system decorations.
     */
    public static int getLargerSide(Context context, boolean excludeStatusBar) {
        DisplayMetrics metrics = getDisplayMetrics2(context, excludeStatusBar);
        return Math.max(metrics.heightPixels, metrics.widthPixels);
    }

    public static int getSmallerSide(Context context) {
        DisplayMetrics metrics = getDisplayMetrics2(context, false);
        return Math.min(metrics.heightPixels, metrics.widthPixels);
    }

    public static boolean isLandscapeContext(Context context) {
        return isLandscapeConfig(context.getResources().getConfiguration());
    }

    public static boolean isLandscapeConfig(Configuration config) {
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * True for negative indexes and for any index at or beyond size; a null collection throws.
     */
    public static boolean isOutOfBounds(int index, Collection<?> list) {
        return index >= list.size() || index < 0;
    }

    /**
     * Whitespace-only strings count as empty, as does null.
     */
    public static boolean isEmptyString(String str) {
        return str == null || "".equals(str.trim());
    }

    /**
     * Fixed absolute tolerance of 0.0001, so 1.00005 and 1.0 are equal while 1.0002 and 1.0 are
     * not.
     */
    public static boolean floatsEqual(float a, float b) {
        return Math.abs(a - b) < 0.0001F;
    }

    /**
     * Both paths wait 400 ms. With a view, the task is posted on that view; with none, a
     * BackgroundTask is posted through TaggedHolder, and it receives the null view.
     */
    public static void showKeyboardDelayed(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            view.postDelayed(new TaskRunnable(view, 8, imm), 400);
        } else {
            TaggedHolder.getInstance().postDelayed2(new BackgroundTask(imm, 9, view), 400);
        }
    }

    /**
     * Needs a window token: it uses the given view, or else the activity's content view. A
     * non-Activity context with a null view does nothing.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View content = activity.findViewById(android.R.id.content);
            if (content != null) {
                imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
            }
        }
    }

    /**
     * Ends only an open transaction; whether it commits depends on whether
     * setTransactionSuccessful was called before.
     */
    public static void endTransactionSafely(SQLiteDatabase db) {
        if (db != null && db.inTransaction()) {
            db.endTransaction();
        }
    }

    /**
     * From SDK 33 registration passes the extra flag argument 2 (RECEIVER_EXPORTED); older
     * versions use the plain two-argument call.
     */
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, 2);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * The cast truncates toward zero rather than rounding: 14 sp at a scaled density of 2.625 is
     * 36.75 and gives 36.
     */
    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static void removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    /**
     * Truncates like spToPx: 25 dp at density 2.625 is 65.625 and gives 65.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Null, empty or unparsable text gives defaultValue. Text such as "NaN" or "1e3" still parses,
     * because Float.parseFloat accepts it.
     */
    public static float parseFloatOr(String str, float defaultValue) {
        try {
            if (!TextUtils.isEmpty(str)) {
                return Float.parseFloat(str);
            }
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    public static int parseIntOr(int defValue, String str) {
        try {
            // Parsing through BigInteger keeps only the low 32 bits, so "4294967297" gives 1 and
            // does not fail. Null, empty or non-decimal text falls to the catch and gives
            // defValue.
            return new BigInteger(str, 10).intValue();
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Returns null when any piece fails to parse, because the whole loop shares one try block.
     */
    public static int[] parseIntArray(String str) {
        try {
            // Splits on runs of non-digits, so "12, 34" gives [12, 34], but ", 12" starts with an
            // empty piece and the result is null. Minus signs are dropped as separators, and an
            // empty input also gives null.
            String[] parts = str.split("\\D+");
            int length = parts.length;
            if (length > 0) {
                int[] numbers = new int[length];
                for (int i = 0; i < length; i++) {
                    numbers[i] = Integer.parseInt(parts[i]);
                }
                return numbers;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static int sizeOf(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return sizeOf(collection) == 0;
    }

    /**
     * Keeps the input order and calls the transformer exactly once per element; the list is
     * pre-sized to the input length.
     */
    public static ArrayList mapList(List list, Transformer transformer) {
        int size = list.size();
        ArrayList result = new ArrayList<>(size);
        for (Object item : list) {
            result.add(transformer.transform(item));
        }
        return result;
    }

    public static ArrayList singletonList(Object element) {
        ArrayList list = new ArrayList<>(1);
        list.add(element);
        return list;
    }

    /**
     * Order-sensitive comparison by equals. Two nulls are equal, and a null against a non-null
     * list is not.
     */
    public static boolean listsEqual(List list1, List list2) {
        if (list1 == null) return list2 == null;
        if (list2 == null) return false;
        int size = list1.size();
        if (size != list2.size()) return false;

        for (int i = 0; i < size; i++) {
            if (!list1.get(i).equals(list2.get(i))) return false;
        }
        return true;
    }

    /**
     * Null and whitespace-only text both count as blank.
     */
    public static boolean isBlankText(CharSequence text) {
        if (text != null) return "".contentEquals(text.toString().trim());
        return true;
    }

    /**
     * Returns null instead of an empty string when nothing is left after trimming and filtering.
     */
    public static String getTrimmedText(EditText editText, boolean preserveNewLines) {
        if (editText.getText() != null) {
            String text = editText.getText().toString().trim();
            if (!preserveNewLines) {
                // The separator is used as a regular-expression pattern and every occurrence is
                // removed.
                text = text.replaceAll(File.separator, "");
            }
            if (!"".equals(text)) return text;
        }
        return null;
    }

    /**
     * The first setSystemUiVisibility must come before the helper calls at the end, because those
     * helpers read the decor view's flags back and so keep the bits set here.
     */
    public static void setTransparentBars(Window window, boolean fullscreen, boolean navBarTransparent, boolean lightStatusBar, int navBarColor) {
        // The platform applies status and navigation bar colours only when the window draws the
        // system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int visibility = window.getDecorView().getSystemUiVisibility();
        // The fixed bits are ORed onto the current value, so existing flags are kept; 0x700 below
        // adds one more bit to the 0x500 set.
        visibility |= 0x500;

        if (navBarTransparent) {
            visibility |= 0x700;
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        window.getDecorView().setSystemUiVisibility(visibility);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }

        // With navBarTransparent the status flag follows fullscreen and the nav-bar flag follows
        // lightStatusBar, with navBarColor applied. Otherwise only the status flag is set from
        // fullscreen.
        if (navBarTransparent) {
            applyLightBars(window, fullscreen, lightStatusBar, navBarColor);
        } else {
            setLightStatusBar(window, fullscreen);
        }
    }

    /**
     * darkMode true sets the light-status-bar flag and false clears it; lightNavBar does the same
     * for the navigation bar flag. Other visibility bits are left as they are.
     */
    public static void applyLightBars(Window window, boolean darkMode, boolean lightNavBar, int navBarColor) {
        int visibility = window.getDecorView().getSystemUiVisibility();

        if (darkMode) {
            visibility = orFlags(new int[]{View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR}, visibility);
        } else {
            visibility = clearFlags(new int[]{View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR}, visibility);
        }

        if (lightNavBar) {
            visibility = orFlags(new int[]{View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR}, visibility);
        } else {
            visibility = clearFlags(new int[]{View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR}, visibility);
        }

        window.getDecorView().setSystemUiVisibility(visibility);
        window.setStatusBarColor(Color.TRANSPARENT);
        // The navigation bar gets the given colour, while the status bar is always made
        // transparent.
        window.setNavigationBarColor(navBarColor);
    }

    /**
     * Changes only the light-status-bar bit and the status bar colour; the navigation bar is left
     * alone.
     */
    public static void setLightStatusBar(Window window, boolean light) {
        int visibility = window.getDecorView().getSystemUiVisibility();
        if (light) {
            visibility = orFlags(new int[]{View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR}, visibility);
        } else {
            visibility = clearFlags(new int[]{View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR}, visibility);
        }
        window.getDecorView().setSystemUiVisibility(visibility);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Toggles the light-navigation-bar flag by hide, makes the nav bar transparent and, on SDK 29
     * and above, turns off the system contrast scrim.
     */
    public static void setNavigationBarHidden(Window window, boolean hide) {
        int visibility = window.getDecorView().getSystemUiVisibility();
        if (hide) {
            visibility = orFlags(new int[]{View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR}, visibility);
        } else {
            visibility = clearFlags(new int[]{View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR}, visibility);
        }
        window.getDecorView().setSystemUiVisibility(visibility);
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }
    }

    /**
     * Clears each flag in turn. For example, clearing 0x10 from 0x30 gives 0x20.
     */
    public static int clearFlags(int[] flagsToClear, int sourceFlags) {
        for (int flag : flagsToClear) {
            sourceFlags &= ~flag;
        }
        return sourceFlags;
    }

    /**
     * ORs each flag in turn into the target.
     */
    public static int orFlags(int[] flagsToMerge, int targetFlags) {
        for (int flag : flagsToMerge) {
            // The zero branch gives the same value as the OR, so the result is always targetFlags
            // | flag.
            targetFlags = (targetFlags == 0) ? flag : (targetFlags | flag);
        }
        return targetFlags;
    }

    /**
     * True only when every bit of flag is set, so a multi-bit flag with only some bits present
     * gives false.
     */
    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    /**
     * Sets or clears the immersive-sticky and hide-navigation bits together.
     */
    public static void setFullscreenFlag(View view, boolean fullscreen) {
        if (view != null) {
            int systemUiVisibility = view.getSystemUiVisibility();
            int immersiveFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            int modifiedVisibility = fullscreen ?
                    orFlags(new int[]{immersiveFlags}, systemUiVisibility) :
                    clearFlags(new int[]{immersiveFlags}, systemUiVisibility);
            // Writes only when the value changed, so repeated calls with the same state do not
            // reapply the visibility.
            if (systemUiVisibility != modifiedVisibility) {
                view.setSystemUiVisibility(modifiedVisibility);
            }
        }
    }

    /**
     * Returns the lower-cased extension, with or without the dot. Empty paths, paths ending in a
     * separator or a dot, and paths with no dot all give "".
     */
    public static String getFileExtension(String path, boolean includeDot) {
        if (!TextUtils.isEmpty(path) && !path.endsWith(File.separator) && !path.endsWith(".")) {
            // 46 is the character code of '.', so this finds the last dot.
            int dotIndex = path.lastIndexOf(46);
            if (dotIndex >= 0) {
                int slashIndex = path.lastIndexOf(File.separatorChar);
                // A dot inside a directory name ("/a.b/c" gives "") and a name that starts with a
                // dot ("/a/.hidden" gives "") are not extensions. "/a/B.MP3" gives ".mp3" or
                // "mp3".
                if (slashIndex > dotIndex || ++slashIndex == dotIndex) {
                    return "";
                }
                return path.substring(includeDot ? dotIndex : dotIndex + 1).toLowerCase(Locale.ROOT);
            }
        }
        return "";
    }

    /**
     * Takes the text after the last separator, minus the extension when includeExtension is false.
     * "/a/song.mp3" gives "song", and a path ending in a separator gives "".
     */
    public static String getFileName(String path, boolean includeExtension) {
        if (TextUtils.isEmpty(path) || path.endsWith(File.separator)) {
            return "";
        }
        int startIndex = path.lastIndexOf(File.separatorChar);
        if (startIndex < 0) startIndex = -1;

        // When there is no usable dot, the end falls back to the full length. For "/a.b/c",
        // lastIndexOf('.') is 2, which is not after the name start at 5, so the result is "c".
        int endIndex = includeExtension ? path.length() : path.lastIndexOf(".");
        if (endIndex <= ++startIndex) {
            endIndex = path.length();
        }
        return path.substring(startIndex, endIndex);
    }

    /**
     * Finds the last two separators scanning backwards and returns the text between them.
     * "/a/b/c.mp3" gives "b", and "/a/b/" also gives "b" because the trailing separator counts as
     * the last one.
     */
    public static String getParentFolderName(String path) {
        if (TextUtils.isEmpty(path)) return "";
        int end = -1;
        int start = -1;

        // The scan stops at the second separator found from the end; with fewer than two
        // separators the result is "".
        for (int i = path.length() - 1; i >= 0; i--) {
            if (File.separatorChar == path.charAt(i)) {
                if (end != -1) {
                    start = i;
                    break;
                } else {
                    end = i;
                }
            }
        }
        if (start != -1 && end != -1 && end > start) {
            return path.substring(start + 1, end);
        }
        return "";
    }

    /**
     * Starts the search at length-2, so one trailing separator is ignored. "/a/b/" and "/a/b.mp3"
     * both give "/a", and "/x" gives "" because the cut is at index 0.
     */
    public static String getParentFolderPath(String path) {
        if (TextUtils.isEmpty(path)) return "";
        int pathLength = path.length();
        if (pathLength < 2) return "";

        int lastSlashIndex = path.lastIndexOf(File.separator, pathLength - 2);
        return (lastSlashIndex >= 0) ? path.substring(0, lastSlashIndex) : "";
    }

    /**
     * For a path under the external storage root R (length n with its trailing separator), returns
     * the folder part between R and the last separator. "R" + "Music/a.mp3" gives "Music".
     */
    public static String stripExternalStorageRoot(String path) {
        if (path == null) return path;
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        if (path.startsWith(rootPath)) {
            int rootLength = rootPath.length();
            int lastSlashIndex = path.lastIndexOf(File.separatorChar);
            // Files directly in the root, where the last separator sits just before index n, fall
            // through and come back unchanged.
            if (lastSlashIndex > rootLength) {
                return path.substring(rootLength, lastSlashIndex);
            }
        }
        return path;
    }

    /**
     * The root is read once and cached; later calls only do a prefix test. A null path throws.
     */
    public static boolean isOutsideExternalStorage(String path) {
        if (externalStoragePath == null) {
            synchronized (storageLock) {
                if (externalStoragePath == null) {
                    externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
            }
        }
        // This is a plain string prefix test, so a sibling path that merely begins with the same
        // characters counts as inside.
        return externalStoragePath != null && !path.startsWith(externalStoragePath);
    }

    /**
     * Builds a free name by adding the optional suffix and then a counter before the extension.
     * "/d/a.mp3" with "_x" tries "/d/a_x.mp3", then "/d/a_x1.mp3", "/d/a_x2.mp3" and so on, using
     * the same check as fileExists.
     */
    public static String uniqueFileName(String filePath, String suffix) {
        if (filePath.endsWith(File.separator)) return filePath;
        String extension = getFileExtension(filePath, true);
        // The extension comes from getFileExtension in lower case, and only its length is used
        // here to cut the base name. The appended extension is that lower-cased form, so "A.MP3"
        // continues as "A" + ".mp3".
        String baseName = filePath.substring(0, filePath.length() - extension.length());

        if (suffix != null) {
            baseName = baseName + suffix;
        }

        filePath = baseName + extension;
        int counter = 1;

        while (a3_2.r(filePath)) {
            filePath = baseName + counter + extension;
            counter++;
        }
        return filePath;
    }

    public static void disconnectQuietly(HttpURLConnection connection) {
        try {
            if (connection != null) connection.disconnect();
        } catch (Exception e) {
        }
    }

    /**
     * Closing twice is avoided by checking isClosed first; null is ignored.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * The cursor is closed before the database. Any open transaction is ended before close, so an
     * unmarked transaction is rolled back, not left pending.
     */
    public static void closeCursorAndDb(Cursor cursor, SQLiteDatabase db) {
        closeCursor(cursor);
        if (db != null && db.isOpen()) {
            // Skipping this check would make close run while a transaction is still open.
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.close();
        }
    }

    /**
     * Null is ignored. IOException is logged under the "IOUtil" tag, and other exceptions still
     * propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException e) {
            AppLog.logException("IOUtil", e);
        }
    }

    /**
     * Copies in 8 KB chunks until end of stream and flushes, but does not close either stream;
     * ownership stays with the caller. If either stream is null it silently does nothing.
     */
    public static void copyStream(InputStream inStream, OutputStream outStream) throws IOException {
        if (inStream != null && outStream != null) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, read);
            }
            outStream.flush();
        }
    }

    /**
     * Same as copyStream, but asks the ib_2 argument via c() before each write and stops early
     * when it returns true. The output is still flushed, so a partial copy looks like a normal
     * return.
     */
    public static void copyStreamCancellable(InputStream inStream, OutputStream outStream, ib_2 cancellable) throws IOException {
        if (inStream != null && outStream != null) {
            byte[] buffer = new byte[8192];
            int read;
            boolean cancellableSet = cancellable != null;
            while ((read = inStream.read(buffer)) != -1) {
                // The chunk just read is dropped when cancellation is seen, so at most one read is
                // wasted.
                if (cancellableSet && cancellable.c()) break;
                outStream.write(buffer, 0, read);
            }
            outStream.flush();
        }
    }

    /**
     * Scales a screen side by factor and a multiplier chosen from the side length divided by
     * densityDpi, using integer division. In portrait with 1080 px at 420 dpi, 1080/420 = 2 gives
     * multiplier 1.0, so factor 0.2 yields 216.
     */
    public static int computeIconSize(Context context, Configuration config, float factor) {
        DisplayMetrics metrics = getDisplayMetrics2(context, false);
        float multiplier = 0.67f;
        boolean isLandscape = isLandscapeConfig(config);
        int smallerDimension;

        if (isLandscape) {
            smallerDimension = Math.max(metrics.widthPixels, metrics.heightPixels);
            // Landscape uses the longer side. Integer quotients of 0–2 give 0.78, 3 gives 0.69, 4
            // keeps the default 0.67, and 5 or more gives 0.56.
            int density = smallerDimension / metrics.densityDpi;

            if (density <= 2) {
                multiplier = 0.78f;
            } else if (density <= 2.25f) {
                multiplier = 0.75f;
            } else if (density <= 3.75f) {
                multiplier = 0.69f;
            } else if (density > 4.8f) {
                multiplier = 0.56f;
            }
        } else {
            smallerDimension = Math.min(metrics.widthPixels, metrics.heightPixels);
            // Portrait uses the shorter side. Quotients of 0–2 give 1.0, 3 gives 0.89, 4 gives
            // 0.78, and 5 or more keeps the default 0.67.
            int density = smallerDimension / metrics.densityDpi;

            if (density <= 2) {
                multiplier = 1.0f;
            } else if (density <= 2.25f) {
                multiplier = 0.97f;
            } else if (density <= 3.75f) {
                multiplier = 0.89f;
            } else if (density <= 4.8f) {
                multiplier = 0.78f;
            }
        }
        // The float product is truncated to int, not rounded.
        return (int) (smallerDimension * factor * multiplier);
    }

    /**
     * Sets the root first, then recurses depth-first into every descendant with the same value.
     */
    public static void setEnabledRecursive(View rootView, boolean enabled) {
        rootView.setEnabled(enabled);
        if (rootView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) rootView;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledRecursive(group.getChildAt(i), enabled);
            }
        }
    }

    public static void setSelectedRecursive(View rootView, boolean selected) {
        rootView.setSelected(selected);
        if (rootView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) rootView;
            for (int i = 0; i < group.getChildCount(); i++) {
                setSelectedRecursive(group.getChildAt(i), selected);
            }
        }
    }

    /**
     * Does nothing when the view is null or detached. The delay goes into the MultiTaskRunnable,
     * and the runnable itself is posted immediately on the parent.
     */
    public static void postToParent(int delay, View rootView) {
        if (rootView != null && rootView.getParent() != null) {
            View parent = (View) rootView.getParent();
            parent.post(new MultiTaskRunnable(rootView, delay, parent, 1));
        }
    }

    /**
     * Returns baseline - descent + (bottom - top)/2. With descent 5, top -24, bottom 6 and
     * baseline 100, it gives 95 + 15 = 110.
     */
    public static float getBaselineY(Paint paint, float baseline) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float top = baseline - fm.descent;
        return top + (fm.bottom - fm.top) / 2.0f;
    }

    /**
     * Ascent is negative, so descent - ascent is the full glyph span. For ascent -22.3 and descent
     * 5.8, 28.1 rounds up to 29.
     */
    public static int getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * A null throwable or a failure while printing gives "Unknown error!"; the writer is closed
     * either way.
     */
    public static String stackTraceToString(Throwable throwable) {
        PrintWriter pw = null;
        if (throwable == null) return "Unknown error!";
        try {
            StringWriter sw = new StringWriter();
            pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            return sw.toString();
        } catch (Exception e) {
        } finally {
            closeQuietly(pw);
        }
        return "Unknown error!";
    }

    /**
     * Hashes the platform-default-charset bytes into 32 lower-case hex digits. If hashing fails,
     * including for a null input, it falls back to the decimal hashCode, which is "0" for null.
     */
    public static String md5Hex(String input) {
        try {
            byte[] bytes = input.getBytes();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return bytesToHex(digest.digest(bytes));
        } catch (Exception e) {
        }
        return String.valueOf(input == null ? 0 : input.hashCode());
    }

    /**
     * Each byte is masked to 0–255 and padded to two digits, so -1 gives "ff" and 10 gives "0a".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 255);
            if (hex.length() == 1) sb.append('0');
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Returns true only when the whole copy finished without IOException. Both streams are closed
     * in finally even on failure, and dst is truncated first.
     */
    public static boolean copyFile(File src, File dst) {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        boolean isSuccess = false;
        try {
            inStream = new FileInputStream(src);
            // Opening the output truncates an existing dst, so a failure after this point leaves a
            // partial or empty file.
            outStream = new FileOutputStream(dst);
            copyStream(inStream, outStream);
            isSuccess = true;
        } catch (IOException e) {
        } finally {
            closeQuietly(inStream);
            closeQuietly(outStream);
        }
        return isSuccess;
    }

    /**
     * Encodes with the platform default charset and either appends or overwrites according to
     * append; a null data throws before the try.
     */
    public static boolean writeStringToFile(String data, File file, boolean append) {
        byte[] bytes = data.getBytes();
        ByteArrayInputStream inStream = null;
        FileOutputStream outStream = null;
        boolean isSuccess = false;
        try {
            inStream = new ByteArrayInputStream(bytes);
            outStream = new FileOutputStream(file, append);
            copyStream(inStream, outStream);
            isSuccess = true;
        } catch (IOException e) {
        } finally {
            closeQuietly(inStream);
            closeQuietly(outStream);
        }
        return isSuccess;
    }

    /**
     * Reads line by line and adds "\n" after every line, including the last, so "a\r\nb" becomes
     * "a\nb\n" and an empty stream gives "". A null charsetName uses the platform default;
     * IOException gives null, and the reader, which closes inStream, is always closed.
     */
    public static String readStream(InputStream inStream, String charsetName) {
        BufferedReader reader = null;
        try {
            Charset charset = charsetName == null ? Charset.defaultCharset() : Charset.forName(charsetName);
            reader = new BufferedReader(new InputStreamReader(inStream, charset));
            StringBuffer buffer = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
                buffer.append("\n");
            }
            return buffer.toString();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Null when the file cannot be opened or reading fails.
     */
    public static String readFileToString(File file) {
        String result = null;
        try {
            result = readStream(new FileInputStream(file), null);
        } catch (FileNotFoundException e) {
        }
        return result;
    }

    /**
     * Deletes children before the directory itself, because a directory can only be deleted when
     * empty. Entries that do not exist or are not writable are skipped silently, which then leaves
     * their parents in place too.
     */
    public static void deleteRecursively(File file) {
        if (file != null && file.exists() && file.canWrite()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File child : files) {
                        deleteRecursively(child);
                    }
                }
            }
            // The result of delete is ignored, so callers must check existence themselves if it
            // matters.
            file.delete();
        }
    }

    /**
     * Returns 0, 90, 180 or 270. Non-matching headers, short files, other orientation values and
     * any exception all give 0.
     */
    public static int getImageOrientation(String path) {
        int degrees = 0;
        BufferedInputStream bufferedStream = null;
        FileInputStream fileStream = null;
        try {
            fileStream = new FileInputStream(path);
            // The buffer size of 3 plus mark(3) lets the header be read and then rewound.
            bufferedStream = new BufferedInputStream(fileStream, 3);
            bufferedStream.mark(3);
            byte[] header = new byte[3];
            boolean isJpeg;
            if (bufferedStream.read(header) == 3) {
                isJpeg = Arrays.equals(jpegSignature, header);
                bufferedStream.reset();
            } else {
                // Fewer than three bytes means the signature cannot be checked, so the file is
                // treated as non-matching.
                isJpeg = false;
            }
            // only JPEG files carry EXIF orientation here
            if (isJpeg) {
                // -1 is the default when the tag is missing, and it maps to 0 degrees like every
                // unlisted value.
                int orientation = new ExifInterface(path).getAttributeInt("Orientation", -1);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    degrees = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    degrees = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degrees = 270;
                }
            }
        } catch (Exception e) {
        } finally {
            closeQuietly(bufferedStream);
            closeQuietly(fileStream);
        }
        return degrees;
    }

    /**
     * Returns the largest rectangle with the source's aspect ratio that fits in bounds; an empty
     * source or bounds gives an empty RectF.
     */
    public static RectF fitAspectRect(RectF source, RectF bounds) {
        RectF result = new RectF();
        if (!source.isEmpty() && !bounds.isEmpty()) {
            result.set(bounds);
            float width = source.width();
            // Comparing bounds.h×src.w with bounds.w×src.h compares aspect ratios without
            // dividing. Source 100×200 in bounds 0,0,400,400 gives 40000 < 80000, so the width is
            // fitted to 400×0.5 = 200, giving 100,0,300,400.
            float scaledHeight = bounds.height() * width;
            float height = source.height();
            // centre the source aspect ratio inside the bounds
            if (scaledHeight < bounds.width() * height) {
                float aspect = source.width() / source.height();
                float fittedWidth = bounds.height() * aspect;
                result.left = bounds.centerX() - fittedWidth / 2.0F;
                result.right = result.left + fittedWidth;
                return result;
            }
            float aspect = source.height() / source.width();
            float fittedHeight = bounds.width() * aspect;
            result.top = bounds.centerY() - fittedHeight / 2.0F;
            result.bottom = result.top + fittedHeight;
        }
        return result;
    }

    /**
     * Double-checked lazy init on the class monitor, with the volatile field making the unlocked
     * read see the filled object.
     */
    public static ActivityManager.MemoryInfo getMemoryInfo() {
        if (memoryInfo == null) {
            synchronized (ViewUtils.class) {
                if (memoryInfo == null) {
                    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                    // With no application yet, the info stays zeroed and the fallback below
                    // applies. That result is then cached for good.
                    Context context = ActivityTracker.getInstance().getApplication();
                    if (context != null) {
                        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
                    }
                    // fall back to 4 GB total and 2 GB available when nothing was reported
                    if (info.totalMem == 0L) {
                        info.totalMem = 4294967296L;
                        info.availMem = 2147483648L;
                    }
                    memoryInfo = info;
                }
            }
        }
        return memoryInfo;
    }

    /**
     * Lazily resolves and caches the app's external files directory. The path always ends with
     * "/".
     */
    public static String getAppFilesDir() {
        if (appFilesDirPath == null) {
            synchronized (lock) {
                if (appFilesDirPath == null) {
                    Context context = ActivityTracker.getInstance().getApplication();
                    String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                    // First choice is the path built under the external storage root from the
                    // package name.
                    File filesDir = new File(rootDir + "/Android/data/" + context.getPackageName() + "/files/");
                    try {
                        // Only when that directory is missing and cannot be created does it switch
                        // to getExternalFilesDir; if that returns null the first path is kept
                        // anyway.
                        if (!filesDir.exists() && !filesDir.mkdirs()) {
                            File externalFilesDir = context.getExternalFilesDir(null);
                            if (externalFilesDir != null) {
                                filesDir = externalFilesDir;
                            }
                        }
                    } catch (Exception e) {
                    }
                    appFilesDirPath = filesDir.getAbsolutePath() + "/";
                }
            }
        }
        return appFilesDirPath;
    }

    /**
     * Measures once per orientation and caches the result; ARC devices always get 0, and that
     * value is not cached.
     */
    public static int getStatusBarHeight(Context context) {
        boolean isLandscape = isLandscapeContext(context);
        int cachedHeight = isLandscape ? landscapeStatusBarHeight : portraitStatusBarHeight;
        // A stored 0 cannot be told from "not computed", which is why the ARC branch returning 0
        // never writes the cache.
        if (cachedHeight != 0) {
            return cachedHeight;
        }

        // Checked before measuring, so such devices skip every lookup below.
        if (isArcDevice()) {
            return 0;
        }

        int height = 0;
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
        }

        // Only an Activity can supply window insets or a visible frame; on SDK 28 and above the
        // top system window inset is used, and below that the top of the visible frame.
        if (height <= 0 && (context instanceof Activity)) {
            try {
                Activity activity = (Activity) context;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
                    height = insets.getSystemWindowInsetTop();
                } else {
                    Rect rect = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    height = rect.top;
                }
            } catch (Exception e) {
            }
        }

        // Last resort is 25 dp, for example 65 px at density 2.625.
        if (height <= 0) {
            height = dpToPx(context, 25.0f);
        }

        // Only the cache for the current orientation is written, so the other orientation is
        // measured on its own first call.
        if (isLandscape) {
            landscapeStatusBarHeight = height;
        } else {
            portraitStatusBarHeight = height;
        }
        return height;
    }

    /**
     * While no application context is available the state stays 0 and the check is retried on the
     * next call.
     */
    public static boolean isArcDevice() {
        if (arcDeviceState == 0) {
            Context context = ActivityTracker.getInstance().getApplication();
            if (context != null) {
                arcDeviceState = context.getPackageManager()
                        .hasSystemFeature("org.chromium.arc.device_management") ? 1 : -1;
            }
        }
        return arcDeviceState == 1;
    }

    /**
     * Requires both isConnected and the CONNECTED state on the active network; a missing service
     * or no active network gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()
                    && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    public static int getDimenOffset(Context context, int resId) {
        return context.getResources().getDimensionPixelOffset(resId);
    }

    public static int getColorRes(Context context, int resId) {
        return context.getResources().getColor(resId);
    }

    /**
     * Contexts that are not an Activity need NEW_TASK to start an activity, so it is added only
     * there; the caller's intent object is changed in place.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns true when startActivity did not throw, for example when no app can handle the URI.
     */
    public static boolean openInPlayStore(Context context, String uri) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            boolean hasVendingPackage = false;

            try {
                // Package lookup failures are swallowed and simply leave hasVendingPackage false.
                if (context.getPackageManager().getPackageInfo("com.android.vending", 16384) != null) {
                    hasVendingPackage = true;
                }
            } catch (Exception e) {
            }

            // When that package is installed the intent is limited to it; otherwise any app that
            // handles the URI may open it.
            if (hasVendingPackage) {
                intent.setPackage("com.android.vending");
            }

            intent.setData(Uri.parse(uri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Sends a text share through a chooser titled with the app name resource; the message is the
     * prefix string followed directly by the store URL for this package.
     */
    public static void shareApp(Context context) {
        try {
            String appName = context.getResources().getString(R.string.common_share_title);
            String description = context.getResources().getString(R.string.common_share_prefix_msg)
                    + "https://play.google.com/store/apps/details?id="
                    + context.getPackageName();

            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.setType("text/plain");
            sendIntent.putExtra("android.intent.extra.SUBJECT", appName);
            sendIntent.putExtra("android.intent.extra.TEXT", description);
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Any failure, such as no handler, is only printed and not reported to the caller.
            context.startActivity(Intent.createChooser(sendIntent, appName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isChineseLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && locale.getLanguage() != null && locale.getLanguage().startsWith("zh");
    }

    /**
     * The locale's direction is preferred over the configuration's own value when a locale exists.
     */
    public static boolean isRtl(Context context) {
        Configuration config = context.getResources().getConfiguration();
        int layoutDirection;
        Locale locale = config.locale;
        if (locale != null) {
            layoutDirection = TextUtils.getLayoutDirectionFromLocale(locale);
        } else {
            layoutDirection = config.getLayoutDirection();
        }

        // The direction must be 1 and the app must also declare RTL support in its application
        // flags, so an app without that flag never reports RTL.
        return layoutDirection == 1 && hasFlag(context.getApplicationInfo().flags, ApplicationInfo.FLAG_SUPPORTS_RTL);
    }

    /**
     * Sizes a placeholder view to the status bar height; detached or null views are ignored.
     */
    public static void matchStatusBarHeight(View statusBarView) {
        if (statusBarView != null && statusBarView.getParent() != null) {
            Context context = statusBarView.getContext();
            int statusBarHeight = getStatusBarHeight(context);
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();

            if (params != null) {
                params.height = statusBarHeight;
                statusBarView.setLayoutParams(params);
            }

            // On SDK 28 and above with an Activity context, a DispatchTask2 is also posted,
            // carrying the height, the view, the context and its layout params.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && (context instanceof Activity)) {
                statusBarView.post(new DispatchTask2(statusBarHeight, 3, statusBarView, context, params));
            }
        }
    }

    /**
     * A dead observer means the listener is never added and the task never runs.
     */
    public static void runOnPreDraw(View view, Runnable task) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnPreDrawListener(new OnPreDrawRunner(view, task));
        }
    }

    /**
     * Accepts an action only when more than 680 ms have passed since the last accepted one. Calls
     * at 1000, 1500 and 1700 ms return true, false, true, because rejected calls do not move the
     * stamp.
     */
    public static boolean checkDebounce() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastActionTime > 680) {
            lastActionTime = now;
            return true;
        }
        return false;
    }

    /**
     * overlayPadding is used as the text colour; the hint uses it at alpha 128 and the highlight
     * uses tintColor at alpha 77.
     */
    public static void tintEditText(EditText editText, int overlayPadding, int tintColor) {
        editText.setTextColor(overlayPadding);
        editText.setHintTextColor(ColorUtils.withAlpha(overlayPadding, 128));
        editText.setHighlightColor(ColorUtils.withAlpha(tintColor, 77));

        Drawable originalDrawable = editText.getBackground();
        if (originalDrawable != null) {
            // ColorStateList takes the first matching spec, so focused must come before enabled or
            // the focused colour would never apply.
            DrawableTint.setTintList(originalDrawable, new ColorStateList(
                    new int[][]{focusedStateSet, enabledStateSet},
                    new int[]{tintColor, ColorUtils.withAlpha(overlayPadding, 77)}));
        }
    }

    /**
     * The mask has the same radius as the background, so the ripple stays inside the rounded
     * corners.
     */
    public static RippleDrawable makeRoundRectRipple(float cornerRadius, int backgroundColor, int rippleColor) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(cornerRadius);
        background.setColor(backgroundColor);

        // RoundRectShape takes eight values, one x and one y radius per corner, so all eight are
        // filled with the same radius.
        float[] outerRadii = new float[8];
        Arrays.fill(outerRadii, cornerRadius);
        RoundRectShape shape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable mask = new ShapeDrawable(shape);

        return new RippleDrawable(ColorStateList.valueOf(rippleColor), background, mask);
    }

    public static RippleDrawable makeCircleRipple(int backgroundColor, int rippleColor) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(backgroundColor);

        ShapeDrawable mask = new ShapeDrawable(new OvalShape());
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), background, mask);
    }

    public static RippleDrawable makeRectRipple(int backgroundColor, int rippleColor) {
        ColorDrawable background = new ColorDrawable(backgroundColor);
        ShapeDrawable mask = new ShapeDrawable(new RectShape());
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), background, mask);
    }

    /**
     * A backColor of 0 leaves the background without a fill, so only the stroke is drawn.
     */
    public static RippleDrawable makeStrokeRipple(int cornerRadius, int strokeWidth, int strokeColor, int backColor, int rippleColor) {
        GradientDrawable background = new GradientDrawable();
        background.setStroke(strokeWidth, strokeColor);
        background.setCornerRadius(cornerRadius);

        if (backColor != 0) {
            background.setColor(backColor);
        }

        float[] cornerRadii = new float[8];
        Arrays.fill(cornerRadii, cornerRadius);
        RoundRectShape roundRectShape = new RoundRectShape(cornerRadii, null, null);
        ShapeDrawable mask = new ShapeDrawable(roundRectShape);

        return new RippleDrawable(ColorStateList.valueOf(rippleColor), background, mask);
    }

    /**
     * StateListDrawable picks the first matching entry, so the specific specs are added before the
     * catch-all empty spec. The disabled entry is added only when defaultDrawable is given.
     */
    public static StateListDrawable makeThreeStateDrawable(Drawable normalDrawable, Drawable checkedDrawable, GradientDrawable defaultDrawable) {
        StateListDrawable drawable = new StateListDrawable();
        if (defaultDrawable != null) {
            drawable.addState(disabledStateSet, defaultDrawable);
        }
        drawable.addState(selectedStateSet, checkedDrawable);
        drawable.addState(emptyStateSet, normalDrawable);
        // Starting from the empty state selects the normal drawable until the view pushes its own
        // state.
        drawable.setState(emptyStateSet);
        return drawable;
    }

    public static StateListDrawable makeStateDrawable(RippleDrawable rippleDrawable, GradientDrawable pressedState) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(disabledStateSet, pressedState);
        drawable.addState(emptyStateSet, rippleDrawable);
        drawable.setState(emptyStateSet);
        return drawable;
    }

    public static GradientDrawable makeRoundRect(int fillColor, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(fillColor);
        return drawable;
    }

    /**
     * iconResIds[0] is the normal icon and iconResIds[1] the selected one, so the array needs at
     * least two entries.
     */
    public static StateListDrawable makeIconStateDrawable(Context context, int[] iconResIds) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        Drawable selectedDrawable = DrawableUtils.getDrawable(context, iconResIds[1]);
        stateListDrawable.addState(selectedStateSet, selectedDrawable);

        Drawable normalDrawable = DrawableUtils.getDrawable(context, iconResIds[0]);
        stateListDrawable.addState(emptyStateSet, normalDrawable);
        stateListDrawable.setState(emptyStateSet);
        return stateListDrawable;
    }

    /**
     * The selected colour is listed first because the empty spec matches every state.
     */
    public static ColorStateList selectedColorStateList(int normalColor, int selectedColor) {
        return new ColorStateList(new int[][]{selectedStateSet, emptyStateSet}, new int[]{selectedColor, normalColor});
    }

    public static ColorStateList pressedColorStateList(int normalColor, int pressedColor) {
        return new ColorStateList(new int[][]{pressedStateSet, emptyStateSet}, new int[]{pressedColor, normalColor});
    }

    public static ColorStateList disabledColorStateList(int normalColor, int disabledColor) {
        return new ColorStateList(new int[][]{disabledStateSet, enabledStateSet}, new int[]{disabledColor, normalColor});
    }

    /**
     * Disabled takes priority over selected, and enabled catches everything else that is enabled.
     */
    public static ColorStateList threeStateColorStateList(int normalColor, int selectedColor, int disabledColor) {
        return new ColorStateList(new int[][]{disabledStateSet, selectedStateSet, enabledStateSet}, new int[]{disabledColor, selectedColor, normalColor});
    }

    public static StateListDrawable makePressedStateDrawable(int pressedColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        ColorDrawable pressedDrawable = new ColorDrawable(pressedColor);
        stateListDrawable.addState(pressedStateSet, pressedDrawable);
        ColorDrawable emptyDrawable = new ColorDrawable(Color.TRANSPARENT);
        stateListDrawable.addState(emptyStateSet, emptyDrawable);
        stateListDrawable.setState(emptyStateSet);
        return stateListDrawable;
    }

    /**
     * Builds a two-layer bar: a full background and a fill clipped horizontally from the start
     * edge, so the drawable's level (0–10000) controls how much fill shows.
     */
    public static LayerDrawable makeProgressDrawable(int bgColor, int fillColor, int cornerRadius) {
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;

        // Two equal colours make the gradient a solid fill.
        GradientDrawable background = new GradientDrawable(orientation, new int[]{bgColor, bgColor});
        background.setCornerRadius(cornerRadius);

        GradientDrawable fill = new GradientDrawable(orientation, new int[]{fillColor, fillColor});
        fill.setCornerRadius(cornerRadius);

        ClipDrawable clippedFill = new ClipDrawable(fill, Gravity.START, ClipDrawable.HORIZONTAL);

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{background, clippedFill});
        // These standard ids let a ProgressBar find the track and the clipped layer that it
        // levels.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        return layerDrawable;
    }

    /**
     * Weighted luma threshold of 192: white gives 255 and is light, grey 128 is not, and (200,
     * 200, 200) gives 200 and is light.
     */
    public static boolean isLightColor(int color) {
        return Color.red(color) * 0.299f + Color.green(color) * 0.587f + Color.blue(color) * 0.114f >= 192.0f;
    }

    /**
     * Each of red, green and blue must be at least 204 and alpha at least 38, so a faint white
     * below that alpha does not count.
     */
    public static boolean isNearWhite(int color) {
        return Color.alpha(color) >= 38 &&
                Color.red(color) >= 204 &&
                Color.green(color) >= 204 &&
                Color.blue(color) >= 204;
    }

    /**
     * Null-tolerant equals; two nulls are equal.
     */
    public static boolean objectsEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * objectsEqual under the name the entities and menus call.
     */
    public static boolean isEqual(Object a, Object b) {
        return objectsEqual(a, b);
    }

    /**
     * Stops the animations of a view and of every view under it, as when a screen drops its old
     * content view; null is ignored.
     */
    public static void cleanAnimations(View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                cleanAnimations(group.getChildAt(i));
            }
        }
    }
}
