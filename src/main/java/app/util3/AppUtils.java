/*
 * Static helpers for a media app: marking input-field icons interactive and tinting them, sharing
 * a media file through a chooser, checking billing signatures against an RSA key built from
 * Base64, lenient string formatting, an in-place RenderScript blur, a reflective app-op check, a
 * cached process name, component definitions, an HTTP loop with a watchdog and retries, and
 * matching a track or folder against the player's current track. The methods share only the static
 * processName cache. decodePublicKey produces the key that verifySignature takes. The abstract
 * instance methods leave compare-and-set updates, waiter links and intent building to subclasses.
 */
package app.util3;

import app.ads.CallbackDispatcher;

import media.MediaItem;
import media.VideoSet;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import logging.Logger2;

import app.listeners.MultiActionListener;

import app.curve.ClientConfig;

import com.google.android.gms.internal.ads.v51;
import com.google.android.gms.internal.play_billing.l1_2;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import androidx.core.content.FileProvider;

import h7.ApiClient;
import h7.ConnectionCallback;
import h7.ConnectionFailureListener;

import i7.ConnectionListener;

import drawable.DrawableTint;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.SortedSet;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.callbacks2.PlaybackHelper;

import app.playback.PlayerManager;

import app.background.task.ActionRunnable;

import util.StringUtils;
import app.task.ThrowHelper;

import ob.HttpRequest;

import app.media3.SourceInfo;

import app.logging.LoggerHolder;
import app.logging.TimeoutTask;

import androidx.core.view.ViewCompat;

import r9.SortedArraySet;

import androidx.activity.result.contract.ActivityResultContract.SynchronousResult;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.common.util.concurrent.ListenableFuture;

import app.core2.AppLog;
import app.core2.ViewUtils;
import app.mediautil.MediaUtils;

import androidx.concurrent.futures.AbstractResolvableFuture;
import z2.ListenerNode;
import z2.WaiterNode;

/**
 * Mostly static utilities; the instance members are hooks that subclasses fill in, and none of
 * them touch the static state.
 */
public abstract class AppUtils {

    /**
     * Cache for getProcessName; it holds the raw name, colons included, and a null or empty value
     * makes the next call look the name up again.
     */
    public static String processName;

    public abstract void startThread(WaiterNode waiter, Thread thread);

    /**
     * Focusable when either listener exists, but clickable and pressable only with a click
     * listener; e.g. no click listener plus a long-click listener gives focusable true, clickable
     * false, long-clickable true, and accessibility importance 1 (yes) rather than 2 (no).
     */
    public static void setButtonInteractive(CheckableImageButton imageButton, View.OnLongClickListener viewOnLongClickListener) {
        boolean hasClickListener = ViewCompat.hasOnClickListeners(imageButton);
        boolean hasLongClickListener = viewOnLongClickListener != null;
        boolean focusable = hasClickListener || hasLongClickListener;
        imageButton.setFocusable(focusable);
        imageButton.setClickable(hasClickListener);
        imageButton.setPressable(hasClickListener);
        imageButton.setLongClickable(hasLongClickListener);
        ViewCompat.setImportantForAccessibility(imageButton, !focusable ? 2 : 1);
    }

