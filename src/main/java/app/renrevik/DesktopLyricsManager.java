/*
 * Keeps one shared controller for the floating desktop lyrics window. getInstance builds it lazily
 * with an empty listener list, a RennoVioWindow and enabled read from the show_desktop_lyrics
 * preference. refreshWindow is the one place that puts the window on screen or takes it off.
 * setShowing and setLocked change state, notify listeners, save preferences and ask a running
 * MusicPlayService to refresh its notification.
 */
package app.renrevik;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import app.callbacks2.PlaybackHelper;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.settings.MusicPreferences;
import app.task.PlayerQueueManager;

import audio.mp3.music.player.R;

import okhttp3.CipherSuite;
import okhttp3.TlsVersion;

import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;

public final class DesktopLyricsManager {
    public static DesktopLyricsManager instance;
    public boolean visible;
    // Holds the lyrics listeners, or the TLS version names
    public Object listeners;
    // Holds the desktop lyrics window, or the cipher suite names
    public Object window;
    /**
     * Changed by setShowing; the cipher-suite and TLS setters refuse to run while it is false.
     */
    public boolean enabled;

    public DesktopLyricsManager() {
    }

    /**
     * Sets only enabled, so listeners and window stay null, unlike instances built by getInstance.
     */
    public DesktopLyricsManager(boolean enabled) {
        this.enabled = enabled;
    }

