/*
 * Keeps one process-wide media session that publishes playback state and the current song's
 * metadata, which the music service hands it (updateMetadata, setPlaying); NetworkStateReceiver
 * makes it active while the app has clients. While a car Bluetooth link is up and the bluetooth
 * lyric preference is on, it swaps the title for the current lyric line. initMediaSession must run
 * first, because every publishing method checks initState == 1 and otherwise does nothing.
 * Playback state, position and the current song sit in fields and are copied into a shared state
 * builder, with the current time, on each publish. Lyric results arrive through the LyricCallback
 * methods, and only those for currentSong are used.
 */
package app.widget;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.a_2;
import android.support.v4.media.session.PlayerSessionCallback;
import android.support.v4.media.session.MediaSessionImpl;
import android.support.v4.media.session.o_2;
import android.support.v4.media.session.PlaybackStateCompat;

import audio.mp3.music.player.R;

import com.prisario.music.service.MediaButtonReceiver;

import java.lang.ref.SoftReference;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ObjectRegistry;
import app.core2.ViewUtils;
import app.equalizer2.LyricLine;
import app.equalizer2.Music;
import app.equalizer2.LyricText;
import app.lyric.LyricCallback;
import app.lyric.LyricRequest;
import app.notification.AlbumArtTarget;
import app.settings.MusicPreferences;
import common.AppUtils;

public final class MediaSessionManager2 implements LyricCallback {
    public o_2 mediaSession;
    /**
     * The bundled default cover, decoded once for songs without artwork and kept while memory
     * allows.
     */
    public SoftReference contextRef;

    /**
     * 0 before setup, 1 once the session exists, and 2 if setup threw; only 1 allows publishing.
     */
    public int initState;
    public boolean carBluetoothConnected = false;
    public final PlayerSessionCallback callback = new PlayerSessionCallback(2);
    /**
     * elapsedRealtime of the last connect report, or 0 after a disconnect; isCarBluetoothReady
     * measures its 2000 ms window from here.
     */
    public long carConnectTime;
    public final a_2 metadataBuilder = new a_2(0);
    public final PlaybackStateCompat.Builder favoriteStateBuilder;
    public final PlaybackStateCompat.Builder unfavoriteStateBuilder;

    /**
     * Points at one of the two prebuilt builders and starts on the unfavorite one; every publish
     * writes into whichever it points to.
     */
    public PlaybackStateCompat.Builder stateBuilder;
    public int playbackState;
    public long position;
    public LyricRequest currentSong;
    public LyricText playlist;
    public boolean bluetoothLyricEnabled;
    public static volatile MediaSessionManager2 instance;

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static MediaSessionManager2 getInstance() {
        if (instance == null) {
            synchronized (MediaSessionManager2.class) {
                if (instance == null) {
                    instance = new MediaSessionManager2();
                }
            }
        }
        return instance;
    }

    public MediaSessionManager2() {
        // 823 is the bit mask of supported playback actions
        PlaybackStateCompat.Builder favoriteBuilder = new PlaybackStateCompat.Builder();
        favoriteBuilder.setActions(823L);
        this.favoriteStateBuilder = favoriteBuilder;
        PlaybackStateCompat.Builder unfavoriteBuilder = new PlaybackStateCompat.Builder();
        unfavoriteBuilder.setActions(823L);
        this.unfavoriteStateBuilder = unfavoriteBuilder;
        // Custom actions are added only on API level 33 or higher. The two builders differ only in
        // their first action's icon and action string, and both name it "FAVORITE".
        if (ViewUtils.isSdkAtLeast(33)) {
            this.favoriteStateBuilder.addCustomAction("com.prisario.music.action.FAVORITE", "FAVORITE", R.drawable.vector_notify_favorite);
            this.favoriteStateBuilder.addCustomAction("com.prisario.music.action.STOP", "STOP", R.drawable.vector_notify_close);
            this.unfavoriteStateBuilder.addCustomAction("com.prisario.music.action.UNFAVORITE", "FAVORITE", R.drawable.vector_notify_unfavorite);
            this.unfavoriteStateBuilder.addCustomAction("com.prisario.music.action.STOP", "STOP", R.drawable.vector_notify_close);
        }
        this.stateBuilder = this.unfavoriteStateBuilder;
        this.bluetoothLyricEnabled = MusicPreferences.getInstance2().getBooleanPref("bluetooth_lyric", true);
    }

