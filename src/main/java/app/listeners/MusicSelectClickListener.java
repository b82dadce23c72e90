/*
 * Click handler for the music selection screen, with kind choosing the action. Kind 0 acts as
 * back. Any other kind submits the selected tracks together with the screen's musicSet, behind a
 * waiting dialog.
 */
package app.listeners;

import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityMusicSelect;

import app.core2.ViewUtils;
import app.loading.LoadingConfig;
import app.loading.LoadingDialog;

import java.util.ArrayList;

public final class MusicSelectClickListener implements View.OnClickListener {
    public final ActivityMusicSelect activity;
    public final int kind;

    public MusicSelectClickListener(ActivityMusicSelect activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ActivityMusicSelect musicSelectActivity = this.activity;
        int kind = this.kind;
        switch (kind) {
            case 0: {
                int defaultIndex = ActivityMusicSelect.DEFAULT_INDEX;
                musicSelectActivity.onBackPressed();
                return;
            }
            default: {
                int defaultIndex = ActivityMusicSelect.DEFAULT_INDEX;

                // When checkDebounce returns false, the click does nothing at all, not even the
                // empty-selection toast.
                if (ViewUtils.checkDebounce()) {
                    SelectionRequest selectionRequest = new SelectionRequest();
                    if (musicSelectActivity.musicAdapter.selectedItems.size() == 0) {
                        ViewUtils.showToastFromResId(musicSelectActivity, R.string.select_musics_empty);
                    } else {
                        // The selection is copied into a new list, so later changes to the
                        // adapter's set do not alter the request already submitted.
                        selectionRequest.musics = new ArrayList(musicSelectActivity.musicAdapter.selectedItems);
                        selectionRequest.musicSet = musicSelectActivity.musicSet;
                        String string = musicSelectActivity.getString(R.string.common_waiting);
                        LoadingConfig config = LoadingConfig.create(musicSelectActivity);
                        config.message = string;
                        config.cancelable = true;
                        config.cancelOnTouchOutside = true;
                        // The dialog can be dismissed by back or by a touch outside it. It is
                        // shown before runInBackground so that it appears while the request runs.
                        LoadingDialog.show(musicSelectActivity, config);
                        musicSelectActivity.runInBackground(selectionRequest);
                    }
                    return;
                }
                return;
            }
        }
    }
}
