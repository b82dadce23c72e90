/*
 * Runs one follow-up job chosen by kind, using a target, an argument and a boolean flag. The jobs
 * are toggling a song in playlist 1 and pruning it from the queue, finishing a lyric save,
 * querying songs before a delete dialog's background work, updating ad cache groups, and theming a
 * toolbar. Each branch casts target and argument to the types it expects, so callers must pair
 * kind with matching objects.
 */
package app.task;

import androidx.appcompat.widget.Toolbar;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityLyricEdit;
import com.prisario.music.bottomDialog.BottomDialogCommon;
import com.prisario.music.dialog.DialogCommon;

import java.util.ArrayList;

import adv.pool.QueuedAdPool;
import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import storage.DatabaseHandle;
import app.dialog.action.DeleteDialogAction;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.listeners.BackgroundTask;
import app.music.data.MusicStore;
import app.settings.AppHelper;
import app.theme.ThemeProvider;
import common.AppUtils;

public final class MultiTask implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;
    public final boolean enabled;


    public MultiTask(Object target, Object argument, boolean enabled, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.enabled = enabled;
    }

    /**
     * Takes enabled and argument in swapped order; both constructors build identical tasks.
     */
    public MultiTask(Object target, boolean enabled, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int i = this.kind;
        final Object obj = this.target;
        final Object obj2 = this.argument;
        final boolean z = this.enabled;
        switch (i) {
            case 0:
                PlayerQueueManager queueManager = (PlayerQueueManager) obj;
                Music music = (Music) obj2;
                // When enabled, the song is added to the playlist with id 1 unless its id is -1 or
                // -2. Otherwise the music_playlist row for this song and playlist 1 is deleted,
                // with the handle released in finally.
                if (z) {
                    MusicStore instance = MusicStore.getInstance();
                    int id = music.id;
                    Boolean flag = MusicUtils.enabled;
                    if (!(id == -1 || id == -2)) {
                        ArrayList lists = new ArrayList();
                        lists.add(new Music(id));
                        instance.addSongsToPlaylists(lists, ViewUtils.singletonList(new MusicSet(1)));
                    }
                } else {
                    MusicStore store = MusicStore.getInstance();
                    int musicId = music.id;
                    DatabaseHandle database = store.dbHelper;
                    try {
                        database.getDatabase().delete("music_playlist", "m_id = ? and p_id = ?",
                                new String[]{String.valueOf(musicId), String.valueOf(1)});
                    } catch (Exception e) {
                        if (AppLog.inCompany) {
                        }
                    } finally {
                        database.release();
                    }
                }
                // Both paths then call removeAllOf on the queue manager with this song, whatever
                // the flag was.
                queueManager.removeAllOf(music, new ThrowHelper(2), new OwnerFilter(queueManager, 0));
                return;
            case 1:
                ActivityLyricEdit activityLyricEdit = (ActivityLyricEdit) obj;
                String str = (String) obj2;
                int i2 = ActivityLyricEdit.defaultType;
                // On success the song's path is updated to str and the editor closes. On failure
                // only a toast is shown and the activity stays open.
                if (z) {
                    ViewUtils.showToastFromResId(activityLyricEdit, R.string.audio_editor_succeed);
                    AppUtils.updateSongPath(activityLyricEdit.music, str);
                    activityLyricEdit.finish();
                    return;
                }
                ViewUtils.showToastFromResId(activityLyricEdit, R.string.save_lyric_failed);
                return;
            case 2:
                DeleteDialogAction deleteDialogAction = (DeleteDialogAction) obj;
                BottomDialogCommon bottomDialogCommon = (BottomDialogCommon) obj2;
                // Songs of data.playlist are queried here, on the calling thread. They are passed,
                // with the flag and the dialog, to a BackgroundTask of kind 3 posted through
                // TaggedHolder; the DialogCommon variant below uses kind 4.
                ArrayList querySongs = MusicStore.getInstance().querySongs(deleteDialogAction.data.playlist, false);
                TaggedHolder.getInstance().post2(new BackgroundTask(deleteDialogAction, z, bottomDialogCommon, querySongs, 3));
                return;
            case 3:
                app.dialog.action2.DeleteDialogAction deleteDialogAction2 = (app.dialog.action2.DeleteDialogAction) obj;
                DialogCommon dialogCommon = (DialogCommon) obj2;
                ArrayList querySongs2 = MusicStore.getInstance().querySongs(deleteDialogAction2.data.playlist, false);
                TaggedHolder.getInstance().post2(new BackgroundTask(deleteDialogAction2, z, dialogCommon, querySongs2, 4));
                return;
            case 4:
                QueuedAdPool adPool = (QueuedAdPool) obj;
                adPool.preloadGroups((ArrayList) obj2, z);
                return;
            default:
                // Any kind above 4 themes the toolbar from the ThemeProvider argument and the
                // flag.
                AppHelper.applyToolbarTheme((Toolbar) obj, (ThemeProvider) obj2, z);
        }
    }
}
