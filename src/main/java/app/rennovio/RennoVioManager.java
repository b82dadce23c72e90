package app.rennovio;

import android.content.res.Configuration;

import com.prisario.music.model.lrc.desk.RennoVioUiController;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.AppActivityTracker;

import java.util.ArrayList;
import java.util.List;

import app.color.MusicPreferences;
import app.statusbar.StatusBarLyricController;

public class RennoVioManager {

    private final List listeners = new ArrayList();
    private boolean enabled;
    private boolean visible;
    private final RennoVioUiController lrcWindow = new RennoVioUiController();
    private static RennoVioManager instance;

    private RennoVioManager() {
        enabled = MusicPreferences.getInstance().isShowDesktopLyrics();
    }

    private void updateLrcWindow() {
        if (enabled && visible) {
            if (!lrcWindow.isShowing()) {
                lrcWindow.show(AppActivityTracker.getInstance().getApplication());
            }
        } else if (lrcWindow.isShowing()) {
            lrcWindow.hide();
        }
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
        if (lrcWindow.isShowing()) {
            lrcWindow.updateConfiguration(newConfig);
        }
        StatusBarLyricController.getInstance().onConfigurationChanged(newConfig);
    }

    public void removeListener(RennoVioListener listener) {
        listeners.remove(listener);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateLrcWindow();
        notifyLockChanged(enabled);
        MusicPreferences.getInstance().setShowDesktopLyrics(enabled);

        // Refresh the notification while the service is running
        if (MusicPlayService.isRunning())
            MusicPlayService.sendAction(AppActivityTracker.getInstance().getApplication(), "ACTION_UPDATE_NOTIFICATION");
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        updateLrcWindow();
    }

    public void setLocked(boolean locked) {
        if (lrcWindow.isShowing()) {
            lrcWindow.setLocked(locked, true);
            if (locked) {
                lrcWindow.setTopVisible(false);
            }
        }
        notifyVisibleChanged(locked);
        MusicPreferences.getInstance().setRennoVioLock(locked);

        // Refresh the notification while the service is running
        if (MusicPlayService.isRunning())
            MusicPlayService.sendAction(AppActivityTracker.getInstance().getApplication(), "ACTION_UPDATE_NOTIFICATION");
    }

    public void toggleLock() {
        setLocked(!MusicPreferences.getInstance().isRennoVioLock());
    }

    public interface RennoVioListener {
        void onVisibleChanged(boolean visible);

        void onLockChanged(boolean visible);
    }

}
