/*
 * Stands in for many unrelated callback interfaces, and the int type fixed at construction picks
 * the behaviour of the methods that branch on it. It covers binder-to-interface conversion for
 * Play Services ads creators, module version selection, measurement configuration reads, profile
 * installer result logging, bitmap allocation hooks, a permission result and a synchronous App Set
 * service call. Methods that never read type behave the same on every instance. The static
 * constants pre-build shared instances, so callers normally reuse these constants rather than
 * constructing new ones.
 */
package app.dialog3;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.internal.client.zzbv;
import com.google.android.gms.ads.internal.client.zzcz;
import com.google.android.gms.ads.internal.client.zzdu;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.internal.ads.dr;
import com.google.android.gms.internal.ads.er;
import com.google.android.gms.internal.ads.fr;
import com.google.android.gms.internal.ads.v0_2;
import com.google.android.gms.internal.measurement.a3_2;
import com.google.android.gms.internal.measurement.b3;
import com.google.android.gms.internal.measurement.h3_2;
import com.google.android.gms.internal.measurement.i3_2;
import com.google.android.gms.internal.measurement.j3_2;
import com.google.android.gms.internal.measurement.k3_2;

import java.security.MessageDigest;
import java.util.List;

import app.core2.AppLog;
import app.measurement.FlagRegistry;

