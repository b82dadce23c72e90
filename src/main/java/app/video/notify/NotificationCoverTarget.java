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
import media.MediaItem;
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

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public final class NotificationCoverTarget extends CustomTarget<Bitmap>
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
        super(width, height);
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
    

    /**
     * Every type casts the resource to Bitmap, so any other resource type throws
     * ClassCastException.
     */
    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        switch (this.type)
        {
            case 1:
                this.applyBitmap(resource);
                return;
            default:
                this.applyBitmap(resource);
        }
    }
    
    /**
     * The drawable is ignored: applyBitmap(null) makes the session path fall back to cached or
     * default artwork, while type 0 hands null to the binder.
     */
    @Override
    public void onLoadFailed(final Drawable drawable) {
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

    @Override
    public void onLoadCleared(final Drawable drawable) {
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
                            // session is ready.
                            if (mediaSessionHolder.sessionReady) {
                                if (mediaSessionHolder.sessionReady) {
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
                                                bitmap2 = (Bitmap) mediaSessionHolder.artworkRef.get();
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
                                        final MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
                                        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.title);
                                        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, item.duration);
                                        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap3);
                                        final MediaMetadataCompat metadata = builder.build();
                                        mediaSessionHolder.mediaSession.j(metadata);
                                    }
                                    catch (Exception ex) {
                                        final boolean inCompany2 = AppLog.inCompany;
                                    }
                                }
                                final MediaButtonHandler mediaSessionHolder2 = videoPlayService.mediaSessionHolder;
                                // The state mirrors the player at this moment: 3 (STATE_PLAYING)
                                // while playing, otherwise 2 (STATE_PAUSED).
                                final boolean playing = PlayerManager.getInstance().playerController.isPlaying();
                                if (mediaSessionHolder2.sessionReady) {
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
                                        final PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder().setState(state, 0L, 0.0f, SystemClock.elapsedRealtime()).setActions(567L).build();
                                        mediaSessionHolder2.mediaSession.k(playbackState);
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
                    if (PlayerManager.getInstance().getPlayState().state != 2 && current.equals(PlayerManager.getInstance().getCurrentTrack())) {
                        final VideoNotifyMusicBinder binder = new VideoNotifyMusicBinder();
                        binder.setMediaItem(current);
                        binder.setBitmap(bitmap);
                        binder.setPlaying(PlayerManager.getInstance().playerController.isPlaying());
                        ((VideoPlayService) this.service).showNotification(binder);
                    }
                    return;
                }
        }
    }
}
