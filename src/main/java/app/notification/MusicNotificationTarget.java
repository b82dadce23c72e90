/*
 * Receives Glide's result for a track's notification artwork and hands it to a listener. Every
 * callback first checks that the track is still the one AudioController is playing, so a result
 * for an older track is dropped. It then posts the listener call under one shared key with a delay
 * of 50. A starting or failed load reports an empty PaletteBitmap.
 */
package app.notification;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.prisario.music.entity.Music;

import app.file.PaletteBitmap;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.task.KeyedMainHandler;
import util.DensityUtils;
import app.util4.VersionUtils;
import com.lb.library.AppActivityTracker;
import player.AudioController;

public class MusicNotificationTarget extends CustomTarget<Object> {
    public final static int thumbSize;
    public final static int albumSize;

    static {
        // Both sizes are computed once, when the class loads, using the application context.
        Context mContext = AppActivityTracker.getInstance().getApplication();
        int size = DensityUtils.dpToPx(mContext, 320f);
        // On API 26 and later the album size is capped by the platform's
        // config_mediaMetadataBitmapMaxSize dimen when it exists and is positive; a lookup error
        // leaves the size uncapped. Example: if dpToPx gives 960 and the platform reports 720,
        // albumSize becomes 720.
        if (VersionUtils.isSdkAtLeast(26)) {
            Resources resources = mContext.getResources();
            int metaMax = 0;
            try {
                int maxResId = resources.getIdentifier("config_mediaMetadataBitmapMaxSize",
                        "dimen", "android");
                if (maxResId != 0) {
                    metaMax = resources.getDimensionPixelSize(maxResId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (metaMax > 0 && (size > metaMax)) {
                size = metaMax;
            }
        }
        albumSize = size;
        thumbSize = DensityUtils.dpToPx(mContext, 120f);
    }

    public interface NotificationArtworkListener {
        void onArtworkReady(Music music, PaletteBitmap paletteBitmap);
    }

    private final Music music;
    private final NotificationArtworkListener listener;

    public MusicNotificationTarget(Music music, NotificationArtworkListener listener) {
        // Glide is asked for a square of albumSize pixels.
        super(albumSize, albumSize);
        this.music = music;
        this.listener = listener;
    }

    /**
     * The current-track check runs before posting, not when the runnable runs.
     */
    public void showArtwork(final PaletteBitmap bitmap, Transition transition) {
        if (music.equals(AudioController.getInstance().getCurrentMusic())) {
            KeyedMainHandler.postReplacing("MusicNotificationTarget", new Runnable() {
                @Override
                public void run() {
                    MusicNotificationTarget.this.listener.onArtworkReady(MusicNotificationTarget.this.music, bitmap);
                }
            }, 50);
        }
    }

    /**
     * Clearing does nothing; the listener keeps whatever it was last given.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The request must decode to PaletteBitmap, since any other resource type fails this cast.
        showArtwork((PaletteBitmap) resource, transition);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        if (music.equals(AudioController.getInstance().getCurrentMusic())) {
            KeyedMainHandler.postReplacing("MusicNotificationTarget", new Runnable() {
                @Override
                public void run() {
                    MusicNotificationTarget.this.listener.onArtworkReady(MusicNotificationTarget.this.music, PaletteBitmap.empty());
                }
            }, 50);
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if (music.equals(AudioController.getInstance().getCurrentMusic())) {
            KeyedMainHandler.postReplacing("MusicNotificationTarget", new Runnable() {
                @Override
                public void run() {
                    MusicNotificationTarget.this.listener.onArtworkReady(MusicNotificationTarget.this.music, PaletteBitmap.empty());
                }
            }, 50);
        }
    }
}
