/*
 * Runnable with many small jobs, picked by kind, each working on the three objects it was built
 * with (a, b, c):
 * 1 (main thread) runs the bottom action of the music-set editor on the songs collected from the
 *   selected sets: the tapped view (c) says play, enqueue, add to a playlist, share or delete;
 * 2 (main thread) does the same for the playlist editor, with the view in b and the songs in c;
 * 3 (main thread) offers the songs of a set to add to playlists, or says the selection is empty;
 * 4 (scheduler thread) takes a billing log event for the data transport; no transport backend is
 *   part of the program, so the event is dropped;
 * 5 (main thread) gives the play screen, on themes whose toolbar overlays the content, a top
 *   margin of the status-bar spacer and the toolbar, and broadcasts it as a LayoutSize;
 * 6 (IO thread) hands the dark-mode theme copy to the theme holder on the main thread;
 * 7 (IO thread) restores the playlists of a backup file, reloads the queue's songs and reports
 *   the outcome, then closes the loading dialog;
 * 8 (main thread) delivers a dialog's restored value, unless the dialog was dismissed meanwhile;
 * 9 (IO thread) points the videos whose subtitle file is a (a deleted or renamed file) at b, then
 *   updates the queued copies and runs the task in c on the main thread;
 * 10 (main thread) has the music service send its notification for the song with its artwork;
 * 11 (IO thread) passes the image that the feedback screen picked to its result handler.
 */
package androidx.emoji2.text;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.internal.ads.hq1;
import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.base.activity.BDialog;
import com.prisario.music.activity.ActivityMusicSetEdit;
import com.prisario.music.activity.ActivityPlaylistEdit;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.musicplay.FragmentPlayContent;
import com.prisario.music.dialog.DialogPlaylistSelect;
import com.prisario.music.service.MusicPlayService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core2.ActivityTracker;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import app.dialog.CommonDialog;
import app.dialog.action2.DialogArgs;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.loader.AppUtils;
import app.music.data.MusicStore;
import app.playback.PlayerManager;
import app.router.AppDelegate;
import app.settings.ShareUtils;
import app.task.PlayerQueueManager;
import app.theme.ThemeHolder;
import artwork.ArtResult;
import audio.mp3.music.player.R;
import backup.BackupFile;
import backup.SingletonLock;
import event.LayoutSize;
import androidx.core.content.FileProvider;
import media.MediaItem;
import media.VideoSet;
import ui.tagedit.MainTaskRunnable;

