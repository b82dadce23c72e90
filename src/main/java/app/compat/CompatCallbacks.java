/*
 * Gathers many unrelated callback implementations into one class. Each instance holds a kind code
 * and a single target object, and each interface method casts target to the type it needs and
 * hands the work to it. Callers must pair each method with an instance built around the matching
 * target, or the cast throws ClassCastException. Only the constructors and onApplyWindowInsets
 * branch on kind. Shared state is limited to target, which can be a latch, stream, media record,
 * billing connector, view or dialog, depending on how the instance was built.
 */
package app.compat;

import app.task.MusicUtils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Path;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.core.os.CancellationSignal;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.ads.internal.zzk;
import com.google.android.gms.internal.ads.gz0;
import com.google.android.gms.internal.ads.ob_2;
import com.google.android.gms.internal.measurement.j5;
import com.google.android.gms.internal.play_billing.u_2;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prisario.music.activity.ActivityMusicSetEdit;

import app.inject.CachedProvider;
import app.inject.SingletonHolder;
import app.util3.AppUtils;
import app.widget4.MultiRoleHandler;
import app.dispatch.Dispatcher;
import app.database.DatabaseTask;
import app.database.TaskHolder;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.billing.BillingManager;
import billing.BillingConnector;
import billing.PurchaseProcessor;
import app.hidevideo.VideoPreferences;
import output.OutputStreamProvider;
import app.action.mode.MediaOutput;
import remote.RemoteCall;
import services.ServiceCallback;
import actions.ActionRunnable;

import common.Checks;
import common.RequestParcel;
import common.ServiceConnectionHolder;

import remote.RemoteClient;
import remote.RemoteService;

import tasks.TaskCallback;
import tasks.TaskListener;
import tasks.TaskObserver;
import tasks.TaskSource;

import media.MediaItem;
import com.google.android.material.internal.CollapsingTextHelper;
import fonts.TypefaceApplier;
import androidx.core.util.ObjectsCompat;
import sheet.InsetsSheetCallback;
import sheet.SheetDialog;
import header.ByteReader;
import header.EndOfStreamException;
import androidx.webkit.WebViewCompat.WebMessageListener;
import androidx.webkit.WebMessageCompat;
import proxy.PeerFactory;
import androidx.webkit.internal.JavaScriptReplyProxyImpl;
import shape.TrimSegment;
import geometry.PathUtils;
import purchase.PurchaseResult;
import signal.CancelListener;
import support.HostCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

import app.dialog3.Refreshable;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import androidx.webkit.internal.WebViewFeatureInternal;

