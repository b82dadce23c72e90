/*
 * Base for themed bottom-sheet dialogs that also listen to playback. onViewCreated applies the
 * current theme through ThemeManager and then registers with AudioController; onDestroyView
 * unregisters before the view is torn down, so callbacks arrive only between those two points. The
 * music and data callbacks are empty for subclasses to override.
 */
package app.ui.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.prisario.music.activity.base.BMusicActivity;
import com.prisario.music.entity.Music;

import theme.ColorTheme;
import theme.ThemeAware;
import app.image.transform.ThemeManager;

import player.AudioController;

import ui.dialog.BottomSheetFragment;

public abstract class BaseThemedDialog extends BottomSheetFragment<BMusicActivity> implements ThemeAware, MusicStateListener {
    /**
     * Handles no tag; subclasses override it and return true for the tags they style.
     */
    @Override // theme.ThemeAware
    public boolean applyTheme(ColorTheme colorTheme, Object tag, View view) {
        return false;
    }

    @Override
    public void onDataChanged2(Object data) {
    }

    @Override
    public void onIndexChanged(int index) {
    }

    @Override
    public void refreshData() {
    }

    @Override
    protected float getDimAmount() {
        return 0.5f;
    }

    @Override
    public boolean isDarkTheme() {
        return ThemeManager.getInstance().getCurrentTheme().isDarkForeground();
    }

    @Override
    public void onMusicChanged(Music music) {
    }

    @Override
    public void onPlayListChanged() {
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
    }

    /**
     * Final, so every subclass reports true.
     */
    @Override
    public final boolean isPlaybackRequired() {
        return true;
    }

    @Override
    protected Drawable getBackground() {
        return ThemeManager.getInstance().getCurrentTheme().getDialogBackground();
    }

    @Override // theme.ThemeAware
    public void onThemeChanged(ColorTheme colorTheme) {
        // Skips theming while there is no content view, such as before it is created.
        View view = this.contentView;
        if (view != null) {
            ThemeManager.getInstance().applyTheme(view, colorTheme, this);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        AudioController.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The theme is applied before registering, so the first playback callback already sees a
        // themed view.
        onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
        AudioController.getInstance().addListener(this);
    }
}
