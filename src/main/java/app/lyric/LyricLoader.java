/*
 * Static entry points wrap a Music in a LyricRequest and hand it to the app.lyric2.LyricLoader
 * singleton. LyricViewLoader subclasses decide what the LyricView draws from the loaded
 * LyricText's state. In loadWithCallback, state 5 is the only case sent to the default lyric view,
 * and every other state becomes a message line. The path methods keep a song's lyric file, kept in
 * its folder field, in step across the entity, the database, the request cache and the player's
 * copies.
 */
package app.lyric;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.view.LyricView;

import app.executor.BackgroundTask;
import app.executor.MusicDatabase;

import app.dialog2.LyricSearchDialog;


import app.lyric.model.LyricText;

import player.AudioController;

import lyric2.LyricTextDrawer;
import lyric2.LyricViewCallback;

import app.util4.FeatureUtil;
import util.MainThreadExecutor;
import app.util4.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class LyricLoader {

    public static void loadNoLyric(LyricView lyricView, Music music) {
        // Always draws a message, never the lyrics: state 5 picks no_lrc_4, any other state picks
        // no_lrc_1, and the line has no click action.
        loadRequest(new LyricRequest(music), new LyricViewLoader(lyricView) {
            @Override
            public LyricViewCallback createView(LyricView lyricView, LyricText lyricText) {
                int textRes;
                if (lyricText.getState() == 5) {
                    textRes = R.string.no_lrc_4;
                } else {
                    textRes = R.string.no_lrc_1;
                }
                return new LyricTextDrawer(lyricView.getContext().getString(textRes), null);
            }
        });
    }

    public static void loadRequest(LyricRequest request, LyricLoadCallback callback) {
        app.lyric2.LyricLoader.getInstance().requestLyricAll(request, callback);
    }

    public static void load(LyricView lyricView, Music music) {
        loadWithCallback(lyricView, music, null);
    }

    public static void loadWithCallback(LyricView lyricView, Music music, LyricViewLoader.Callback callback) {
        LyricRequest request = new LyricRequest(music);
        LyricViewLoader callbackWrapper = (new LyricViewLoader(lyricView) {
            @Override
            public LyricViewCallback createView(LyricView lyricView, LyricText lyricText) {
                if (lyricText.getState() == 5) {
                    return createDefaultView(lyricView, lyricText);
                } else {
                    return new LyricTextDrawer(lyricView.getContext().getString(R.string.lyric_load_failed),
                            v -> {
                                if (music.getId() == -1) {
                                    ToastUtil.show(lyricView.getContext(), R.string.list_is_empty);
                                    return;
                                }
                                if (lyricView.getContext() instanceof BaseActivity && FeatureUtil.isClickAllowed()) {
                                    LyricSearchDialog.newInstance(music).show(((BaseActivity) lyricView.getContext()).getSupportFragmentManager(), null);
                                }
                            });
                }
            }
        });
        // The callback, which is null when reached through load, is attached before the request is
        // issued so that it is in place for any result.
        callbackWrapper.setCallback(callback);
        loadRequest(request, callbackWrapper);
    }

    public static void updateLyricPath(Music music, String lyricPath) {
        // The steps run in order: the entity, then the stored row, then the cached lyric for this
        // request is dropped so the next request reads the new file instead of the old result.
        music.setFolder(lyricPath);
        MusicDatabase.getInstance().updateLyric(music.getId(), lyricPath);
        LyricRequest request = new LyricRequest(music);
        app.lyric2.LyricLoader.getInstance().removeCache(request);

        // The lambda copies only the folder, that is the lyric path, into the player's copy of the
        // song.
        AudioController.getInstance().updateMusicWith(music,
                (dest, src) -> ((Music) dest).setFolder(((Music) src).getFolder()), null);
    }

    public static void replaceLyricPath(final String oldLyricPath, final String newLyricPath, final Runnable updateCallback) {
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread: loads the list for -1, rewrites in memory the songs
                // whose lyric path equals oldLyricPath exactly, and saves each of them.
                List<Music> musicList = MusicDatabase.getInstance().getMusicList(-1);
                List<Music> updated = new ArrayList<>();
                for (Music music : musicList) {
                    if (oldLyricPath.equals(music.getFolder())) {
                        music.setFolder(newLyricPath);
                        updated.add(music);
                    }
                }
                if (!updated.isEmpty()) {
                    for (Music music : updated) {
                        MusicDatabase.getInstance().updateLyric(music.getId(), music.getFolder());
                    }
                }
                // The player refresh and the callback run on the main thread, and both run even
                // when no song matched, with an empty list.
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        AudioController.getInstance().refreshMusics(updated);
                        if (updateCallback != null) {
                            updateCallback.run();
                        }
                    }
                });
            }
        });
    }
}
