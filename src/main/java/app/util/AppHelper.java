/*
 * A grab bag of static helpers shared across the app, plus an abstract queue-callback contract for
 * subclasses. The helpers route Android permission results to BaseActivity callbacks and to
 * reflectively found annotated methods. They turn an incoming Intent's content Uri into a real
 * file path by trying the provider's columns, then MediaStore lookups, then a copy into app
 * storage. They read ReplayGain values from tag fields or an MP3 frame header, and map
 * WorkManager-style enum ints. The rest are Preconditions-style argument, state and index checks
 * that build their messages through DrawableUtils.format. The only shared state is the lazily
 * created singleton in instance and the allowed flag.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.google.android.gms.internal.ads.hq1;
import com.google.android.gms.internal.play_billing.a3_2;
import com.google.android.gms.internal.play_billing.l1_2;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.ads.TypedHolder;
import app.base.BaseActivity;
import app.callbacks2.PlaybackHelper;
import kotlinx.coroutines.AbstractCoroutine;
import app.core2.AppLog;
import app.core2.Transformer;
import app.core2.ViewUtils;
import app.helper.AppUtils;
import app.task5.Entry;
import app.task5.Item;
import app.task5.Queue;
import audio.replay.ReplayGainInfo;
import org.jaudiotagger.tag.asf.AsfTag;
import org.jaudiotagger.tag.vorbiscomment.VorbisCommentTag;
import app.functions.FoldFunction;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import org.jaudiotagger.tag.mp4.Mp4Tag;
import org.jaudiotagger.tag.TagField;
import util.KeyUtils;
import logging.Logger2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import permissions.PermissionAnnotation;
import app.permission.PermissionRequestTask;
import permissiondialog.PermissionCallback;
import results.IndexBarController;
import strategies.LoggingStrategy;
import subscriptions.Subscription;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.flac.FlacTag;
import androidx.work.ContentUriTriggers;

public abstract class AppHelper {
    /**
     * Holds the singleton that getInstance creates on first use; later calls return this same
     * object.
     */
    public static OverlayHost instance;

    /**
     * Volatile, so a write from one thread is seen by readers on other threads without locking.
     */
    public static volatile boolean allowed = true;

    /**
     * grantResults must be at least as long as perms, or the partition loop throws
     * ArrayIndexOutOfBoundsException. Each receiver that is a BaseActivity is told about the
     * granted list and the denied list separately. Annotated methods run only when every
     * permission was granted, which means a partial grant never fires them.
     */
    public static void runAnnotatedMethods(int requestCode, String[] perms, int[] grantResults, Object... receivers) {
        ArrayList<String> grantedPermissions = new ArrayList<>();
        ArrayList<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < perms.length; i++) {
            String perm = perms[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(perm);
            } else {
                deniedPermissions.add(perm);
            }
        }
        for (Object object : receivers) {
            if (!grantedPermissions.isEmpty() && (object instanceof BaseActivity)) {
                ((BaseActivity) object).onPermissionsGranted(requestCode, grantedPermissions);
            }
            if (!deniedPermissions.isEmpty() && (object instanceof BaseActivity)) {
                ((BaseActivity) object).onPermissionsDenied(requestCode, deniedPermissions);
            }
            // Only all-granted results reach the reflective search, so a single denial anywhere
            // skips every @PermissionAnnotation method for this request code.
            if (!grantedPermissions.isEmpty() && deniedPermissions.isEmpty()) {
                boolean isAnnotation;
                Class clazz = object.getClass();
                // AndroidAnnotations generates subclasses whose names end in "_" and that
                // implement HasViews. For those, the search starts at the superclass, where the
                // user-written annotated methods live.
                if (object.getClass().getSimpleName().endsWith("_")) {
                    try {
                        // Class.forName is used so that this code still runs when the
                        // AndroidAnnotations library is absent; a missing class simply means the
                        // object is not treated as generated.
                        isAnnotation = Class.forName("org.androidannotations.api.view.HasViews").isInstance(object);
                    } catch (ClassNotFoundException e) {
                        isAnnotation = false;
                    }
                } else {
                    isAnnotation = false;
                }
                if (isAnnotation) {
                    clazz = clazz.getSuperclass();
                }
                // The walk climbs every superclass up to Object, using getDeclaredMethods at each
                // level. An annotated method in a subclass and an annotated method in its parent
                // therefore both run.
                while (clazz != null) {
                    for (Method method : clazz.getDeclaredMethods()) {
                        PermissionAnnotation ann = method.getAnnotation(PermissionAnnotation.class);
                        if (ann != null && ann.value() == requestCode) {
                            int parameterCount = method.getParameterTypes().length;
                            // Matching methods must take no arguments, because they are invoked
                            // with none. Finding one with parameters aborts the whole dispatch
                            // with a RuntimeException instead of skipping it.
                            if (parameterCount > 0) {
                                throw new RuntimeException("Cannot execute method " + method.getName() + " because it is non-void method and/or has input parameters.");
                            }
                            try {
                                // setAccessible lets private annotated methods be invoked.
                                // Failures inside the invoked method are logged, not rethrown, so
                                // one failing method does not stop the rest.
                                if (!method.isAccessible()) {
                                    method.setAccessible(true);
                                }
                                method.invoke(object);
                            } catch (IllegalAccessException e2) {
                                Log.e("EasyPermissions", "runDefaultMethod:IllegalAccessException", e2);
                            } catch (InvocationTargetException e3) {
                                Log.e("EasyPermissions", "runDefaultMethod:InvocationTargetException", e3);
                            }
                        }
                    }
                    clazz = clazz.getSuperclass();
                }
            }
        }
    }

    /**
     * Strips every character except digits, dots and minus signs before parsing, so "+3.20 dB"
     * becomes "3.20" and gives 3.2. Input that still fails to parse, such as "1.2.3", an empty
     * remainder, or null (the NullPointerException is caught as well), yields 0.0.
     */
    public static float parseGainValue(String val) {
        try {
            val = val.replaceAll("[^0-9.-]", "");
            return Float.parseFloat(val);
        } catch (Exception e) {
            boolean debug = AppLog.inCompany;
        }
        return 0.0f;
    }

    /**
     * The mime prefix narrows the MediaStore collection: an "audio/mpeg" type queries the audio
     * table, and null or an unknown prefix falls back to the general external files table. A row
     * must match both display name and exact byte size, and the first match's _data column is
     * returned. Any failure, including a null cursor, returns null.
     */
    public static String findFilePathByName(ContentResolver cr, String mimeType, String fileName, long fileSize) {
        Uri contentUri = MediaStore.Files.getContentUri("external");
        if (mimeType != null) {
            if (mimeType.startsWith("image")) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if (mimeType.startsWith("video")) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if (mimeType.startsWith("audio")) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
        }
        String resultFilePath = null;
        Cursor c = null;
        try {
            c = cr.query(contentUri, new String[]{"_data"}, "_display_name=? and _size=?", new String[]{fileName, String.valueOf(fileSize)}, null);
            if (c.moveToFirst()) {
                resultFilePath = c.getString(0);
            }
        } catch (Exception e) {
            boolean debug = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(c);
        }
        return resultFilePath;
    }

    /**
     * Expects a document id of the form "type:rest". A "primary" prefix is resolved directly
     * against external storage, so "primary:Music/a.mp3" becomes the storage root plus
     * "/Music/a.mp3" without any query. The other known types treat rest as a numeric MediaStore
     * id. Results are written into fileFinderResult only on success, so a failed lookup leaves it
     * unchanged.
     */
    public static void resolveDocumentPath(ContentResolver contentResolver, String str, IndexBarController fileFinderResult) {
        if (str == null) {
            return;
        }
        String[] split = str.split(":");
        if (split.length < 2) {
            return;
        }
        String pathString = null;
        Cursor cursor = null;
        try {
            Uri targetUri = null;
            String type = split[0];
            if ("primary".equals(type)) {
                fileFinderResult.path = Environment.getExternalStorageDirectory() + File.separator + split[1];
                fileFinderResult.status = "Succeed";
                return;
            }
            // A non-numeric id throws NumberFormatException here. The catch below swallows it and
            // leaves the result untouched, as does an unrecognised type prefix.
            long id = Long.parseLong(split[1]);
            if ("image".equals(type)) {
                targetUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            } else if ("video".equals(type)) {
                targetUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            } else if ("audio".equals(type)) {
                targetUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            } else if ("msf".equals(type)) {
                targetUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id);
            }
            if (targetUri == null) {
                return;
            }
            cursor = contentResolver.query(targetUri, null, null, null, null);
            if (cursor.moveToFirst()) {
                int pathIdx = cursor.getColumnIndex("_data");
                if (pathIdx != -1 && (pathString = cursor.getString(pathIdx)) != null) {
                    fileFinderResult.path = pathString;
                    fileFinderResult.status = "Succeed";
                }
            }
            // The display name is read only after a path was found, so a row without a usable
            // _data value contributes nothing.
            if (fileFinderResult.isFound()) {
                int nameIdx = cursor.getColumnIndex("_display_name");
                if (nameIdx != -1) {
                    String displayName = cursor.getString(nameIdx);
                    if (displayName != null) {
                        fileFinderResult.displayName = displayName;
                    }
                }
            }
        } catch (Exception e) {
            boolean debug = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
        }
    }

    /**
     * Always returns a ReplayGainInfo object, never null. Its has flags stay false when the file
     * cannot be read, has no tag, or carries no gain data. The tag's class decides where values
     * are looked up, and all branches fill a shared map keyed by the REPLAYGAIN_* names that the
     * end of the method reads.
     */
    public static ReplayGainInfo readReplayGain(String path) {
        ReplayGainInfo info = new ReplayGainInfo();
        AudioFile audioFile = null;
        try {
            audioFile = AudioFileIO.read(new File(path));
        } catch (Exception e) {
            boolean debug = AppLog.inCompany;
        }

        if (audioFile == null || audioFile.getTag() == null) return info;

        HashMap<String, Float> gainMap = new HashMap<>();
        Tag tag = audioFile.getTag();
        // A FLAC file's tag wraps its Vorbis comment.
        if (tag instanceof FlacTag) tag = ((FlacTag) tag).getVorbisCommentTag();

        if (tag instanceof VorbisCommentTag) {
            VorbisCommentTag vorbisTag = (VorbisCommentTag) tag;
            if (vorbisTag.hasField("REPLAYGAIN_TRACK_GAIN")) {
                gainMap.put("REPLAYGAIN_TRACK_GAIN", parseGainValue(vorbisTag.getFirst("REPLAYGAIN_TRACK_GAIN")));
            }
            if (vorbisTag.hasField("REPLAYGAIN_ALBUM_GAIN")) {
                gainMap.put("REPLAYGAIN_ALBUM_GAIN", parseGainValue(vorbisTag.getFirst("REPLAYGAIN_ALBUM_GAIN")));
            }
        } else if (tag instanceof Mp4Tag || tag instanceof AsfTag) {
            if (tag.hasField("REPLAYGAIN_TRACK_GAIN")) {
                gainMap.put("REPLAYGAIN_TRACK_GAIN", parseGainValue(tag.getFirst("REPLAYGAIN_TRACK_GAIN")));
            } else if (tag.hasField("----:com.apple.iTunes:REPLAYGAIN_TRACK_GAIN")) {
                gainMap.put("REPLAYGAIN_TRACK_GAIN", parseGainValue(tag.getFirst("----:com.apple.iTunes:REPLAYGAIN_TRACK_GAIN")));
            }

            if (tag.hasField("REPLAYGAIN_ALBUM_GAIN")) {
                gainMap.put("REPLAYGAIN_ALBUM_GAIN", parseGainValue(tag.getFirst("REPLAYGAIN_ALBUM_GAIN")));
            } else if (tag.hasField("----:com.apple.iTunes:REPLAYGAIN_ALBUM_GAIN")) {
                gainMap.put("REPLAYGAIN_ALBUM_GAIN", parseGainValue(tag.getFirst("----:com.apple.iTunes:REPLAYGAIN_ALBUM_GAIN")));
            }
        } else {
            // For other tags, TXXX frames are preferred, then RGAD, then RVA2. When none of them
            // exists, the MPEG frame header is read instead and the field parsing below is
            // skipped.
            try {
                String rvaKey = "RVA2";
                if (tag.hasField("TXXX")) {
                    rvaKey = "TXXX";
                } else if (tag.hasField("RGAD")) {
                    rvaKey = "RGAD";
                } else if (!tag.hasField("RVA2")) {
                    readMp3ReplayGain(audioFile.getFile(), gainMap);
                    rvaKey = null;
                }

                if (rvaKey != null) {
                    List<TagField> gainFields = tag.getFields(rvaKey);
                    for (TagField field : gainFields) {
                        // Each field's text is split on ";". The first part is cut at fixed
                        // character offsets and upper-cased, and TRACK or ALBUM are mapped to the
                        // standard keys. Other labels are stored under their own text and so are
                        // ignored at the end. A field of unexpected shape throws, and the catch
                        // keeps only the values already added.
                        String[] parts = field.toString().split(";");
                        parts[0] = parts[0].substring(13, parts[0].length() - 1).toUpperCase(Locale.ROOT);
                        if (parts[0].equals("TRACK")) parts[0] = "REPLAYGAIN_TRACK_GAIN";
                        else if (parts[0].equals("ALBUM")) parts[0] = "REPLAYGAIN_ALBUM_GAIN";
                        gainMap.put(parts[0], parseGainValue(parts[1]));
                    }
                }
            } catch (Exception e) {
                boolean debug = AppLog.inCompany;
            }
        }

        // Gains appear only when their key was actually found, so a legitimate 0.0 gain and a
        // parse failure (also 0.0) both set the flag once the key exists.
        if (gainMap.containsKey("REPLAYGAIN_TRACK_GAIN")) {
            info.hasTrackGain = true;
            info.trackGain = gainMap.get("REPLAYGAIN_TRACK_GAIN");
        }
        if (gainMap.containsKey("REPLAYGAIN_ALBUM_GAIN")) {
            info.hasAlbumGain = true;
            info.albumGain = gainMap.get("REPLAYGAIN_ALBUM_GAIN");
        }
        return info;
    }

    /**
     * The comparison is exact and case-sensitive: only "GET" and "HEAD" count as safe, so "get" is
     * reported unsafe, and a null method throws NullPointerException.
     */
    public static boolean isUnsafeMethod(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }

    /**
     * When every permission is already held, no system request is made. All-granted results are
     * synthesised and the annotated methods run on holder.target at once. Otherwise the holder
     * decides how to proceed: notifyAd is used if isShowing is true for any permission, and
     * setOptions is used if it is true for none.
     */
    public static void handlePermissionRequest(PermissionRequestTask requestTask) {
        TypedHolder holder = requestTask.holder;
        int requestCode = requestTask.requestCode;
        PermissionCallback callback = requestTask.callback;
        Context appContext = holder.getContext();
        String[] perms = requestTask.permissions;

        // Copies of the array are passed on, so callees cannot alter requestTask.permissions.
        if (hasPermissions(appContext, perms.clone())) {
            Object target = holder.target;
            String[] permsCopy = perms.clone();
            int[] grantResults = new int[permsCopy.length];
            for (int i = 0; i < permsCopy.length; i++) {
                grantResults[i] = PackageManager.PERMISSION_GRANTED;
            }
            runAnnotatedMethods(requestCode, permsCopy, grantResults, target);
            return;
        }

        String[] permsCopy = perms.clone();
        boolean needsRationale = false;
        for (String p : permsCopy) {
            if (holder.isShowing(p)) {
                needsRationale = true;
                break;
            }
        }

        if (needsRationale) {
            holder.notifyAd(requestCode, callback, permsCopy);
        } else {
            holder.setOptions(requestCode, permsCopy);
        }
    }

    /**
     * Any Throwable, including a ClassCastException when upstream is not a BaseContinuationImpl, first
     * completes deferred with a Failure. It is then rethrown, so callers see the failure
     * and anything awaiting deferred is released.
     */
    public static void subscribeAndReport(FoldFunction upstream, AbstractCoroutine coroutine, AbstractCoroutine deferred) {
        try {
            IntrinsicsKt.intercepted(((BaseContinuationImpl) upstream).create(deferred, coroutine)).resumeWith(Unit.INSTANCE);
        } catch (Throwable th) {
            deferred.resumeWith(ResultKt.createFailure(th));
            throw th;
        }
    }

    /**
     * Codes 0 to 5 from KeyUtils.toCode pass through unchanged. Any other code is logged with the
     * state's number and mapped to 0 instead of throwing.
     */
    public static int toAbsionType(int type) {
        int code = KeyUtils.toCode(type);
        switch (code) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                Logger2.logJoined(String.valueOf(type), " to int", "Could not convert ");
                return 0;
        }
    }

    /**
     * Synchronized so that two threads racing on first use build only one instance. Only the first
     * caller's context and intent are used; later arguments are ignored. The application context
     * is stored rather than the caller's, and the new object is registered in its owner's
     * listeners before it is published.
     */
    public static synchronized OverlayHost getInstance(Context applicationContext, Intent serviceIntent) {
        if (instance == null) {
            OverlayHost androidXClient = new OverlayHost();
            androidXClient.connection = new ServiceConnectionState();
            androidXClient.connection.context = applicationContext.getApplicationContext();
            androidXClient.connection.intent = serviceIntent;
            androidXClient.registry = new ListenerRegistry(androidXClient);
            androidXClient.connection.listeners.add(androidXClient);

            instance = androidXClient;
        }
        return instance;
    }

    /**
     * Writes a 0 marker for null, or a 1 marker followed by the object's contents with flags 0.
     * The reading side must consume the int first and read contents only when it is 1.
     */
    public static void writeNullableParcelable(Parcel dest, Parcelable nullable) {
        if (nullable == null) {
            dest.writeInt(0);
            return;
        }
        dest.writeInt(1);
        nullable.writeToParcel(dest, 0);
    }

    /**
     * Builds the message for an out-of-range index without throwing for it; the caller decides the
     * exception. Index -1 gives "index (-1) must not be negative", and index 7 with size 5 gives
     * "index (7) must not be greater than size (5)". A negative size is itself a caller error and
     * throws IllegalArgumentException at once.
     */
    public static String checkIndexMessage(int index, int size, String desc) {
        if (index < 0) {
            return app.util3.AppUtils.lenientFormat("%s (%s) must not be negative", desc, index);
        } else if (size < 0) {
            // The capacity 26 is the 15 characters of "negative size: " plus the 11 characters of
            // the longest int, so no resize is needed.
            StringBuilder sb = new StringBuilder(26);
            sb.append("negative size: ");
            sb.append(size);
            throw new IllegalArgumentException(sb.toString());
        } else {
            return app.util3.AppUtils.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size);
        }
    }

    /**
     * Reads the layout of an object stream header, then an int count, then for each entry a UTF
     * string Uri and a boolean file flag. Null input gives an empty list. An IOException partway
     * through keeps the entries read so far, and a zero or negative count adds none.
     */
    public static ContentUriTriggers deserializeUriList(byte[] byteArray) {
        ContentUriTriggers uriList = new ContentUriTriggers();
        if (byteArray != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(bais);
                int numUris = in.readInt();
                for (int i = 0; i < numUris; i++) {
                    Uri uri = Uri.parse(in.readUTF());
                    boolean isFileUri = in.readBoolean();
                    uriList.add(uri, isFileUri);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return uriList;
    }


    /**
     * message is a format pattern with one %s slot for arg. Formatting happens only on failure, so
     * passing checks cost no string work.
     */
    public static void checkArgumentWithMessage(Object arg, String message, boolean expression) {
        if (expression) {
            return;
        }
        PlaybackHelper.throwIllegalArgumentMessage(app.util3.AppUtils.lenientFormat(message, arg));
    }

    /**
     * Like checkArgumentWithMessage but with no message, for callers with nothing useful to
     * report.
     */
    public static void checkArgument(boolean expression) {
        if (expression) {
            return;
        }
        PlaybackHelper.throwIllegalArgument();
    }

    /**
     * Checks an element index, so index must be strictly below size. Index 5 with size 5 fails
     * with "index (5) must be less than size (5)". A negative size is reported only when the index
     * is also out of range.
     */
    public static void checkElementIndex(int index, int size) {
        String desc;

        if (index < 0 || index >= size) {
            if (index < 0) {
                desc = app.util3.AppUtils.lenientFormat("%s (%s) must not be negative", "index", index);
            } else if (size < 0) {
                StringBuilder sb3 = new StringBuilder(26);
                sb3.append("negative size: ");
                sb3.append(size);
                throw new IllegalArgumentException(sb3.toString());
            } else {
                desc = app.util3.AppUtils.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size);
            }

            throw new IndexOutOfBoundsException(desc);
        }
    }

    /**
     * A null future is only reported through Logger2.logError; nothing is thrown here, so
     * execution continues with the null.
     */
    public static void checkFutureNotNull(ListenableFuture<?> future, Object arg, String message) {
        if (future != null) return;

        String msg = app.util3.AppUtils.lenientFormat(message, arg);
        Logger2.logError(msg);
    }

    /**
     * Same pattern as checkFutureNotNull: a null reference passes the fixed message to
     * Logger2.logError instead of throwing here.
     */
    public static void checkNotNull(Object reference, String string) {
        if (reference != null) return;
        Logger2.logError(string);
    }

    /**
     * Checks a position, which may equal size (one past the last element): index 5 with size 5
     * passes, and index 6 fails.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            String desc = checkIndexMessage(index, size, "index");
            hq1.n(desc);
        }
    }

    /**
     * Checks a range [start, end] within size. The branches pick the single most relevant message.
     * With start=2, end=1 and size=5, the start is valid and the end is in bounds, so the result is
     * "end index (1) must not be less than start index (2)". With start=6 and size=5, the start
     * index is reported first.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            String s = null;

            if (start >= 0) {
                if (start <= size) {
                    if (end < 0) {
                        s = checkIndexMessage(end, size, "end index");
                    } else {
                        if (end <= size) {
                            Object[] args = new Object[]{end, start};
                            s = app.util3.AppUtils.lenientFormat("end index (%s) must not be less than start index (%s)", args);
                        } else {
                            s = checkIndexMessage(end, size, "end index");
                        }
                    }
                } else {
                    s = checkIndexMessage(start, size, "start index");
                }
            } else {
                s = checkIndexMessage(start, size, "start index");
            }

            throw new IndexOutOfBoundsException(s);
        }
    }

    /**
     * Unlike the argument checks, desc is used verbatim, not as a format pattern.
     */
    public static void checkStateWithMessage(String desc, boolean expression) {
        if (expression) {
            return;
        }
        PlaybackHelper.throwIllegalStateWithMessage(desc);
    }

    /**
     * Canonicalising first resolves relative paths and ".." so the real parent is created. A file
     * with no parent is accepted as is. The mkdirs result is ignored; checking isDirectory
     * afterwards also accepts a directory that already existed or that another thread created
     * meanwhile.
     */
    public static void ensureParentDirectory(File file) throws IOException {
        File parent = file.getCanonicalFile().getParentFile();
        if (parent == null) return;

        parent.mkdirs();
        if (parent.isDirectory()) return;

        String str = String.valueOf(file);
        int len = str.length();
        // The extra 39 is the exact length of the "Unable to create parent directories of "
        // prefix.
        StringBuilder sb = new StringBuilder(len + 39);
        sb.append("Unable to create parent directories of ");
        sb.append(str);

        throw new IOException(sb.toString());
    }

    /**
     * Reads 12 bytes at a fixed offset and proceeds only when the first 4 decode in Latin-1 as
     * "Info" or "Xing". It then reads 12 more bytes from a later fixed offset and takes gain bits
     * from the first 4. Any I/O error, or a file shorter than those offsets, leaves gainMap
     * unchanged, and the file is always closed.
     */
    public static void readMp3ReplayGain(File file, HashMap<String, Float> gainMap) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            raf.seek(36L);
            byte[] buffer = new byte[12];
            raf.read(buffer);
            String hdrStr = new String(buffer, 0, 4, StandardCharsets.ISO_8859_1);
            if (hdrStr.equals("Info") || hdrStr.equals("Xing")) {
                raf.seek(12L + 36L + 123L);
                raf.read(buffer);
                int flags = 0;

                // little-endian read, then byte swap
                for (int i = 0; i < 4; i++) {
                    int val = buffer[i] & 0xFF;
                    flags |= val << (i * 8);
                }
                // The little-endian assembly followed by this swap equals reading the 4 bytes
                // big-endian. For bytes 0x20 0x3C 0x00 0x00, the loop yields 0x00003C20 and the
                // swap yields 0x203C0000, so high is 0x203C.
                flags = ((flags & 0xFF) << 24) + ((flags & 0xFF00) << 8) + ((flags & 0xFF0000) >> 8) + ((flags >> 24) & 0xFF);
                int high = flags >> 16;
                // high is the radio (track) gain field and the low 16 bits of flags the
                // audiophile (album) one; the top 3 bits of each name its kind. Continuing the
                // example, 0x203C & 0xE000 is 0x2000 (8192), so this is a track gain. The low 9
                // bits give 0x3C, which is 60, divided by 10 for 6.0. Bit 0x0200 is clear, so the
                // value stays positive.
                if ((0xE000 & high) == 8192) {
                    float gain = (high & 0x01FF) / 10.0F;
                    if ((high & 0x0200) != 0) gain *= -1.0;
                    gainMap.put("REPLAYGAIN_TRACK_GAIN", gain);
                }
                if ((0xE000 & flags) == 16384) {
                    float gain = (flags & 0x01FF) / 10.0F;
                    if ((flags & 0x0200) != 0) gain *= -1.0;
                    gainMap.put("REPLAYGAIN_ALBUM_GAIN", gain);
                }
            }
        } catch (Exception e) {
            boolean debug = AppLog.inCompany;
        } finally {
            ViewUtils.closeQuietly(raf);
        }
    }

    /**
     * Returns null both for an empty list, after a warning is logged, and when the last element is
     * itself null, so callers cannot tell these apart by the return value.
     */
    public static Object lastElement(ArrayList<?> v) {
        if (!v.isEmpty()) {
            return v.get(v.size() - 1);
        }
        Log.w("AppHelper", "List is empty.");
        return null;
    }

    /**
     * An empty perms array has nothing to fail and returns true. The check stops at the first
     * permission not granted. A null context goes to throwIllegalArgumentMessage, and the false
     * return is reached only if that call returns.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        if (context != null) {
            for (String perm : perms) {
                if (AppUtils.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        PlaybackHelper.throwIllegalArgumentMessage("Can't check permissions for null context");
        return false;
    }

    /**
     * Input 0 maps to 1 and 1 maps to 2, a shift by one. Any other value is reported with a "Could
     * not convert ... to BackoffPolicy" message.
     */
    public static int toBackoffPolicy(int backoffPolicy) {
        switch (backoffPolicy) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                PlaybackHelper.throwIllegalArgumentMessage(a3_2.h(backoffPolicy, "Could not convert ", " to BackoffPolicy"));
                return 0;
        }
    }

    /**
     * Inputs 0 to 4 map to 1 to 5. Input 5 maps to 6 only on API level 30 or higher; below that it
     * breaks out to the same error path as unknown values.
     */
    public static int toNetworkType(int networkType) {
        switch (networkType) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) break;
                return 6;
            default:
                break;
        }
        PlaybackHelper.throwIllegalArgumentMessage(a3_2.h(networkType, "Could not convert ", " to NetworkType"));
        return 0;
    }

    /**
     * Input 0 maps to 1 and 1 maps to 2. Anything else is reported as unconvertible.
     */
    public static int toOutOfQuotaPolicy(int outOfQuotaPolicy) {
        switch (outOfQuotaPolicy) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                PlaybackHelper.throwIllegalArgumentMessage(a3_2.h(outOfQuotaPolicy, "Could not convert ", " to OutOfQuotaPolicy"));
                return 0;
        }
    }

    /**
     * Inputs 0 to 5 map to 1 to 6. Any other state is reported as unconvertible and the method
     * falls back to 0.
     */
    public static int toWorkState(int state) {
        switch (state) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            default:
                PlaybackHelper.throwIllegalArgumentMessage(a3_2.h(state, "Could not convert ", " to State"));
                return 0;
        }
    }


    /**
     * Returns a result in every case, with an error status instead of a thrown exception. Mode 1
     * skips the provider query and only copies. Mode 2 only queries and never copies. Any other
     * mode queries first and copies only when no path was found. The file name taken from the Uri
     * path is a fallback display name that the provider's _display_name overrides.
     */
    public static IndexBarController resolveIntentFilePath(BaseActivity baseActivity, Intent intent, LoggingStrategy fileFinderProcessType) {
        IndexBarController result = new IndexBarController(18, false);
        if (intent == null) {
            result.status = "Error : intent is null";
            return result;
        }
        if (fileFinderProcessType == null)
            fileFinderProcessType = new LoggingStrategy(5, (byte) 0);
        String mimeType = intent.getType();
        // The default transformer is created lazily and stored on the strategy, so later calls
        // with the same strategy reuse it.
        if (fileFinderProcessType.transformer == null) {
            fileFinderProcessType.transformer = new hq1(24);
        }
        Uri contentUri = (Uri) ((Transformer) fileFinderProcessType.transformer).transform(intent);
        if (contentUri != null) {
            result.uri = contentUri;
            String fileName = ViewUtils.getFileName(contentUri.getPath(), false);
            result.displayName = fileName;
            ContentResolver contentResolver = baseActivity.getContentResolver();
            // set once the path is known from the content provider, so no copy is needed
            boolean resolved = false;
            if (fileFinderProcessType.mode != 1) {
                Cursor cursor = null;
                try {
                    cursor = contentResolver.query(contentUri, null, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int columnIdx = cursor.getColumnIndex("_display_name");
                            String displayName = null;
                            if (columnIdx != -1) {
                                displayName = cursor.getString(columnIdx);
                                if (displayName != null) {
                                    result.displayName = displayName;
                                }
                            }
                            columnIdx = cursor.getColumnIndex("_data");
                            String dataPath;
                            // The provider's _data column is used directly when present. Otherwise
                            // the document_id is resolved via resolveDocumentPath. Failing that,
                            // the file is looked up in MediaStore by display name and byte size,
                            // which needs both the display name and a _size column.
                            if (columnIdx == -1 || (dataPath = cursor.getString(columnIdx)) == null) {
                                columnIdx = cursor.getColumnIndex("document_id");
                                if(columnIdx != -1){
                                    String document_id = cursor.getString(columnIdx);
                                    resolveDocumentPath(contentResolver, document_id, result);
                                    resolved = result.isFound();
                                }
                                if (!resolved) {
                                    columnIdx = cursor.getColumnIndex("_size");
                                    if (displayName != null && columnIdx != -1) {
                                        dataPath = findFilePathByName(contentResolver, mimeType, displayName, cursor.getLong(columnIdx));
                                        if (dataPath != null) {
                                            result.status = "Succeed";
                                            result.path = dataPath;
                                            resolved = true;
                                        }
                                    }
                                }
                            } else {
                                result.status = "Succeed";
                                result.path = dataPath;
                                resolved = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    boolean debug = AppLog.inCompany;
                } finally {
                    ViewUtils.closeCursor(cursor);
                }
            }
            if (!resolved && fileFinderProcessType.mode != 2) {
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                // The cache path is generated once under the app files directory's temp folder,
                // named by the current time in milliseconds, and stored back on the strategy.
                // Repeated calls with the same strategy therefore overwrite the same file rather
                // than creating new ones.
                String contentPath = (String) fileFinderProcessType.cachePath;
                if (contentPath == null) {
                    contentPath = new StringBuilder().append(ViewUtils.getAppFilesDir()).append("temp/").append(System.currentTimeMillis()).toString();
                    fileFinderProcessType.cachePath = contentPath;
                }
                ViewUtils.createFile(contentPath, true);
                File dstFile = new File(contentPath);
                try {
                    try {
                        inputStream = contentResolver.openInputStream(contentUri);
                        outputStream = new FileOutputStream(dstFile);
                        ViewUtils.copyStream(inputStream, outputStream);
                    } catch (Exception e) {
                        contentPath = null;
                        boolean debug = AppLog.inCompany;
                        ViewUtils.deleteRecursively(dstFile);
                    }
                    if (contentPath != null) {
                        result.status = "Succeed";
                        result.path = contentPath;
                    }
                } finally {
                    ViewUtils.closeQuietly(inputStream);
                    ViewUtils.closeQuietly(outputStream);
                }
            }
        }
        result.isFound();
        // The error message tells apart an intent that produced no Uri from a Uri whose path could
        // be neither resolved nor copied.
        if (!result.isFound()) {
            if (contentUri == null) {
                result.status = "Error : intent data is null";
            } else {
                result.status = "Error : Nothing found";
            }
        }
        return result;
    }

    public static void walkViewParents(EditorInfo attrs, InputConnection ic, TextView tv) {
        if (null != ic) {
            CharSequence label = attrs.hintText;
            if (null == label) {
                for (ViewParent parent = tv.getParent();
                     parent instanceof View;
                     parent = parent.getParent()) {
                }
            }
        }
    }

    /**
     * None of the static helpers above call these abstract queue members, so subclasses can
     * implement them without affecting the helpers.
     */
    public abstract Item getCurrentState(Queue queue);

    public abstract void onEntryChanged(Entry entry, Entry next);

    public abstract Entry getHead(Queue queue);

    public abstract void onEntryRunning(Entry entry, Thread thread);

    public abstract boolean shouldAccept(Queue queue, Item item, Item item2);

    public abstract boolean shouldAcceptPair(Queue queue, Entry entry, Entry entry2);

    public abstract boolean shouldAcceptValue(Queue queue, Object obj, Object obj2);
}
