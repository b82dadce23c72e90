/*
 * Static helpers shared across the app, in three main groups. The first reads tag-prefixed fields
 * from a Parcel: readSize takes the field length from the tag, each typed reader consumes its
 * value and then jumps to the field's end, and the validate methods throw ParcelParseException on
 * size or position mismatches. The second covers UI and resources: an in-activity toast overlay,
 * rounded outlines, a permission dialog and themed color or drawable lookups. The third covers
 * playback, lyrics, WMA tag conversion and progress-bar mappings. Shared static state is the
 * lazily built imageLoader, pendingCount and pendingRequestCode. Object reads should start with
 * readObjectHeader and finish with validateEndPosition on the end it returned.
 */
package common;

import app.background.task.ActionRunnable;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import audio.mp3.music.player.R;

import dff.DffChunk;


import app.callbacks2.PlaybackHelper;

import com.google.android.gms.internal.play_billing.a3_2;
import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.music.model.lrc.view.LyricView;
import com.app.library.AESUtil;

import permission.PermissionAdapter;

import app.task.Anchor;
import app.task.BottomAnchorParams;
import app.task.PlayerQueueManager;

import app.music.data.MusicStore;

import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;

import app.dispatch.Dispatcher;
import app.dispatch.ObjectHolder;

import util.DrawableUtils;

import app.lyrics.TaskExecutor;


import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.ui.label.LabelStyleable;
import app.ui.label.LabelStyler;
import app.ui.label.LabelTextView;
import app.ui.label.LayoutParamsProvider;
import app.ui.label.ViewRefresher;

import logging.Logger2;

import app.lyric.LyricCallback;
import app.lyric.LyricLoadProvider;
import app.lyric.LyricRequest;

import media.MediaItem;
import media.VideoSet;

import app.equalizer2.Music;

import app.ui.RoundOutlineUtils.RoundRectOutlineProvider;

import parcel.ParcelParseException;

import permission.PermissionCallback;
import permission.PermissionDialogListener;


import app.playback.PlayerManager;


import retry.PermissionCheckRunnable;

import app.player2.AppSettings;

import util.KeyUtils;

import app.support.AppHelper;

import ui.tagedit.MainTaskRunnable;

import util.StringUtils;

import app.util2.ComponentHolder;

import toast.ToastParams;

import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;

import org.jsoup.helper.Validate;

import org.jsoup.helper.HttpConnection;

import org.jaudiotagger.audio.asf.data.ContainerType;
import org.jaudiotagger.audio.asf.data.MetadataContainer;
import org.jaudiotagger.audio.asf.data.MetadataDescriptor;
import org.jaudiotagger.audio.asf.data.AsfExtendedHeader;
import org.jaudiotagger.audio.asf.data.AsfHeader;

import org.jaudiotagger.tag.asf.AsfTagBannerField;
import org.jaudiotagger.tag.asf.AsfTagCoverField;
import org.jaudiotagger.tag.asf.AsfFieldKey;
import org.jaudiotagger.tag.asf.AsfTag;
import org.jaudiotagger.tag.asf.AsfTagField;
import org.jaudiotagger.tag.asf.AsfTagTextField;

public abstract class AppUtils {



    // region needsVersionAction

    public static boolean needsVersionAction(Context context) {
        // Asks the ROM's permission adapter about permission 2 (drawing over other apps) and
        // returns true only when its status is 0.
        return PermissionAdapter.createForCurrentRom().getPermission(context, 2).getStatus() == 0;
    }

    // endregion


    // region convertFileName
    public static String convertFileName(String fullPath,boolean flag) {
        File file = new File(fullPath);
        String parentPart = file.getParent();
        String namePart = file.getName();
        // Only the last path component is transformed, encrypted when flag is true and decrypted
        // when false; the parent directory is kept as is. For example, "/a/b/song.mp3" with flag
        // true becomes "/a/b", the separator, then the encrypted form of "song.mp3".
        String fileName = flag ? AESUtil.encryptHex(namePart) : AESUtil.decryptHex(namePart);
        return StringUtils.concat(KeyUtils.builderOf(parentPart), File.separator, fileName);
    }

    // endregion


    // region displayName

    public static String getDisplayName(MediaItem mediaItem) {
        // The preference defaults to false, so the plain title is shown unless
        // "video_setting_show_suffix" was turned on; when it is on, the extension from
        // getFileExtension(path, true) is appended.
        return AppSettings.getInstance().preferences.getBoolean("video_setting_show_suffix", false)
                ? (mediaItem.title + ViewUtils.getFileExtension(mediaItem.path, true))
                : mediaItem.title;
    }

    // endregion

    // region getFileName
    public static String getFileName(String path) {
        // TextUtils.isEmpty covers both null and "", so either input returns null instead of a
        // File name.
        return !TextUtils.isEmpty(path)
                ? new File(path).getName()
                : null;
    }
    // endregion

