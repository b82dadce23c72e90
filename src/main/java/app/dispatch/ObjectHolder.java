/*
 * One class plays many unrelated callback roles, each acting on the object stored in target and
 * casting it to the type that role expects. Calling a method that doesn't match the stored object
 * throws ClassCastException. kind records the role; among the methods only toString reads it. The
 * roles include a ConsentType-to-ConsentStatus map (kind 16) with a compact string form, a network
 * file cache under the app cache directory, the volume seek bar of the play menu, forwarding of
 * bidding tokens and billing results, and event queuing and cache-age checks on a ConsentManager.
 */
package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.bytedance.sdk.openadsdk.api.init.PAGBidCallback;
import com.bytedance.sdk.openadsdk.api.init.PAGBidError;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.client.hsdp.HsdpDeepLinkServiceWrapper;
import com.google.android.gms.ads.internal.client.hsdp.IHsdpPrewarmServiceCallback;
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.play_billing.u_2;
import com.google.android.play.core.hsdp.service.HsdpDeepLinkServiceFactory;
import com.prisario.music.activity.ActivityPlaylistEdit;
import com.prisario.music.dialog.DialogPlayMoreMenu;
import com.prisario.music.view.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import androidx.appcompat.view.menu.MenuBuilder;

import app.dialog3.Refreshable;

import app.ads2.NativeAdBinder;

import app.task.AudioFocusManager;

import app.database.DatabaseTask;

import app.music.view.SeekListener;

import media.MediaItem;

import util.StringUtils;

import app.typeface.TypefaceTarget;

import app.measurement.FlagRegistry;
import app.consent.ConsentManager;
import app.consent.ConsentStatus;
import app.consent.ConsentStore;
import app.consent.ConsentState;
import app.consent.ConsentTimestamp;
import app.consent.ConsentType;

public final class ObjectHolder implements Refreshable, DatabaseTask, NativeAdBinder, MenuBuilder.Callback, SeekListener, androidx.activity.result.ActivityResultCallback, PAGBidCallback {
    /**
     * 16 marks target as an EnumMap of consent statuses and switches toString to its encoded form;
     * other values change no shown behaviour.
     */
    public final int kind;

    /**
     * Holds the single object the callbacks act on; each method casts it to the type it needs.
     */
    public Object target;

    /**
     * Only kind 16 gets a fresh empty EnumMap; every other kind leaves target null.
     */
    public ObjectHolder(int i) {
        this.kind = i;
        if (i != 16) {
        } else {
            this.target = new EnumMap(ConsentType.class);
        }
    }

