/*
 * Receives a loaded cover bitmap for a media item and pushes it to a playback surface picked by
 * type. For type 0 the cover goes into the service's music notification through a
 * VideoNotifyMusicBinder; for other types it goes into the media session metadata along with a
 * fresh playback state. Either way the result is applied only while item still equals the player's
 * current track, so a late load for an earlier track is dropped.
 */
package app.video.notify;

import app.core2.AppLog;
import app.playback.PlayerManager;
import app.playback.MediaItem;
import media.button.MediaButtonHandler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.reflect.VideoNotifyMusicBinder;
import com.prisario.mediaplayer.service.VideoPlayService;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import o4.h;

import s4.l_2;

public final class NotificationCoverTarget extends p4.a_2
{
    /**
     * Must be set before a load finishes, since applyBitmap calls equals on it without a null
     * check.
     */
    public MediaItem item;
    /**
     * 0 selects the notification path; every other value takes the media session path.
     */
    public final int type;
    public final int width;
    public final int height;
    /**
     * Holds a VideoPlayService for type 0 and a WeakReference to one otherwise; a mismatch fails
     * with ClassCastException in applyBitmap.
     */
    public Object service;
    
    /**
     * Both branches store the same size, so type does not change the stored dimensions.
     */
    public NotificationCoverTarget(final int width, final int height, int type) {
        this.type = type;
        switch (this.type)
        {
            default:
                this.width = width;
                this.height = height;
                break;
            case 0:
                this.width = width;
                this.height = height;
                break;
        }

    }
    
    @Override
    public void e(final h callback) {
    }

    /**
     * Every type casts the resource to Bitmap, so any other resource type throws
     * ClassCastException.
     */
    @Override
    public void b(Object resource) {
        switch (this.type)
        {
            case 1:
                this.applyBitmap((Bitmap) resource);
                return;
            default:
                this.applyBitmap((Bitmap) resource);
        }
    }
    
    /**
     * The drawable is ignored: applyBitmap(null) makes the session path fall back to cached or
     * default artwork, while type 0 hands null to the binder.
     */
    @Override
    public void g(final Drawable drawable) {
        switch (this.type)
        {
            default:
                final boolean debug = AppLog.inCompany;
                this.applyBitmap(null);
                break;
            case 0:
                this.applyBitmap(null);
                break;
        }
    }
    