    // region expandCornerRadii
    public static float[] expandCornerRadii(float[] radii) {
        // The result is always eight values, an x/y pair for each corner; an eight-element input
        // is returned as the same array instance, not a copy.
        if (radii.length == 8) {
            return radii;
        }

        float[] result = new float[8];

        if (radii.length == 4) {
            // Each of the four per-corner values fills both slots of its pair, so {4, 8, 12, 16}
            // becomes {4, 4, 8, 8, 12, 12, 16, 16}.
            for (int i = 0; i < 4; i++) {
                result[i * 2] = radii[i];
                result[i * 2 + 1] = radii[i];
            }
            return result;
        }

        if (radii.length == 1) {
            Arrays.fill(result, radii[0]);
            return result;
        }

        // Any length other than 1, 4 or 8 is passed to throwIllegalArgumentMessage; the null below
        // is reached only if that call returns normally.
        PlaybackHelper.throwIllegalArgumentMessage("The length of radii must be 1, 4 or 8!");
        return null;
    }
    // endregion

    // region isLargeFontScale

    public static boolean isLargeFontScale(Context context) {
        // The threshold is inclusive, so a font scale of exactly 1.3 counts as large and 1.15 does
        // not.
        return context.getResources().getConfiguration().fontScale >= 1.3F;
    }
    // endregion

    // region bindLyricView
    public static void bindLyricView(LyricView lyricView, Music music, TaggedHolder taggedHolder) {
        LyricRequest request = new LyricRequest(music);
        DffChunk callback = new LyricLoadProvider(lyricView, music);
        // The holder is attached to the callback before the request is submitted, so it is already
        // set when the executor runs the load.
        callback.state = taggedHolder;
        postEvent(request, callback);
    }
    // endregion

    // region postEvent
    public static void postEvent(LyricRequest request, LyricCallback callback) {
        TaskExecutor task = TaskExecutor.getInstance();
        // Every lyric load from this class goes through the TaskExecutor singleton with the fixed
        // argument 7.
        task.requestLyric(request, 7, callback);
    }
    // endregion

    // region isCurrentPlaying

    public static boolean isCurrentPlaying(MediaItem videoInfo) {
        String targetPath;

        int trackId = PlayerManager.getInstance().getCurrentTrack().id;

        // An id of -1 means there is no current track id, so the path to compare comes from the
        // first item that l1_2.B returns for VideoSet(-2); an empty list means nothing matches.
        if (trackId == -1) {
            List videos = l1_2.B(1, new VideoSet(-2), false);
            if (videos.isEmpty()) {
                return false;
            }
            targetPath = ((MediaItem) videos.get(0)).path;
        } else {
            targetPath = PlayerManager.getInstance().getCurrentTrack().path;
        }

        // videoInfo.path must not be null; a null targetPath simply yields false.
        return videoInfo.path.equals(targetPath);
    }

    // endregion

    // region getImageLoader

    public static ObjectHolder getImageLoader(Context context) {
        // Only the application context is kept in the cached holder, so it never holds on to an
        // Activity; the context passed by later callers is ignored once the holder exists.
        Context appContext = context.getApplicationContext();

        ObjectHolder holder = imageLoader;
        if (holder == null) {
            synchronized (ObjectHolder.class) {

                // The field is re-read under the lock so that two threads racing past the first
                // null check still create a single holder; the volatile field makes the published
                // instance visible to both.
                holder = imageLoader;
                if (holder == null) {
                    holder = new ObjectHolder(0, new android.support.v4.media.a_2(appContext));
                    imageLoader = holder;
                }
            }
        }

        return holder;
    }
    // endregion

    // region readBoolean(Parcel parcel, int tag)
    public static boolean readBoolean(Parcel parcel, int tag) {
        // The field must be exactly 4 bytes, and any nonzero int reads as true.
        validateParcelSize(parcel, tag, 4);
        return parcel.readInt() != 0;
    }
    // endregion


    // region readStrongBinder(Parcel parcel, int tag)
    public static IBinder readStrongBinder(Parcel parcel, int tag) {
        int size = readSize(parcel, tag);
        int start = parcel.dataPosition();

        // A zero-size field stands for null, so nothing is read and the cursor stays where
        // readSize left it.
        if (size == 0) {
            return null;
        }

        IBinder binder = parcel.readStrongBinder();
        // The cursor is moved to the recorded start plus size rather than left where
        // readStrongBinder stopped, so the next field is read from the right place; with start 100
        // and size 12 the next read begins at 112.
        parcel.setDataPosition(start + size);
        return binder;
    }
    // endregion


    // region readInt(Parcel parcel, int tag)
    public static int readInt(Parcel parcel, int tag) {
        // The size check consumes an extra int first when the tag marks an extended size, so the
        // value read here is always the field's own int.
        validateParcelSize(parcel, tag, 4);
        return parcel.readInt();
    }
    // endregion

