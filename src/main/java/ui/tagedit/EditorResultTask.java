/*
 * Finishes a single song tag edit in two steps. Action 0 writes the song to the store and then
 * posts action 1 to the activity's UI thread. Action 1 removes the song from the play queue, saves
 * the queue, shows a success toast and closes the activity.
 */
package ui.tagedit;

import audio.mp3.music.player.R;

import base.BaseActivity;
import app.core2.AppLog;
import app.core2.ViewUtils;
import app.task.PlayerQueueManager;
import app.task.ThrowHelper;
import app.music.data.MusicStore;

public final class EditorResultTask implements Runnable {
    public final int action;
    public final SingleMusicTagEditor owner;

    public EditorResultTask(SingleMusicTagEditor owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int action = this.action;
        SingleMusicTagEditor singleMusicTagEditor = this.owner;
        switch (action) {
            case 0:
                MusicStore.getInstance().updateSong(6, singleMusicTagEditor.music);
                // The UI steps are posted through runOnUiThread only after updateSong has
                // returned.
                singleMusicTagEditor.activity.runOnUiThread(new EditorResultTask(singleMusicTagEditor, 1));
                return;
            default:
                PlayerQueueManager queueManager = PlayerQueueManager.getInstance();
                boolean inCompany = AppLog.inCompany;
                // Every occurrence of the song is removed before saveQueue, so the saved queue no
                // longer holds it.
                queueManager.removeAllOf(singleMusicTagEditor.music, new ThrowHelper(1), null);
                PlayerQueueManager.getInstance().saveQueue();
                BaseActivity baseActivity = singleMusicTagEditor.activity;
                ViewUtils.showToastFromResId(baseActivity, R.string.audio_editor_succeed);
                baseActivity.finish();
                return;
        }
    }
}
