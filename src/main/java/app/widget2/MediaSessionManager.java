/*
 * Keeps one process-wide MediaSessionCompat that forwards transport and custom actions to
 * AudioController and publishes the current track's metadata and playback state. While a car
 * Bluetooth link is connected and the lyric option is on, it replaces the metadata title with the
 * current lyric line. ensureSession creates the session lazily and deactivateSession releases it;
 * sessionState gates every session call. updateMetadata must run for a track before lyrics can
 * show, since it sets currentKey and starts the LyricLoader request whose result arrives in
 * onLyricLoaded. setPosition and setPlaying then move the title from line to line.
 */
package app.widget2;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import audio.mp3.music.player.R;

import app.color.MusicPreferences;
import app.lyric.LyricLoadCallback;
import app.lyric.LyricLoader;
import app.lyric.LyricRequest;
import app.lyric.model.LyricText;
import app.notification.MusicNotificationTarget;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MediaButtonReceiver;
import com.lb.library.AppActivityTracker;

import java.lang.ref.SoftReference;

import player.AudioController;

import app.util4.BundleUtils;
import util.Logger;
import app.util4.VersionUtils;

public class MediaSessionManager implements LyricLoadCallback
{

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile MediaSessionManager INSTANCE;
    private MediaSessionCompat session;
    /**
     * Soft reference, so the default cover can be reclaimed under memory pressure and decoded
     * again by getDefaultBitmap.
     */
    private SoftReference cachedAlbumArt;
    /**
     * 0 means no session (never built or released), 1 means ready, and 2 means building threw.
     */
    private int sessionState;
    /**
     * Lyric request for the track last given to updateMetadata; lyric results for any other
     * request are ignored.
     */
    private LyricRequest currentKey;
    /**
     * Lyrics loaded for currentKey; null until onLyricLoaded delivers them and reset on each track
     * change.
     */
    private LyricText playQueue;
    private long position;
    /**
     * A PlaybackStateCompat state constant, 0 (STATE_NONE) until setPlaying is first called.
     */
    private int playState;
    /**
     * Gates lyric loading and title switching, together with lyricEnabled.
     */
    private boolean carBluetoothConnected = false;
    private boolean lyricEnabled;
    /**
     * elapsedRealtime of the last connected report, or 0 after a disconnect; isUpdateAllowed
     * measures its 2000 ms window from here.
     */
    private long carConnectedTime;
    private final MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback()
    {
        @Override
        public void onPlay()
        {
            if (Logger.debug)
                Logger.log("MediaSessionCompat", "onPlay :");
            AudioController.getInstance().play();
        }

        @Override
        public void onPause()
        {
            AudioController.getInstance().pause();
        }

        @Override
        public void onSkipToNext()
        {
            AudioController.getInstance().next();
        }

        @Override
        public void onSkipToPrevious()
        {
            AudioController.getInstance().previous();
        }

        @Override
        public void onSeekTo(long pos)
        {
            // The seek position is narrowed from long to int before it reaches AudioController.
            AudioController.getInstance().seekTo((int) pos, false);
        }

        @Override
        public void onCustomAction(String action, Bundle extras)
        {
            // Favourite and unfavourite both toggle the current track; the two ids differ only in
            // which icon the active state builder shows.
            if ("com.prisario.music.action.FAVORITE".equals(action) || "com.prisario.music.action.UNFAVORITE".equals(action))
            {
                AudioController.getInstance().toggleFavorite(AudioController.getInstance().getCurrentMusic());
            }
            else if ("com.prisario.music.action.STOP".equals(action))
            {
                AudioController.getInstance().stop();
            }
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent)
        {
            // Returning true marks every button event as handled, so the session's default
            // play/pause dispatch never runs. If no Application is available, the event is
            // dropped.
            Application application = AppActivityTracker.getInstance().getApplication();
            if (application != null)
            {
                MediaButtonReceiver.handleMediaButton(
                    application,
                    mediaButtonEvent);
            }
            return true;
        }

    };
    private final MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
    /**
     * Both builders advertise the same action mask; they differ only in the custom actions added
     * on API 33 and above.
     */
    private final PlaybackStateCompat.Builder playingStateBuilder
        = new PlaybackStateCompat.Builder().setActions(823);
    private final PlaybackStateCompat.Builder pausedStateBuilder
        = new PlaybackStateCompat.Builder().setActions(823);
    private PlaybackStateCompat.Builder stateBuilder;