    /**
     * Both branches run the same check on the stored width and height and throw
     * IllegalArgumentException when it rejects them.
     */
    @Override
    public void k(final h h) {
        switch (this.type)
        {
            default:
                final int width = this.width;
                final int height = this.height;
        {
            if (l_2.i(width, height)) {
                h.n(width, height);
            } else {
                throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + width + " and height: " + height + ", either provide dimensions in the constructor or call override()");
            }
        }
        break;
            case 0:
                final int width2 = this.width;
                final int height2 = this.height;
                if (l_2.i(width2, height2)) {
                    h.n(width2, height2);
                } else {
                    throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + width2 + " and height: " + height2 + ", either provide dimensions in the constructor or call override()");
                }
                break;
        }
    }
    
    public void applyBitmap(final Bitmap bitmap) {
        switch (this.type)
        {
            default:
                    // Skipped entirely when the service has been collected, is not running, or the
                    // item is no longer the current track.
                    Bitmap bitmap2 = null;
                    MediaItem item = this.item;
                    boolean inCompany = AppLog.inCompany;
                    final VideoPlayService videoPlayService = ((WeakReference<VideoPlayService>)this.service).get();
                    if (videoPlayService != null && VideoPlayService.running) {
                        final MediaItem currentTrack = PlayerManager.getInstance().getCurrentTrack();
                        if (item.equals((Object)currentTrack)) {
                            final MediaButtonHandler mediaSessionHolder = videoPlayService.mediaSessionHolder;
                            // Metadata and playback state are published only while the handler's
                            // pending flag is set.
                            if (mediaSessionHolder.pending) {
                                if (mediaSessionHolder.pending) {
                                    try {
                                        Bitmap bitmap3 = bitmap;
                                        // With no loaded bitmap, the cached artwork is reused if
                                        // still alive and not recycled; otherwise the default
                                        // album drawable is decoded and cached in a SoftReference
                                        // so later misses can reuse it.
                                        if (bitmap == null) {
                                            if (mediaSessionHolder.artworkRef == null) {
                                                bitmap2 = null;
                                            }
                                            else {
                                                bitmap2 = mediaSessionHolder.artworkRef.get();
                                            }
                                            if ((bitmap3 = bitmap2) == null || bitmap2.isRecycled()) {
                                                final Bitmap decodeResource = BitmapFactory.decodeResource(mediaSessionHolder.context.getResources(), R.drawable.notify_default_album);
                                                mediaSessionHolder.artworkRef = new SoftReference<Bitmap>(decodeResource);
                                                bitmap3 = decodeResource;
                                            }
                                        }
                                        // oversized artwork is left out of the metadata
                                        if (bitmap3 != null && !bitmap3.isRecycled() && (bitmap3.getWidth() > MediaButtonHandler.artworkWidth || bitmap3.getHeight() > MediaButtonHandler.artworkHeight)) {
                                            // The limits are the static artworkWidth and
                                            // artworkHeight on MediaButtonHandler; an over-limit
                                            // bitmap still yields a metadata update, just with no
                                            // art.
                                            bitmap3 = null;
                                        }
                                        // Metadata is built from the item's title, its duration
                                        // and the chosen bitmap, then handed to the session; any
                                        // failure is swallowed so the playback state below is
                                        // still sent.
                                        final android.support.v4.media.a_2 builder = new android.support.v4.media.a_2(0);
                                        builder.i("android.media.metadata.TITLE", item.title);
                                        builder.f(item.duration);
                                        builder.d(bitmap3);
                                        final MediaMetadataCompat metadata = new MediaMetadataCompat((Bundle)builder.a);
                                        mediaSessionHolder.mediaSession.setMetadata(metadata);
                                    }
                                    catch (Exception ex) {
                                        final boolean inCompany2 = AppLog.inCompany;
                                    }
                                }
                                final MediaButtonHandler mediaSessionHolder2 = videoPlayService.mediaSessionHolder;
                                // The state mirrors the player at this moment: 3 (STATE_PLAYING)
                                // while playing, otherwise 2 (STATE_PAUSED).
                                final boolean playing = PlayerManager.getInstance().playerController.isPlaying();
                                if (mediaSessionHolder2.pending) {
                                    try {
                                        int state;
                                        if (playing) {
                                            state = 3;
                                        }
                                        else {
                                            state = 2;
                                        }
                                        // Position, buffered position and speed are all zero,
                                        // stamped with elapsedRealtime, so the reported position
                                        // does not advance.
                                        final PlaybackStateCompat playbackState = new PlaybackStateCompat(state, 0L, 0L, 0.0f, 567L, 0, (CharSequence)null, SystemClock.elapsedRealtime(), new ArrayList(), -1L, (Bundle)null);
                                        mediaSessionHolder2.mediaSession.setPlaybackState(playbackState);
                                    }
                                    catch (Exception ex2) {
                                        final boolean inCompany3 = AppLog.inCompany;
                                    }
                                }
                            }
                        }
                    }
                    break;
            case 0:
                {
                    final MediaItem current = this.item;
                    final boolean debug = AppLog.inCompany;
                    // Type 0 updates the notification only when the playback mode is not 2 and the
                    // item is still the current track; a null bitmap is passed through unchanged.
                    if (PlayerManager.getInstance().getPlaybackInfo().mode != 2 && current.equals(PlayerManager.getInstance().getCurrentTrack())) {
                        final VideoNotifyMusicBinder binder = new VideoNotifyMusicBinder();
                        binder.setMediaItem(current);
                        binder.setBitmap(bitmap);
                        binder.setPlaying(PlayerManager.getInstance().playerController.isPlaying());
                        ((VideoPlayService) this.service).updateMusicNotification(binder);
                    }
                    return;
                }
        }
    }
}
