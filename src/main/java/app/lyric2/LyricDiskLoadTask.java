/*
 * Loads a song's lyric from local storage and hands the result to LyricLoader through run. A named
 * lrc path is read directly. Otherwise candidate sources are tried in order: the embedded tag, lrc
 * files named by title or by file name in the external files folder and beside the audio file, and
 * last a MediaStore lookup.
 */
package app.lyric2;

import android.util.Log;

import app.lyric.LyricRequest;

import app.color.AppDirectories;
import app.lyric.model.LyricText;

import app.util4.FileUtil;
import util.Logger;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 从磁盘中加载歌词
 */
public class LyricDiskLoadTask extends BaseLyricTask implements Runnable {
    private final LyricRequest song;

    public LyricDiskLoadTask(LyricRequest song) {
        this.song = song;
    }

    @Override
    public LyricText load() {
        if (Logger.DEBUG)
            Log.e("BaseLyricTask", "LyricDiskLoadTask loadLyricText :" + song.musicTitle);
        // The NONE prefix is the same marker LyricNetLoadTask stores in MusicDatabase after a
        // search with no usable lyric.
        if (song.lyricPath != null && !song.lyricPath.startsWith("NONE")) {
            return new LyricFileSource(song.lyricPath).load();
        } else {
            // 没指定 lrc 文件
            Set<LyricSource> tasks = new LinkedHashSet<>();
            // The LinkedHashSet keeps this order and, through each source's equals, drops repeats,
            // for example when the title equals the file name.
            tasks.add(new LyricEmbeddedSource(song.musicId, song.musicPath));
            tasks.add(new LyricFileSource(AppDirectories.getExternalFilesPath() + song.musicTitle + ".lrc"));

            String noExtPath = FileUtil.getFileNameNoExt(song.musicPath);
            tasks.add(new LyricFileSource(AppDirectories.getExternalFilesPath() + noExtPath + ".lrc"));

            String parentPath = new File(song.musicPath).getParent() + "/";
            tasks.add(new LyricFileSource(parentPath + song.musicTitle + ".lrc"));
            tasks.add(new LyricFileSource(parentPath + noExtPath + ".lrc"));
            tasks.add(new LyricMediaStoreSource(noExtPath));
            LyricText best = null;
            for (LyricSource task : tasks) {
                LyricText current = task.load();
                // A result that is not active ends the search at once; otherwise the highest state
                // wins, and ties keep the earlier source.
                if (!current.isActive()) {
                    return current;
                }
                // 否则保留状态值最大的结果
                if (best == null || best.getState() < current.getState()) {
                    best = current;
                }
            }
            return best;
        }
    }

    @Override
    public void run() {
        LyricText result = load();
        LyricLoader.getInstance().onDiskLoaded(song, result);
    }
}
