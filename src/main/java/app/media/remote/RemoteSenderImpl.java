/*
 * Publishes playback to a media session, so system controls and media buttons can show and drive
 * it. The constructor builds the session around MediaButtonReceiver; if that throws, enabled stays
 * false and each update, start and stop call returns at once. start activates the session, the two
 * update methods push play state or title, duration and cover, and stop deactivates and releases
 * it. Exceptions inside each call are caught and logged only in debug builds.
 */
package app.media.remote;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import app.image3.CoverUtil;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.service.MediaButtonReceiver;

import com.lb.library.AppActivityTracker;

import app.util4.BundleUtils;
import util.DensityUtils;
import util.Logger;
import util.ScreenUtils;
import app.util4.VersionUtils;

import java.lang.ref.SoftReference;

public class RemoteSenderImpl extends MediaSessionCompat.Callback implements RemoteSender {
    private MediaSessionCompat session;
    /**
     * Bounds for album art, set once in the static block; width and height always get the same
     * value.
     */
    public static int maxBitmapWidth;
    public static int maxBitmapHeight;
    private Context context;
    private boolean enabled;

    /**
     * Soft-held default cover, so its memory can be reclaimed and the bitmap decoded again on a
     * later call.
     */
    private SoftReference cachedBitmap;

    static {
        // On API 26 and up the bound comes from the platform dimen
        // config_mediaMetadataBitmapMaxSize, falling back to 320dp when it is missing, zero or its
        // lookup throws; older versions use the screen width.
        Context c = AppActivityTracker.getInstance().getApplication();
        if (VersionUtils.isSdkAtLeast(26)) {
            Resources res = c.getResources();
            int width = 0;
            try {
                int resId = res.getIdentifier("config_mediaMetadataBitmapMaxSize", "dimen", "android");
                if (resId != 0) {
                    width = res.getDimensionPixelSize(resId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (Logger.DEBUG) {
                Log.i("RemoteImageTarget", "size:" + width);
            }

            if (0 == width) {
                width = DensityUtils.dp2px(c, 320.0f);
            }
            maxBitmapWidth = maxBitmapHeight = width;
        } else {
            maxBitmapWidth = maxBitmapHeight = ScreenUtils.getScreenWidth(c);
        }

    }

    /**
     * The media button intent names MediaButtonReceiver explicitly, and setCallback(this) routes
     * session events to onMediaButtonEvent below.
     */
    public RemoteSenderImpl(Context c) {
        this.context = c;
        try {
            ComponentName mediaButtonComponentName = new ComponentName(c, MediaButtonReceiver.class);
            Intent mediaButtonReceiverIntent = new Intent("android.intent.action.MEDIA_BUTTON");
            mediaButtonReceiverIntent.setComponent(mediaButtonComponentName);
            PendingIntent buttonPendingIntent = PendingIntent.getBroadcast(c, 0, mediaButtonReceiverIntent, BundleUtils.getPendingIntentFlags());
            session = new MediaSessionCompat(c, "MusicPlayService", mediaButtonComponentName, buttonPendingIntent);
            session.setCallback(this);
            session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            enabled = true;
        } catch (Exception ex) {
            // enabled false stops every update, start and stop call from touching the session.
            enabled = false;
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void updatePlaybackState(boolean playing) {
        if (!enabled) {
            return;
        }

        // Position and speed are always sent as 0, and the same set of actions is offered whether
        // playing or paused.
        int state = playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        try {
            PlaybackStateCompat status = new PlaybackStateCompat.Builder()
                    .setActions(PlaybackStateCompat.ACTION_PAUSE
                            | PlaybackStateCompat.ACTION_PLAY
                            | PlaybackStateCompat.ACTION_PLAY_PAUSE
                            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                            | PlaybackStateCompat.ACTION_STOP)
                    .setState(state, 0L, 0f)
                    .build();
            // tell the session our status
            session.setPlaybackState(status);
        } catch (Exception ex) {
            if (Logger.DEBUG) {
                Log.e("RemoteSenderImpl", ex.getMessage());
            }
        }
    }

    @Override
    public void updateMetadata(MediaItem item, Bitmap icon) {
        if (!enabled) {
            return;
        }

        try {
            Bitmap cover = icon;
            // Without an icon, the cached default cover is reused; it is decoded again only if it
            // was cleared or recycled.
            if (cover == null) {
                cover = this.cachedBitmap == null ? null : (Bitmap) this.cachedBitmap.get();
                if (cover == null || cover.isRecycled()) {
                    int resId = CoverUtil.getDefaultCover();
                    cover = BitmapFactory.decodeResource(this.context.getResources(), resId);
                    this.cachedBitmap = new SoftReference(cover);
                }
            }
            // Art larger than the bound in either dimension is dropped, not scaled: with a 960 px
            // bound, a 1000x800 cover leaves the metadata without album art.
            if (null != cover && !cover.isRecycled() && (cover.getWidth() > maxBitmapWidth || cover.getHeight() > maxBitmapHeight)) {
                cover = null;
            }

            MediaMetadataCompat metadata = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.getTitle())
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, item.getSize())
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, cover)
                    .build();
            session.setMetadata(metadata);
            if (Logger.DEBUG) {
                Log.e("RemoteSenderImpl", "setRemote");
            }
        } catch (Exception ex) {
            if (Logger.DEBUG) {
                Log.e("RemoteSenderImpl", ex.getMessage());
            }
        }
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
        // Returning true marks the event as handled, so the base Callback's default mapping of
        // buttons to onPlay and similar is skipped and MediaButtonReceiver alone acts on it.
        MediaButtonReceiver.handleMediaButton(this.context, mediaButtonIntent);
        return true;
    }

    @Override
    public void start() {
        if (!enabled) {
            return;
        }

        try {
            session.setActive(true);
        } catch (Exception ex) {
            if (Logger.DEBUG) {
                Log.e("RemoteSenderImpl", ex.getMessage());
            }
        }
    }

    @Override
    public void stop() {
        if (!enabled) {
            return;
        }

        try {
            // release frees the session for good, and no method here creates another one.
            session.setActive(false);
            session.release();
        } catch (Exception ex) {
            if (Logger.DEBUG) {
                Log.e("RemoteSenderImpl", ex.getMessage());
            }
        }
    }
}
