/*
 * The media session behind the video notification. reset builds the session on first use (its
 * media buttons go to the video MediaButtonReceiver and its commands to a PlaybackSessionCallback),
 * makes it active and clears the last item's metadata; state is 1 while the session is live, and
 * VideoNotificationHelper.releaseMediaSession sets it back to 0. updateState publishes playing or
 * paused with the player's position and speed; onSeekTo publishes the position that a controller
 * seeked to.
 */
package app.session;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.session.o_2;

import app.core2.ActivityTracker;
import app.playback.PlayerManager;
import com.prisario.mediaplayer.service.MediaButtonReceiver;
import playback.session.PlaybackSessionCallback;

public final class LoggingStrategy {
    private static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SEEK_TO
            | PlaybackStateCompat.ACTION_STOP;

    public Object session;
    public int state;

    public void reset() {
        if (state != 1 || session == null) {
            Context context = ActivityTracker.getInstance().getApplication();
            o_2 mediaSession = new o_2(context, "VideoPlayService", new ComponentName(context, MediaButtonReceiver.class), null);
            mediaSession.h(new PlaybackSessionCallback(this));
            mediaSession.g(true);
            session = mediaSession;
            state = 1;
        }
        ((o_2) session).j(null);
    }

    public void updateState(boolean playing) {
        publish(playing, PlayerManager.getInstance().playerController.getPosition());
    }

    public void onSeekTo(long position) {
        publish(PlayerManager.getInstance().playerController.isPlaying(), position);
    }

    private void publish(boolean playing, long position) {
        if (state != 1 || session == null) {
            return;
        }
        float speed = playing ? PlayerManager.getInstance().getPlaybackSpeed() : 0.0F;
        PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                .setActions(ACTIONS)
                .setState(playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED, position, speed)
                .build();
        ((o_2) session).k(playbackState);
    }
}