    public ObjectHolder(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    public static String buildCacheFileName(String key, CacheFormat cacheFormat, boolean temporary) {
        StringBuilder sb = new StringBuilder("lottie_cache_");
        sb.append(key.replaceAll("\\W+", ""));
        String extension = cacheFormat.extension;
        sb.append(temporary ? ".temp".concat(extension) : extension);
        return sb.toString();
    }

    /**
     * Touch interception is on for the length of a drag; onSeekStop turns it back off.
     */
    @Override
    public void onSeekStart(SeekBar seekBar) {
        ((DialogPlayMoreMenu) this.target).setInterceptTouch(true);
    }

    /**
     * Both the start time and the id are bound as strings; TRUE is returned whenever execSQL does
     * not throw.
     */
    @Override
    public Object runWith(SQLiteDatabase database) {
        database.execSQL("update mediatbl set start_time = ? where _id = ?", new String[]{String.valueOf(((MediaItem) this.target).startTime), String.valueOf(((MediaItem) this.target).id)});
        return Boolean.TRUE;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        Toolbar toolbar = (Toolbar) this.target;
        boolean overflowShowing = toolbar.isOverflowMenuShowing();
        if (!overflowShowing) {
            // This appcompat's Toolbar keeps no menu providers to prepare the menu with.
            Iterator it = new CopyOnWriteArrayList().iterator();
            if (it.hasNext()) {
                throw StringUtils.toException(it);
            }
        }
    }

    /**
     * The billing response code is read from the result intent and sent, with the intent's extras,
     * to the stored ResultReceiver if there is one. A log line is written unless the result is
     * RESULT_OK (-1) with response code 0. The activity finishes in every case.
     */
    @Override
    public void onActivityResult(Object obj) {
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.target;
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
        Intent intent = result.getData();
        int responseCode = u_2.e(intent, "ProxyBillingActivityV2").responseCode;
        ResultReceiver resultReceiver = proxyBillingActivityV2.O;
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, intent == null ? null : intent.getExtras());
        }
        int resultCode = result.getResultCode();
        if (!(resultCode == -1 && responseCode == 0)) {
            u_2.h("ProxyBillingActivityV2", "External offer dialog finished with resultCode: " + resultCode + " and billing's responseCode: " + responseCode);
        }
        proxyBillingActivityV2.finish();
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        return false;
    }

    /**
     * A missing ad view gets weight 0.1 and a present one 0.05. The cast means the view must sit
     * in a LinearLayout.
     */
    @Override
    public void bindNativeAdView(NativeAdView nativeAdView) {
        View view = (View) this.target;
        boolean z = nativeAdView == null;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.weight = z ? 0.1f : 0.05f;
        view.setLayoutParams(layoutParams);
    }

    /**
     * A plain file with the directory's name is deleted first so that mkdirs can create the
     * directory in its place.
     */
    public File getCacheDirectory() {
        File file = new File(((Context) ((android.support.v4.media.a_2) this.target).a).getCacheDir(), "lottie_network_cache");
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Runs the editor's result handling as if request 1 had completed with RESULT_OK (-1) and no
     * data.
     */
    @Override
    public void refresh() {
        ((ActivityPlaylistEdit) this.target).onActivityResult(1, -1, null);
    }

    /**
     * The refreshing flag is cleared only when isDifferent reports true for the new typeface.
     */
    @Override
    public void onTypefaceChanged(Typeface typeface) {
        TypefaceTarget typefaceTarget = (TypefaceTarget) this.target;
        if (typefaceTarget.isDifferent(typeface)) {
            typefaceTarget.setRefreshing(false);
        }
    }

    @Override
    public boolean requiresTransaction() {
        return false;
    }

    /**
     * Copies the stream in 1 KB chunks into the .temp-named file and returns that temporary file,
     * overwriting any earlier one for the same key. The input stream is closed even if the copy
     * fails.
     */
    public File writeCacheFile(String key, InputStream inputStream, CacheFormat cacheFormat) throws IOException {
        String buildCacheFileName = buildCacheFileName(key, cacheFormat, true);
        File file = new File(getCacheDirectory(), buildCacheFileName);
        try {
            OutputStream fileOutputStream = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } finally {
            inputStream.close();
        }
        return file;
    }

    /**
     * Initializes and opens the store on every call, then queues an event only while the manager
     * is not ready. The bundle becomes query parameters on path, so path "ev" with {a=1} gives
     * "ev?a=1". That string is pushed to the state's queue and the state timestamp set to now. An
     * empty bundle queues nothing.
     */
    public void trackEvent(Bundle bundle, String path) {
        ConsentManager consentManager = (ConsentManager) this.target;
        ConsentStore consentStore = consentManager.store;
        ConsentState consentState = consentManager.state;
        ConsentManager.initialize(consentStore);
        consentStore.open();
        if (!consentManager.isReady()) {
            String queryString;
            if (bundle.isEmpty()) {
                queryString = null;
            } else {
                // Encode the bundle as query parameters on the given path
                Uri.Builder builder = new Uri.Builder();
                builder.path(path);
                for (String name : bundle.keySet()) {
                    builder.appendQueryParameter(name, bundle.getString(name));
                }
                queryString = builder.build().toString();
            }
            if (!TextUtils.isEmpty(queryString)) {
                ConsentManager.validate(consentState);
                consentState.queue.push(queryString);
                ConsentTimestamp consentTimestamp = consentState.timestamp;
                // Fails with NullPointerException if clock is null, although the time itself comes
                // from System.currentTimeMillis.
                consentManager.clock.getClass();
                consentTimestamp.setTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * Mapping: -30 to TCF, -20 and 0 to API, -10 to MANIFEST, 30 to INITIALIZATION, and anything
     * else to UNSET; for example 15 stores UNSET.
     */
    public void setConsentFromCode(ConsentType consentType, int i) {
        ConsentStatus consentStatus;
        if (i != -30 ) {
            if (i != -20) {
                if (i != -10) {
                    consentStatus = (i == 0 ) ? ConsentStatus.API: i != 30 ? ConsentStatus.UNSET : ConsentStatus.INITIALIZATION ;
                } else {
                    consentStatus = ConsentStatus.MANIFEST;
                }
            } else {
                consentStatus = ConsentStatus.API;
            }
        } else {
            consentStatus = ConsentStatus.TCF;
        }
        setConsent(consentType, consentStatus);
    }

    /**
     * Needs the EnumMap that kind 16 creates; a later call for the same type replaces the earlier
     * status.
     */
    public void setConsent(ConsentType consentType, ConsentStatus consentStatus) {
        ((EnumMap) this.target).put(consentType, consentStatus);
    }

    /**
     * True only when a time has been recorded and its age exceeds the TTL flag. Example: timestamp
     * 1000, now 5000 and TTL 3000 give 4000 > 3000, so true.
     */
    public boolean shouldRefresh() {
        if (hasCachedData()) {
            ConsentManager consentManager = (ConsentManager) this.target;
            consentManager.clock.getClass();
            long currentTimeMillis = System.currentTimeMillis();
            ConsentState consentState = consentManager.state;
            ConsentManager.validate(consentState);
            return currentTimeMillis - consentState.timestamp.getTime() > consentManager.settings.getLong(null, FlagRegistry.cacheTtlFlag);
        }
        return false;
    }

    @Override
    public void onBiddingTokenCollected(String token) {
        ((SignalCallbacks) this.target).onSuccess(token);
    }

    /**
     * A timestamp of 0 or less counts as nothing recorded.
     */
    public boolean hasCachedData() {
        ConsentState consentState = ((ConsentManager) this.target).state;
        ConsentManager.validate(consentState);
        return consentState.timestamp.getTime() > 0;
    }

    @Override
    public String toString() {
        // Kind 16 yields "1" followed by one status code per ConsentType in declaration order,
        // with missing entries written as UNSET's code. Every other kind uses Object.toString.
        switch (this.kind) {
            case 16:
                StringBuilder sb = new StringBuilder("1");
                for (ConsentType consentType : ConsentType.values()) {
                    ConsentStatus consentStatus = (ConsentStatus) ((EnumMap) this.target).get(consentType);
                    if (consentStatus == null) {
                        consentStatus = ConsentStatus.UNSET;
                    }
                    sb.append(consentStatus.code);
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            AudioFocusManager.getInstance().setVolume(progress);
        }
        // The label updates for every change, but only user drags set the volume. Example:
        // progress 30 of max 60 shows 50.
        StringUtils.setTextWithSuffix((int) (((float) progress / seekBar.getMax()) * 100.0f), "%", ((DialogPlayMoreMenu) this.target).volumeText);
    }

    @Override
    public void onSeekStop(SeekBar seekBar) {
        ((DialogPlayMoreMenu) this.target).setInterceptTouch(false);
    }

    /**
     * Keeps Pangle's code and message and sets the domain to "com.pangle.ads".
     */
    @Override
    public void onBiddingTokenFailed(PAGBidError error) {
        ((SignalCallbacks) this.target).onFailure(new AdError(error.getCode(), error.getMessage(), "com.pangle.ads"));
    }

    @Override
    public Object createDeepLinkService() {
        return HsdpDeepLinkServiceFactory._lambda$createInternal$1((Context) this.target);
    }

    /**
     * Kind 12 keeps the prewarm callback as target.
     */
    public ObjectHolder(HsdpDeepLinkServiceWrapper hsdpDeepLinkServiceWrapper, IHsdpPrewarmServiceCallback iHsdpPrewarmServiceCallback) {
        this.kind = 12;
        this.target = iHsdpPrewarmServiceCallback;
    }

    /**
     * Copies the entries into a new EnumMap, so later puts or removals on either map leave the
     * other unchanged.
     */
    public ObjectHolder(EnumMap enumMap) {
        this.kind = 16;
        EnumMap enumMap2 = new EnumMap(ConsentType.class);
        this.target = enumMap2;
        enumMap2.putAll(enumMap);
    }
}