public final class k_2 implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;
    public final Object c;

    public k_2(int kind, Object a, Object b, Object c) {
        this.kind = kind;
        this.a = a;
        this.b = b;
        this.c = c;
    }

    /** Kind 4: a billing log event with its transport context and callback, for the scheduler. */
    public k_2(Object scheduler, Object transportContext, Object callback, Object event) {
        this.kind = 4;
        this.a = transportContext;
        this.b = event;
        this.c = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                ActivityMusicSetEdit activity = (ActivityMusicSetEdit) a;
                activity.taskRunning = false;
                runSongAction(activity, (ArrayList) b, (View) c);
                return;
            }
            case 2:
                runSongAction((Activity) a, (ArrayList) c, (View) b);
                return;
            case 3: {
                Activity activity = (Activity) a;
                ArrayList songs = (ArrayList) b;
                if (songs.isEmpty()) {
                    ViewUtils.showToastFromResId(activity, R.string.select_musics_empty);
                } else {
                    DialogPlaylistSelect.show(activity, songs, true);
                }
                return;
            }
            case 4:
                return;
            case 5: {
                FragmentPlayContent content = (FragmentPlayContent) a;
                Toolbar toolbar = (Toolbar) b;
                View statusBarSpace = (View) c;
                if (content.getActivity() instanceof MusicPlayActivity) {
                    MusicPlayActivity playActivity = (MusicPlayActivity) content.getActivity();
                    playActivity.topMargin = statusBarSpace.getHeight() + toolbar.getHeight();
                    PlayerQueueManager.getInstance().notifyListeners(new LayoutSize(playActivity.topMargin, playActivity.bottomMargin));
                }
                return;
            }
            case 6:
                TaggedHolder.getInstance().post2(new MainTaskRunnable((ThemeHolder) a, 10, b));
                return;
            case 7:
                restoreBackup();
                return;
            case 8: {
                BDialog dialog = (BDialog) a;
                if (!dialog.isDismissed) {
                    dialog.onDataChanged(b, c);
                }
                return;
            }
            case 9:
                moveSubtitle();
                return;
            case 10:
                ((MusicPlayService) a).sendNotification((Music) b, (ArtResult) c);
                return;
            case 11: {
                Intent data = (Intent) b;
                Uri uri = data == null ? null : data.getData();
                if (uri == null && data != null) {
                    ClipData clip = data.getClipData();
                    if (clip != null && clip.getItemCount() > 0) {
                        uri = clip.getItemAt(0).getUri();
                    }
                }
                if (uri != null) {
                    Uri picked = uri;
                    TaggedHolder.getInstance().post2(() -> ((AppDelegate) c).accept(picked));
                }
                return;
            }
            default:
                return;
        }
    }

    /** Plays, enqueues, adds, shares or deletes the songs, as the tapped bottom button says. */
    private static void runSongAction(Activity activity, ArrayList songs, View view) {
        int id = view.getId();
        if (id == R.id.main_info_play) {
            PlayerQueueManager.getInstance().playWithFlags(0, 2, songs);
        } else if (id == R.id.main_info_enqueue) {
            PlayerQueueManager.getInstance().appendSongs(songs);
        } else if (id == R.id.main_info_add) {
            DialogPlaylistSelect.show(activity, songs, true);
        } else if (id == R.id.main_info_share) {
            shareSongs(activity, songs);
        } else if (id == R.id.main_info_delete) {
            DialogArgs args = new DialogArgs();
            args.songs = songs;
            AppUtils.showBottomDialog(1, args, (base.BaseActivity) activity);
        }
    }

    /** One song goes through ShareUtils; several are sent together as audio files. */
    private static void shareSongs(Activity activity, ArrayList songs) {
        if (songs.size() == 1) {
            ShareUtils.shareSong(activity, (Music) songs.get(0));
            return;
        }
        try {
            ArrayList uris = new ArrayList();
            for (Object item : songs) {
                File file = new File(((Music) item).filePath);
                Uri uri = ViewUtils.isSdkAtLeast(24)
                        ? FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_name), file)
                        : null;
                uris.add(uri != null ? uri : Uri.fromFile(file));
            }
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.setType("audio/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.dlg_share_music)));
        } catch (Exception e) {
            ViewUtils.showToastFromResId(activity, R.string.share_failed);
        }
    }

    private void restoreBackup() {
        SingletonLock lock = (SingletonLock) a;
        BackupFile backup = (BackupFile) b;
        Activity activity = (Activity) c;
        Application application = ActivityTracker.getInstance().getApplication();
        synchronized (lock.lock) {
            boolean restored = backupio.ExecutorFactory.restoreBackup(application, backup);
            if (restored) {
                PlayerQueueManager.getInstance().playAll(MusicStore.getInstance().querySongs(new MusicSet(-1), false));
            }
            ViewUtils.showToastFromResId(application, restored ? R.string.list_recovery_succeed : R.string.list_recovery_failed);
        }
        activity.runOnUiThread(CommonDialog::dismissAll);
    }

    private void moveSubtitle() {
        String oldPath = (String) a;
        String newPath = (String) b;
        List videos = l1_2.B(0, new VideoSet(-1), false);
        ArrayList moved = new ArrayList();
        for (Object item : videos) {
            MediaItem video = (MediaItem) item;
            if (oldPath.equals(video.lrc)) {
                video.lrc = newPath;
                l1_2.M(video.id, newPath);
                moved.add(video);
            }
        }
        Runnable task = (Runnable) c;
        TaggedHolder.getInstance().post2(() -> {
            for (Object item : moved) {
                PlayerManager.getInstance().removeAllOccurrences((MediaItem) item, new hq1(26));
            }
            if (task != null) {
                task.run();
            }
        });
    }
}