    {
        // From API 33 the favourite and stop buttons are added as custom actions, with the
        // favourite icon on the first builder and the unfavourite icon on the second.
        // updateMetadata picks between them by the track's isStatusActive, not by play state.
        if (VersionUtils.isSdkAtLeast(33))
        {
            playingStateBuilder
                .addCustomAction("com.prisario.music.action.FAVORITE", "FAVORITE", R.drawable.vector_notify_favorite)
                .addCustomAction("com.prisario.music.action.STOP", "STOP",
                    R.drawable.vector_notify_close);
            pausedStateBuilder
                .addCustomAction("com.prisario.music.action.UNFAVORITE", "FAVORITE", R.drawable.vector_notify_unfavorite)
                .addCustomAction("com.prisario.music.action.STOP", "STOP",
                    R.drawable.vector_notify_close);
        }
        // Until updateMetadata runs, published states use the builder with the unfavourite action.
        stateBuilder = pausedStateBuilder;
        // Lyric titles default to on when the bluetooth_lyric preference is absent; the value is
        // read once, when the singleton is built.
        lyricEnabled = MusicPreferences.getInstance()
            .getBoolean("bluetooth_lyric", true);
    }

    private MediaSessionManager()
    {
    }

    public static MediaSessionManager getInstance()
    {
        // Double-checked locking: the unsynchronised read skips the lock once the instance exists.
        if (INSTANCE == null)
        {
            synchronized (MediaSessionManager.class)
            {
                if (INSTANCE == null)
                {
                    INSTANCE = new MediaSessionManager();
                }
            }
        }
        return INSTANCE;
    }

    private void ensureSession()
    {
        // Rechecked under the class lock so that concurrent first calls do not each build a
        // session.
        if (sessionState == 0)
        {
            synchronized (MediaSessionManager.class)
            {
                if (sessionState == 0)
                {
                    try
                    {
                        Context context = AppActivityTracker.getInstance()
                            .getApplication();
                        // With no Application yet, sessionState stays 0, so a later call tries
                        // again.
                        if (context == null)
                            return;
                        ComponentName componentName = new ComponentName(
                            context,
                            MediaButtonReceiver.class);
                        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                        mediaButtonIntent.setComponent(componentName);
                        // Request code 0 with an explicit MediaButtonReceiver component gives the
                        // session its media-button PendingIntent.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                            context,
                            0,
                            mediaButtonIntent,
                            BundleUtils.getPendingIntentFlags());
                        session = new MediaSessionCompat(
                            context,
                            context.getPackageName() + ".MUSIC",
                            componentName,
                            pendingIntent);
                        session.setCallback(callback);
                        session.setFlags(
                            MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
                        sessionState = 1;
                    }
                    catch (Exception e)
                    {
                        // Only state 0 triggers creation, and deactivateSession resets only from
                        // state 1, so after a failure this instance never retries.
                        sessionState = 2;
                    }
                }
            }
        }
    }

    private Bitmap getDefaultBitmap()
    {
        Bitmap bitmap = cachedAlbumArt == null
            ? null
            : (Bitmap) cachedAlbumArt.get();
        // The default art is decoded again when the soft reference was cleared or the bitmap was
        // recycled.
        if (bitmap == null || bitmap.isRecycled())
        {
            bitmap = BitmapFactory.decodeResource(
                AppActivityTracker.getInstance()
                    .getApplication()
                    .getResources(),
                R.drawable.notify_default_album);
            cachedAlbumArt = new SoftReference(bitmap);
        }
        return bitmap;
    }