    /**
     * Does nothing for an empty path; any failure while building or launching the share intent,
     * including no matching activity, becomes a toast plus a stack trace instead of an exception.
     */
    public static void shareTrack(Context context, MediaItem track) {
        if (!TextUtils.isEmpty(track.path)) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                Uri uri = null;
                if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
                    File file = new File(track.path);
                    uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_name), file);
                }

                if (uri == null) {
                    uri = Uri.fromFile(new File(track.path));
                }

                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // The MIME type is a wildcard, so the chooser offers any app taking audio or
                // video, depending on the item.
                intent.setType(track.isAudio() ? "audio/*" : "video/*");
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.dlg_share_music)));
            } catch (Exception e) {
                ViewUtils.showToastFromResId(context, R.string.share_failed);
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns TRUE when the SHA1withRSA signature matches; FALSE for bad Base64, a
     * mismatch, an unusable key or a signature error; an unavailable algorithm throws
     * (Logger2.reportException wraps it in a RuntimeException).
     */
    public static Boolean verifySignature(PublicKey key, String signedData, String signature) {
        byte[] signatureBytes;
        try {
            signatureBytes = Base64.decode(signature, 0);
        } catch (IllegalArgumentException e) {
            Log.w("IABUtil/Security", "Base64 decoding failed.");
            return Boolean.FALSE;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // getBytes uses the platform default charset, which must match the charset the data
            // was signed in.
            verifier.update(signedData.getBytes());
            if (!verifier.verify(signatureBytes)) {
                Log.w("IABUtil/Security", "Signature verification failed...");
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        } catch (NoSuchAlgorithmException e) {
            Logger2.reportException(e);
            return null;
        } catch (InvalidKeyException e) {
            Log.e("IABUtil/Security", "Invalid key specification.");
            return Boolean.FALSE;
        } catch (SignatureException e) {
            Log.e("IABUtil/Security", "Signature exception.");
            return Boolean.FALSE;
        }
    }

    /**
     * Replaces each "%s" in order with the next argument's text and adds unused arguments in
     * brackets; e.g. "a %s b %s" with [1, 2, 3] gives "a 1 b 2 [3]", while "%s %s" with ["x"]
     * leaves the second placeholder as it is: "x %s".
     */
    public static String lenientFormat(String template, Object... args) {
        // Converts the caller's args array in place to strings, so the caller sees its array
        // changed after the call.
        for (int argIndex = 0; argIndex < args.length; argIndex++) {
            Object argument = args[argIndex];
            String text;
            if (argument == null) {
                text = "null";
            } else {
                try {
                    text = argument.toString();
                } catch (Exception e) {
                    // A throwing toString is logged and replaced by a marker built from the class
                    // name and identity hash, so one bad argument cannot abort the whole message.
                    String objectName = StringUtils.concat(argument.getClass().getName(), "@", Integer.toHexString(System.identityHashCode(argument)));
                    Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(objectName), (Throwable) e);
                    text = "<" + objectName + " threw " + e.getClass().getName() + ">";
                }
            }
            args[argIndex] = (Object) text;
        }

        // Sixteen characters per argument is only a starting capacity guess; the builder grows if
        // the text is longer.
        StringBuilder builder = new StringBuilder(template.length() + (args.length * 16));
        int usedArgs = 0;
        int templateStart = 0;
        while (usedArgs < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[usedArgs]);
            usedArgs++;
            // Skips the two characters of "%s" so the next search starts after this placeholder.
            templateStart = placeholderStart + 2;
        }
        builder.append(template, templateStart, template.length());
        if (usedArgs < args.length) {
            builder.append(" [");
            builder.append(args[usedArgs]);
            for (int extraIndex = usedArgs + 1; extraIndex < args.length; extraIndex++) {
                builder.append(", ");
                builder.append(args[extraIndex]);
            }
            builder.append(']');
        }
        return builder.toString();
    }


    /**
     * Unlike tintIcon, this also applies a null or non-stateful list as is and can set a tint
     * mode; the icon's drawable is mutated first so the tint does not leak to other views sharing
     * the same drawable state.
     */
    public static void tintIconWithMode(TextInputLayout textInputLayout, CheckableImageButton endIconView, ColorStateList colorStateList, PorterDuff.Mode tintMode) {
        Drawable endIconDrawable = endIconView.getDrawable();
        if (endIconDrawable != null) {
            endIconDrawable = endIconDrawable.mutate();

            if (colorStateList != null && colorStateList.isStateful()) {
                int[] stateArray = textInputLayout.getDrawableState();
                int[] endIconState = endIconView.getDrawableState();
                // Joins the layout's state with the icon's, e.g. 3 layout states and 2 icon states
                // give a 5-slot array with the icon states in slots 3 and 4, so the color reflects
                // both.
                stateArray = Arrays.copyOf(stateArray, stateArray.length + endIconState.length);
                System.arraycopy(endIconState, 0, stateArray, stateArray.length - endIconState.length, endIconState.length);
                // A stateful list is reduced to the single color for the current joined state, so
                // the icon only updates when this method runs again.
                colorStateList = ColorStateList.valueOf(colorStateList.getColorForState(stateArray, colorStateList.getDefaultColor()));
                DrawableTint.setTintList(endIconDrawable, colorStateList);
            } else {
                DrawableTint.setTintList(endIconDrawable, colorStateList);
            }

            if (tintMode != null) {
                DrawableTint.setTintMode(endIconDrawable, tintMode);
            }
        }

        // Sets the drawable back only when mutate returned a different instance, avoiding a
        // needless image reset.
        if (endIconView.getDrawable() != endIconDrawable) {
            endIconView.setImageDrawable(endIconDrawable);
        }
    }

    /**
     * Blurs the bitmap in place: pixels go into an input allocation, are blurred into an output
     * allocation of the same type, then are copied back into the same bitmap.
     */
    public static void blurBitmap(Application application, Bitmap bitmap) {
        Allocation allocIn = null;
        Allocation allocOut = null;
        ScriptIntrinsicBlur script = null;

        RenderScript renderScript = null;
        try {
            renderScript = RenderScript.create(application);
            renderScript.setMessageHandler(new RenderScript.RSMessageHandler());
            // Usage flag 1 marks the allocation for script use; no mipmaps are built because only
            // the base image is blurred.
            allocIn = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
            allocOut = Allocation.createTyped(renderScript, allocIn.getType());

            // U8_4 means four 8-bit channels per pixel, matching ARGB_8888 bitmaps.
            script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            script.setInput(allocIn);
            script.setRadius(40);
            script.forEach(allocOut);
            allocOut.copyTo(bitmap);
        } finally {
            if (renderScript != null) {
                renderScript.destroy();
            }
            if (allocIn != null) {
                allocIn.destroy();
            }
            if (allocOut != null) {
                allocOut.destroy();
            }
            if (script != null) {
                script.destroy();
            }
        }
    }

    /**
     * A null handler yields null instead of a proxy; cls must be an interface, since Proxy only
     * implements interfaces, and the proxy is defined in this class's class loader.
     */
    public static Object newProxy(Class cls, InvocationHandler invocationHandler) {
        if (invocationHandler == null) {
            return null;
        }
        return cls.cast(Proxy.newProxyInstance(AppUtils.class.getClassLoader(), new Class[]{cls}, invocationHandler));
    }

    /**
     * opPlay is the fallback op code, used when the constant named opPlayStr cannot be read; any
     * reflection failure during the check makes the method return true, so it reports "not
     * allowed" only when a check actually ran and returned a mode other than MODE_ALLOWED.
     */
    public static boolean checkAppOp(Context context, int opPlay, String opPlayStr) {
        AppOpsManager mAppOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        Integer iOpPlay;
        try {
            // the op constants are hidden, so they are read through reflection
            Field fOpPlay = AppOpsManager.class.getField(opPlayStr);
            fOpPlay.setAccessible(true);
            // The field is static, so the manager instance passed to get is ignored; a missing
            // field leaves iOpPlay null and keeps the caller's code.
            iOpPlay = (Integer) fOpPlay.get(mAppOpsManager);
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
            iOpPlay = null;
        }
        try {
            if (iOpPlay != null) {
                opPlay = iOpPlay;
            }

            Method mCheckOrThrow;
            try {
                // Tries checkOp first and falls back to checkOpNoThrow with the same (op, uid,
                // package) signature when the first cannot be found.
                mCheckOrThrow = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            } catch (Exception e) {
                mCheckOrThrow = AppOpsManager.class.getDeclaredMethod("checkOpNoThrow", int.class, int.class, String.class);
            }

            if (mCheckOrThrow != null) {
                mCheckOrThrow.setAccessible(true);
                // Outside a binder call, getCallingUid returns this process's own uid, so the
                // check then concerns this app.
                Integer result = (Integer) mCheckOrThrow.invoke(mAppOpsManager, opPlay, Binder.getCallingUid(), context.getPackageName());
                return result != null && result == AppOpsManager.MODE_ALLOWED;
            }
            return true;
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        }

        return true;
    }

    /**
     * Maps 0–3 to the FIT_ types, 5 to CENTER_CROP and 6 to CENTER_INSIDE; 4, negatives and
     * anything else fall to CENTER, e.g. 7 gives CENTER.
     */
    public static ImageView.ScaleType toScaleType(int index) {
        switch (index) {
            case 0:
                return ImageView.ScaleType.FIT_XY;
            case 1:
                return ImageView.ScaleType.FIT_START;
            case 2:
                return ImageView.ScaleType.FIT_CENTER;
            case 3:
                return ImageView.ScaleType.FIT_END;
            case 5:
                return ImageView.ScaleType.CENTER_CROP;
            case 6:
                return ImageView.ScaleType.CENTER_INSIDE;
            default:
                return ImageView.ScaleType.CENTER;
        }
    }

    /**
     * Builds a definition that provides only SourceInfo, has no dependencies or published events,
     * and is backed by a dispatcher holding the name and version; the sets are copied into the
     * definition.
     */
    public static ba.ComponentDef buildComponent(final String name, final String version) {
        SourceInfo sourceInfo = new SourceInfo(name, version);
        HashSet providedTypes = new HashSet();
        HashSet dependencies = new HashSet();
        HashSet publishedEvents = new HashSet();
        providedTypes.add(ba.QualifiedType.forClass(SourceInfo.class));
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(3, sourceInfo);
        return new ba.ComponentDef(new HashSet(providedTypes), new HashSet(dependencies), 0, 1, callbackDispatcher, publishedEvents);
    }

    /**
     * Resolution order: the cache, then Application.getProcessName on API 28 and up, then
     * ActivityThread.currentProcessName through reflection; if all fail the result is null and
     * later calls retry.
     */
    public static String getProcessName() {
        String name;
        if (TextUtils.isEmpty(processName)) {
            String currentName = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    currentName = Application.getProcessName();
                } catch (Throwable ignored) {
                    currentName = null;
                }
            }
            processName = currentName;
            if (!TextUtils.isEmpty(processName)) {
                name = processName;
            } else {
                String threadName = null;
                try {
                    // Loading with initialize false avoids running the class's static initializers
                    // just to find the method.
                    Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader()).getDeclaredMethod("currentProcessName", new Class[0]);
                    declaredMethod.setAccessible(true);
                    Object invoke = declaredMethod.invoke(null, new Object[0]);
                    if (invoke instanceof String) {
                        threadName = (String) invoke;
                    }
                } catch (Throwable ignored) {
                }
                processName = threadName;
                name = processName;
            }
        } else {
            name = processName;
        }
        // Only the returned value has colons replaced, e.g. "pkg:remote" becomes "pkg_remote"
        // while the cache keeps "pkg:remote".
        return (TextUtils.isEmpty(name) || !name.contains(":")) ? name : name.replace(":", "_");
    }

    /**
     * Builds a definition that provides SourceInfo and requires a Context; the interfaces array is
     * empty, so the loop adds nothing and only SourceInfo can clash with the Context dependency.
     */
    public static ba.ComponentDef buildContextComponent(String name, ThrowHelper callback) {
        Class[] interfaces = new Class[0];
        HashSet providedTypes = new HashSet();
        HashSet dependencies = new HashSet();
        HashSet publishedEvents = new HashSet();
        providedTypes.add(ba.QualifiedType.forClass(SourceInfo.class));
        for (Class cls : interfaces) {
            MediaUtils.requireNonNull(cls, "Null interface");
            providedTypes.add(ba.QualifiedType.forClass(cls));
        }
        ba.DependencyRef contextDependency = ba.DependencyRef.required(Context.class);
        // A component may not require a type it provides itself, so that case is rejected before
        // the dependency is added.
        if (providedTypes.contains(contextDependency.qualifiedType)) {
            PlaybackHelper.throwIllegalArgumentMessage("Components are not allowed to depend on interfaces they themselves provide.");
            return null;
        }
        dependencies.add(contextDependency);
        MultiActionListener multiActionListener = new MultiActionListener(name, 6, callback);
        return new ba.ComponentDef(new HashSet(providedTypes), new HashSet(dependencies), 0, 1, multiActionListener, publishedEvents);
    }

    /**
     * Expects the Base64 of an X.509 SubjectPublicKeyInfo RSA key, as used by verifySignature; an
     * unavailable algorithm or a bad key spec throws (Logger2.reportException,
     * PlaybackHelper.throwIoException).
     */
    public static PublicKey decodePublicKey(String base64PublicKey) {
        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            Logger2.reportException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            Log.w("IABUtil/Security", msg);
            PlaybackHelper.throwIoException(msg);
        }
        return null;
    }


    /**
     * Only the text is lowercased, so the search is case-insensitive only if highlightText is
     * already lowercase; e.g. "Hello World" with "world" finds index 6 and colors characters 6 to
     * 11, "World", while "World" as the search text would not match.
     */
    public static CharSequence highlightText(int color, String text, String highlightText) {
        if (!ViewUtils.isEmptyString(highlightText)) {
            int startIndex = text.toLowerCase().indexOf(highlightText);
            if (startIndex >= 0) {
                int endIndex = startIndex + highlightText.length();
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                // Flag 0x21 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge later does
                // not take the color.
                ssb.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, 0x21);
                return ssb;
            }
        }
        return text;
    }

    /**
     * Hands the callback the completer of a new future (CallbackToFutureAdapter links both ways);
     * an exception from the callback fails the returned future instead of propagating.
     */
    public static ListenableFuture buildClientSettings(v51 callback) {
        return CallbackToFutureAdapter.getFuture(completer -> callback.f(completer));
    }

    /**
     * A SortedSet without a comparator sorts by natural order, so Comparator.naturalOrder() stands
     * in for null to allow an equals test; collections that are neither a SortedSet nor a
     * SortedArraySet always give false.
     */
    public static boolean hasSameComparator(Comparator<?> comparator, Collection<?> other) {
        Objects.requireNonNull(comparator);
        Objects.requireNonNull(other);
        Comparator<?> otherComparator;
        if (other instanceof SortedSet) {
            otherComparator = ((SortedSet<?>) other).comparator();
            if (otherComparator == null) {
                otherComparator = Comparator.naturalOrder();
            }
        } else {
            if (!(other instanceof SortedArraySet)) {
                return false;
            }
            otherComparator = ((SortedArraySet) other).comparator;
        }
        return comparator.equals(otherComparator);
    }

    /**
     * Each pass runs the request hooks in order: prepare, getUrl, configureConnection, connect,
     * then readResponse or onFailure, and always finish; the loop repeats while shouldRetry is
     * true, and the last pass's result is returned.
     */
    public static Object executeWithRetry(HttpRequest request) {
        Object result;
        do {
            HttpURLConnection connection = null;
            int timeoutId = 0;
            try {
                request.prepare();
                String url = request.getUrl();
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(15000);
                // The watchdog delay of 466000 ms equals the 15000 ms connect timeout plus the
                // 451000 ms read timeout, so it only fires after both budgets are used up.
                connection.setReadTimeout(451000);

                // schedule a watchdog message that acts on the connection if it takes too long
                LoggerHolder loggerHolder = LoggerHolder.getInstance();
                ActionRunnable timeoutAction = new ActionRunnable(26, connection);
                // Each pass gets a fresh positive id from the shared counter, so removeMessages in
                // the finally block cancels only this pass's watchdog.
                int messageId = ((AtomicInteger) loggerHolder.loggerName).incrementAndGet();
                Handler handler = loggerHolder.getHandler();
                Message watchdog = Message.obtain(handler, new TimeoutTask(timeoutAction));
                watchdog.what = messageId;
                handler.sendMessageDelayed(watchdog, 466000L);
                timeoutId = messageId;

                request.configureConnection(connection);
                connection.connect();
                result = request.readResponse(connection);
            } catch (Exception e) {
                result = request.onFailure(e);
            } finally {
                LoggerHolder loggerHolder = LoggerHolder.getInstance();
                // An id of 0 means the watchdog was never scheduled because the pass failed
                // earlier, so there is nothing to cancel.
                if (timeoutId > 0) {
                    loggerHolder.getHandler().removeMessages(timeoutId);
                }
                ViewUtils.disconnectQuietly(connection);
                request.finish();
            }
        } while (request.shouldRetry());
        return result;
    }


    /**
     * When the current track has id -1, the first entry from the fallback list stands in for it
     * and an empty list gives false; a null path on the given track throws NullPointerException.
     */
    public static boolean isCurrentTrack(MediaItem track) {
        MediaItem mediaItem = PlayerManager.getInstance().getCurrentTrack();
        String trackPath;
        if (mediaItem.id == -1) {
            VideoSet videoSet = new VideoSet(-2);
            List tracks = l1_2.B(1, videoSet, false);
            if (tracks.isEmpty()) {
                return false;
            }
            trackPath = ((MediaItem) tracks.get(0)).path;
        } else {
            trackPath = mediaItem.path;
        }
        return track.path.equals(trackPath);
    }

    /**
     * Uses the same id -1 fallback as isCurrentTrack, but compares the folder of the current
     * track's path with the set's folderPath.
     */
    public static boolean isCurrentAccount(VideoSet videoSet) {
        String accountName;
        if (PlayerManager.getInstance().getCurrentTrack().id == -1) {
            VideoSet videoSetTmp = new VideoSet(-2);
            List tracks = l1_2.B(1, videoSetTmp, false);
            if (tracks.isEmpty()) {
                return false;
            }
            accountName = ViewUtils.getParentFolderPath(((MediaItem) tracks.get(0)).path);
        } else {
            accountName = ViewUtils.getParentFolderPath(PlayerManager.getInstance().getCurrentTrack().path);
        }
        return videoSet.path.equals(accountName);
    }

    /**
     * Acts only when the icon has a drawable and the list is stateful, collapsing it to the color
     * for the joined layout-plus-icon state; in every other case the icon is left as it is.
     */
    public static void tintIcon(TextInputLayout textInputLayout, CheckableImageButton startIcon, ColorStateList colorStateList) {
        Drawable startIconDrawable = startIcon.getDrawable();
        Drawable mutableDrawable;
        if (startIcon.getDrawable() != null && colorStateList != null && colorStateList.isStateful()) {
            int[] drawableState = textInputLayout.getDrawableState();
            int[] startIconState = startIcon.getDrawableState();
            int[] updatedState = Arrays.copyOf(drawableState, drawableState.length + startIconState.length);
            System.arraycopy(startIconState, 0, updatedState, updatedState.length - startIconState.length, startIconState.length);
            int updatedColor = colorStateList.getColorForState(updatedState, colorStateList.getDefaultColor());
            mutableDrawable = startIconDrawable.mutate();
            DrawableTint.setTintList(mutableDrawable, ColorStateList.valueOf(updatedColor));
            startIcon.setImageDrawable(mutableDrawable);
        }
    }

    /**
     * Casts both listeners to ConnectionListener, so arguments that do not implement it throw
     * ClassCastException before createClient runs.
     */
    public ApiClient buildClient(Context context, Looper looper, ClientConfig clientConfig, Object options, ConnectionCallback connectionCallback, ConnectionFailureListener failureListener) {
        return createClient(context, looper, clientConfig, options, (ConnectionListener) connectionCallback, (ConnectionListener) failureListener);
    }

    /**
     * The default always throws, so a subclass used for clients must override this method.
     */
    public ApiClient createClient(Context context, Looper looper, ClientConfig clientConfig, Object options, ConnectionListener connectionListener, ConnectionListener failureListener) {
        throw new UnsupportedOperationException("buildClient must be implemented");
    }

    /**
     * The default returns null for every input, so callers must handle a missing result unless a
     * subclass overrides this.
     */
    public SynchronousResult getSyncResult(Context context, Object input) {
        return null;
    }

    /**
     * These compare-and-set hooks are abstract and hold no shared state here, so the atomic update
     * of a future's listeners, value and waiters lives entirely in each subclass.
     */
    public abstract boolean casListeners(AbstractResolvableFuture future, ListenerNode expect, ListenerNode update);

    public abstract boolean casValue(AbstractResolvableFuture future, Object expect, Object update);

    public abstract boolean casWaiters(AbstractResolvableFuture future, WaiterNode expect, WaiterNode update);

    /**
     * Abstract pair: one builds an Intent from a Context and an input, the other turns a returned
     * Intent and result code into an object; getSyncResult has the same (Context, input) shape.
     */
    public abstract Intent createIntent(Context context, Object input);

    public abstract Object parseResult(Intent intent, int resultCode);

    public abstract void putNext(WaiterNode waiter, WaiterNode next);
}
