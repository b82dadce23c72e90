/*
 * Keeps the current track request, its loaded lyrics and the last line index, and drives a status
 * bar overlay that shows either the current lyric line or the track title. Setting a new track
 * clears the lyrics and, if the overlay is showing, starts a load with this object as the
 * callback. Results for any other track are ignored. Each setter first writes the value into the
 * shared SettingsStore and then tells the view to refresh the matching property. The view reads
 * the new value from that store.
 */
package app.statusbar;

import android.content.Context;
import android.content.res.Configuration;

import app.lyric.LyricLoadCallback;
import app.lyric.LyricLoader;
import app.lyric.LyricRequest;
import app.lyric.model.LyricText;

import com.prisario.music.entity.Music;

/**
 * 状态栏歌词悬浮窗控制器
 */
public class StatusBarLyricController implements LyricLoadCallback {

    /**
     * Volatile so that the double-checked creation in getInstance gives other threads a fully
     * built controller.
     */
    private volatile static StatusBarLyricController instance;
    private final SettingsStore settings;
    private final StatusBarLyricView view;
    /**
     * This is the last value passed to setLyricLine, kept so that lyrics arriving later or a mode
     * change can redraw the same position.
     */
    private int lineIndex;
    private LyricText lyrics;
    private LyricRequest currentMusic;

    public static StatusBarLyricController getInstance() {
        if (instance == null) {
            synchronized (StatusBarLyricController.class) {
                if (instance == null) {
                    instance = new StatusBarLyricController();
                }
            }
        }
        return instance;
    }

    /**
     * Settings are loaded before the view is built because the view reads every style value from
     * this same store.
     */
    private StatusBarLyricController() {
        settings = new SettingsStore();
        settings.load();
        view = new StatusBarLyricView(settings);
    }

    @Override
    public boolean canLoad(Context context) {
        return false;
    }

    @Override
    public boolean isRequestValid(LyricRequest requestInfo) {
        return true;
    }

    @Override
    public void onLoadStart(LyricRequest requestInfo) {
    }

    @Override
    public void onLyricLoaded(LyricRequest requestInfo, LyricText lyric) {
        // A load for a track that has since been replaced fails this check and is thrown away, so
        // old lyrics never overwrite the current ones.
        if (requestInfo.equals(currentMusic)) {
            this.lyrics = lyric;
            updateLyric(lineIndex);
        }
    }

    /**
     * In display mode 0 with lyrics loaded, lineIndex is mapped through findLineIndex. The text is
     * rewritten only when the mapped index differs from the stored one. For example, if the stored
     * index is 3 and findLineIndex returns 3, nothing changes. If it returns -1, the title is
     * shown. In any other mode, or before lyrics arrive, the title is shown.
     */
    private void updateLyric(int lineIndex) {
        if (!view.isShowing()) return;
        if (currentMusic == null) return;
        if (this.lyrics != null && settings.getDisplayMode() == 0) {
            int index = lyrics.findIndex(lineIndex);
            if (lyrics.getCurrentIndex() != index) {
                lyrics.setCurrentIndex(index);
                String text = index != -1 ? lyrics.getLine(index).getText() : currentMusic.musicTitle;
                view.setText(text);
            }
        } else {
            if (this.lyrics != null) {
                lyrics.setCurrentIndex(-1);
            }
            view.setText(currentMusic.musicTitle);
        }
    }

    public void removeView() {
        if (!view.isShowing()) return;
        view.removeFromWindow();
    }

    public void refreshVisibility() {
        if (settings.isEnabled()) {
            showView();
        }
    }

    private void showView() {
        if (!view.isShowing()) {
            view.addToWindow();
            // With no track set, the overlay stays empty until setMusic is called.
            if (currentMusic != null) {
                updateLyric(0);
                LyricLoader.loadRequest(currentMusic, this);
            }
        }
    }

    public SettingsStore getSettings() {
        return settings;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (view.isShowing()) {
            view.updateLayout();
        }
    }

    public void setShown(boolean value) {
        settings.setEnabled(value, true);
        if (value) {
            showView();
        } else {
            removeView();
        }
    }

    public void setMusic(Music music) {
        LyricRequest musicInfo = new LyricRequest(music);
        // LyricRequest equality decides whether this is a new track. Setting the same track twice
        // keeps the loaded lyrics and starts no second load.
        if (!musicInfo.equals(currentMusic)) {
            this.currentMusic = musicInfo;
            this.lyrics = null;
            if (view.isShowing()) {
                // Passing 0 here shows the title at once while the lyrics are loading.
                updateLyric(0);
                LyricLoader.loadRequest(currentMusic, this);
            }
        }
    }

    public void setTextSize(float size) {
        settings.setTextSize(size, true);
        view.updateTextSize();
    }

    public void setTextAlign(int align) {
        // The align value is stored as the display mode, which updateLyric checks against 0.
        settings.setDisplayMode(align, true);
        updateLyric(lineIndex);
    }

    public void setTextColorIndex(int cIndex) {
        settings.setTextColorIndex(cIndex, true);
        view.updateTextColor();
    }

    public void setShadow(boolean shadow) {
        // The shadow flag is stored as touchability, which updateLayoutParams turns into window
        // touch flags.
        settings.setTouchable(shadow, true);
        view.updateLayout();
    }

    public void setGravity(int index) {
        settings.setGravity(index, true);
        view.updateGravity();
    }

    public void setFlag(boolean value) {
        this.settings.setAlwaysVisible(value, true);
        view.updateTextState();
    }

    public void setAlpha(float alpha) {
        this.settings.setBackgroundAlpha(alpha, true);
        view.updateBackgroundAlpha();
    }

    public void setWidthRatio(float ratio) {
        this.settings.setWidthRatio(ratio, true);
        view.updateLayout();
    }

    public void setPositionX(float x) {
        this.settings.setPositionX(x, true);
        view.updateLayout();
    }

    public void setPositionY(float y) {
        this.settings.setPositionY(y, true);
        view.updateLayout();
    }

    public void setLyricLine(int newLineIndex) {
        this.lineIndex = newLineIndex;
        updateLyric(lineIndex);
    }

    public void setLocked(boolean show) {
        view.setTextVisible(show);
    }

    public void refreshStyle() {
        // After the store is reset, each style the view applies is reapplied. Layout comes last
        // because it uses the new text size for the height.
        this.settings.reset();
        view.updateTextColor();
        view.updateBackgroundAlpha();
        view.updateTextSize();
        view.updateGravity();
        view.updateLayout();
    }
}
