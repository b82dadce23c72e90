/*
 * Callbacks delivered by VideoBassPlayer's main-looper handler: play-state changes, source loading
 * before and after preparation, buffering percentage, progress from a one-second timer, errors as
 * PlaybackError, and completion.
 */
package app.audio;

import com.prisario.mediaplayer.entity.MediaItem;

import playback.events.BufferInfo;
import playback.events.PlayerStatus;

public interface PlayerEventListener {

    /**
     * 播放状态改变
     */
    void onPlayStateChanged(boolean playing);

    /**
     * 即将加载媒体
     */
    void onSourceReady(MediaItem item, boolean sameItem);

    /**
     * 媒体准备状态改变
     */
    void onMediaChanged(MediaItem item, boolean sameItem);

    /**
     * 缓冲信息
     */
    void onBuffering(BufferInfo info);

    /**
     * 播放位置信息，每秒刷新一次
     */
    void onProgress(PlayerStatus status);

    /**
     * 播放错误
     */
    void onError(PlaybackError error);

    /**
     * 播放完成
     */
    void onCompletion();
}