    // region readLong(Parcel parcel, int tag)
    public static long readLong(Parcel parcel, int tag) {
        // A long field must declare exactly 8 bytes, or validateParcelSize throws before anything
        // is read.
        validateParcelSize(parcel, tag, 8);
        return parcel.readLong();
    }
    // endregion

    // region readSize(Parcel parcel, int tag)
    public static int readSize(Parcel parcel, int tag) {
        // The size sits in the upper half of the tag unless it is marked as following in the next int
        if ((tag & ~0xFFFF) != 0xFFFF0000) {
            // The cast to char keeps the upper 16 bits of the tag as an unsigned size from 0 to
            // 65535; tag 0x00080003 gives 8.
            return (char) (tag >> 16);
        }
        // In the extended case this read advances the parcel, so callers must take dataPosition
        // only after readSize returns, as every reader here does.
        return parcel.readInt();
    }

    // endregion

    // region showPermissionDialog

    public static void showPermissionDialog(Activity activity, String message, int requestCode) {
        // Creating a config for permission dialog
        MaterialDialogConfig config = app.settings.AppHelper.createMaterialDialogConfig(activity);
        // The positive listener gets the request code so the screen it opens can report back under
        // the same code.
        config.title = activity.getString(R.string.float_window_permission_title);
        config.message = message;
        config.positiveText = activity.getString(R.string.open_permission);
        config.positiveListener = new PermissionDialogListener(activity, requestCode);
        config.negativeText = activity.getString(R.string.cancel);
        // The dialog can be dismissed both by an outside touch and by Back, and no cancel listener
        // is set here.
        config.canceledOnOutside = true;
        config.cancelable = true;

        // Showing a permission dialog
        StyledDialog.showMaterial(activity, config);
    }
    // endregion


    /**
     * Whether the app may draw over other apps, as the desktop lyric window needs.
     */
    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    // region setRoundedOutline
    public static void setRoundedOutline(View view, float cornerRadius) {
        // Clipping must be turned on, or the rounded outline would only shape the shadow and the
        // content would still draw square corners.
        view.setClipToOutline(true);
        view.setOutlineProvider(new RoundRectOutlineProvider(cornerRadius));
    }
    // endregion

