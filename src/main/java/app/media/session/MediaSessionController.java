/*
 * Keeps one media session that publishes the current track and playback state and routes media
 * buttons and transport controls to PlayerManager. The first updateMetadata or updatePlaybackState
 * call builds the session, and releaseSession tears it down and resets state so that the next
 * update builds a new one. The update and release methods check the shared state field and do
 * nothing unless the session is active.
 */
package app.media.session;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import app.playback.PlayerManager;

import app.widget2.MediaSessionManager;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.service.MediaButtonReceiver;

import com.lb.library.AppActivityTracker;

import app.util4.FileUtil;
import app.util4.BundleUtils;
import util.Logger;

public class MediaSessionController {
    // 0: not created, 1: active, 2: creation failed
    private int state = 0;
    /**
     * Null until the first successful initSession, so getMediaSession may return null before then.
     */
    private MediaSessionCompat mediaSession;

    /**
     * Checks state twice around a lock on MediaSessionManager.class, which is shared with any code
     * that synchronizes on that class.
     */
    private void initSession() {
        if (state == 0) {
            synchronized (MediaSessionManager.class) {
                if (state == 0) {
                    try {
                        Context context = AppActivityTracker.getInstance().getApplication();
                        if (context == null) {
                            // Returning here leaves state at 0, so a later call tries again once
                            // the application is available.
                            return;
                        }
                        ComponentName componentName = new ComponentName(context, MediaButtonReceiver.class);
                        Intent buttonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                        buttonIntent.setComponent(componentName);
                        PendingIntent mbrIntent = PendingIntent.getBroadcast(context, 0, buttonIntent, BundleUtils.getPendingIntentFlags());
                        mediaSession = new MediaSessionCompat(context, context.getPackageName() + ".MUSIC", componentName, mbrIntent);
                        mediaSession.setCallback(callback);
                        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
                        mediaSession.setActive(true);
                        state = 1;
                    } catch (Exception e) {
                        // A failure sets state 2, which no method resets, so the session is never
                        // retried afterwards.
                        state = 2;
                    }
                }
            }
        }
    }

    public MediaSessionCompat getMediaSession() {
        return mediaSession;
    }

    protected boolean isPlaying() {
        return PlayerManager.getInstance().playerController.isPlaying();
    }

    public void releaseSession() {
        // Only an active session is released; the finally block returns state to 0 even if release
        // threw, so the next update builds a fresh session.
        if (state != 1) {
            return;
        }
        try {
            mediaSession.setCallback(null);
            mediaSession.setActive(false);
            mediaSession.release();
        } catch (Exception e) {
            Logger.error(getClass().getName(), e);
        } finally {
            state = 0;
        }
    }

    public void updateMetadata(MediaItem item) {
        initSession();
        if (state != 1) {
            return;
        }
        if (!FileUtil.exists2(item.getPath())) {
            // When the file is missing, the metadata is cleared instead of being set from the
            // item.
            mediaSession.setMetadata(null);
            return;
        }
        MediaMetadataCompat.Builder metadata = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.getTitle())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, item.getSize());
        mediaSession.setMetadata(metadata.build());
    }

    public void updatePlaybackState(long position) {
        initSession();
        // The local state declared below shadows the field, hence this.state here.
        if (this.state != 1) {
            return;
        }
        int state;
        // Only playing or paused is reported, never stopped.
        if (isPlaying()) {
            state = PlaybackStateCompat.STATE_PLAYING;
        } else {
            state = PlaybackStateCompat.STATE_PAUSED;
        }
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY_PAUSE)
                .setState(state, position, PlayerManager.getInstance().getPlaybackSpeed())
                .build());
    }

    /**
     * Field initializers run at construction, so the callback exists before initSession passes it
     * to the session.
     */
    private final MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {
        @Override
        public void onPause() {
            // Toggles only while playing, so a pause request never starts playback.
            if (isPlaying()) {
                PlayerManager.getInstance().togglePlay();
            }
            super.onPause();
        }

        @Override
        public void onPlay() {
            PlayerManager.getInstance().togglePlay();
            super.onPlay();
        }

        @Override
        public void onSkipToNext() {
            PlayerManager.getInstance().playNext();
            super.onSkipToNext();
        }

        @Override
        public void onSkipToPrevious() {
            PlayerManager.getInstance().playPrevious();
            super.onSkipToPrevious();
        }

        @Override
        public void onSeekTo(long pos) {
            // The long position is cast to int, so values beyond the int range wrap; the playback
            // state is then republished at the requested position.
            PlayerManager.getInstance().seekPlayer((int) pos, false);
            updatePlaybackState(pos);
        }
    };
}
