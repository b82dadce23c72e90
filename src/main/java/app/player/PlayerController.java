/*
 * Wraps one MediaPlayer at a time and reports its events to a PlayerHandler as messages. prepare
 * releases any previous player and builds a new one. It joins a process-wide audio session and
 * loads the item's data source, then prepares synchronously and writes the duration, video size
 * and audio tracks back into the item and the TrackHolder. The holder's state is shared with
 * callers: 0 after release, 1 while preparing and 2 once prepared, and isPrepared reads it under
 * the holder's lock. selectAudioTrack, updatePlaybackSpeed and updateVolume push holder settings
 * to the live player and do nothing when there is none.
 */
package app.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.util.SparseArray;
import android.view.Surface;

import app.track.TrackList;
import media.MediaItem;
import app.core2.ViewUtils;
import effects.MultiRoleHandler;
import app.mediautil.MediaUtils;
import app.platform.Clock;
import app.support.DelayedTaskRunner;

import java.io.File;

/**
 * 媒体播放器控制器。
 * 通过封装 Android MediaPlayer 实现，负责播放核心逻辑的调节、状态变更及相关设置管理。
 */
public final class PlayerController implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
    
    /**
     * Audio session shared by every controller in the process; -1 means none has been taken yet.
     * Once set, later players join it, and the MultiRoleHandler effect preset is applied again
     * only when this value is replaced by a new player's own session.
     */
    public static int audioSessionId = -1;
    
    public final PlayerHandler handler;
    public final TrackHolder config;
    /**
     * Null before the first prepare and after release; release, prepare's setup block and
     * updateVolume all touch it under this controller's monitor.
     */
    public MediaPlayer player;
    /**
     * Item passed to the last prepare; release clears it, and selectAudioTrack and
     * updatePlaybackSpeed need it non-null and playable.
     */
    public MediaItem source;

    public PlayerController(PlayerHandler handler, TrackHolder config) {
        this.handler = handler;
        this.config = config;
    }

    /**
     * 判断媒体文件是否达到可播放的准备状态。
     * 该方法在 TrackHolder 上同步读取最新状态。
     */
    public final boolean isPrepared() {
        final int state;
        final TrackHolder target = config;
        synchronized (target) {
            state = target.state;
        }
        // 状态 2 表示已准备完毕
        return state == 2;
    }

    /**
     * 安全地停止并释放底层 MediaPlayer 资源。
     */
    public final synchronized void release() {
        // The state drops to 0 before teardown starts, so isPrepared callers stop treating the
        // player as usable while it is being dismantled.
        config.setState(0);
        source = null;
        
        if (player != null) {
            // Each teardown step has its own try, so an exception from one, such as stop in a
            // state the platform rejects, does not skip release or the null assignment.
            try {
                // 清除回调
                player.setOnCompletionListener(null);
                player.setOnErrorListener(null);
                player.setOnBufferingUpdateListener(null);
                
                // 解除与显示框架的绑定
                Clock clock = config.getClock();
                if (clock != null && isPrepared()) {
                    player.setDisplay(null);
                }
            } catch (Exception ignored) {}
                
            // 安全停止
            try {
                player.stop();
            } catch (Exception ignored) {}
                
            // 释放系统资源
            try {
                player.release();
            } catch (Exception ignored) {}
            player = null;
        }
    }

    /**
     * 准备播放指定的多媒体对象。
     * 会重建底层播放器、绑定音频会话，并配置播放参数。
     */
    public final int prepare(MediaItem item) {
        DelayedTaskRunner.clearPending();
        
        // 先释放旧实例
        release();
        source = item;
        
        // Built under the same monitor as release and updateVolume, so those never see a
        // half-configured instance.
        synchronized (this) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The new player starts at the holder's current left and right levels.
            updateVolume();
            
            // 设置帧渲染器 (Surface)
            Clock clock = config.getClock();
            if (clock != null && player != null) {
                player.setSurface((Surface) clock.surface);
            }
            
            // ------- Audio Session 绑定逻辑 -------
            if (audioSessionId == -1) {
                audioSessionId = player.getAudioSessionId();
                MultiRoleHandler.getInstance().setAudioSessionId(audioSessionId);
            } else {
                try {
                    player.setAudioSessionId(audioSessionId);
                } catch (Exception e) {
                    audioSessionId = player.getAudioSessionId();
                    MultiRoleHandler.getInstance().setAudioSessionId(audioSessionId);
                }
            }
            // ---------------------------------------
        }
        
        // Result codes: 0 means success, a nonzero code from prepareDataSource is returned
        // unchanged, and 5 means the state never reached 2.
        int code = 0;
        
        try {
            config.setState(1);
            
            // 设置数据源
            code = MediaUtils.setPlayerDataSource(player, item);
            // This early return leaves the state at 1 and skips the isPrepared check, so the
            // caller receives the data-source code rather than 5.
            if (code != 0) {
                return code;
            }
            
            // 同步准备并注册回调
            player.prepare();
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnBufferingUpdateListener(this);
            
            // 提取准备完毕的资源信息
            final int duration = player.getDuration();
            if (item.mediaType == 1) {
                int width = player.getVideoWidth();
                if (width > 0) item.width = width;
                
                int height = player.getVideoHeight();
                if (height > 0) item.height = height;
            }
            
            // --- 维护本地音轨列表 ---
            try {
                final int selected = player.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
                final TrackHolder target = config;
                
                MediaPlayer.TrackInfo[] tracks = player.getTrackInfo();
                final TrackList track = target.trackList;
                SparseArray trackMap = (SparseArray) track.trackMap;
                trackMap.clear();
                track.selected = selected;
                if (tracks != null) {
                    for (int i = 0; i < tracks.length; i++) {
                        MediaPlayer.TrackInfo info = tracks[i];
                        if (info != null && info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                            // 未选中任何音轨时默认选第一条
                            if (track.selected == -1) {
                                track.selected = i;
                            }
                            trackMap.put(i, info);
                        }
                    }
                }
            } catch (Exception ignored) {}
            // ---------------------------------------------
            
            config.setState(2);
            
            // 回填修正真实的时长参数
            if (duration > 0) {
                item.duration = duration;
            }
        } catch (Exception e) {
            // Any exception from prepare or from reading track data tears everything down and
            // leaves the state at 0, so the check below turns it into code 5.
            this.release();
        }
        
        if (!isPrepared()) {
            code = 5;
        }
        
        return code;
    }

    /**
     * 动态切换多音轨多媒体的目标语音轨道。 
     */
    public final void selectAudioTrack() {
        // Exceptions, for example from selectTrack, are swallowed; since selected is assigned
        // after that call, a failed switch leaves it unchanged.
        try {
            if (player == null || source == null || !source.isValid()) {
                return;
            }
            
            final TrackList track;
            final TrackHolder target = config;
            synchronized (target) {
                track = target.trackList;
            }
            final int selected = track.selected;
            final int pending = track.pending;
            
            // Example: selected 1 and pending 2 call selectTrack(2) and set selected to 2; pending
            // -1 makes no platform call and sets selected to -1.
            if (selected != pending) {
                // 如果带有合法索引，切轨道；否则单纯取消挂起状态
                if (pending != -1) {
                    player.selectTrack(pending);
                }
                track.selected = track.pending;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 更新播放速率（支持变速播放功能）。
     */
    public final void updatePlaybackSpeed() {
        final float speed;
        final TrackHolder target = config;
        synchronized (target) {
            speed = target.speed;
        }
        
        // Speeds of zero or below are ignored and nothing happens while not playing, so a speed
        // chosen while paused is applied only by a later call.
        if (speed <= 0F) return;
        if (!isPlaying()) return;
        if (player == null) return;
        if (source == null || !source.isValid()) return;
        
        isPlaying();
        PlaybackParams params = player.getPlaybackParams();
        // Comparing with the current params avoids a redundant setPlaybackParams call when the
        // speed is unchanged.
        if (params.getSpeed() != speed) {
            params.setSpeed(speed);
            player.setPlaybackParams(params);
        }
    }

    /**
     * 实时更新左右声道音量调节维度。
     */
    public final void updateVolume() {
        synchronized (this) {
            if (player != null) {
                player.setVolume(config.getLeftVolume(), config.getRightVolume());
            }
        }
    }

    /**
     * 调取底层 MediaPlayer 文件是否已处于播放运行中。
     */
    public final boolean isPlaying() {
        // Any exception from the platform call is reported as not playing.
        try {
            if (player != null) {
                return player.isPlaying();
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Message 2 carries the buffered percentage in arg1.
        handler.obtainMessage(2, percent, 0).sendToTarget();
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        handler.sendEmptyMessage(4);
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // 错误码：2 文件不可读，5 其他错误，3、4 为细分的未知错误
        int code = 5;
        
        // 访问权限排查策略：如果文件存在但无法获取读权限
        if (ViewUtils.isSdkAtLeast(34)) {
            // From SDK 34, a file that exists but cannot be read gives code 2, which then takes
            // priority over the what/extra mapping below.
            final File targetFile = new File(source.path);
            if (targetFile.exists() && !targetFile.canRead()) {
                code = 2;
            }
        }
        
        // 将底层系统的错误码映射至业务错误码
        if (code == 5) {
            // Only MEDIA_ERROR_UNKNOWN is refined: extra -38 or -19 give 4, Integer.MIN_VALUE
            // gives 3, and anything else stays 5.
            if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                if (extra == -38 || extra == -19) {
                    code = 4;
                } else if (extra == Integer.MIN_VALUE) {
                    code = 3;
                }
            }
        }
        
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion for it.
        handler.obtainMessage(6, code, 0).sendToTarget();
        return true;
    }
}