    // region showToastWithParams
    public static void showToastWithParams(ToastParams params) {
        // Off the main thread, the call is re-posted through TaggedHolder wrapped in
        // ActionRunnable(25, params) and returns; the view work below only ever runs on the main
        // thread.
        if (!AppHelper.isMainThread()) {
            TaggedHolder.getInstance().post2(new ActionRunnable(25, params));
            return;
        }

        // params.target must be an Activity; a finishing or destroyed one gets no toast.
        Activity activity = (Activity) params.target;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        View contentView = activity.findViewById(android.R.id.content);
        // The toast is overlaid as a child of the content FrameLayout, so any other kind of
        // content view leaves the call silently doing nothing.
        if (!(contentView instanceof FrameLayout)) {
            return;
        }

        FrameLayout container = (FrameLayout) contentView;

        // A zero id is replaced by the shared default and written back into params, so later
        // lookups in this call use the same id.
        if (params.toastId == 0) {
            params.toastId = R.id.common_id_toast;
        }

        int toastId = params.toastId;
        LabelTextView toastView = null;

        // An existing child with the toast id is reused, so a new toast replaces the text of the
        // one on screen instead of stacking a second view.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child.getId() == toastId) {
                toastView = (LabelTextView) child;
                break;
            }
        }

        if (toastView == null) {
            toastView = new LabelTextView(activity);
            // A new view records the current orientation, text size 16 in unit 2 (scaled pixels)
            // and 12dp by 4dp padding; a reused view keeps whatever it was given when it was first
            // created.
            toastView.orientation =
                    activity.getResources().getConfiguration().orientation;
            toastView.setId(toastId);
            toastView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);

            int horizontalPadding = ViewUtils.dpToPx(activity, 12.0f);
            int verticalPadding = ViewUtils.dpToPx(activity, 4.0f);
            toastView.setPadding(
                    horizontalPadding,
                    verticalPadding,
                    horizontalPadding,
                    verticalPadding);
        }

        toastView.setText(params.text);

        // A missing style defaults to LabelStyler and is stored in params; the style is applied
        // again on every call, reused view or not.
        if (params.style == null) {
            params.style = new LabelStyler();
        }
        ((LabelStyleable) params.style).style(toastView);

        if (params.layoutProvider == null) {
            params.layoutProvider = new BottomAnchorParams(6, (byte) 0);
        }

        // The layout provider, defaulting to BottomAnchorParams(6, (byte) 0), builds the params
        // from both the container and the view.
        FrameLayout.LayoutParams layoutParams =
                ((LayoutParamsProvider) params.layoutProvider).createLayoutParams(container, toastView);

        // Only a view without a parent is added; a reused one just receives the new layout params,
        // since adding it a second time would fail.
        if (toastView.getParent() == null) {
            container.addView(toastView, layoutParams);
        } else {
            toastView.setLayoutParams(layoutParams);
        }

        if (params.toastId == 0) {
            params.toastId = R.id.common_id_toast;
        }

        // The hide runner is kept as a view tag under the toast id, so each toast view owns a
        // single runner across calls.
        ViewRefresher hideRunner = (ViewRefresher)toastView.getTag(params.toastId);

        if (hideRunner == null) {
            hideRunner = new ViewRefresher(toastView);
            if (params.toastId == 0) {
                params.toastId = R.id.common_id_toast;
            }
            toastView.setTag(params.toastId, hideRunner);
        }

        // Removing the pending runner before reposting restarts the timer: with a 3000 ms
        // duration, a second call 1000 ms after the first hides the toast 3000 ms after the second
        // call.
        toastView.removeCallbacks(hideRunner);
        toastView.postDelayed(hideRunner, params.duration);
    }
    // endregion


    // region skipField(Parcel parcel, int tag)
    public static void skipField(Parcel parcel, int tag) {
        // Moves past a field without interpreting it; because readSize has already consumed any
        // extended size int, adding size to the current position lands on the next tag.
        int size = readSize(parcel, tag);
        int position = parcel.dataPosition();
        parcel.setDataPosition(position + size);
    }
    // endregion


    // region updateSongPath

    public static void updateSongPath(Music music, String path) {
        music.lyricPath = path;
        // The lyric offset is reset to 0 together with the new path, and the store is updated by
        // song id before lyrics are requested again.
        music.lyricOffset = 0;

        MusicStore.getInstance().updateSongLyrics(music.id, path);

        LyricRequest lyricRequest = new LyricRequest(music);

        TaskExecutor task = TaskExecutor.getInstance();

        // The lyric request reaches the executor's dispatcher either directly on the main thread
        // or through its handler as a MainTaskRunnable with argument 9 from any other thread.
        if (!AppHelper.isMainThread()) {
            task.handler.post(new MainTaskRunnable(task, 9, lyricRequest));
        } else {
            task.dispatcher.dispatch(lyricRequest);
        }

        PlayerQueueManager manager = PlayerQueueManager.getInstance();
        PlaybackHelper callback = new PlaybackHelper(29);
        // The song is then removed from the player queue, with PlaybackHelper(29) as the callback
        // and null as the last argument.
        manager.removeAllOf(music, callback, null);
    }

    // endregion

    // region readObjectHeader(Parcel in)
    public static int readObjectHeader(Parcel in) {
        // The header int doubles as a tag: its upper half (or the int after it) gives the object's
        // length, and objectStart is taken after both reads.
        int header = in.readInt();
        int size = readSize(in, header);
        int objectStart = in.dataPosition();

        // Only the low 16 bits of the header are compared with the object marker 20293; anything
        // else is reported in hex.
        if ((char) header != 20293) {
            String errorMessage =
                    "Expected object header. Got 0x"
                            .concat(String.valueOf(Integer.toHexString(header)));
            throw new ParcelParseException(errorMessage, in);
        }

        int objectEnd = size + objectStart;

        // Two cases are rejected: an end before the start, which happens when an extended size is
        // negative or the sum overflows, and an end past dataSize. For example, start 40 and size
        // 100 give end 140, which fails when dataSize is 120.
        if (objectEnd < objectStart || objectEnd > in.dataSize()) {
            int bufferSize =
                    String.valueOf(objectStart).length()
                            + 32
                            + String.valueOf(objectEnd).length();

            StringBuilder builder = new StringBuilder(bufferSize);
            String errorMessage =
                    a3_2.k(builder, "Size read is invalid start=", objectStart, " end=", objectEnd);
            throw new ParcelParseException(errorMessage, in);
        }
        // The returned end is what validateEndPosition expects once all fields of the object have
        // been read.
        return objectEnd;
    }
    // endregion


    // region checkNoNullElements(int count, Object[] elements)
    public static void checkNoNullElements(int count, Object[] elements) {
        // count must not exceed elements.length; only the first null found is reported, and
        // nothing is thrown here.
        for (int i = 0; i < count; i++) {
            if (elements[i] == null) {
                String errorMsg = a3_2.g(i, "at index ");
                Logger2.reportError(errorMsg);
                break;
            }
        }
    }
    // endregion


    // region validateParcelSize(Parcel parcel, int tag, int expected)
    public static void validateParcelSize(Parcel parcel, int tag, int expected) {
        // The message reads, for example, "Expected size 4 got 8 (0x8)"; the builder capacity is
        // only an estimate of that length.
        int actual = readSize(parcel, tag);
        if (actual != expected) {
            String actualHex = Integer.toHexString(actual);
            StringBuilder builder = new StringBuilder(
                    String.valueOf(actualHex).length() + (String.valueOf(expected).length() + 19 + String.valueOf(actual).length() + 4) + 1);
            StringUtils.concat(builder, "Expected size ", expected, " got ", actual);
            String errorMsg = StringUtils.concat(builder, " (0x", actualHex, ")");
            throw new ParcelParseException(errorMsg, parcel);
        }
    }

    // endregion

    // region validateExpectedSize(Parcel parcel, int actual, int expected)
    public static void validateExpectedSize(Parcel parcel, int actual, int expected) {
        // Same check and message as validateParcelSize, but the caller supplies the size, so
        // nothing is read from the parcel.
        if (actual != expected) {
            String actualHex = Integer.toHexString(actual);
            StringBuilder builder = new StringBuilder(
                    String.valueOf(actualHex).length() + (String.valueOf(expected).length() + 19 + String.valueOf(actual).length() + 4) + 1);
            StringUtils.concat(builder, "Expected size ", expected, " got ", actual);
            String errorMsg = StringUtils.concat(builder, " (0x", actualHex, ")");
            throw new ParcelParseException(errorMsg, parcel);
        }
    }
    // endregion


    // region addSuppressedException(Throwable target, Throwable suppressed)
    public static void addSuppressedException(Throwable target, Throwable suppressed) {
        try {
            // Passing the same throwable twice returns early, because Throwable.addSuppressed
            // rejects self-suppression with an IllegalArgumentException.
            if (target == suppressed) {
                return;
            }

            Integer sdkInt = android.os.Build.VERSION.SDK_INT;

            // addSuppressed is called through the reflected method only when the SDK version is
            // below 19, and is skipped if that method is null; later versions use the direct call.
            if (sdkInt != null && sdkInt < android.os.Build.VERSION_CODES.KITKAT) {
                Method method = Throwable.class.getMethod("addSuppressed", Throwable.class);
                if (method != null) {
                    method.invoke(target, suppressed);
                }
            } else {
                target.addSuppressed(suppressed);
            }

        } catch (Throwable thrown) {
            // Anything thrown, including reflection failures, leaves unchanged and undeclared by
            // way of rethrowUnchecked.
            throw rethrowUnchecked(thrown);
        }
    }
    // endregion

    // region toLogarithmicProgress(float value)
    public static float toLogarithmicProgress(float value) {
        double log = Math.log(value);

        double base2Log = log / Math.log(2.0d);

        // Maps a scale to log2(value) / 2 + 0.5, so 0.5 gives 0, 1 gives 0.5 and 2 gives 1; 0
        // gives negative infinity and negative inputs give NaN.
        return ((float) base2Log / 2.0f) + 0.5f;
    }
    // endregion

    // region toSymmetricProgress(float value)
    public static float toSymmetricProgress(float value) {
        // If value > 1.0, map inverse lerp of (value, 1.0 .. 2.0) to range 0.5 .. 1.0
        if (value > 1.0f) {
            return (AppHelper.inverseLerp(1.0f, 2.0f, value) / 2.0f) + 0.5f;
        }

        // If value <= 1.0, map inverse lerp of (value, 0.5 .. 1.0) to range 0.0 .. 0.5
        return AppHelper.inverseLerp(0.5f, 1.0f, value) / 2.0f;
    }
    // endregion

    // region toStepProgress(float value)
    public static float toStepProgress(float value) {
        float numerator;
        float denominator;

        // Works the opposite way from toSymmetricProgress, turning progress back into a scale in
        // truncated steps: 0.01 steps from 0.5 to 1.0 below the midpoint and 0.1 steps from 1.0 to
        // 2.0 above it.
        if (value < 0.5f) {
            // Map value in [0.0, 0.5) → [50, 100]
            numerator = (float)(int)((value * 2.0f) * 50.0f + 50.0f);
            denominator = 100.0f;
        } else {
            // Map value in [0.5, 1.0] → [10, 20]
            numerator = (float)(int)(((value - 0.5f) * 2.0f) * 10.0f + 10.0f);
            denominator = 10.0f;
        }

        // The int cast truncates before dividing, so 0.25 gives 75 / 100 = 0.75, 0.75 gives 15 /
        // 10 = 1.5, and 0.5 gives exactly 1.0.
        return numerator / denominator;
    }
    // endregion

    // region handlePermissionResult

    public static void handlePermissionResult(Activity activity, int requestCode, PermissionCallback callback) {
        // Acts only when a request is pending and this result belongs to it; -1 means nothing is
        // pending, so whoever starts a request must store its code in pendingRequestCode first.
        if (pendingRequestCode != -1 && pendingRequestCode == requestCode) {
            AtomicInteger remainingTime = new AtomicInteger(3);

            // The pending code is cleared before scheduling, so a repeated result for the same
            // code is ignored.
            pendingRequestCode = -1;

            TaggedHolder handler = TaggedHolder.getInstance();

            // The check runs 500 ms later and gets a counter that starts at 3.
            handler.postDelayed2(new PermissionCheckRunnable(activity, callback, remainingTime, 2, false), 500L);
        }
    }

    // endregion

    // region parseUrl(String url)
    public static HttpConnection parseUrl(String url) {
        HttpConnection builder = new HttpConnection();

        String normalizedUrl = url;

        // An empty URL is rejected before any parsing is tried.
        Validate.notEmpty(normalizedUrl, "Must supply a valid URL");

        // The first pass checks that the string parses as a URL (the connection encodes it when it
        // runs); any failure keeps the string exactly as the caller gave it.
        try {
            URL decoded = new URL(normalizedUrl);
            normalizedUrl = decoded.toExternalForm();
        } catch (Exception ignored) {
            // falls back to the URL as given
        }

        try {
            // The second parse must succeed; a MalformedURLException becomes an
            // IllegalArgumentException that quotes the original input, not the encoded form.
            URL parsedUrl = new URL(normalizedUrl);
            builder.url(parsedUrl);
        } catch (MalformedURLException e) {
            String errorMsg =
                    "Malformed URL: " + url;
            throw new IllegalArgumentException(errorMsg, e);
        }

        return builder;
    }
    // endregion



    // region readBundle(Parcel parcel, int tag)
    public static Bundle readBundle(Parcel parcel, int tag) {
        int size = readSize(parcel, tag);
        int start = parcel.dataPosition();

        // Zero size means the Bundle was written as null, so null comes back without reading.
        if (size == 0) {
            return null;
        }

        Bundle bundle = parcel.readBundle();
        // Seeking to the field end means the reader does not rely on readBundle stopping exactly
        // at the field boundary.
        parcel.setDataPosition(start + size);
        return bundle;
    }
    // endregion


    // region readByteArray(Parcel parcel, int tag)
    public static byte[] readByteArray(Parcel parcel, int tag) {
        int size = readSize(parcel, tag);
        int start = parcel.dataPosition();

        if (size == 0) {
            return null;
        }

        // createByteArray reads its own length prefix, and the seek afterwards aligns the cursor
        // with the field size from the tag.
        byte[] bytes = parcel.createByteArray();
        parcel.setDataPosition(start + size);
        return bytes;
    }
    // endregion


    // region readByteArrayArray(Parcel parcel, int tag)
    public static byte[][] readByteArrayArray(Parcel parcel, int tag) {
        int size = readSize(parcel, tag);
        int start = parcel.dataPosition();

        if (size == 0) {
            return null;
        }

        // The element count sits inside the field ahead of the arrays, and each inner array
        // carries its own length prefix.
        int count = parcel.readInt();
        byte[][] result = new byte[count][];

        for (int i = 0; i < count; i++) {
            result[i] = parcel.createByteArray();
        }

        parcel.setDataPosition(start + size);
        return result;
    }
    // endregion


    // region readIntArray(Parcel parcel, int tag)
    public static int[] readIntArray(Parcel parcel, int tag) {
        int size = readSize(parcel, tag);
        int start = parcel.dataPosition();

        if (size == 0) {
            return null;
        }

        // A zero size returns null, which is different from an empty array, whose size is nonzero
        // because it still has a length prefix.
        int[] array = parcel.createIntArray();
        parcel.setDataPosition(start + size);
        return array;
    }
    // endregion


    // region readIntegerList(Parcel parcel, int tag)
    public static ArrayList readIntegerList(Parcel parcel, int tag) {
        int size = readSize(parcel, tag);
        int start = parcel.dataPosition();

        if (size == 0) {
            return null;
        }

        ArrayList list = new ArrayList();
        // The count is read first, then one int per element, each boxed into an Integer.
        int count = parcel.readInt();

        for (int i = 0; i < count; i++) {
            list.add(parcel.readInt());
        }

        parcel.setDataPosition(start + size);
        return list;
    }
    // endregion



    // region createInstance
    public static Object  createInstance(String className) {

        try {

            // The class needs an accessible no-argument constructor; any failure, such as a
            // missing class or an abstract type, ends in a null return.
            Class classObj = Class.forName(className);
            return classObj.newInstance();

        } catch (Exception e) {
            if (AppLog.inCompany) {

            }
        }

        return null;

    }
    // endregion


    // region readParcelable(Parcel parcel, int tag, Parcelable.Creator creator)
    public static Parcelable readParcelable(Parcel parcel, int tag, Parcelable.Creator creator) {
        int size = readSize(parcel, tag);
        int start = parcel.dataPosition();

        if (size == 0) {
            return null;
        }

        // The creator reads its own layout, and the following seek puts the cursor at the field
        // end even if the creator consumed fewer bytes.
        Parcelable result = (Parcelable) creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return result;
    }
    // endregion


    // region readString(Parcel parcel, int tag)
    public static String readString(Parcel parcel, int tag) {
        int size = readSize(parcel, tag);
        int start = parcel.dataPosition();

        if (size == 0) {
            return null;
        }

        // A zero-size field gives null, while a written empty string comes back as "".
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }
    // endregion




    // region readStringArray(Parcel parcel, int tag)
    public static String[] readStringArray(Parcel parcel, int tag) {
        int size = readSize(parcel, tag);
        int start = parcel.dataPosition();

        if (size == 0) {
            return null;
        }

        // The seek after createStringArray keeps the cursor aligned with the size declared in the
        // tag.
        String[] array = parcel.createStringArray();
        parcel.setDataPosition(start + size);
        return array;
    }
    // endregion


    // region readStringList(Parcel parcel, int tag)
    public static ArrayList readStringList(Parcel parcel, int tag) {
        int size = readSize(parcel, tag);
        int start = parcel.dataPosition();

        if (size == 0) {
            return null;
        }

        // The list is returned as built by createStringArrayList, and zero size again means null.
        ArrayList list = parcel.createStringArrayList();
        parcel.setDataPosition(start + size);
        return list;
    }
    // endregion


    // region parseAudioTags(AsfHeader tags)
    public static AsfTag parseAudioTags(AsfHeader tags) {
        AsfTag metadata = new AsfTag();

        int index = 0;

        // Container kinds are visited in enum order, and fields are added in that order and then
        // in descriptor order.
        while (index < ContainerType.values().length) {

            ContainerType key = ContainerType.values()[index];

            MetadataContainer tagValue = tags.findMetadataContainer(key);

            if (tagValue == null) {

                // A kind missing from the top-level header is looked up again inside the
                // header-extension chunk (findMetadataContainer already looks in both).
                AsfExtendedHeader fallbackTags = tags.getExtendedHeader();

                MetadataContainer fallbackValue = fallbackTags == null ? null : tags.findMetadataContainer(key);

                if (fallbackValue != null) {
                    tagValue = fallbackValue;
                }
            }

            if (tagValue != null) {

                List tagData = tagValue.getDescriptors();

                int i = 0;

                while (i < tagData.size()) {

                    MetadataDescriptor parsedTag = (MetadataDescriptor) tagData.get(i);

                    AsfTagField extracted;

                    int type = parsedTag.getType();
                    String description = parsedTag.getName();

                    // Type 1 marks a binary descriptor: the cover-art name becomes an
                    // AsfTagCoverField, the banner-image name an AsfTagBannerField, and any other
                    // name a plain AsfTagField.
                    if (type == 1) {

                        AsfFieldKey coverType = AsfFieldKey.COVER_ART;

                        if (description.equals(coverType.getFieldName())) {

                            AsfTagCoverField imageTag = new AsfTagCoverField(parsedTag);
                            extracted = imageTag;

                            if (!description.equals(coverType.getFieldName())) {
                                PlaybackHelper.throwIllegalArgumentMessage("Descriptor description must be WM/Picture");
                                return null;
                            }

                            if (parsedTag.getType() != 1) {
                                PlaybackHelper.throwIllegalArgumentMessage("Descriptor type must be binary");
                                return null;
                            }

                            // Image data is decoded as soon as the field is created; a failure to
                            // read it is reported and the whole parse returns null, not a partial
                            // tag.
                            try {
                                imageTag.getRawImageData();
                            } catch (RuntimeException ex) {
                                Logger2.reportException(ex);
                                return null;
                            }

                        } else {

                            AsfFieldKey extraType = AsfFieldKey.BANNER_IMAGE;

                            if (description.equals(extraType.getFieldName())) {
                                extracted = new AsfTagBannerField(parsedTag);
                            } else {
                                extracted = new AsfTagField(parsedTag);
                            }
                        }

                    } else {

                        // Every descriptor that is not type 1 becomes a text field.
                        extracted = new AsfTagTextField(parsedTag);

                        if (parsedTag.getType() == 1) {
                            PlaybackHelper.throwIllegalArgumentMessage("Cannot interpret binary as string.");
                            return null;
                        }
                    }

                    metadata.addField(extracted);

                    i++;
                }
            }

            index++;
        }

        return metadata;
    }
    // endregion



    // region readTypedArray(Parcel parcel, int tag, Parcelable.Creator creator)
    public static Object[] readTypedArray(
            Parcel parcel,
            int tag,
            Parcelable.Creator creator) {

        int size = readSize(parcel, tag);
        int start = parcel.dataPosition();

        if (size == 0) {
            return null;
        }

        // Elements are created by the given creator, and zero size yields null instead of an empty
        // array.
        Object[] array = parcel.createTypedArray(creator);
        parcel.setDataPosition(start + size);

        return array;
    }
    // endregion



    // region readTypedList(Parcel parcel, int tag, Parcelable.Creator creator)
    public static ArrayList readTypedList(Parcel parcel, int tag, Parcelable.Creator creator) {
        int size = readSize(parcel, tag);
        int start = parcel.dataPosition();

        if (size == 0) {
            return null;
        }

        // Zero size yields null; otherwise the list is created by the creator and the cursor is
        // moved to the field end.
        ArrayList list = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(start + size);
        return list;
    }

    // endregion

    // region decrementPending()
    public static void decrementPending() {
        int count = pendingCount;

        // The counter stops at zero, so extra calls never make it negative.
        if (count > 0) {
            pendingCount = count - 1;
        }
    }
    // endregion


    // region validateEndPosition(Parcel parcel, int end)
    public static void validateEndPosition(Parcel parcel, int end) {
        // Any difference from the end returned by readObjectHeader throws, whether the fields read
        // too far or stopped short.
        if (parcel.dataPosition() != end) {

            int expectedDigits = String.valueOf(end).length();
            int bufferSize = expectedDigits + 26;

            StringBuilder builder = new StringBuilder(bufferSize);

            String errorMsg =
                    a3_2.i(end, "Overread allowed size end=", builder);

            throw new ParcelParseException(errorMsg, parcel);
        }
    }

    // endregion




    // region isMainThread
    public static boolean isMainThread() {
        Thread currentThread = Thread.currentThread();
        // True only when the calling thread is the main Looper's thread.
        return currentThread == Looper.getMainLooper().getThread();
    }
    // endregion


    // region getScreenMetrics

    public static Anchor getScreenMetrics() {
        // Both scales come from the playback controller's player; for example, pitch 1.0 maps to
        // 0.5, and speed 1.0 takes the branch at or below 1.0 and maps to the top of the lower
        // half.
        float length = toLogarithmicProgress(PlayerQueueManager.getInstance().playbackController.player.pitch);

        float speed = toSymmetricProgress(PlayerQueueManager.getInstance().playbackController.player.speed);

        // The two mapped values are wrapped in an Anchor together with the first argument 3.
        return new Anchor(3, length, speed);
    }
    // endregion


    // region getColorStateList

    public static ColorStateList getColorStateList(Context context, TypedArray typedArray, int index) {
        // A resource reference is resolved through the compat loader first; no value, a zero id
        // (such as an inline color) or a null result falls back to the TypedArray's own lookup.
        if (typedArray.hasValue(index)) {

            int resourceId = typedArray.getResourceId(index, 0);

            if (resourceId != 0) {

                ColorStateList resolved = app.helper.AppUtils.getColorStateList(context, resourceId);

                if (resolved != null) {
                    return resolved;
                }
            }
        }

        return typedArray.getColorStateList(index);
    }
    // endregion


    // region getColorStateList

    public static ColorStateList getColorStateList(Context context, ComponentHolder holder, int index) {
        // The holder's second element must be the TypedArray, and whenever the compat path does
        // not give a list, the holder's themed lookup is used.
        TypedArray typedArray = (TypedArray) holder.second;

        if (!typedArray.hasValue(index)) {
            return holder.getThemedColorStateList(index);
        }

        int resourceId = typedArray.getResourceId(index, 0);

        if (resourceId != 0) {

            ColorStateList colorStateList =
                    app.helper.AppUtils.getColorStateList(context, resourceId);

            if (colorStateList != null) {
                return colorStateList;
            }
        }

        return holder.getThemedColorStateList(index);
    }

    // endregion

    //region getDrawable

    public static Drawable getDrawable(Context context, TypedArray typedArray, int index) {
        // Same order as getColorStateList: a referenced drawable is loaded through DrawableUtils
        // first, and the TypedArray resolves the value itself only as a fallback.
        if (typedArray.hasValue(index)) {

            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {

                Drawable drawable =
                        DrawableUtils.loadDrawable(context, resourceId);

                if (drawable != null) {
                    return drawable;
                }
            }
        }

        return typedArray.getDrawable(index);
    }
    //endregion

    // Lets a checked exception pass through without being declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable passes through as is; the
        // RuntimeException return type lets callers write "throw rethrowUnchecked(x)", though the
        // method never actually returns.
        throw (T) thrown;
    }

    /**
     * Set at most once, under the lock in getImageLoader; it is volatile so that the
     * double-checked read outside the lock sees a fully built holder.
     */
    public static volatile ObjectHolder imageLoader = null;

    public static volatile Dispatcher dataSource;

    /**
     * Decremented by decrementPending, which never lets it go below zero.
     */
    public static int pendingCount = 0;

    /**
     * -1 means no permission request is pending; handlePermissionResult matches against it and
     * resets it to -1.
     */
    public static int pendingRequestCode = -1;





}
