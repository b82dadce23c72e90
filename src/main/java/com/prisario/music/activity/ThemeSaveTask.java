/*
 * Saves an edited theme. It notifies the theme manager, puts the edited theme in place of the
 * source picture theme, and deletes an SD-card source's picture file when the edited theme's path
 * differs. It then applies the theme and dispatches an empty placeholder event on the UI thread.
 */
package com.prisario.music.activity;

import android.app.Application;

import com.prisario.music.model.theme.PictureColorTheme;

import java.io.File;

import player.AudioController;

import app.image.transform.ThemeManager;

import app.image.ColorThemeFactory;
import app.image.EmptyPlaceholder;

import app.util4.FileUtil;
import util.MusicUtil;

class ThemeSaveTask implements Runnable {

    final ActivityThemeEdit edit;
    final Application app;

    ThemeSaveTask(ActivityThemeEdit edit, Application application) {
        this.edit = edit;
        this.app = application;
    }

    @Override
    public void run() {
        ThemeManager.getInstance().onThemeSaved(edit.editTheme);
        ThemeManager.getInstance()
                .replacePictureTheme(edit.sourceTheme, edit.editTheme);
        // The old picture file is no longer referenced once the edited theme uses another one
        if (edit.sourceTheme.getType() == PictureColorTheme.TYPE_SDCARD
                && !MusicUtil.isEqual(edit.sourceTheme.path, edit.editTheme.path)) {
            FileUtil.delete(new File(edit.sourceTheme.path));
        }
        // Applying the theme and dispatching the event are posted to the UI thread, so they run
        // only after the save, replacement and deletion have finished on the calling thread.
        edit.runOnUiThread(() -> {
            ThemeManager.getInstance().setCurrentTheme(edit.editTheme);
            AudioController.getInstance().dispatchEvent(new EmptyPlaceholder());
        });
    }
}
