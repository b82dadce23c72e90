/*
 * Gathers callbacks for ads, input, menus, networking and storage into one class, so one object
 * can be handed to very different APIs. Each method casts owner to the object it serves, so the
 * caller must pass the owner that matches the callback that will fire. type matters only inside
 * onPaidEvent. The networking path sends a log request as gzip JSON over POST and maps the HTTP
 * reply to a status code, an optional redirect URL and a wait time.
 */
package elnobex;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.AppCompatEditText;

import audio.mp3.music.player.R;

import com.bumptech.glide.c_2;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.internal.ads.m7_2;
import com.prisario.test.ActivityAdvTest;
import com.prisario.video.activity.VideoActivityFilterDuplicate;

import encoders.AppSetIdException;
import encoders.JsonEncoderContext;

import encoding.EncodingException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;

import app.equalizer2.Music;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;


import app.util2.ComponentHolder;


import ads.BaseAd;
import nativead.NativeAdHolder;

import app.core2.ActionCallback;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;

import app.menu.PlaylistPopupMenu;
import app.ads3.AdRevenueTracker;
import app.ads2.AdManager;
import app.store.AppStore;

import backend.TransportBackend;
import backend.model.LogRequest;
import backend.model.LogResponse;

public final class MultiCallback implements OnAdInspectorClosedListener, OnMenuItemClickListener, ActionCallback, OnPaidEventListener,
        NativeAd.OnNativeAdLoadedListener {
    /**
     * Ad format selector read only by onPaidEvent.
     */
    public final int type;
    public final Object owner;

    public MultiCallback(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    public MultiCallback(BaseAd cacheEntry, Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    /**
     * componentHolder carries the URL first, the LogRequest second and an optional API key third,
     * and owner must be a TransportBackend. Connection failures return code 500 and encoding or
     * write failures return 400 instead of throwing. Errors while reading the reply still throw
     * IOException.
     */
    public m7_2 sendRequest(ComponentHolder componentHolder) throws IOException {
        TransportBackend backend = (TransportBackend) this.owner;
        URL url = (URL) componentHolder.first;
        String apiKey = (String) componentHolder.third;
        String tag = c_2.transportTag("CctTransportBackend");
        // The URL is logged only when Log.INFO is enabled for the tag.
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here: 301, 302 and 307 go back to the caller along with their
        // Location.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Try-with-resources closes the gzip stream first, which writes the gzip trailer before
        // the underlying stream closes.
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
                OutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
            AppStore store = backend.dataEncoder;
            LogRequest request = (LogRequest) componentHolder.second;
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gzipOutputStream));
            AppSetIdException config = (AppSetIdException) store.target;
            JsonEncoderContext encoderContext = new JsonEncoderContext(bufferedWriter, config.objectEncoders,
                    config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
            encoderContext.encode(request);
            encoderContext.finish();
            // The BufferedWriter is never closed itself, so buffered text reaches the gzip stream
            // only through a flush inside this block.
            encoderContext.jsonWriter.flush();
        } catch (ConnectException | UnknownHostException e) {
            c_2.logError("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new m7_2(500, null, 0L);
        } catch (EncodingException | IOException e) {
            c_2.logError("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new m7_2(400, null, 0L);
        }
        int responseCode = httpURLConnection.getResponseCode();
        String statusTag = c_2.transportTag("CctTransportBackend");
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode));
        }
        c_2.logDebug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        c_2.logDebug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // Returns the Location header as a URL for the caller to retry; new URL throws
        // MalformedURLException if the header is absent.
        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == 307) {
            return new m7_2(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
        }
        if (responseCode != HttpURLConnection.HTTP_OK) {
            return new m7_2(responseCode, null, 0L);
        }
        // The reply is unzipped only when the server declares gzip encoding.
        try (InputStream inputStream = httpURLConnection.getInputStream();
                InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))
                        ? new GZIPInputStream(inputStream) : inputStream) {
            long waitMillis = LogResponse.fromJson(new BufferedReader(new InputStreamReader(responseStream))).waitMillis;
            return new m7_2(responseCode, null, waitMillis);
        }
    }

    /**
     * owner must be the ActivityAdvTest; a null error means the inspector closed normally and
     * nothing is shown.
     */
    @Override public void onAdInspectorClosed(AdInspectorError adInspectorError) {
        ActivityAdvTest activityAdvTest = (ActivityAdvTest) this.owner;
        int page = ActivityAdvTest.FIRST_PAGE;
        if (adInspectorError != null) {
            ViewUtils.showToast(activityAdvTest, "Error code:" + adInspectorError.getCode() + " message:" + adInspectorError.getMessage());
        }
    }

    /**
     * Inserts content committed by an input method into the owner AppCompatEditText; returns true
     * only when ViewCompat.performReceiveContent returns null.
     */
    public boolean commitContent(TaggedHolder taggedHolder, int flags, Bundle bundle) {
        AppCompatEditText appCompatEditText = (AppCompatEditText) this.owner;
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 25 and up, flag bit 1 requests read permission for the content first; if that
        // request throws, the commit fails with false.
        if (sdkInt >= Build.VERSION_CODES.N_MR1 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                ((InputContentInfoCompat) taggedHolder.value).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo inputContentInfo = (InputContentInfo) ((InputContentInfoCompat) taggedHolder.value).unwrap();
            // The caller's bundle is copied, never changed in place, before the InputContentInfo
            // is added under the extra key.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        InputContentInfoCompat content = (InputContentInfoCompat) taggedHolder.value;
        ClipData clipData = new ClipData(content.getDescription(), new ClipData.Item(content.getContentUri()));
        // The builder uses the platform's content info from API 31 and its own before; the
        // source is 2 (input method).
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, 2);
        builder.setLinkUri(content.getLinkUri());
        builder.setExtras(bundle);
        return ViewCompat.performReceiveContent(appCompatEditText, builder.build()) == null;
    }

    /**
     * owner is a Runnable or null; result 0 marks AdManager's slots ready before the runnable
     * runs, so the runnable already sees that state.
     */
    public void onFinished(int result) {
        Runnable runnable = (Runnable) this.owner;
        if (result == 0) {
            AdManager.getInstance().slots.setReady(true);
        }
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override public boolean onMenuItemClick(MenuItem menuItem) {
        VideoActivityFilterDuplicate videoActivityFilterDuplicate = (VideoActivityFilterDuplicate) this.owner;
        // Flipper pages 0 and 2 only show a toast; on other pages the popup opens, anchored to the
        // toolbar view with the menu item's id, when that view exists.
        if (videoActivityFilterDuplicate.viewFlipper.getDisplayedChild() == 0) {
            ViewUtils.showToastFromResId(videoActivityFilterDuplicate, R.string.duplicate_files_loading);
        } else if (videoActivityFilterDuplicate.viewFlipper.getDisplayedChild() == 2) {
            ViewUtils.showToastFromResId(videoActivityFilterDuplicate, R.string.video_no_video_file_tips_main);
        } else {
            View view = videoActivityFilterDuplicate.toolbar.findViewById(menuItem.getItemId());
            if (view != null) {
                new PlaylistPopupMenu(videoActivityFilterDuplicate, true, 0).show(view);
            }
        }
        return true;
    }

    @Override public void onNativeAdLoaded(NativeAd nativeAd) {
        // owner must be the NativeAdHolder that requested the ad.
        NativeAdHolder.onAdLoaded((NativeAdHolder) this.owner, nativeAd);
    }

    @Override public void onPaidEvent(AdValue adValue) {
        ResponseInfo responseInfo;
        // type decides which ad class owner must be and which format code AdRevenueTracker
        // receives: 5 sends 6 for an app open ad, 6 sends 2 for an interstitial, and 8 sends 5 for
        // a rewarded ad.
        switch (this.type) {
            case 5:
                AppOpenAd appOpenAd = (AppOpenAd) this.owner;
                responseInfo = appOpenAd.getResponseInfo();
                AdRevenueTracker.getInstance().onAdPaid(6, adValue, responseInfo);
                break;
            case 6:
                InterstitialAd interstitialAd = (InterstitialAd) this.owner;
                responseInfo = interstitialAd.getResponseInfo();
                AdRevenueTracker.getInstance().onAdPaid(2, adValue, responseInfo);
                break;
            case 8:
                RewardedAd rewardedAd = (RewardedAd) this.owner;
                responseInfo = rewardedAd.getResponseInfo();
                AdRevenueTracker.getInstance().onAdPaid(5, adValue, responseInfo);
                break;
            default:
                // Every type other than 5, 6 and 8 lands here and sends 7, so owner must then be a
                // RewardedInterstitialAd.
                RewardedInterstitialAd rewardedInterstitialAd = (RewardedInterstitialAd) this.owner;
                responseInfo = rewardedInterstitialAd.getResponseInfo();
                AdRevenueTracker.getInstance().onAdPaid(7, adValue, responseInfo);
        }
    }

    @Override
    public void accept(Object obj) {
        ((HashMap) this.owner).put(((Music) obj).filePath, (Music) obj);
    }
}
