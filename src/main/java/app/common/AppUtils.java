/*
 * Collects static helpers shared across the app, plus abstract key, size, length, index and
 * validity accessors that subclasses supply. Several helpers keep lazily set static state:
 * getConfig applies the current theme to the PaletteBuilder singleton once, getSharedInstance
 * creates one IndexBarController, and isTraceEnabled caches a reflected trace method.
 * openMediaSelector builds a FileOpTask and runs it through getConfig's builder, so the first
 * selector call also triggers the theme setup. The dialog helpers pack their arguments into a
 * Bundle before handing it to the dialog object; the rest are utilities for parcels, downloads,
 * tree walking and string formatting.
 */
package app.common;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Trace;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import okhttp3.Response;
import logging.Logger2;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import com.bumptech.glide.e;
import com.google.android.gms.internal.ads.y5_2;
import com.google.android.gms.internal.measurement.ib_2;
import com.prisario.music.dialog.DialogCustomVideoFolderMenu;
import com.prisario.music.dialog.DialogCustomVideoMenu;
import com.prisario.video.bottomDialog.BottomDialogVideoInfo;
import com.prisario.video.bottomDialog.BottomVideoDialogCommen;

import media.MediaItem;
import media.VideoSet;

import base.BaseActivity;
import app.core.AppHub;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ObjectRegistry;
import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.filetask.FileOpTask;
import app.filetask.MediaItemWrapper;
import app.media2.PaletteBuilder;
import app.theme.ThemeProvider;
import app.image.transform.ThemeManager;
import app.ui.tasks.DeferredTask;
import app.ui.tasks.PendingLayoutRunnable;

import adapter.MediaItemAdapter;

import volume.PageTransformer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import nodes.TreeNode;
import visit.TreeVisitor;

import org.jsoup.helper.Validate;

import playback.callback.ListCallback;

import app.color.ColorUtils;

import v2.IndexBarController;

public abstract class AppUtils {
    /**
     * Value of Trace.TRACE_TAG_APP, read by reflection the first time the reflective path in
     * isTraceEnabled runs.
     */
    public static long sTraceTag;
    
    /**
     * Set after getConfig's first call, so the theme values are copied into PaletteBuilder only
     * once; later theme changes are not reapplied by getConfig.
     */
    public static boolean sTraceChecked = false;
    public static Context sContext;
    /**
     * Cached reflective handle for Trace.isTagEnabled; once set, isTraceEnabled skips the direct
     * Trace.isEnabled call.
     */
    public static Method sIsTagEnabledMethod = null;
    /**
     * Created lazily by getSharedInstance.
     */
    public static volatile IndexBarController sHolder;

    /**
     * Expects the writer to have put an int marker before the object: 0 means null and nothing
     * more is read; any other value means the creator reads the object that follows.
     */
    public static Object readNullableParcelable(Parcel parcel, Parcelable.Creator creator) {
        int count = parcel.readInt();
        if (count != 0) {
            return creator.createFromParcel(parcel);
        }
        return null;
    }

    public static PageTransformer createInterpolator(int interpolatorType, float tension) {
        // Types 1 and 2 map to PageTransformer modes 1 and 3 with an explicit scale; a tension of
        // 0 or below becomes scale 1.0, so 0.0f or -2.0f gives 1.0f while 1.5f stays 1.5f.
        if (interpolatorType == 1) {
            PageTransformer interpolator = new PageTransformer(1);
            interpolator.scale = (tension <= 0.0f ? 1.0f : tension);
            return interpolator;
        } else if (interpolatorType == 2) {
            PageTransformer interpolator2 = new PageTransformer(3);
            interpolator2.scale = (tension <= 0.0f ? 1.0f : tension);
            return interpolator2;
        } else {
            // Every other type uses the float constructor, which receives the raw tension without
            // the non-positive check.
            return new PageTransformer(tension);
        }
    }

    public static void openMediaSelector(List<Music> musicItems, ListCallback callback, e glideRequest) {
        Application app = ActivityTracker.getInstance().getApplication();
        Object runningTasks = FileOpTask.tasks;
        // Each Music is wrapped twice, first as a MediaItemAdapter and then as a MediaItemWrapper,
        // to match what FileOpTask takes.
        ArrayList mediaInfoItems = new ArrayList<>(musicItems.size());
        for (Music item : musicItems) {
            MediaItemAdapter adapter = new MediaItemAdapter(item);
            mediaInfoItems.add(new MediaItemWrapper(adapter));
        }
        FileOpTask task = new FileOpTask(app, mediaInfoItems);
        // The request and callback are set before execute so the task has them when it runs.
        task.glideRequest = glideRequest;
        task.resultCallback = callback;
        // getConfig also runs the one-time theme setup if it has not happened yet.
        AppUtils.getConfig().execute(task);
    }