import androidx.core.view.ViewCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class CompatCallbacks implements WebMessageListenerBoundaryInterface, CancelListener, TaskListener, TaskObserver, TaskCallback, Refreshable, OnApplyWindowInsetsListener, ByteReader,
        DatabaseTask, ServiceCallback, HostCallback, gz0, OutputStreamProvider, MediaOutput, TypefaceApplier, androidx.activity.result.ActivityResultCallback, RemoteCall, CachedProvider {

    /**
     * Picks the constructor's setup and, in onApplyWindowInsets, the branch: 5 handles a
     * collapsing toolbar and any other value handles a sheet dialog.
     */
    public final int kind;
    /**
     * The single piece of state behind every method. Its runtime class must match the method being
     * called, because each method casts it without a check.
     */
    public Object target;

    private WindowInsetsCompat lastInsets;

    /**
     * Leaves target null, so it must be assigned through the public field before any method that
     * reads it is called.
     */
    public CompatCallbacks(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Kind 8 gets an empty list that buildPath reads as trim segments. Every other kind gets a
     * one-count latch, which release, onSuccess or onError opens.
     */
    public CompatCallbacks(int kind) {
        this.kind = kind;
        switch (kind) {
            case 8:
                target = new ArrayList();
                break;
            default:
                target = new CountDownLatch(1);
                break;
        }
    }

    public CompatCallbacks(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 21 stores the application context rather than the given one, so a short-lived Activity
     * is not retained, and checks both for null. Every other kind wraps the context in
     * VideoPreferences.
     */
    public CompatCallbacks(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 21:
                Checks.checkNotNull(context);
                Context applicationContext = context.getApplicationContext();
                Checks.checkNotNull(applicationContext);
                this.target = applicationContext;
                break;
            default:
                VideoPreferences preferences = new VideoPreferences(context);
                this.target = preferences;
                break;
        }
    }

    /**
     * Makes a one-way binder call. It writes the interface token, then a presence flag: 0 for a
     * null request, or 1 followed by the request's own fields. It then transacts code 1 with flag
     * 1 and no reply parcel, and completes the task source with a null result.
     */
    @Override
    public void accept(Object client, Object source) {
        try {
            ServiceConnectionHolder holder = (RemoteClient) client;
            TaskSource taskSource = (TaskSource) source;
            j5 service = (RemoteService) holder.getService();
            RequestParcel request = (RequestParcel) target;
            // Throws NullPointerException here for a missing service, before any parcel is
            // obtained.
            service.getClass();
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken(service.c);
            if (request == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                request.writeToParcel(parcel, 0);
            }
            try {
                service.b.transact(1, parcel, null, 1);
            } finally {
                // Recycling in finally returns the parcel to the pool even when transact throws.
                parcel.recycle();
            }
            taskSource.task.setResult(null);
        } catch (Throwable throwable) {
            // A checked failure such as a RemoteException escapes unwrapped through sneakyThrow,
            // and the task result is then never set.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Combines two bytes big-endian. Bytes 0x12 then 0x34 give 0x1234, which is 4660. Each byte is
     * 0..255, so the result is 0..65535, and end of stream on either read throws
     * EndOfStreamException.
     */
    @Override
    public int readUnsignedShort() throws IOException {
        short high = readByte();
        return (high << 8) | readByte();
    }

    /**
     * Updates the mediatbl row whose _id equals item.id. play_time is always written, while
     * duration, width and height are written only when positive, so zero or unknown values never
     * overwrite stored ones.
     */
    @Override
    public Object runWith(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        MediaItem item = (MediaItem) target;
        values.put("play_time", Long.valueOf(item.playTime));
        int duration = item.duration;
        if (duration > 0) {
            values.put("duration", Integer.valueOf(duration));
        }
        int width = item.width;
        if (width > 0) {
            values.put("width", Integer.valueOf(width));
        }
        int height = item.height;
        if (height > 0) {
            values.put("height", Integer.valueOf(height));
        }
        // Resets the stored title to the file name taken from the path whenever the item's title
        // differs from it. A matching title is left out of the update, and a null title throws
        // here.
        if (!item.title.equals(ViewUtils.getFileName(item.path, false))) {
            values.put("title", ViewUtils.getFileName(item.path, false));
        }
        database.update("mediatbl", values, "_id = ?", new String[]{String.valueOf(item.id)});
        // Returns TRUE even when no row matched, because update's row count is not checked.
        return Boolean.TRUE;
    }

    /**
     * Elapsed time is now minus startMillis. A start of 1000 with now at 1250 gives 250, which is
     * forwarded with the code and label.
     */
    @Override
    public void c(int code, String label, long startMillis) {
        long elapsed = System.currentTimeMillis() - startMillis;
        ((zzk) target).y.e(code, elapsed, null, null, label);
    }

    /**
     * Handles the billing activity's result. The response code parsed from the returned intent
     * goes, with the intent's extras or null, to the activity's result receiver when one is set.
     * The activity finishes in every case.
     */
    @Override
    public void onActivityResult(Object result) {
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) target;
        androidx.activity.result.ActivityResult activityResult = (androidx.activity.result.ActivityResult) result;
        Intent data = activityResult.getData();
        int responseCodeFromIntent = u_2.e(data, "ProxyBillingActivityV2").responseCode;
        ResultReceiver resultReceiver = (ResultReceiver) proxyBillingActivityV2.N;
        if (resultReceiver != null) {
            resultReceiver.send(responseCodeFromIntent, data == null ? null : data.getExtras());
        }
        // Logs unless the result is -1 (RESULT_OK) and the response code is 0. A resultCode of 0
        // with response 0 still logs.
        if (!(activityResult.getResultCode() == -1 && responseCodeFromIntent == 0)) {
            u_2.h(
                    "ProxyBillingActivityV2",
                    "Alternative billing only dialog finished with resultCode "
                            + activityResult.getResultCode()
                            + " and billing's responseCode: "
                            + responseCodeFromIntent);
        }
        proxyBillingActivityV2.finish();
    }

    /**
     * Completion step after the file at music.folder has been written. On failure the file is
     * deleted and nothing is registered. On success its size is recorded and it is registered with
     * MediaStore, and music.id is set to the row id.
     */
    @Override
    public void finishWrite(OutputStream outputStream, boolean success) {
        Music music = (Music) target;
        // The stream is closed first on both paths, so the file is fully flushed before it is
        // measured or deleted.
        ViewUtils.closeQuietly(outputStream);
        if (!success) {
            ViewUtils.deleteRecursively(new File(music.folder));
            return;
        }
        music.albumId = new File(music.folder).length();
        Context context = ActivityTracker.getInstance().getApplication();
        Boolean enabled = MusicUtils.enabled;
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", music.title);
        contentValues.put("_display_name", new File(music.folder).getName());
        contentValues.put("mime_type", "audio/mpeg");
        contentValues.put("_data", music.folder);
        contentValues.put("_size", Long.valueOf(music.albumId));
        contentValues.put("duration", Integer.valueOf(music.discNumber));
        contentValues.put("album", music.album);
        contentValues.put("album_id", Long.valueOf(music.dateAdded));
        contentValues.put("artist", music.artist);
        contentValues.put("date_added", Long.valueOf(music.duration));
        contentValues.put("date_modified", Long.valueOf(music.size));
        contentValues.put("is_music", Boolean.TRUE);
        Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Looks up the row by file path, so exporting to the same path again updates that row
            // instead of adding a duplicate.
            cursor = contentResolver.query(contentUri, new String[]{"_id"}, "_data=?", new String[]{music.folder}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                Uri insert = contentResolver.insert(contentUri, contentValues);
                // A null insert result leaves music.id at its previous value.
                if (insert != null) {
                    music.id = (int) ContentUris.parseId(insert);
                }
            } else {
                int existingId = cursor.getInt(0);
                contentResolver.update(contentUri, contentValues, "_id=?", new String[]{String.valueOf(existingId)});
                music.id = existingId;
            }
        } catch (Exception e) {
            // Failures in the query, insert or update are caught and dropped, so music.id keeps
            // whatever it held before.
            boolean logEnabled = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
        }
    }

    @Override
    public void logCompressedDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Maps the code to its RESULT_ name for logging, and codes with no case, such as 9, get an
     * empty message. Codes 6, 7 and 8 log at error level with data cast to Throwable, so for them
     * data must be a Throwable or null. Every code is then stored as the receiver's result code.
     */
    @Override
    public void logInstallResult(int code, Object data) {
        String message;
        switch (code) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                message = "";
                break;
        }
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", message, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", message);
        }
        ((ProfileInstallReceiver) target).setResultCode(code);
    }

    /**
     * Builds a new TaskHolder on every call, using the context kept in the holder's lock field.
     * Nothing is cached here.
     */
    @Override
    public Object get() {
        Context context = (Context) ((SingletonHolder) target).lock;
        MultiRoleHandler multiRoleHandler = new MultiRoleHandler(17);
        ActionRunnable actionRunnable = new ActionRunnable(17);
        return new TaskHolder(16, context, multiRoleHandler, actionRunnable);
    }

    /**
     * Lists the message-listener capabilities this listener handles, including binary ArrayBuffer
     * payloads decoded in onPostMessage.
     */
    @Override
    public String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    /**
     * Reuses the activity's result handling by simulating request code 1 with result -1
     * (RESULT_OK) and no data.
     */
    @Override
    public void refresh() {
        ((ActivityMusicSetEdit) target).onActivityResult(1, -1, null);
    }

    /**
     * The helper recalculates only when the collapsed typeface changes, which avoids needless
     * relayout for an identical typeface.
     */
    @Override
    public void applyTypeface(Typeface typeface) {
        CollapsingTextHelper helper = (CollapsingTextHelper) target;
        helper.setCollapsedTypeface(typeface);
    }

    /**
     * Applies each visible trim segment to the path, walking the list from last to first, and
     * skips null or hidden entries. Start and end are percentages and the offset is degrees. Start
     * 25, end 75 and offset 90 become 0.25, 0.75 and 0.25 of a turn.
     */
    public void buildPath(Path path) {
        ArrayList segments = (ArrayList) target;
        for (int index = segments.size() - 1; index >= 0; index--) {
            TrimSegment segment = (TrimSegment) segments.get(index);
            if (segment != null && !segment.hidden) {
                PathUtils.applyTrim(path, segment.start.value() / 100.0f, segment.end.value() / 100.0f, segment.offset.value() / 360.0f);
            }
        }
    }

    @Override
    public boolean requiresTransaction() {
        return false;
    }

    /**
     * Same elapsed-time calculation as c, forwarded without a label.
     */
    @Override
    public void k(int code, long startMillis) {
        long elapsed = System.currentTimeMillis() - startMillis;
        ((zzk) target).y.b(code, elapsed);
    }

    /**
     * Prepares the file at music.folder through createFile, then opens a FileOutputStream on it,
     * which truncates any existing contents. finishWrite later closes this stream and
     * either registers or deletes the file.
     */
    @Override
    public OutputStream createAudioStream() throws FileNotFoundException {
        Music music = (Music) target;
        ViewUtils.createFile(music.folder, true);
        return new FileOutputStream(music.folder);
    }

    /**
     * Kind 5 stores the insets for the toolbar layout only when it fits system windows, and null
     * otherwise. It requests layout only when that stored value changes, which avoids a layout
     * pass on every dispatch, and it returns the consumed insets.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (kind) {
            case 5:
                CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) target;
                WindowInsetsCompat insetsState = ViewCompat.getFitsSystemWindows(toolbarLayout) ? insets : null;
                // The last insets applied to the layout are kept here for comparison.
                if (!ObjectsCompat.equals(lastInsets, insetsState)) {
                    lastInsets = insetsState;
                    toolbarLayout.requestLayout();
                }
                return insets.consumeSystemWindowInsets();
            default:
                SheetDialog dialog = (SheetDialog) target;
                // Each inset pass builds a new callback, so the previous one is removed first.
                // Without this, stale callbacks holding old insets would stay registered on the
                // behavior.
                InsetsSheetCallback previous = dialog.edgeCallback;
                if (previous != null) {
                    dialog.behavior.removeBottomSheetCallback(previous);
                }
                InsetsSheetCallback callback = new InsetsSheetCallback(dialog.container, insets);
                dialog.edgeCallback = callback;
                callback.attachWindow(dialog.getWindow());
                BottomSheetBehavior bottomSheetBehavior = dialog.behavior;
                InsetsSheetCallback current = dialog.edgeCallback;
                // The behavior registers a callback only once.
                bottomSheetBehavior.addBottomSheetCallback(current);
                // The dialog branch returns the insets unchanged rather than consuming them.
                return insets;
        }
    }

    /**
     * InputStream.read returns 0..255, or -1 at end of stream. The -1 is turned into
     * EndOfStreamException so callers never receive it as data.
     */
    @Override
    public short readByte() throws IOException {
        int read = ((InputStream) this.target).read();
        if (read != -1) {
            return (short) read;
        }
        throw new EndOfStreamException();
    }

    /**
     * Opens the one-count latch. Later calls leave the count at zero.
     */
    @Override
    public void release() {
        ((CountDownLatch) target).countDown();
    }

    @Override
    public void onCancel() {
        // Kind 3 waits on a task: a cancel opens its latch like success and failure do.
        if (kind == 3) {
            release();
            return;
        }
        ((CancellationSignal) target).cancel();
    }

    /**
     * Turns a raw message into app types. Port handlers become Dispatchers wrapping port proxies,
     * the payload becomes WebMessageData, and the reply handler becomes a peer passed to the
     * target listener with the view, origin and frame flag.
     */
    @Override
    public void onPostMessage(WebView webView, InvocationHandler invocationHandler, Uri uri, boolean isMainFrame, InvocationHandler replyHandler) {
        WebMessageCompat messageData;
        WebMessageBoundaryInterface webMessageBoundaryInterface = (WebMessageBoundaryInterface)
                AppUtils.newProxy(WebMessageBoundaryInterface.class, invocationHandler);
        InvocationHandler[] ports = webMessageBoundaryInterface.getPorts();
        Dispatcher[] messagePorts = new Dispatcher[ports.length];
        for (int index = 0; index < ports.length; index++) {
            InvocationHandler portHandler = ports[index];
            Dispatcher port = new Dispatcher(9);
            port.target = (WebMessagePortBoundaryInterface)
                    AppUtils.newProxy(WebMessagePortBoundaryInterface.class, portHandler);
            messagePorts[index] = port;
        }
        // With payload support, type 0 is read as a string and type 1 as an ArrayBuffer byte
        // array. Any other type gives null and the message is dropped. Without payload support,
        // the plain string data is used.
        if (BoundaryInterfaceReflectionUtil.containsFeature(WebViewFeatureInternal.getWebViewApkFeaturesForTesting(), "WEB_MESSAGE_ARRAY_BUFFER")) {
            WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = (WebMessagePayloadBoundaryInterface)
                    AppUtils.newProxy(WebMessagePayloadBoundaryInterface.class, WebMessageData.payloadOf(invocationHandler));
            int type = webMessagePayloadBoundaryInterface.getType();
            if (type == 0) {
                String asString = webMessagePayloadBoundaryInterface.getAsString();
                messageData = new WebMessageCompat(asString);
            } else if (type != 1) {
                messageData = null;
            } else {
                byte[] asArrayBuffer = webMessagePayloadBoundaryInterface.getAsArrayBuffer();
                messageData = new WebMessageData(asArrayBuffer);
            }
        } else {
            String data = webMessageBoundaryInterface.getData();
            messageData = new WebMessageCompat(data);
        }
        if (messageData != null) {
            IsomorphicObjectBoundaryInterface jsReplyProxy = (JsReplyProxyBoundaryInterface)
                    AppUtils.newProxy(JsReplyProxyBoundaryInterface.class, replyHandler);
            JavaScriptReplyProxyImpl peer = (JavaScriptReplyProxyImpl) jsReplyProxy.getOrCreatePeer(new PeerFactory(2, jsReplyProxy));
            ((WebMessageListener) target).onPostMessage(webView, messageData, uri, isMainFrame, peer);
        }
    }

    /**
     * Success and error both open the latch, so a waiter resumes on either outcome and cannot tell
     * from the latch which one occurred.
     */
    @Override
    public void onSuccess(Object result) {
        ((CountDownLatch) target).countDown();
    }

    @Override
    public void onError(Exception exception) {
        ((CountDownLatch) target).countDown();
    }

    /**
     * Routes a purchase update by result code, and does nothing while the manager has no billing
     * client. Code 0 with purchases processes them and clears the pending SKU. Code 7 refreshes
     * purchases and clears it. Code 1 goes through clearPendingSku.
     */
    public void onStateChanged(PurchaseResult billingResult, List list) {
        BillingManager manager = ((BillingConnector) target).manager;
        boolean logEnabled = AppLog.inCompany;
        PurchaseProcessor processor = manager.billingClient;
        if (processor == null) {
            return;
        }
        int code = billingResult.code;
        if (code == 0) {
            // A null or empty list with code 0 only refreshes and leaves pendingSku as it was.
            if (list == null || list.isEmpty()) {
                processor.refreshPurchases(false, null);
            } else {
                processor.processPurchases(list);
                manager.pendingSku = null;
            }
        } else if (code == 7) {
            processor.refreshPurchases(false, null);
            manager.pendingSku = null;
        } else if (code == 1) {
            manager.clearPendingSku();
        } else {
            // For any other code, a pending SKU the store holds as bought is dropped directly.
            // Any other SKU goes through clearPendingSku.
            String sku = manager.pendingSku;
            if (sku == null) {
                manager.clearPendingSku();
            } else if (manager.store.b(sku).isPurchased()) {
                manager.pendingSku = null;
            } else {
                manager.clearPendingSku();
            }
        }
    }

    /**
     * Skips up to count bytes and returns how many were skipped, and a negative count skips
     * nothing. When skip makes no progress, a single byte is read instead, and only end of stream
     * stops early. For count 10, skip moving 4 and then 0, followed by a read at end of stream,
     * returns 4.
     */
    @Override
    public long skip(long count) throws IOException {
        InputStream inputStream = (InputStream) this.target;
        if (count < 0) {
            return 0L;
        }
        long remaining = count;
        while (remaining > 0) {
            long skipped = inputStream.skip(remaining);
            if (skipped <= 0) {
                // skip() made no progress; fall back to reading a single byte
                if (inputStream.read() == -1) {
                    break;
                }
                remaining -= 1;
            } else {
                remaining -= skipped;
            }
        }
        return count - remaining;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Because T is erased, the cast does nothing at run time and the original throwable
        // propagates unchanged, checked or not. The RuntimeException return type only lets callers
        // write throw sneakyThrow(...).
        throw (T) throwable;
    }
}