    /**
     * Runs setup once under the class lock. A null application context returns with initState
     * still 0, so a later call retries; an exception sets 2, and no later call retries.
     */
    public final void initMediaSession() {
        if (this.initState == 0) {
            synchronized (MediaSessionManager2.class) {
                if (this.initState == 0) {
                    Context context;
                    try {
                        ComponentName componentName;
                        PendingIntent pendingIntent;
                        final Intent intent;
                        context = ActivityTracker.getInstance().getApplication();
                        if (context == null) {
                            return;
                        }
                        componentName = new ComponentName(context, MediaButtonReceiver.class);
                        intent = new Intent("android.intent.action.MEDIA_BUTTON");
                        intent.setComponent(componentName);
                        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, ObjectRegistry.getPendingFlags());
                        this.mediaSession = new o_2(
                                context,
                                context.getPackageName() + ".MUSIC",
                                componentName,
                                pendingIntent
                        );
                        this.mediaSession.h(this.callback);
                        MediaSessionImpl delegate = (MediaSessionImpl) this.mediaSession.b;
                        delegate.session.setFlags(3);
                        this.initState = 1;
                    } catch (Exception ignored) {
                        this.initState = 2;
                    }
                }
            }
        }
    }

    /**
     * False only when the auto-start preference is off, a car is connected and the connect was
     * 2000 ms or less ago. For example, a connect 1500 ms ago gives false and one 2500 ms ago
     * gives true.
     */
    public final boolean isCarBluetoothReady() {
        return MusicPreferences.getInstance2().getBooleanPref("preference_bluetooth_auto_start", false)
                || !this.carBluetoothConnected
                || ((SystemClock.elapsedRealtime() - this.carConnectTime) > 2000L);
    }

    /**
     * Republishes the stored state and position stamped with the current wall-clock time; any
     * exception is caught and dropped.
     */
    public final void refreshPlaybackState() {
        try {
            boolean ready;
            if (this.initState == 1) {
                ready = true;
            } else {
                ready = false;
            }
            if (ready) {
                PlaybackStateCompat.Builder playbackState = this.stateBuilder;
                int playbackStateInt = this.playbackState;
                long pos = this.position;
                long updateTime = System.currentTimeMillis();
                playbackState.setState(playbackStateInt, pos, 0.0f, updateTime);
                this.mediaSession.k(this.stateBuilder.build());
            }
        } catch (Exception error) {
            if (AppLog.inCompany) {
            }
        }
    }

    @Override
    public final void onLyricLoaded(LyricRequest request, LyricText lyric) {
        // A late lyric result for a previous song is ignored, so it cannot replace the current
        // song's lyrics.
        if (request.equals(this.currentSong)) {
            this.playlist = lyric;
            this.updatePlaybackState((int) this.position, this.playbackState, true);
        }
    }

    public final boolean updatePlaybackState(int position, int state, boolean force) {
        if (this.bluetoothLyricEnabled) {
            if (this.carBluetoothConnected && this.initState == 1) {
                int lineIndex;
                LyricText lyric = this.playlist;
                if (lyric == null || this.currentSong == null) {
                    return false;
                }
                LyricLine line = this.playlist.getLineAtTime(position, false);
                if (line != null) {
                    lineIndex = line.index;
                } else {
                    lineIndex = -1;
                }
                if (!force && this.playlist.currentIndex == lineIndex) {
                    return false;
                }
                // Stored before publishing, so the next call compares against it; -1 means no
                // lyric line covers position, and the song title is used.
                this.playlist.currentIndex = lineIndex;
                // While playing (state 3) the current lyric line replaces the song title
                String title = this.bluetoothLyricEnabled && this.carBluetoothConnected && lineIndex != -1 && state == 3 ? this.playlist.getLine(lineIndex).text : this.currentSong.musicTitle;
                this.updateTitleMetadata(title);
                return true;
            }
        }
        return false;
    }

    /**
     * Only the TITLE key is replaced on the shared metadata builder, so values set earlier stay in
     * the published metadata; the playback state is then republished with a fresh time.
     */
    public final void updateTitleMetadata(String title) {
        a_2 metadataBuilder;
        MediaMetadataCompat metadata;
        PlaybackStateCompat.Builder stateBuilder;
        int playbackState;
        long position;
        metadataBuilder = this.metadataBuilder;
        try {
            if (this.initState == 1) {
                metadataBuilder.i("android.media.metadata.TITLE", title);
                metadata = toMetadata((Bundle) metadataBuilder.a);
                this.mediaSession.j(metadata);
                stateBuilder = this.stateBuilder;
                playbackState = this.playbackState;
                position = this.position;
                long updateTime = System.currentTimeMillis();
                stateBuilder.setState(playbackState, position, 0.0f, updateTime);
                this.mediaSession.k(this.stateBuilder.build());
            }
        } catch (Exception error) {
            if (AppLog.inCompany) {
            }
        }
    }

    @Override
    public final boolean isLyricPending(LyricRequest request) {
        return request.equals(this.currentSong);
    }

    @Override
    public final boolean isLyricAvailable(Context context) {
        return false;
    }

    @Override
    public final void onLyricRequested(LyricRequest request) {
    }

    /**
     * The connect time is reset on every call, so a repeated true restarts the 2000 ms window; the
     * rest runs only on a real change. On connect with lyrics on, currentSong and this manager go
     * to AppUtils.postEvent, and nothing happens if there is no current song. Otherwise the plain
     * song title is republished.
     */
    public final void onCarBluetoothChanged(boolean connected) {
        boolean lastConnectedState;
        lastConnectedState = this.carBluetoothConnected;
        AppLog.writeLog(
                "MediaSessionManager",
                "setCarBluetoothConnected:" + connected
        );
        if (connected) {
            this.carConnectTime = SystemClock.elapsedRealtime();
        } else {
            this.carConnectTime = 0L;
        }
        if (lastConnectedState != connected) {
            this.carBluetoothConnected = connected;
            if (this.bluetoothLyricEnabled && connected) {
                LyricRequest request = this.currentSong;
                if (request != null) {
                    AppUtils.postEvent(request, this);
                    return;
                }
            } else {
                LyricRequest lyricRequest = this.currentSong;
                if (lyricRequest != null) {
                    this.updateTitleMetadata(lyricRequest.musicTitle);
                }
            }
        }
    }

    /**
     * Changes only the in-memory flag, which the constructor first read from the "bluetooth_lyric"
     * preference, and applies it at once by the same rule as onCarBluetoothChanged.
     */
    public final void setBluetoothLyricEnabled(boolean enabled) {
        this.bluetoothLyricEnabled = enabled;
        if (enabled && this.carBluetoothConnected) {
            LyricRequest request = this.currentSong;
            if (request != null) {
                AppUtils.postEvent(request, this);
                return;
            }
        } else {
            LyricRequest lyricRequest = this.currentSong;
            if (lyricRequest != null) {
                this.updateTitleMetadata(lyricRequest.musicTitle);
            }
        }
    }

    /**
     * Publishes the song as the session's metadata, with its artwork or the default cover; a
     * bitmap larger than the system allows for metadata is left out. The favourite flag picks the
     * state builder whose custom action shows it. A new song also becomes the lyric request, whose
     * lines replace the title while a car is connected.
     */
    public final void updateMetadata(Music song, Bitmap bitmap) {
        this.stateBuilder = song.isFavorite() ? this.favoriteStateBuilder : this.unfavoriteStateBuilder;
        initMediaSession();
        if (this.initState != 1) {
            return;
        }
        try {
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = this.contextRef == null ? null : (Bitmap) this.contextRef.get();
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = BitmapFactory.decodeResource(ActivityTracker.getInstance().getApplication().getResources(), R.drawable.notify_default_album);
                    this.contextRef = new SoftReference(bitmap);
                }
            }
            if (bitmap != null && (bitmap.getWidth() > AlbumArtTarget.bitmapSize || bitmap.getHeight() > AlbumArtTarget.bitmapSize)) {
                bitmap = null;
            }
            a_2 metadataBuilder = this.metadataBuilder;
            metadataBuilder.i("android.media.metadata.TITLE", song.title);
            metadataBuilder.i("android.media.metadata.ARTIST", song.artist);
            metadataBuilder.i("android.media.metadata.ALBUM", song.album);
            metadataBuilder.f(song.duration);
            metadataBuilder.d(bitmap);
            this.mediaSession.j(toMetadata((Bundle) metadataBuilder.a));
        } catch (Exception error) {
            AppLog.logException("MediaSessionManager", error);
        }
        LyricRequest request = new LyricRequest(song);
        if (!request.equals(this.currentSong)) {
            this.currentSong = request;
            this.playlist = null;
            if (this.carBluetoothConnected && this.bluetoothLyricEnabled) {
                AppUtils.postEvent(request, this);
            }
        }
    }

    /**
     * Publishes playing (state 3) or paused (state 2) at the last known position.
     */
    public final void setPlaying(boolean playing) {
        this.playbackState = playing ? 3 : 2;
        initMediaSession();
        if (!updatePlaybackState((int) this.position, this.playbackState, true)) {
            refreshPlaybackState();
        }
    }

    /** The metadata of a filled bundle, read back through the parcel form the compat class keeps. */
    private static MediaMetadataCompat toMetadata(Bundle bundle) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        parcel.writeBundle(bundle);
        parcel.setDataPosition(0);
        MediaMetadataCompat metadata = MediaMetadataCompat.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return metadata;
    }
}