    /**
     * Downloads into localPath plus ".download" and renames to localPath only after the copy, so
     * the final name appears only for a complete copy. Returns false when c() on the passed object
     * is true at the start, on a non-2xx status, a missing body, an "html" media type for a URL
     * not ending in ".html", or any exception.
     */
    public static boolean downloadFile(String url, String localPath, ib_2 cancellable) {
        File file = null;
        InputStream inputStream = null;
        FileOutputStream fos = null;
        Response httpResponse = null;
        try {
            file = new File(localPath);
            File temp = new File(localPath + ".download");
            httpResponse = AppHub.getInstance().createGetRequest(url);
            if (!cancellable.c()) {
                int code = httpResponse.code();
                // Only 200 to 299 are accepted; a redirect code such as 301 or an error such as
                // 404 returns false.
                if (code < 200 || code >= 300) {
                    return false;
                }
                ResponseBody body = httpResponse.body();
                if(body == null){
                    return false;
                }
                MediaType mediaType = body.contentType();
                // Rejects a page whose media type is "html" when the URL does not name an HTML
                // file; a null media type passes.
                if(mediaType != null && "html".equals(mediaType.subtype()) && !url.endsWith(".html")){
                    return false;
                }
                ViewUtils.createFile(temp.getAbsolutePath(), true);
                inputStream = body.source().inputStream();
                fos = new FileOutputStream(temp);
                // The passed object is forwarded to the copy step as well.
                ViewUtils.copyStreamCancellable(inputStream,fos,cancellable);
                ViewUtils.createFile(localPath,true);
                // The result is whatever the rename reports; the streams are closed afterwards in
                // finally, whichever path returns.
                return temp.renameTo(file);
            }
        } catch (Exception | NoClassDefFoundError e) {
            if (!AppLog.inCompany) {
            }
        } finally {
            // All three are closed on every path, including the early returns and exceptions; each
            // may still be null here.
            ViewUtils.closeQuietly(inputStream);
            ViewUtils.closeQuietly(fos);
            ViewUtils.closeQuietly(httpResponse);
        }
        return false;
    }

    public static boolean equal(Object a, Object b) {
        // Null-safe equality: two nulls are equal, and a non-null a decides through its own
        // equals, so equal(null, "x") is false.
        return a == b || (a != null && a.equals(b));
    }

    public static IndexBarController getSharedInstance() {
        // Double-checked creation: the unsynchronized check avoids locking once the instance
        // exists, and the second check inside the lock stops two threads from each creating one.
        if (sHolder == null) {
            synchronized (AppUtils.class) {
                if (sHolder == null) {
                    sHolder = new IndexBarController(19);
                }
            }
        }
        return sHolder;
    }
    
    public static PaletteBuilder getConfig() {
        PaletteBuilder builder = PaletteBuilder.getInstance();
        // Copies the current theme's style, accent and secondary colors, progress drawable and
        // default drawable into the shared PaletteBuilder on the first call only; later calls
        // return the builder unchanged.
        if (!sTraceChecked) {
            ThemeProvider theme = ThemeManager.getInstance().getCurrentTheme();
            builder.style = theme.getDialogStyle();
            PaletteBuilder.config.accentColor = theme.getAccentColor();
            PaletteBuilder.config.secondaryColor = theme.getSecondaryColor();
            PaletteBuilder.config.progressDrawable = ViewUtils.makeProgressDrawable(ColorUtils.getColor(theme.isAnimated()), theme.getAccentColor(), 4);
            PaletteBuilder.config.defaultDrawable = theme.createDefaultDrawable();
            sTraceChecked = true;
        }
        return builder;
    }

