package app.lyric2;

import app.lyric.model.LyricText;

/**
 * 歌词加载任务
 */
public interface LyricSource {

    /**
     * 加载请求的歌词
     *
     * @return 请求的歌词
     */
    LyricText load();
}