public class MultiTypeCallback implements permission.PermissionCallback, app.callback2.ViewVisibilityListener,
        OnUserEarnedRewardListener, v1.ConnectionCallback {
    /**
     * Types 1 to 4 pick which creator interface zza(Object) builds, and types 19 to 29 pick which
     * value zza() returns.
     */
    public static final MultiTypeCallback OUT_OF_CONTEXT_TESTER_CREATOR = new MultiTypeCallback(1);
    public static final MultiTypeCallback H5_ADS_MANAGER_CREATOR = new MultiTypeCallback(2);
    public static final MultiTypeCallback MOBILE_ADS_SETTING_CREATOR = new MultiTypeCallback(3);
    public static final MultiTypeCallback AD_MANAGER_CREATOR = new MultiTypeCallback(4);
    public static final MultiTypeCallback GENERIC_FLAG_PROVIDER = new MultiTypeCallback(19);
    public static final MultiTypeCallback BOOLEAN_FLAG_PROVIDER = new MultiTypeCallback(20);
    public static final MultiTypeCallback ADID_CACHE_TIME_PROVIDER = new MultiTypeCallback(21);
    public static final MultiTypeCallback STRING_FLAG_PROVIDER = new MultiTypeCallback(22);
    public static final MultiTypeCallback MAX_ERROR_EVENTS_PROVIDER = new MultiTypeCallback(23);
    public static final MultiTypeCallback MAX_REALTIME_EVENTS_PROVIDER = new MultiTypeCallback(24);
    public static final MultiTypeCallback SGTM_URL_PROVIDER = new MultiTypeCallback(25);
    public static final MultiTypeCallback SGTM_UPLOAD_RETRY_PROVIDER = new MultiTypeCallback(26);
    public static final MultiTypeCallback SGTM_BATCH_RETRY_PROVIDER = new MultiTypeCallback(27);
    public static final MultiTypeCallback SGTM_MAX_QUEUED_BATCHES_PROVIDER = new MultiTypeCallback(28);
    public static final MultiTypeCallback MIN_DELAY_AFTER_BROADCAST_PROVIDER = new MultiTypeCallback(29);
    /**
     * The only state this class has; it never changes after construction and is read only by
     * selectModule, zza(Object) and zza().
     */
    public final int type;

    /**
     * The second argument is ignored, so this constructor behaves exactly like the one-argument
     * form.
     */
    public MultiTypeCallback(int type, Object obj) {
        this.type = type;
    }

    public MultiTypeCallback(int type) {
        this.type = type;
    }

    /**
     * Fills a v0_2 with the local version in a, the remote version in b and a choice in c: 1 when
     * the remote version wins, -1 when the local one wins, and 0 when neither exists.
     */
    @Override
    public v0_2 selectModule(Context context, String str, r7.AdLoaderHelper versionHelper) {
        // Type 5 prefers remote and consults local only when remote reports 0. Every other type
        // reads both versions and picks the higher one.
        switch (this.type) {
            case 5:
                v0_2 selection = new v0_2();
                int remoteVersion = versionHelper.getRemoteVersion(context, str, true);
                selection.b = remoteVersion;
                // When remote is non-zero, c becomes 1 without querying local, so a is never
                // written on this path.
                if (remoteVersion != 0) {
                    selection.c = 1;
                } else {
                    // If both versions are 0, c is left unassigned in this branch.
                    int localVersion = versionHelper.getLocalVersion(context, str);
                    selection.a = localVersion;
                    if (localVersion != 0) {
                        selection.c = -1;
                    }
                }
                return selection;
            default:
                v0_2 selection2 = new v0_2();
                int localVersion2 = versionHelper.getLocalVersion(context, str);
                selection2.a = localVersion2;
                if (localVersion2 != 0) {
                    // The boolean passed to getRemoteVersion depends on whether a local version
                    // was found: false when one exists, true when it does not.
                    selection2.b = versionHelper.getRemoteVersion(context, str, false);
                } else {
                    selection2.b = versionHelper.getRemoteVersion(context, str, true);
                }
                int local = selection2.a;
                int remote = selection2.b;
                // With local 0 and remote 0, c is 0. With local 0 and remote 4, control falls
                // through to the comparison and c becomes 1.
                if (local == 0) {
                    if (remote == 0) {
                        selection2.c = 0;
                        return selection2;
                    }
                    local = 0;
                }
                // Ties go to local. For example, local 5 and remote 5 give -1, while local 3 and
                // remote 5 give 1.
                selection2.c = local >= remote ? -1 : 1;
                return selection2;
        }
    }

    @Override
    public Object zza(Object obj) {
        // Turns an IBinder into the creator interface for types 1 to 3, and every other type takes
        // the IAdManagerCreator branch. A null binder yields null.
        int type = this.type;
        Object result = null;
        // Throws ClassCastException if obj is not an IBinder or null.
        IBinder binder = (IBinder) obj;
        switch (type) {
            case 1:
                if (binder != null) {
                    // queryLocalInterface returns the object itself when the binder lives in this
                    // process. Otherwise a proxy is wrapped around the binder, and that proxy
                    // sends its calls under the given descriptor.
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IOutOfContextTesterCreator");
                    if (localInterface instanceof zzdu) {
                        result = (zzdu) localInterface;
                    } else {
                        result = new zzdu(binder, "com.google.android.gms.ads.internal.client.IOutOfContextTesterCreator");
                    }
                }
                return result;
            case 2:
                {
                    int ignored = er.a;
                    if (binder != null) {
                        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.h5.client.IH5AdsManagerCreator");
                        if (localInterface instanceof fr) {
                            result = (fr) localInterface;
                        } else {
                            result = new dr(binder, "com.google.android.gms.ads.internal.h5.client.IH5AdsManagerCreator");
                        }
                    }
                    return result;
                }
            case 3:
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
                    if (localInterface instanceof zzcz) {
                        result = (zzcz) localInterface;
                    } else {
                        result = new zzcz(binder);
                    }
                }
                return result;
            default:
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdManagerCreator");
                    if (localInterface instanceof zzbv) {
                        result = (zzbv) localInterface;
                    } else {
                        result = new zzbv(binder);
                    }
                }
                return result;
        }
    }

    @Override
    public void onResult(boolean granted) {
        // Only a granted result turns the desktop lyrics on; a denial leaves their state
        // unchanged.
        if (granted) {
            app.renrevik.DesktopLyricsManager.getInstance().setShowing(true);
        }
    }

    @Override
    public void onResult(Object obj) {
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onVisibilityChanged(View view, boolean visible) {
        // The view's selected state simply mirrors the reported visibility.
        view.setSelected(visible);
    }

    @Override // com.google.android.gms.ads.OnUserEarnedRewardListener
    public void onUserEarnedReward(RewardItem rewardItem) {
        boolean debug = AppLog.debug;
    }

    @Override
    public void updateDiskCacheKey(byte[] bArr, Object obj, MessageDigest messageDigest) {
    }

    /**
     * Sends one App Set request over Binder. obj must be an AppSetGmsClient whose service is an
     * AppSetServiceClient, and obj2 is the TaskCompletionSource handed to the callback stub that
     * receives the reply.
     */
    @Override
    public void accept(Object obj, Object obj2) {
        try {
            j7.ServiceConnectionHolder holder = (app.util2.AppSetGmsClient) obj;
            tasks.TaskCompletionSource taskCompletionSource = (tasks.TaskCompletionSource) obj2;
            app.util2.AppSetServiceClient appSetServiceClient = (app.util2.AppSetServiceClient) holder.getService();
            app.util2.AppSetCallbackStub appSetCallbackStub = new app.util2.AppSetCallbackStub(taskCompletionSource);
            // The request parcel holds, in order, the interface token, the int 1, a header block
            // opened and closed by AppHelper with nothing written between, and then the callback
            // stub's binder.
            Parcel obtain = Parcel.obtain();
            obtain.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService");
            int defaultValue = app.util2.AppSetConstants.DEFAULT;
            obtain.writeInt(1);
            app.support.AppHelper.finishHeader(obtain, app.support.AppHelper.beginHeader(obtain, 20293));
            obtain.writeStrongBinder(appSetCallbackStub);
            Parcel obtain2 = Parcel.obtain();
            try {
                // Transaction code 1 with flags 0 makes a blocking call. readException then
                // rethrows any exception the remote side wrote into the reply.
                appSetServiceClient.remote.transact(1, obtain, obtain2, 0);
                obtain2.readException();
            } finally {
                obtain.recycle();
                obtain2.recycle();
            }
        } catch (Throwable thrown) {
            // Every Throwable, including checked ones such as RemoteException, leaves unchanged
            // through rethrow instead of being wrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public Bitmap obtainBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    /**
     * Recycles the bitmap at once, so the caller must not draw with it afterwards.
     */
    @Override
    public void releaseBitmap(Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override
    public void onCleared() {
    }

    /**
     * Same plain allocation as obtainBitmap, with no reuse.
     */
    @Override
    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Turns a profile installer result code into its name and logs it under the ProfileInstaller
     * tag. Code 9 and any code outside 1 to 11 log an empty message.
     */
    @Override
    public void onResultReceived(int code, Object data) {
        String message;
        boolean isError = true;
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
        // Only codes 6, 7 and 8 count as errors; all other codes, including unknown ones, go to
        // Log.d.
        if (!(code == 6 || code == 7 || code == 8)) {
            isError = false;
        }
        if (isError) {
            // For error codes data is passed as the Throwable cause, so it must be a Throwable or
            // null, or the cast throws.
            Log.e("ProfileInstaller", message, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", message);
        }
    }

    @Override
    public String zza(String str, String str2) {
        return null;
    }

    @Override
    public Object create() {
        return new y3.BackgroundTaskFactory();
    }

    @Override
    public Object zza() {
        // Reads one configuration value chosen by type, and the value is fetched again on every
        // call. Types 20 to 28 each have their own branch, and every other type, 19 and 29
        // included, takes the last one.
        switch (this.type) {
            case 20:
                {
                    i3_2 flagSource = (i3_2) h3_2.b.a.a;
                    // The flag value arrives as a Boolean and is returned boxed again as a new
                    // Boolean object.
                    boolean booleanValue = (Boolean) i3_2.a.get();
                    return new Boolean(booleanValue);
                }
            case 21:
                {
                    List flags = FlagRegistry.FLAGS;
                    a3_2.b.get();
                    // Returned as a Long read from the b3.a entry for the additional ad id cache
                    // time key.
                    return (Long) b3.a.f(1, "measurement.app_uninstalled_additional_ad_id_cache_time", 3600000L).get();
                }
            case 22:
                {
                    List flags = FlagRegistry.FLAGS;
                    k3_2 flagSource = (k3_2) j3_2.b.a.a;
                    return (String) k3_2.a.get();
                }
            case 23:
                {
                    List flags = FlagRegistry.FLAGS;
                    a3_2.b.get();
                    // The stored value is a Long that is narrowed to int, so a value outside the
                    // int range would wrap around.
                    return (int) ((Long) b3.a.f(69, "measurement.upload.max_error_events_per_day", 1000L).get())
                            .longValue();
                }
            case 24:
                {
                    List flags = FlagRegistry.FLAGS;
                    a3_2.b.get();
                    return (int) ((Long) b3.a.f(74, "measurement.upload.max_realtime_events_per_day", 10L).get())
                            .longValue();
                }
            case 25:
                {
                    List flags = FlagRegistry.FLAGS;
                    a3_2.b.get();
                    // Returns the string from the b3.a entry for the sgtm google_signal url key.
                    return (String) b3.a.h(16, "measurement.sgtm.google_signal.url", "https://app-measurement.com/s/d")
                            .get();
                }
            case 26:
                {
                    List flags = FlagRegistry.FLAGS;
                    a3_2.b.get();
                    return (Long) b3.a.f(51, "measurement.sgtm.upload.retry_interval", 600000L).get();
                }
            case 27:
                {
                    List flags = FlagRegistry.FLAGS;
                    a3_2.b.get();
                    return (Long) b3.a.f(41, "measurement.sgtm.batch.retry_interval", 1800000L).get();
                }
            case 28:
                {
                    List flags = FlagRegistry.FLAGS;
                    a3_2.b.get();
                    // Narrowed to int in the same way as the daily event limits.
                    return (int) ((Long) b3.a.f(47, "measurement.sgtm.upload.max_queued_batches", 5000L).get())
                            .longValue();
                }
            default:
                {
                    List flags = FlagRegistry.FLAGS;
                    a3_2.b.get();
                    return (Long) b3.a.f(49, "measurement.sgtm.upload.min_delay_after_broadcast", 1000L).get();
                }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is erased, this cast is unchecked and the original throwable is thrown as it
        // is. The RuntimeException return type only lets callers write throw rethrow(t); the
        // method never actually returns.
        throw (T) thrown;
    }
}