    public static DesktopLyricsManager getInstance() {
        if (instance == null) {
            synchronized (DesktopLyricsManager.class) {
                // Checked again inside the lock so two threads that both saw null do not each
                // build an instance.
                if (instance == null) {
                    DesktopLyricsManager manager = new DesktopLyricsManager();
                    manager.listeners = new ArrayList<>();
                    manager.window = new RennoVioWindow();
                    manager.enabled = MusicPreferences.getInstance2().getBooleanPref("show_desktop_lyrics", false);
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public final void refreshWindow() {
        // The window is shown only when both enabled and visible are true. An already attached
        // window is left alone; otherwise the code below attaches it and adds its root view.
        if (this.enabled && this.visible) {
            RennoVioWindow window = (RennoVioWindow) this.window;
            if (window.isAttached()) {
                return;
            }
            Application application = ActivityTracker.getInstance().getApplication();
            try {
                window.attach(application);
            } catch (Exception ex) {
                // A failed attach is swallowed; the rootLayout check below then decides whether to
                // go on.
                boolean inCompany = AppLog.inCompany;
            }
            // A root view that already has a parent is on screen, so adding it again is skipped.
            // The hide path below always detaches it from its parent, so this check passes next
            // time.
            if (window.rootLayout == null || window.rootLayout.getParent() != null) {
                return;
            }
            window.presetColorText.setText(R.string.preset_color);
            window.customColorText.setText(R.string.custom_color);
            ((TextView) window.rootLayout.findViewById(R.id.title1)).setText(R.string.present);
            ((TextView) window.rootLayout.findViewById(R.id.title2)).setText(R.string.next_sentence);
            ((TextView) window.rootLayout.findViewById(R.id.title3)).setText(R.string.transparency);
            // The window is registered as a queue listener and then given the current song,
            // position and play state. This way it shows the present track at once instead of
            // waiting for the next change.
            PlayerQueueManager.getInstance().addListener(window);
            window.onQueueChanged();
            window.onSongChanged(PlayerQueueManager.getInstance().getCurrentSong());
            window.onPositionChanged(PlayerQueueManager.getInstance().playbackController.getProgress());
            window.onPlayStateChanged(PlayerQueueManager.getInstance().isPlaying());
            window.setLocked(MusicPreferences.getInstance2().getBooleanPref("preference_desk_lrc_lock", false), false);
            window.setBackgroundVisible(!MusicPreferences.getInstance2().getBooleanPref("preference_desk_lrc_lock", false));
            // A saved preset position of -1 means custom color; the default 0 selects preset mode.
            window.setColorMode(MusicPreferences.getInstance2().getIntPref("preference_desk_lrc_preset_color_position", 0) != -1, true);
            float f = MusicPreferences.getInstance2().getFloatPref("preference_desk_lrc_alpha", 1.0F);
            // The bar is offset by 40: alpha 1.0 gives progress 60, and alpha 0.4 gives 0.
            window.alphaBar.setProgress(Math.round(f * 100.0f) - 40);
            window.lyricView.setAlpha(f);
            int i = MusicPreferences.getInstance2().getIntPref("preference_desk_lrc_size", 16);
            window.lyricView.setTextSize(i);
            window.updateZoomButtons(i);
            try {
                window.windowManager.addView(window.rootLayout, window.layoutParams);
                // The window itself is posted as a Runnable to run after 5000 ms; the hide path
                // cancels it with removeCallbacks.
                window.rootLayout.postDelayed(window, 5000L);
                return;
            } catch (Exception ex) {
                boolean inCompany = AppLog.inCompany;
                return;
            }
        }
        RennoVioWindow window = (RennoVioWindow) this.window;
        if (!window.isAttached() || !window.isAttached()) {
            return;
        }
        // The listener is removed first so the queue stops updating a window that is going away.
        PlayerQueueManager.getInstance().removeListener(window);
        try {
            try {
                window.rootLayout.removeCallbacks(window);
                window.windowManager.removeView(window.rootLayout);
            } catch (Throwable e) {
                if (window.rootLayout.getParent() != null) {
                    ((ViewGroup) window.rootLayout.getParent()).removeView(window.rootLayout);
                }
                throw e;
            }
        } catch (Exception ex) {
            boolean inCompany = AppLog.inCompany;
        }
        if (window.rootLayout.getParent() != null) {
            ((ViewGroup) window.rootLayout.getParent()).removeView(window.rootLayout);
        }
    }

    public final void setCipherSuites(CipherSuite... cipherSuites) {
        if (!this.enabled) {
            PlaybackHelper.throwIllegalStateWithMessage("no cipher suites for cleartext connections");
            return;
        }
        // Each suite becomes its javaName, and the names go through setCipherSuiteNames, which
        // checks enabled again.
        String[] result = new String[cipherSuites.length];
        for (int i = 0; i < cipherSuites.length; ++i) {
            result[i] = cipherSuites[i].javaName();
        }
        setCipherSuiteNames(result);
    }

    public final void setCipherSuiteNames(String... cipherSuiteNames) {
        if (!this.enabled) {
            PlaybackHelper.throwIllegalStateWithMessage("no cipher suites for cleartext connections");
            return;
        }
        if (cipherSuiteNames.length != 0) {
            // A clone is stored, so later writes to the caller's array do not reach it. An empty
            // array goes to the illegal-argument helper instead.
            this.window = cipherSuiteNames.clone();
        } else {
            PlaybackHelper.throwIllegalArgumentMessage("At least one cipher suite is required");
        }
    }

    public final void setShowing(boolean showing) {
        this.enabled = showing;
        // refreshWindow runs before the listeners hear of the change, so they see the window
        // already added or removed.
        this.refreshWindow();
        for (Object listener : (ArrayList) this.listeners) {
            LyricsListener lyricsListener = (LyricsListener)listener;
            if (lyricsListener != null) {
                lyricsListener.onShowChanged(showing);
            }
        }
        // Saved so the next getInstance starts with the same enabled value.
        MusicPreferences.getInstance2().putBooleanPref("show_desktop_lyrics", showing);
        if (MusicPlayService.running) {
            MusicPlayService.sendAction(ActivityTracker.getInstance().getApplication(), "ACTION_UPDATE_NOTIFICATION");
        }
    }

    public final void setLocked(boolean locked) {
        RennoVioWindow deskWindow = (RennoVioWindow) this.window;

        // The window is changed only while attached; the saved lock is still applied from the
        // preference on the next attach.
        if (deskWindow.isAttached()) {
            deskWindow.setLocked(locked, true);
            if (locked) {
                // Locking hides the controls, but unlocking does not show them again here.
                deskWindow.setBackgroundVisible(false);
            }
        }

        for (Object listener : (ArrayList) this.listeners) {
            LyricsListener lyricsListener = (LyricsListener) listener;
            if(lyricsListener!=null){
                lyricsListener.onLockChanged(locked);
            }
        }

        //Save the lock status to preference
        MusicPreferences.getInstance2().putBooleanPref("preference_desk_lrc_lock",locked);
        if (MusicPlayService.running) {
            MusicPlayService.sendAction(ActivityTracker.getInstance().getApplication(), "ACTION_UPDATE_NOTIFICATION");
        }
    }

    public final void setTlsVersions(TlsVersion... tlsVersions) {
        if (!this.enabled) {
            PlaybackHelper.throwIllegalStateWithMessage("no TLS versions for cleartext connections");
            return;
        }
        String[] result = new String[tlsVersions.length];

        for (int i = 0; i < tlsVersions.length; ++i) {
            result[i] = tlsVersions[i].javaName();
        }
        setTlsVersionNames(result);
    }

    public final void setTlsVersionNames(String... tlsVersionNames) {
        if (!this.enabled) {
            PlaybackHelper.throwIllegalStateWithMessage("no TLS versions for cleartext connections");
            return;
        }
        if (tlsVersionNames.length != 0) {
            // Stored as a clone; an empty array is refused through the illegal-argument helper.
            this.listeners = tlsVersionNames.clone();
        } else {
            PlaybackHelper.throwIllegalArgumentMessage("At least one TLS version is required");
        }
    }
}
