/*
 * Holds static helpers for launcher shortcuts, index checks, RecyclerView scrollbar math, widget
 * style lookup and image loading, plus an abstract base for a resource that subclasses parse from
 * a stream. Shortcuts go to ShortcutManager on newer API levels and to a legacy install broadcast
 * on older ones; pushing and reading them share the lazily built saver and listener list held in
 * static fields. Images are tagged with their key on the view, served from BitmapCache when
 * possible, and otherwise decoded by a shared BitmapLoadTask or handed to ImageLoader. The
 * instance side reads its data from assets, a local file or a download, always through the
 * subclass's parseStream. A download into the temporary file (fetchOnline with loadTempFirst set)
 * is made live later by swapTempFile.
 */
package app.shortcut;

import app.task.MusicUtils;
import app.task.PlayerQueueManager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.LocusId;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.IconCompat;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.request.MediaSourceRequest;

import app.model.IndexHolder;

import com.google.android.gms.internal.ads.Api30Impl;
import com.google.android.gms.internal.measurement.ib_2;
import com.google.android.gms.internal.play_billing.a3_2;
import com.prisario.music.activity.ActivityLrcNetSearch;

import files.FileItem;

import androidx.core.app.Person;

import compat.PlayerCompat;

import androidx.core.content.LocusIdCompat;

import app.executor.ExecutorFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.callbacks2.PlaybackHelper;

import app.hidevideo.VideoPreferences;

import app.equalizer2.Music;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ViewUtils;

import app.common.AppUtils;

import app.image3.BitmapCache;
import app.image3.BitmapLoadTask;
import app.image3.BitmapLoader;
import app.image3.ImageLoader;
import app.image3.ImageViewTarget;

import app.support.AppHelper;

import app.settings.MusicPreferences;

import app.store.AppStore;

import app.widget2.WidgetRemoteViews;

import app.base.BaseActivity;

import app.task5.EventSink;

import util.DrawableUtils;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

import util.StringUtils;

import storage.PathUtils;
import androidx.core.content.pm.ShortcutInfoCompatSaver;

public abstract class ResourceLoader {
    /**
     * Intent action that both marks and finds, within this package, activities whose meta-data
     * names a shortcut listener class; getShortcutListeners queries for it.
     */
    private static final String CATEGORY_SHORTCUT_LISTENER = "androidx.core.content.pm.SHORTCUT_LISTENER";

    /**
     * Filled once by getShortcutListeners and then reused; volatile so another thread sees the
     * published list, though no lock is taken while building it.
     */
    public static volatile ArrayList sShortcutListeners;

    /**
     * Log tag for the resource-id refresh messages in pinShortcut.
     */
    private static final String TAG = "IconCompat";
    /**
     * Lazily set by getSaver, either to the reflectively loaded saver or to a plain
     * ShortcutInfoCompatSaver.NoopImpl, so after the first call it is never null.
     */
    public static volatile ShortcutInfoCompatSaver saver;

    public static ExecutorFactory executorFactory;

    /**
     * Set once in the constructor; toString switches on it, and kind 11 is read as meaning this
     * object is an EventSink.
     */
    public final int kind;

    public ResourceLoader(int i) {
        kind = i;
    }

    /**
     * Refuses placeholder tracks with a toast; otherwise passes both the track and the query text
     * to the lyric search screen as intent extras.
     */
    public static void openLrcSearch(BaseActivity context, Music music, String query) {
        int i = ActivityLrcNetSearch.defaultType;
        if (MusicUtils.isPlaceholder(music)) {
            ViewUtils.showToastFromResId(context, R.string.music_unsupported);
            return;
        }
        Intent intent = new Intent(context, ActivityLrcNetSearch.class);
        intent.putExtra("KEY_MUSIC", music);
        intent.putExtra("KEY_MUSIC_NAME", query);
        ViewUtils.startActivitySafely(context, intent);
    }

    /**
     * Does nothing when the resolved local file already exists; otherwise hands the key and its
     * path to ImageLoader.load with no target view, so no view is updated.
     */
    public static void openSearchPage(String key) {
        String path = PathUtils.getCachePath(key);
        if (ViewUtils.fileExists(path)) {
            return;
        }
        ImageLoader.load(null, key, path);
    }

