package app.ui.base;

import com.prisario.music.entity.Music;

import theme.ColorTheme;

/**
 * 音乐状态监听接口
 *
 * 注册方式:
 *   AudioController.getInstance().addListener(listener);
 *   AudioController.getInstance().removeListener(listener);
 */
public interface MusicStateListener {

    /** 刷新数据 */
    void refreshData();

    /** 播放状态变更 */
    void onPlayStateChanged(boolean isPlaying);

    /** 播放列表变更 */
    void onPlayListChanged();

    /** 主题变更 */
    void onThemeChanged(ColorTheme colorTheme);

    /** 当前播放歌曲变更 */
    void onMusicChanged(Music music);

    /** 数据变更通知 */
    void onDataChanged2(Object object);

    /** 播放索引变更 */
    void onIndexChanged(int index);
}
