/*
 * One click listener for three FragmentPlayContent buttons, chosen by mode. Mode 0 defers to the
 * fragment's goBack, mode 1 opens the theme picker for a result, and any other mode opens the
 * more-actions dialog for the current track after checking that a usable track exists.
 */
package app.callbacks2;

import app.task.MusicUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import audio.mp3.music.player.R;

import app.base.BaseActivity;
import app.core2.ViewUtils;
import app.equalizer2.Music;

import com.prisario.music.activity.PlayThemeSelectActivity;
import com.prisario.music.activity.musicplay.FragmentPlayContent;
import com.prisario.music.dialog.DialogPlayMoreMenu;

public final class PlayContentClickListener implements View.OnClickListener {
    public final int mode;
    public final FragmentPlayContent fragment;

    public PlayContentClickListener(FragmentPlayContent fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                fragment.goBack();
                return;
            case 1:
                // Started for a result with request code 10000, so the activity's result handler
                // has to match that code.
                Intent intent = new Intent(fragment.baseActivity, PlayThemeSelectActivity.class);
                ((BaseActivity) fragment.baseActivity).startActivityForResult(intent, 10000);
                return;
            default:
                // A placeholder track gets an unsupported toast; a null track or one with id -1
                // gets the empty-queue toast below.
                if (MusicUtils.isPlaceholder(fragment.currentMusic)) {
                    ViewUtils.showToastFromResId(fragment.baseActivity, R.string.music_unsupported);
                    return;
                } else {
                    Music currentMusic = fragment.currentMusic;
                    if (currentMusic != null && currentMusic.id != -1) {
                        // The dialog is built only when checkDebounce passes, so quick repeated
                        // taps do not open it twice.
                        if (ViewUtils.checkDebounce()) {
                            Music music = fragment.currentMusic;
                            DialogPlayMoreMenu playMoreMenu = new DialogPlayMoreMenu();
                            Bundle bundle = new Bundle();
                            // The dialog receives the track as a Parcelable under the key "music".
                            bundle.putParcelable("music", music);
                            playMoreMenu.setArguments(bundle);
                            playMoreMenu.show(fragment.baseActivity.getSupportFragmentManager(), null);
                            return;
                        }
                        return;
                    }
                    ViewUtils.showToastFromResId(fragment.baseActivity, R.string.no_music_enqueue);
                    return;
                }
        }
    }
}