    private boolean updateQueuePosition(int position, int state, boolean force)
    {
        // Returns false, so the caller only republishes the playback state, unless lyrics are
        // enabled, a car is connected, the session is ready and lyrics for currentKey are loaded.
        if (!lyricEnabled || !carBluetoothConnected
            || sessionState != 1 || playQueue == null
            || currentKey == null)
            return false;
        int index = playQueue.findIndex(position);
        // Metadata is rewritten only when forced or when the position maps to a different line
        // than last time, so repeated setPosition calls within one line only touch the playback
        // state.
        if (force || playQueue.getCurrentIndex() != index)
        {
            playQueue.setCurrentIndex(index);
            // The lyric line is used only while playing and when findIndex returns a line. When
            // paused, or when the index is -1, the title falls back to the track title.
            String title = lyricEnabled && carBluetoothConnected
                && index != -1
                && state == PlaybackStateCompat.STATE_PLAYING
                ? playQueue.getLine(index)
                .getText()
                : currentKey.musicTitle;
            updateMetadataTitle(title);
            return true;
        }
        return false;
    }

    private void updateMetadataTitle(String title)
    {
        try
        {
            if (sessionState == 1)
            {
                // Only the title changes; artist, album, duration and art stay as last set,
                // because the same builder is reused. The playback state is republished alongside
                // it.
                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title);
                session.setMetadata(metadataBuilder.build());
                stateBuilder.setState(playState,
                    position,
                    0f,
                    System.currentTimeMillis());
                session.setPlaybackState(stateBuilder.build());
            }
        }
        catch (Exception e)
        {
            Logger.logError(getClass().getSimpleName(), e);
        }
    }

    private void updatePlaybackState()
    {
        try
        {
            if (sessionState == 1)
            {
                stateBuilder.setState(playState,
                    position,
                    0f,
                    System.currentTimeMillis());
                session.setPlaybackState(stateBuilder.build());
            }
        }
        catch (Exception e)
        {
            Logger.logError(getClass().getSimpleName(), e);
        }
    }

    @Override
    public boolean canLoad(Context context)
    {
        return false;
    }

    @Override
    public boolean isRequestValid(LyricRequest request)
    {
        // A request made before a track change no longer equals currentKey and returns false.
        return request.equals(currentKey);
    }

    @Override
    public void onLoadStart(LyricRequest request)
    {
    }

    @Override
    public void onLyricLoaded(LyricRequest request, LyricText lyricText)
    {
        // Results for any track other than currentKey are dropped; a match stores the lyrics and
        // forces a title refresh at the current position.
        if (request.equals(currentKey))
        {
            playQueue = lyricText;
            updateQueuePosition((int) position, playState, true);
        }
    }

    public MediaSessionCompat getSession()
    {
        // Can return null when no Application was available or session creation failed.
        ensureSession();
        return session;
    }

    public boolean isUpdateAllowed()
    {
        // Always true when the auto-start preference is set. Otherwise it is false only within
        // 2000 ms of a car connection: connected at 10000, a call at 11500 gives false and a call
        // at 12500 gives true.
        if (MusicPreferences.getInstance()
            .isBluetoothAutoStart())
            return true;
        return !carBluetoothConnected || (SystemClock.elapsedRealtime() - carConnectedTime) > 2000;
    }

    public boolean isSessionActive() { return sessionState == 1; }

    public void setCarBluetoothConnected(boolean carBluetoothConnected)
    {
        Logger.log("MediaSessionManager",
            "setCarBluetoothConnected:" + carBluetoothConnected);
        // The connect time is refreshed on every connected call, even a repeated one, which
        // restarts the 2000 ms window.
        if (carBluetoothConnected)
            carConnectedTime = SystemClock.elapsedRealtime();
        else
            carConnectedTime = 0;
        // Lyric loading or title restore happens only when the connection state actually changes.
        if (this.carBluetoothConnected != carBluetoothConnected)
        {
            this.carBluetoothConnected = carBluetoothConnected;
            if (lyricEnabled && carBluetoothConnected
                && this.currentKey != null)
            {
                LyricLoader.loadRequest(this.currentKey, this);
            }
            else if (this.currentKey != null)
            {
                updateMetadataTitle(this.currentKey.musicTitle);
            }
        }
    }

    public void setLyricEnabled(boolean lyricEnabled)
    {
        this.lyricEnabled = lyricEnabled;
        // The change takes effect at once: lyrics load if a car is connected, otherwise the plain
        // track title is restored.
        if (lyricEnabled && carBluetoothConnected
            && this.currentKey != null)
        {
            LyricLoader.loadRequest(this.currentKey, this);
        }
        else if (this.currentKey != null)
        {
            updateMetadataTitle(this.currentKey.musicTitle);
        }
    }

    public void updateMetadata(Music music, Bitmap bitmap)
    {
        // The builder is chosen before the session check, so the choice applies to the next
        // published state even when no session exists yet.
        stateBuilder = music.isStatusActive()
            ? playingStateBuilder
            : pausedStateBuilder;
        ensureSession();
        if (sessionState == 1)
        {
            try
            {
                // A missing cover falls back to the cached default. A cover wider or taller than
                // MusicNotificationTarget.albumSize becomes null, so the metadata then carries no
                // art at all.
                if (bitmap == null)
                {
                    bitmap = getDefaultBitmap();
                }
                if (bitmap != null && !bitmap.isRecycled()
                    && (bitmap.getWidth() > MusicNotificationTarget.albumSize
                    || bitmap.getHeight() > MusicNotificationTarget.albumSize))
                {
                    bitmap = null;
                }
                // The genre field carries the file path.
                metadataBuilder
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE,
                        music.getTitle())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST,
                        music.getArtist())
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM,
                        music.getAlbum())
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION,
                        music.getDuration())
                    .putString(MediaMetadataCompat.METADATA_KEY_GENRE, music.getPath())
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap);
                session.setMetadata(metadataBuilder.build());
                if (Logger.debug)
                    Log.e("MediaSessionManager", "setRemote");
            }
            catch (Exception e)
            {
                Logger.logError(this.getClass()
                    .getName(), e);
            }
            // Lyric state resets only when this track's request differs from currentKey, so
            // re-sending the same track keeps loaded lyrics. This block runs only with a ready
            // session.
            LyricRequest request = new LyricRequest(music);
            if (!request.equals(currentKey))
            {
                this.currentKey = request;
                this.playQueue = null;
                if (carBluetoothConnected && lyricEnabled)
                {
                    LyricLoader.loadRequest(request, this);
                }
            }
        }
    }

    public void setPosition(long position)
    {
        this.position = position;
        // Not forced, so a title update happens only when the position crosses into another lyric
        // line.
        if (!updateQueuePosition((int) this.position, playState, false))
        {
            updatePlaybackState();
        }
    }

    public void setPlaying(boolean playing)
    {
        this.playState = playing
            ? PlaybackStateCompat.STATE_PLAYING
            : PlaybackStateCompat.STATE_PAUSED;
        ensureSession();
        // Forced, so play and pause switch the title between lyric line and track title even when
        // the line index is unchanged.
        if (!updateQueuePosition((int) this.position, playState, true))
        {
            updatePlaybackState();
        }
    }

    public void activateSession()
    {
        ensureSession();
        if (sessionState == 1)
        {
            try
            {
                // Failures are logged, not thrown; the state stays 1.
                session.setActive(true);
            }
            catch (Exception e)
            {
                Logger.logError(this.getClass()
                    .getName(), e);
            }
        }
    }

    public void deactivateSession()
    {
        // Release runs only from state 1, and the finally resets to 0 even if release throws, so
        // the next ensureSession builds a new session.
        if (sessionState == 1)
        {
            try
            {
                session.setActive(false);
                session.release();
            }
            catch (Exception e)
            {
                Logger.logError(this.getClass()
                    .getName(), e);
            }
            finally
            {
                sessionState = 0;
            }
        }
    }

}
