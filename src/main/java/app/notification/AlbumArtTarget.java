/*
 * Receives album art loaded for one song and turns it into a delayed notification update. The
 * static block fixes the requested size once per process, and each instance remembers its song and
 * MusicPlayService. When the load starts, and again when the ArtResult arrives, a k_2 task is
 * posted under the key sendNotification 300 ms later, first with ArtResult.EMPTY, so the new song
 * shows at once and its cover follows. This happens only if the song is still the queue's current
 * song. A failed or cleared load does nothing more.
 */
package app.notification;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.emoji2.text.k_2;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.core2.ActivityTracker;
import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.support.CardViewState;
import app.task.PlayerQueueManager;

import artwork.ArtResult;

import com.prisario.music.service.MusicPlayService;

public final class AlbumArtTarget extends CustomTarget<Object> {
    public static final int bitmapSize;
    public static final int iconSize;

    static {
        final Context context = ActivityTracker.getInstance().getApplication();
        int result = ViewUtils.dpToPx(context, 320);
        // Clamp to the system's maximum media metadata bitmap size
        if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            final Resources resources = context.getResources();
            int maxSize = 0;
            // A missing resource gives id 0 and leaves maxSize at 0. Any lookup exception is
            // printed and also leaves maxSize at 0, so in both cases the size stays unclamped.
            try {
                final String resourceName = "config_mediaMetadataBitmapMaxSize";
                int resourceId = resources.getIdentifier(resourceName, "dimen", "android");
                if (resourceId != 0) {
                    maxSize = resources.getDimensionPixelSize(resourceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If dpToPx returns 960 and the system maximum is 640, bitmapSize becomes 640; a
            // maximum of 0 leaves it at 960.
            if (maxSize > 0 && result > maxSize) {
                result = maxSize;
            }
        }
        bitmapSize = result;
        // iconSize is not clamped against the system maximum.
        iconSize = ViewUtils.dpToPx(context, 120);
    }

    public final Music song;
    public final MusicPlayService playService;

    public AlbumArtTarget(Music song, MusicPlayService service) {
        // Width and height are both bitmapSize, which is fixed before any instance exists.
        super(bitmapSize, bitmapSize);
        this.song = song;
        this.playService = service;
    }

    @Override
    public final void onLoadCleared(Drawable icon) {
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        final Music song0 = this.song;
        final PlayerQueueManager instance = PlayerQueueManager.getInstance();
        final Music currentSong = instance.getCurrentSong();
        // A load that finishes after the current song has changed is dropped, so an older cover
        // never triggers an update for the newer song.
        if (song0.equals(currentSong)) {
            final MusicPlayService service = this.playService;
            app.support.DelayedTaskRunner.schedule("sendNotification", new k_2(10, service, song0, ArtResult.EMPTY), 300L);
        }
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public final void onResourceReady(Object resource0, Transition transition) {
        final ArtResult art = (ArtResult) resource0;

        final Music song0 = this.song;
        final PlayerQueueManager instance = PlayerQueueManager.getInstance();
        final Music currentSong = instance.getCurrentSong();
        if (song0.equals(currentSong)) {
            final MusicPlayService service = this.playService;
            app.support.DelayedTaskRunner.schedule("sendNotification", new k_2(10, service, song0, art), 300L);
        }
    }
}