    /**
     * On API 26 and later the request goes straight to ShortcutManager. Below that the shortcut
     * becomes an install broadcast carrying the last entry of intents as its launch intent, so
     * intents must not be empty or the array access throws. The true result only means the
     * broadcast was sent, not that the launcher added the shortcut.
     */
    public static boolean pinShortcut(Application application, AnimationCache infoCompat) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PlayerCompat.requestPinShortcut(application.getSystemService(ShortcutManager.class), infoCompat.toShortcutInfo());
        }
        // Sending the broadcast is pointless without the permission and a receiver, so the lack of
        // either is reported as false.
        if (!isPinShortcutSupported(application)) {
            return false;
        }
        Intent putExtra = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        Intent[] intents = infoCompat.intents;
        putExtra.putExtra("android.intent.extra.shortcut.INTENT", intents[intents.length - 1])
                .putExtra("android.intent.extra.shortcut.NAME", infoCompat.shortLabel.toString());
        IconCompat iconCompat = infoCompat.icon;
        if (iconCompat != null) {
            Context context = infoCompat.context;
            // Refresh the id of a resource icon from its full resource name
            if (iconCompat.mType == 2) {
                Object resource = androidx.core.graphics.drawable.IconResource.getName(iconCompat);
                if (resource != null) {
                    String str = (String) resource;
                    // Names have the form package:type/name; for example
                    // "com.example:drawable/ic_play" gives package "com.example", type "drawable"
                    // and name "ic_play", from which the id is looked up again.
                    if (str.contains(":")) {
                        String typeAndName = str.split(":", -1)[1];
                        String type = typeAndName.split("/", -1)[0];
                        String name = typeAndName.split("/", -1)[1];
                        String pkg = str.split(":", -1)[0];
                        // One reserved name cannot be looked up, so its stored id is left as it is
                        // and only a log line is written.
                        if ("0_resource_name_obfuscated".equals(name)) {
                            Log.i(TAG, "Found obfuscated resource, not trying to update resource id for it");
                        } else {
                            String resPackage = iconCompat.getResPackage();
                            Resources resources;
                            // System resources come from Resources.getSystem; any other package
                            // needs its own Resources from the PackageManager, and a missing
                            // package is logged.
                            if ("android".equals(resPackage)) {
                                resources = Resources.getSystem();
                            } else {
                                PackageManager packageManager = context.getPackageManager();
                                try {
                                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(resPackage, 8192);
                                    if (applicationInfo != null) {
                                        resources = packageManager.getResourcesForApplication(applicationInfo);
                                    } else {
                                        resources = null;
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    Log.e(TAG, "Unable to find pkg=" + resPackage + " for icon", e);
                                    resources = null;
                                }
                            }
                            int identifier = resources.getIdentifier(name, type, pkg);
                            // The stored id is overwritten only when the lookup gives a different
                            // value, so the extra below uses the current id.
                            if (iconCompat.mInt1 != identifier) {
                                Log.i(TAG, "Id has changed for " + resPackage + " " + str);
                                iconCompat.mInt1 = identifier;
                            }
                        }
                    }
                }
            }
            int i = iconCompat.mType;
            Bitmap bitmap;
            // Types 1 and 5 keep a Bitmap in mObj1 and travel as the ICON extra, type 5 first
            // converted by createLegacyIconFromAdaptiveIcon; type 2 travels as a resource
            // reference resolved in the icon's own package.
            if (i != 1) {
                if (i == 2) {
                    try {
                        putExtra.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
                                Intent.ShortcutIconResource.fromContext(context.createPackageContext(iconCompat.getResPackage(), 0), iconCompat.mInt1));
                    } catch (PackageManager.NameNotFoundException e2) {
                        // A resource icon whose package cannot be opened stops the whole pin
                        // request instead of sending a shortcut without an icon.
                        throw new IllegalArgumentException("Can't find package " + iconCompat.getResPackage(), e2);
                    }
                } else {
                    if (i != 5) {
                        // Any other icon type cannot travel in an install intent, so the request
                        // is abandoned and reported as false.
                        PlaybackHelper.throwIllegalArgumentMessage("Icon type not supported for intent shortcuts");
                        return false;
                    }
                    bitmap = iconCompat.getBitmap();
                    putExtra.putExtra("android.intent.extra.shortcut.ICON", bitmap);
                }
            } else {
                bitmap = iconCompat.getBitmap();
                putExtra.putExtra("android.intent.extra.shortcut.ICON", bitmap);
            }
        }
        application.sendBroadcast(putExtra);
        return true;
    }

    /**
     * Only positive ids are handled, and only when the stored name is not already "custom", so
     * repeated calls write the preference and post the IndexHolder event only once.
     */
    public static void markCustom(int i) {
        if (i > 0 && !"custom".equals(MusicPreferences.getInstance2().getSortStyle(i, false))) {
            AppStore store = MusicPreferences.getInstance2();
            store.putString(MusicPreferences.getSortStyleKey(i, false), "custom");
            PlayerQueueManager.getInstance().notifyListeners(new IndexHolder(i));
        }
    }

    /**
     * Passes only when 0 <= index < size. A negative index gives the "must not be negative"
     * message; a valid index with a negative size goes to the helper instead; otherwise the
     * message reads like "index (5) must be less than size (5)" for index 5 and size 5.
     */
    public static void checkIndex(int index, int size) {
        if (index >= 0 && index < size) {
            return;
        }
        String message;
        if (index >= 0) {
            if (size < 0) {
                // The capacity is the 15 characters of "negative size: " plus the digits of size;
                // for -3 that is 15 + 2 = 17.
                int capacity = String.valueOf(size).length() + 15;
                PlaybackHelper.throwIllegalArgumentMessage(a3_2.i(size, "negative size: ", new StringBuilder(capacity)));
                return;
            }
            message = AppUtils.formatTemplate("%s (%s) must be less than size (%s)", "index", Integer.valueOf(index), Integer.valueOf(size));
        } else {
            message = AppUtils.formatTemplate("%s (%s) must not be negative", "index", Integer.valueOf(index));
        }
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * Requires 0 <= start <= end <= size. The message checks the start first, then the end, and
     * only then the order; for example (2, 1, 5) passes both range checks and yields
     * "end index (1) must not be less than start index (2)".
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(start < 0 || start > size ? badIndexMessage(start, size, "start index") : (end < 0 || end > size) ? badIndexMessage(end, size, "end index") : AppUtils.formatTemplate("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start)));
        }
    }

    /**
     * Builds the message for a single bound: a negative value is reported first, then a value
     * above a non-negative size. A negative size goes to the helper, and null is returned after
     * it.
     */
    public static String badIndexMessage(int index, int size, String description) {
        if (index < 0) {
            return AppUtils.formatTemplate("%s (%s) must not be negative", description, Integer.valueOf(index));
        }
        if (size >= 0) {
            return AppUtils.formatTemplate("%s (%s) must not be greater than size (%s)", description, Integer.valueOf(index), Integer.valueOf(size));
        }
        PlaybackHelper.throwIllegalArgumentMessage(a3_2.i(size, "negative size: ", new StringBuilder(String.valueOf(size).length() + 15)));
        return null;
    }

    /**
     * Adds dynamic shortcuts. On API 29 and below URI-based icons are decoded into bitmaps first,
     * and shortcuts that cannot be converted are dropped. When the platform rejects the batch the
     * method returns before the saver and listeners are touched.
     */
    public static void pushShortcuts(Context context, ArrayList arrayList) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            ArrayList arrayList2 = new ArrayList(arrayList);
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((AnimationCache) it.next()).getClass();
            }
            arrayList = arrayList2;
        }
        // Older launchers cannot load URI icons, so decode them into bitmaps or drop the shortcut
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // The loop walks a copy so that removing entries from arrayList does not break the
            // iterator.
            ArrayList arrayList3 = new ArrayList(arrayList);
            Iterator it2 = arrayList3.iterator();
            while (it2.hasNext()) {
                AnimationCache infoCompat = (AnimationCache) it2.next();
                IconCompat iconCompat = infoCompat.icon;
                if (iconCompat != null) {
                    int i = iconCompat.mType;
                    // Only types 6 and 4 need conversion; every other icon type keeps its
                    // shortcut. A shortcut with no icon at all skips this block and reaches the
                    // removal below.
                    if (i != 6 && i != 4) {
                        continue;
                    }
                    InputStream g = iconCompat.getUriInputStream(context);
                    if (g != null) {
                        Bitmap decodeStream = BitmapFactory.decodeStream(g);
                        ViewUtils.closeQuietly(g);
                        if (decodeStream != null) {
                            IconCompat adaptive;
                            // A decoded type 6 icon becomes type 5 and a decoded type 4 icon
                            // becomes type 1, each holding the decoded Bitmap in mObj1.
                            if (i == 6) {
                                adaptive = IconCompat.createWithAdaptiveBitmap(decodeStream);
                            } else {
                                adaptive = IconCompat.createWithBitmap(decodeStream);
                            }
                            infoCompat.icon = adaptive;
                            continue;
                        }
                    }
                }
                // Reached when the stream could not be opened or decoding returned null, so that
                // shortcut is not published.
                arrayList.remove(infoCompat);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ArrayList<ShortcutInfo> arrayList4 = new ArrayList<>();
            Iterator it3 = arrayList.iterator();
            while (it3.hasNext()) {
                arrayList4.add(((AnimationCache) it3.next()).toShortcutInfo());
            }
            // addDynamicShortcuts returns false when the platform refuses the update; in that case
            // nothing further runs.
            if (!context.getSystemService(ShortcutManager.class).addDynamicShortcuts(arrayList4)) {
                return;
            }
        }
        getSaver(context).getClass();
        Iterator it4 = getShortcutListeners(context).iterator();
        if (it4.hasNext()) {
            throw StringUtils.toException(it4);
        }
    }

    /**
     * Returns min below the range, max above it and f unchanged inside it; for example
     * clampFloat(1.5f, 0f, 1f) gives 1f. If min exceeds max, values below min still give min.
     */
    public static float clampFloat(float f, float min, float max) {
        return f < min ? min : f > max ? max : f;
    }

    /**
     * Same rule for ints: clampInt(12, 0, 10) gives 10 and clampInt(-4, 0, 10) gives 0.
     */
    public static int clampInt(int i, int min, int max) {
        return i < min ? min : i > max ? max : i;
    }

    /**
     * Scrollbar thumb size. With no children, no items or a missing edge child it is 0. Without
     * smooth scrolling it counts the visible items: positions 3 and 7 give 5. With smooth
     * scrolling it is the pixel distance from the first child's decorated start to the last
     * child's decorated end, capped at the total space: 100 to 700 with 500 total gives 500.
     */
    public static int computeScrollOffset(RecyclerView.State state, OrientationHelper helper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            return Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
        }
        return Math.min(helper.getTotalSpace(), helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild));
    }

    /**
     * Scrollbar thumb offset, built from the smaller of the two edge positions.
     */
    public static int computeScrollPosition(RecyclerView.State state, OrientationHelper helper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled, boolean reverseLayout) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        int startPosition = layoutManager.getPosition(startChild);
        int endPosition = layoutManager.getPosition(endChild);
        int minPosition = Math.min(startPosition, endPosition);
        int maxPosition = Math.max(startPosition, endPosition);
        // In a reversed layout the count runs from the other end: 50 items with positions 10 and
        // 14 give 50 - 14 - 1 = 35; the result is never below 0.
        if (reverseLayout) {
            minPosition = Math.max(0, (state.getItemCount() - maxPosition) - 1);
        } else {
            minPosition = Math.max(0, minPosition);
        }
        if (!smoothScrollbarEnabled) {
            return minPosition;
        }
        // Average item size times the items before the first child, plus how far that child is
        // scrolled past the padding. For example, positions 10 to 14 spanning 600 px give 120 px
        // per item; with padding start 0 and decorated start -30 the result is 10 * 120 + 30 =
        // 1230.
        return Math.round(((float) minPosition) * ((((float) Math.abs(helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild))) / ((float) (Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1)))) + ((float) (helper.getStartAfterPadding() - helper.getDecoratedStart(startChild))));
    }

    /**
     * Scrollbar range. Without smooth scrolling it is simply the item count. Otherwise it is the
     * average visible item size times the item count: 600 px over 5 items and 50 items give 120 *
     * 50 = 6000.
     */
    public static int computeScrollRange(RecyclerView.State state, OrientationHelper helper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            return state.getItemCount();
        }
        return (int) ((((float) (helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild))) / ((float) (Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1))) * ((float) state.getItemCount()));
    }

    /**
     * Maps a style name to a WidgetRemoteViews index; names are case sensitive, for example
     * "3X2_1" uses a capital X while "4x1_1" does not. "4x1_1" gives 4, "LIST" gives 21.
     */
    public static WidgetRemoteViews getWidgetStyle(Context context, String str) {
        if ("2x1_1".equals(str)) {
            return new WidgetRemoteViews(context, 0);
        }
        if ("2x1_2".equals(str)) {
            return new WidgetRemoteViews(context, 1);
        }
        if ("3X2_1".equals(str)) {
            return new WidgetRemoteViews(context, 2);
        }
        if ("3X2_2".equals(str)) {
            return new WidgetRemoteViews(context, 3);
        }
        if ("4x1_1".equals(str)) {
            return new WidgetRemoteViews(context, 4);
        }
        if ("4x1_2".equals(str)) {
            return new WidgetRemoteViews(context, 5);
        }
        if ("4x1_3".equals(str)) {
            return new WidgetRemoteViews(context, 6);
        }
        if ("4x1_4".equals(str)) {
            return new WidgetRemoteViews(context, 7);
        }
        if ("4x2_1".equals(str)) {
            return new WidgetRemoteViews(context, 8);
        }
        if ("4x2_2".equals(str)) {
            return new WidgetRemoteViews(context, 9);
        }
        if ("4x2_3".equals(str)) {
            return new WidgetRemoteViews(context, 10);
        }
        if ("4x2_4".equals(str)) {
            return new WidgetRemoteViews(context, 11);
        }
        if ("4x3_1".equals(str)) {
            return new WidgetRemoteViews(context, 12);
        }
        if ("4x3_2".equals(str)) {
            return new WidgetRemoteViews(context, 13);
        }
        if ("4x3_3".equals(str)) {
            return new WidgetRemoteViews(context, 14);
        }
        if ("4x3_4".equals(str)) {
            return new WidgetRemoteViews(context, 15);
        }
        if ("4x3_5".equals(str)) {
            return new WidgetRemoteViews(context, 16);
        }
        if ("4x3_6".equals(str)) {
            return new WidgetRemoteViews(context, 17);
        }
        if ("4x4_1".equals(str)) {
            return new WidgetRemoteViews(context, 18);
        }
        if ("4x4_2".equals(str)) {
            return new WidgetRemoteViews(context, 19);
        }
        if ("4x4_3".equals(str)) {
            return new WidgetRemoteViews(context, 20);
        }
        if ("LIST".equals(str)) {
            return new WidgetRemoteViews(context, 21);
        }
        // An unknown name falls back to index 7, the "4x1_4" layout, unless AppLog.inCompany is
        // set, in which case the name goes to the helper and null is returned.
        if (!AppLog.inCompany) {
            return new WidgetRemoteViews(context, 7);
        }
        PlaybackHelper.throwIllegalArgumentMessage(StringUtils.concat("Unknown widget style name: ", str));
        return null;
    }

    /**
     * Rebuilds an AnimationCache for each dynamic shortcut known to ShortcutManager. Below API 25
     * the list is always empty. A shortcut with an empty short label or no intents ends the call
     * with null, so the caller gets no list at all rather than a partial one.
     */
    public static ArrayList getDynamicShortcuts2(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            List<ShortcutInfo> shortcuts = context.getSystemService(ShortcutManager.class).getDynamicShortcuts();
            ArrayList array = new ArrayList(shortcuts.size());
            for (ShortcutInfo shortcutInfo : shortcuts) {
                // The VideoPreferences instance only carries the AnimationCache being filled,
                // through its store field, and is read back through that field below.
                VideoPreferences preferences = new VideoPreferences();
                AnimationCache builtInfo = new AnimationCache();
                preferences.store = builtInfo;
                builtInfo.context = context;
                builtInfo.id = shortcutInfo.getId();
                ShortcutInfoReader.cloneIntents(shortcutInfo);
                Intent[] intents = shortcutInfo.getIntents();
                // Arrays.copyOf gives this object its own array, while the Intent objects
                // themselves stay shared with the ShortcutInfo.
                builtInfo.intents = Arrays.copyOf(intents, intents.length);
                builtInfo.activity = shortcutInfo.getActivity();
                builtInfo.shortLabel = shortcutInfo.getShortLabel();
                builtInfo.longLabel = shortcutInfo.getLongLabel();
                builtInfo.disabledMessage = shortcutInfo.getDisabledMessage();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ShortcutInfoReader.getCategories(shortcutInfo);
                } else {
                    ShortcutInfoReader.getFlagsWithLongLabel(shortcutInfo);
                }
                builtInfo.categories = shortcutInfo.getCategories();
                PersistableBundle extras = shortcutInfo.getExtras();
                LocusIdCompat locusIdCompat = null;
                Person[] persons;
                // Persons are stored as a count under "extraPersonCount" and then one bundle per
                // person under 1-based keys, so a count of 2 reads "extraPerson_1" and
                // "extraPerson_2".
                if (extras != null && extras.containsKey("extraPersonCount")) {
                    int count = extras.getInt("extraPersonCount");
                    persons = new Person[count];
                    for (int i2 = 0; i2 < count; i2++) {
                        persons[i2] = Person.fromPersistableBundle(extras.getPersistableBundle("extraPerson_" + (i2 + 1)));
                    }
                } else {
                    persons = null;
                }
                builtInfo.persons = persons;
                ShortcutInfoReader.getFlags(shortcutInfo);
                ShortcutInfoReader.getExtraFlags(shortcutInfo);
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 30) {
                    Api30Impl.isCached(shortcutInfo);
                }
                ShortcutInfoReader.getFlagsWithDisabled(shortcutInfo);
                ShortcutInfoReader.getFlagsWithAttributes(shortcutInfo);
                ShortcutInfoReader.getFlagsWithLocale(shortcutInfo);
                ShortcutInfoReader.getFlagsWithExtras(shortcutInfo);
                ShortcutInfoReader.getFlagsWithLongLabel(shortcutInfo);
                ShortcutInfoReader.getFlagsWithIcon(shortcutInfo);
                AnimationCache infoCompat = (AnimationCache) preferences.store;
                // From API 29 the locus id comes from the platform field and must have a non-empty
                // id; earlier versions read the string stored under "extraLocusId" in the extras,
                // and a missing value leaves it null.
                if (sdk >= 29) {
                    if (shortcutInfo.getLocusId() != null) {
                        LocusId locusId = shortcutInfo.getLocusId();
                        com.bumptech.glide.e.logIfNull(locusId, "locusId cannot be null");
                        String locusId2 = locusId.getId();
                        if (TextUtils.isEmpty(locusId2)) {
                            PlaybackHelper.throwIllegalArgumentMessage("id cannot be empty");
                            throw null;
                        }
                        locusIdCompat = new LocusIdCompat(locusId2);
                    }
                } else {
                    PersistableBundle extras2 = shortcutInfo.getExtras();
                    if (extras2 != null) {
                        String string = extras2.getString("extraLocusId");
                        if (string != null) {
                            locusIdCompat = new LocusIdCompat(string);
                        }
                    }
                }
                infoCompat.locusId = locusIdCompat;
                ((AnimationCache) preferences.store).rank = shortcutInfo.getRank();
                ((AnimationCache) preferences.store).extras = shortcutInfo.getExtras();
                AnimationCache infoCompat2 = (AnimationCache) preferences.store;
                if (TextUtils.isEmpty(infoCompat2.shortLabel)) {
                    PlaybackHelper.throwIllegalArgumentMessage("Shortcut must have a non-empty label");
                    return null;
                } else if (infoCompat2.intents == null || infoCompat2.intents.length == 0) {
                    PlaybackHelper.throwIllegalArgumentMessage("Shortcut must have an intent");
                    return null;
                } else {
                    array.add(infoCompat2);
                }
            }
            return array;
        }
        // Below API 25 there is no platform list; the saver is still resolved, and any failure
        // while doing so is swallowed and still yields an empty list.
        try {
            getSaver(context).getClass();
            return new ArrayList();
        } catch (Exception unused) {
            return new ArrayList();
        }
    }

    /**
     * From API 26 the answer comes from ShortcutManager. Earlier, the app needs the
     * INSTALL_SHORTCUT permission granted and at least one receiver of the install action that
     * either asks for no permission or asks for exactly that one.
     */
    public static boolean isPinShortcutSupported(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getSystemService(ShortcutManager.class).isRequestPinShortcutSupported();
        }
        if (app.helper.AppUtils.checkSelfPermission(context, "com.android.launcher.permission.INSTALL_SHORTCUT") != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        for (ResolveInfo resolveInfo : context.getPackageManager().queryBroadcastReceivers(new Intent("com.android.launcher.action.INSTALL_SHORTCUT"), 0)) {
            String str = resolveInfo.activityInfo.permission;
            if (TextUtils.isEmpty(str) || "com.android.launcher.permission.INSTALL_SHORTCUT".equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Built on first use by scanning this package's activities for the listener action together
     * with their meta-data, then cached in sShortcutListeners. A listener class is loaded by name
     * and its static getInstance(Context) is called; any failure while loading or calling it is
     * swallowed, so that entry adds nothing.
     */
    public static List getShortcutListeners(Context context) {
        if (sShortcutListeners == null) {
            ArrayList list = new ArrayList();
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(CATEGORY_SHORTCUT_LISTENER);
            intent.setPackage(context.getPackageName());
            for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 128)) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if (activityInfo != null) {
                    Bundle bundle = activityInfo.metaData;
                    if (bundle != null) {
                        String string = bundle.getString("androidx.core.content.pm.shortcut_listener_impl");
                        if (string != null) {
                            try {
                                if (Class.forName(string, false, ResourceLoader.class.getClassLoader()).getMethod("getInstance", Context.class).invoke(null, context) != null) {
                                    throw new ClassCastException();
                                }
                                list.add(null);
                            } catch (Exception unused) {
                            }
                        }
                    }
                }
            }
            // Re-checked before publishing so that a list already set by another thread is kept;
            // without a lock two threads may still both run the scan.
            if (sShortcutListeners == null) {
                sShortcutListeners = list;
            }
        }
        return sShortcutListeners;
    }

    /**
     * Loads the saver class by name without initialising it and calls its static
     * getInstance(Context). A missing class, failed call or failed cast leaves saver null, which
     * is then replaced by a ShortcutInfoCompatSaver.NoopImpl. Like the listener list, it is set up
     * once without a lock.
     */
    public static ShortcutInfoCompatSaver getSaver(Context context) {
        if (saver == null) {
            try {
                saver = (ShortcutInfoCompatSaver) Class.forName("androidx.sharetarget.ShortcutInfoCompatSaverImpl", false, ResourceLoader.class.getClassLoader()).getMethod("getInstance", new Class[]{Context.class}).invoke(null, new Object[]{context});
            } catch (Exception unused) {
            }
            if (saver == null) {
                saver = new ShortcutInfoCompatSaver.NoopImpl();
            }
        }
        return saver;
    }

    /**
     * Tries the memory cache, then decodes from the resolved path; only a successful decode is
     * cached, so a missing or broken file is decoded again on every call.
     */
    public static Bitmap loadBitmap(String url) {
        Bitmap bitmap = BitmapCache.getBitmap(url);
        if (bitmap != null) {
            return bitmap;
        }
        Bitmap decodeBitmap = BitmapLoader.decodeBitmap(url, PathUtils.getCachePath(url));
        if (decodeBitmap != null) {
            BitmapCache.putBitmap(url, decodeBitmap);
        }
        return decodeBitmap;
    }

    /**
     * Same as loadImage with the default gift icon as the placeholder drawable.
     */
    public static void loadIntoImage(ImageView imageView, String url) {
        loadImage(imageView, url, DrawableUtils.getDrawable(imageView.getContext(), R.drawable.gift_default_icon));
    }

    /**
     * The view is held weakly so a pending load does not keep it alive, and it is tagged with the
     * key so a late result is applied only if the view still shows that key, which matters for
     * recycled list rows.
     */
    public static void loadImage(ImageView imageView, String url, Drawable drawable) {
        ImageViewTarget target = new ImageViewTarget();
        WeakReference<ImageView> reference = new WeakReference<>(imageView);
        target.viewRef = reference;
        target.drawable = drawable;
        ImageView view = reference.get();
        if (view != null) {
            view.setTag(R.id.appwall_load_tag_id, url);
        }
        if (url == null) {
            target.setDrawableIfTagMatches(url);
            return;
        }
        // A cache hit is applied at once, but only while the tag still matches; the placeholder is
        // not set in this case.
        Bitmap bitmap = BitmapCache.getBitmap(url);
        if (bitmap != null) {
            ImageView cachedView = reference.get();
            if (cachedView != null && ViewUtils.isEqual(url, cachedView.getTag(R.id.appwall_load_tag_id))) {
                cachedView.setImageBitmap(bitmap);
            }
            return;
        }
        ImageView placeholderView = reference.get();
        if (placeholderView != null) {
            placeholderView.setImageDrawable(drawable);
        }
        String resolvePath = PathUtils.getCachePath(url);
        // A local file is decoded in the background. A task already running for the same key and
        // path is joined instead of started again, so two views asking for one image share one
        // decode.
        if (ViewUtils.fileExists(resolvePath)) {
            BitmapLoadTask task = BitmapLoader.findTask(url, resolvePath);
            if (task == null) {
                BitmapLoadTask task2 = new BitmapLoadTask(url, resolvePath);
                task2.addCallback(target);
                ArrayList arrayList = BitmapLoader.runningTasks;
                // runningTasks is shared with findTask, so adding to it happens under its own lock
                // before the task starts.
                synchronized (arrayList) {
                    arrayList.add(task2);
                }
                AppHelper.getIoExecutor().execute(task2);
                return;
            }
            task.addCallback(target);
            return;
        }
        // Without a local file the key, its path and the target go to ImageLoader.load.
        ImageLoader.load(target, url, resolvePath);
    }

    /**
     * Sends a GET to the request's url using its connect and read timeouts and lets the request
     * parse the connection. Any exception, including a bad url, gives null, and the connection is
     * always disconnected afterwards, also after parsing succeeds.
     */
    public static Object fetch(MediaSourceRequest mediaSourceRequest) {
        HttpURLConnection httpURLConnection = null;
        try {
            String url = (String) mediaSourceRequest.url;
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(mediaSourceRequest.connectTimeout);
            httpURLConnection.setReadTimeout(mediaSourceRequest.readTimeout);
            httpURLConnection.connect();
            return mediaSourceRequest.parseResponse(httpURLConnection);
        } catch (Exception e) {
            return null;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Pairs with fetchOnline called with loadTempFirst set: the file downloaded to "<local
     * path>.tmp" is renamed over the live path, which is created first through
     * ViewUtils.createFile. Both paths use the current AppLog.useTestResource value, so it must
     * not change between the download and this call.
     */
    public void swapTempFile() {
        boolean useTestResource = AppLog.useTestResource;
        File rawFile = new File(getLocalPath(useTestResource).concat(".tmp"));
        File targetFile = new File(getLocalPath(useTestResource));
        ViewUtils.createFile(targetFile.getAbsolutePath(), true);
        rawFile.renameTo(targetFile);
    }

    /**
     * Parses the asset named by getAssetName from the application's assets; a missing asset or a
     * parse error gives null, and the stream is closed in every case.
     */
    public Object readFromAssets() {
        InputStream inputStream = null;
        try {
            inputStream = ActivityTracker.getInstance().getApplication().getAssets().open(getAssetName());
            return parseStream(inputStream);
        } catch (Exception e) {
            return null;
        } finally {
            ViewUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Downloads the resource from getOnlineUrl and parses the saved file. With loadTempFirst the
     * data goes to "<local path>.tmp" and stays inactive until swapTempFile runs; otherwise it
     * overwrites the live path directly. Returns null when neither download reports success.
     */
    public Object fetchOnline(ib_2 cancellationSignal, boolean loadTempFirst) {
        // When AppLog.inCompany is set, the two url variants must differ, so a subclass returning
        // the same url for both is reported at once.
        if (AppLog.inCompany && getOnlineUrl(true).equals(getOnlineUrl(false))) {
            PlaybackHelper.throwIllegalArgumentMessage("Online url cannot be same!");
            return null;
        }
        String localPath;
        if (loadTempFirst) {
            localPath = getLocalPath(AppLog.useTestResource).concat(".tmp");
        } else {
            localPath = getLocalPath(AppLog.useTestResource);
        }
        boolean useTestResource = AppLog.useTestResource;
        boolean downloadSuccess = AppUtils.downloadFile(getOnlineUrl(useTestResource), localPath, cancellationSignal);
        // With a network connection the result of a second download attempt decides
        boolean hasFile = ViewUtils.isNetworkConnected(ActivityTracker.getInstance().getApplication())
                ? AppUtils.downloadFile(getOnlineUrl(useTestResource), localPath, cancellationSignal)
                : downloadSuccess;
        if (hasFile) {
            return readFile(localPath);
        }
        return null;
    }

    /**
     * Parses the live local file for the current AppLog.useTestResource value; as in fetchOnline,
     * the two path variants must differ when AppLog.inCompany is set.
     */
    public Object readFromSdcard() {
        if (AppLog.inCompany && getLocalPath(true).equals(getLocalPath(false))) {
            PlaybackHelper.throwIllegalArgumentMessage("Sdcard url cannot be same!");
            return null;
        }
        return readFile(getLocalPath(AppLog.useTestResource));
    }

    /**
     * A missing file, a read error or a parse error all give null rather than an exception, and
     * the stream is closed either way.
     */
    public Object readFile(String path) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            return parseStream(inputStream);
        } catch (Exception e) {
            return null;
        } finally {
            ViewUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public String toString() {
        // Kind 11 prints the wrapped value, which assumes only EventSink subclasses pass 11 to the
        // constructor; any other kind uses the default Object text.
        switch (this.kind) {
            case 11:
                return ((EventSink) this).value.toString();
            default:
                return super.toString();
        }
    }

    // Role methods: each kind overrides the ones it plays; the others keep these neutral answers.
    public float[] getBounds() {
        return null;
    }

    public float getScale() {
        return 1f;
    }

    public float[] getOffsets() {
        return null;
    }

    public float getAlpha() {
        return 1f;
    }

    public void setVisible(boolean visible) {
    }

    public void setEnabled(boolean enabled) {
    }

    public FileItem applyEffect(FileItem previous, File targetDir) {
        return previous;
    }

    public TransformationMethod wrapTransformation(TransformationMethod source) {
        return source;
    }

    /**
     * Name of the asset file that readFromAssets opens.
     */
    public String getAssetName() {
        return null;
    }

    public InputFilter[] applyFilters(InputFilter[] existing) {
        return existing;
    }

    /**
     * Remote location of the resource; callers pass AppLog.useTestResource, or both true and false
     * when checking that the two differ.
     */
    public String getOnlineUrl(boolean isFull) {
        return null;
    }

    /**
     * Live file path of the resource; the temporary download path is this value plus ".tmp", and
     * it takes the same flag as getOnlineUrl.
     */
    public String getLocalPath(boolean isFull) {
        return null;
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Turns the opened stream into the loaded object; every caller in this class catches its
     * exceptions and returns null instead.
     */
    public Object parseStream(InputStream stream) throws IOException, JSONException, XmlPullParserException {
        return null;
    }
}