    /**
     * Returns whether app tracing is on. Before a reflective method is cached it calls
     * Trace.isEnabled directly and returns its result; only if that call throws NoSuchMethodError
     * or NoClassDefFoundError does it fall through to reflection.
     */
    public static boolean isTraceEnabled() {
        try {
            if (sIsTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError ignored) {
            //ignored
        } catch (NoClassDefFoundError ignored) {
        }
        try {
            // Looks up the tag field and isTagEnabled once; after this the first try block is
            // skipped on every call.
            if (sIsTagEnabledMethod == null) {
                sTraceTag = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                sIsTagEnabledMethod = Trace.class.getMethod("isTagEnabled", Long.TYPE);
            }
            return (Boolean) sIsTagEnabledMethod.invoke(null, sTraceTag);
        } catch (Exception e) {
            // A RuntimeException thrown inside isTagEnabled is rethrown unchanged; any other cause
            // is reported and treated as disabled.
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw ((RuntimeException) cause);
                }
                Logger2.report(cause);
                return false;
            }
            // Lookup or access failures are logged and treated as disabled.
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
            return false;
        }
    }

    /**
     * Null gives 1.0. A trailing "%" divides by 100, so "50%" gives 0.5, and an unparsable percent
     * uses fallback 0, giving 0.0. A plain value such as "0.3" gives 0.3, and an unparsable one
     * uses fallback 1.0.
     */
    public static float parsePercent(String value) {
        if (value == null) {
            return 1.0f;
        }
        if (value.endsWith("%")) {
            String percent = value.substring(0, value.length() - 1);
            return ViewUtils.parseFloatOr(percent, 0.0f) / 100.0f;
        } else {
            return ViewUtils.parseFloatOr(value, 1.0f);
        }
    }

    public static ByteBuffer readToBuffer(FileChannel fileChannel, y5_2 descriptor) throws IOException {
        // The buffer size is descriptor.b cast to int, and big-endian order is set before reading.
        ByteBuffer b = ByteBuffer.allocateDirect((int)descriptor.b);
        b.order(ByteOrder.BIG_ENDIAN);
        fileChannel.read(b);
        ((Buffer) b).position(0);
        return b;
    }

    public static void runAfterLayout(RecyclerView recyclerView) {
        DeferredTask pendingTask = new DeferredTask(0, recyclerView);
        // While no layout is being computed the task runs at once; otherwise it is deferred to a posted runnable.
        if (!recyclerView.isComputingLayout()) {
            pendingTask.run();
            return;
        }
        // One PendingLayoutRunnable is kept per RecyclerView in a view tag and reused across
        // calls.
        PendingLayoutRunnable helper = (PendingLayoutRunnable) recyclerView.getTag(R.id.id_recycler_refresh);
        if (helper == null) {
            helper = new PendingLayoutRunnable(recyclerView);
            recyclerView.setTag(R.id.id_recycler_refresh, helper);
        }
        // The newest task replaces any earlier one, and removing before posting leaves only one
        // queued runnable, so several calls before it runs collapse into one run.
        helper.pendingTask = pendingTask;
        helper.view.removeCallbacks(helper);
        helper.view.post(helper);
    }

    public static void showMusicVideoDialog(BaseActivity activity, MediaItem music) {
        Bundle bundle = new Bundle();
        // Mode 1 with a single item under "music", opened from outside the file manager.
        bundle.putInt("mode", 1);
        bundle.putBoolean("from_file_manager", false);
        bundle.putParcelable("music", music);
        BottomVideoDialogCommen videoDialogCommen = new BottomVideoDialogCommen();
        videoDialogCommen.setArguments(bundle);
        videoDialogCommen.show(activity.getSupportFragmentManager(), null);
    }

    public static void showVideoSetDialog(BaseActivity activity, VideoSet videoSet) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        // The same dialog class in mode 1, given a whole video set under "set" instead of a single
        // item.
        bundle.putParcelable("set", videoSet);
        BottomVideoDialogCommen videoSetDialog = new BottomVideoDialogCommen();
        videoSetDialog.setArguments(bundle);
        videoSetDialog.show(activity.getSupportFragmentManager(), null);
    }

    public static void showVideoFolderMenu(BaseActivity activity, VideoSet videoSet) {
        // The menu opens only when checkDebounce returns true, so rapid repeated taps do not open
        // several menus.
        if (ViewUtils.checkDebounce()) {
            DialogCustomVideoFolderMenu customVideoFolderMenu = new DialogCustomVideoFolderMenu();
            Bundle bundle = new Bundle();
            bundle.putParcelable("mediaSet", videoSet);
            customVideoFolderMenu.setArguments(bundle);
            customVideoFolderMenu.show(activity.getSupportFragmentManager(), null);
        }
    }

    public static void showVideoInfoDialog(BaseActivity activity, MediaItem mediaItem, boolean isSet) {
        BottomDialogVideoInfo bottomDialogVideoInfo = new BottomDialogVideoInfo();
        Bundle bundle = new Bundle();
        bundle.putParcelable("video", mediaItem);
        // isSet is stored under "isHideVideo".
        bundle.putBoolean("isHideVideo", isSet);
        bottomDialogVideoInfo.setArguments(bundle);
        bottomDialogVideoInfo.show(activity.getSupportFragmentManager(), null);
    }

    public static void showVideoMenu(BaseActivity baseActivity, VideoSet videoSet, ArrayList<MediaItem> items, MediaItem mediaItem, int type) {
        if (ViewUtils.checkDebounce()) {
            DialogCustomVideoMenu customVideoMenu = new DialogCustomVideoMenu();
            Bundle bundle = new Bundle();
            bundle.putParcelable("music", mediaItem);
            bundle.putParcelable("set", videoSet);
            bundle.putInt("menuType", type);
            // The item list is registered under "videoList" rather than put in the bundle, so the
            // menu must look it up by that key.
            ObjectRegistry.register(items, "videoList");
            customVideoMenu.setArguments(bundle);
            customVideoMenu.show(baseActivity.getSupportFragmentManager(), null);
        }
    }

    /**
     * Scrambles an int by a multiply, a 15-bit left rotation and another multiply; int
     * multiplication wraps on overflow, so any input gives a defined result, and 0 maps to 0.
     */
    public static int mixHash(int k) {
        k *= 0xcc9e2d51;
        k = Integer.rotateLeft(k, 15);
        k *= 461845907;
        return k;
    }

    /**
     * Walks the subtree below treeNode depth-first without recursion, calling head when entering a
     * node and tail when leaving it, and stops once it returns to treeNode. For a root with leaf
     * children A and B the calls are head(root,0), head(A,1), tail(A,1), head(B,1), tail(B,1),
     * tail(root,0).
     */
    public static void traverseTree(TreeVisitor visitor, TreeNode treeNode) {
        int depth = 0;
        Validate.notNull(treeNode);
        TreeNode node = treeNode;
        do {

            if (node == null) {
                break;
            }
            TreeNode parent = node.parent;
            visitor.head(node, depth);
            // If head detached the node from its parent, the walk continues from the child now at
            // the node's former sibling index.
            if (parent != null && node.parent == null) {
                node = parent.getChildren().get(node.siblingIndex);
            }
            int size = node.childCount();
            if (size > 0) {
                node = node.getChildren().get(0);
                depth++;
            } else {
                // Climbs out of finished subtrees, calling tail on each, until a node with a next
                // sibling is found or depth returns to 0.
                while (node.nextSibling() == null && depth > 0) {
                    visitor.tail(node, depth);
                    node = node.parent;
                    depth--;
                }
                visitor.tail(node, depth);
                // Reaching the start node again ends the walk, so siblings of treeNode are never
                // visited.
                if (node == treeNode) {
                    break;
                }
                node = node.nextSibling();
            }
        } while (true);
    }

    public static String formatTemplate(String template, Object... args) {
        // Capacity guesses 16 characters per argument to limit resizing.
        StringBuilder builder = new StringBuilder(template.length() + (16 * args.length));
        int templateStart = 0;
        int i = 0;
        while (i < args.length) {
            // Placeholders are filled left to right; extra "%s" markers with no argument stay
            // literal, so ("%s %s", 1) gives "1 %s".
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(lenientToString(args[i++]));
            templateStart = placeholderStart + 2;
        }
        builder.append(template, templateStart, template.length());
        // Leftover arguments are appended in brackets, so ("a %s b", 1, 2) gives "a 1 b [2]".
        if (i < args.length) {
            builder.append(" [").append(lenientToString(args[i++]));
            while (i < args.length) {
                builder.append(", ").append(lenientToString(args[i++]));
            }
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * Never throws from toString: null gives "null", and when toString throws, a warning is logged
     * and the text names the class, identity hash and exception class instead.
     */
    public static String lenientToString(Object o) {
        if (o == null) {
            return "null";
        }
        try {
            return o.toString();
        } catch (Exception e) {
            String objectToString = o.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(o));
            Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for " + objectToString, e);
            return "<" + objectToString + " threw " + e.getClass().getName() + ">";
        }
    }

  /**
   * None of the static helpers above calls these abstract members; each subclass supplies them.
   */
  public abstract String getKey();
  public abstract int getMaxSize();
  public abstract int[] getLengths();
  public abstract int[] getIndices();
  public abstract boolean isValid();
}
