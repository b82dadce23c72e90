/*
 * The older screens' handle on the desktop lyrics: it keeps their listeners and shows, hides and
 * locks the one desktop lyric window through DesktopLyricsManager, so both generations drive the
 * same window and the same saved state.
 */
package app.rennovio;

import android.content.res.Configuration;

import com.lb.library.AppActivityTracker;

import java.util.ArrayList;
import java.util.List;

import app.color.MusicPreferences;
import app.renrevik.DesktopLyricsManager;
import app.renrevik.RennoVioWindow;
import app.statusbar.StatusBarLyricController;

public class RennoVioManager {

    private final List listeners = new ArrayList();
    private boolean enabled;
    private boolean visible;
    private static volatile RennoVioManager instance;

    private RennoVioManager() {
        enabled = MusicPreferences.getInstance().isShowDesktopLyrics();
    }

    private void updateLrcWindow() {
        DesktopLyricsManager manager = DesktopLyricsManager.getInstance();
        manager.visible = visible;
        manager.refreshWindow();
    }

    public static RennoVioManager getInstance() {
        if (instance == null) {
            synchronized (RennoVioManager.class) {
                if (instance == null) {
                    instance = new RennoVioManager();
                }
            }
        }
        return instance;
    }

    private void notifyVisibleChanged(boolean visible) {
        for (RennoVioListener listener : (List<RennoVioListener>) listeners) {
            if (listener != null) {
                listener.onVisibleChanged(visible);
            }
        }
    }

    private void notifyLockChanged(boolean visible) {
        for (RennoVioListener listener : (List<RennoVioListener>) listeners) {
            if (listener != null) {
                listener.onLockChanged(visible);
            }
        }
    }

    public void addListener(RennoVioListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void applyConfiguration(Configuration newConfig) {
        // The window keeps its place on the screen of the new size.
        RennoVioWindow window = (RennoVioWindow) DesktopLyricsManager.getInstance().window;
        if (window.isAttached()) {
            window.moveBy(0, false);
        }
        StatusBarLyricController.getInstance().onConfigurationChanged(newConfig);
    }

    public void removeListener(RennoVioListener listener) {
        listeners.remove(listener);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The manager shows or hides the window, saves the choice and refreshes the notification.
        DesktopLyricsManager.getInstance().setShowing(enabled);
        notifyLockChanged(enabled);
        MusicPreferences.getInstance().setShowDesktopLyrics(enabled);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        updateLrcWindow();
    }

    public void setLocked(boolean locked) {
        // The manager locks the window, saves the lock and refreshes the notification.
        DesktopLyricsManager.getInstance().setLocked(locked);
        notifyVisibleChanged(locked);
        MusicPreferences.getInstance().setRennoVioLock(locked);
    }

    public void toggleLock() {
        setLocked(!MusicPreferences.getInstance().isRennoVioLock());
    }

    public interface RennoVioListener {
        void onVisibleChanged(boolean visible);

        void onLockChanged(boolean visible);
    }

}
