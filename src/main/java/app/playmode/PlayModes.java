/*
 * Translates between the integer mode codes 0-4 kept in settings and PlayMode instances, and
 * supplies the string and drawable resources for each code. Code 0 is list with count 0, 1 is list
 * with count 2, 2 is list with count 1, 3 is shuffle with count 1, and 4 is list with count 3.
 * fromIndex and toModeCode are inverse over these codes. getConfiguredPlayMode reads AppSettings,
 * while getStoredPlayMode and savePlayMode use VideoSettings.
 */
package app.playmode;

import audio.mp3.music.player.R;

import app.playback.PlayerManager;
import app.order.OrderMode;
import com.google.android.gms.internal.play_billing.l1_2;

import app.player2.AppSettings;

import app.video.ui.VideoSettings;

public abstract class PlayModes {

    private static PlayMode fromIndex(int i) {
        switch (i) {
            case 0:
                return PlayMode.create(1, 0);
            case 2:
                return PlayMode.create(1, 1);
            case 3:
                return PlayMode.create(0, 1);
            case 4:
                return PlayMode.create(1, 3);
            case 1:
            // Unknown codes fall back to code 1, which is list with count 2.
            default:
                return PlayMode.create(1, 2);
        }
    }

    public static int toModeCode(PlayMode playMode) {
        // Shuffle is tested first, so any shuffle mode maps to 3 whatever its count. List counts
        // other than 0, 1 and 3 collapse to 1.
        if (playMode.isShuffle()) {
            return 3;
        } else if (playMode.getCount() == 1) {
            return 2;
        } else if (playMode.getCount() == 0) {
            return 0;
        } else if (playMode.getCount() == 3) {
            return 4;
        }
        return 1;
    }

    public static int getModeNameRes(PlayMode playMode) {
        switch (toModeCode(playMode)) {
            case 0:
                return R.string.play_mode_one_cycle;
            case 2:
                return R.string.play_mode_list_cycle;
            case 3:
                return R.string.play_mode_list_rand;
            case 4:
                return R.string.pay_mode_no_auto_play;
            case 1:
            default:
                return R.string.play_mode_list;
        }
    }

    /**
     * Differs from getModeNameRes only for codes 0 and 4.
     */
    public static int getModeDescRes(PlayMode playMode) {
        switch (toModeCode(playMode)) {
            case 0:
                return R.string.play_mode_video_cycle;
            case 2:
                return R.string.play_mode_list_cycle;
            case 3:
                return R.string.play_mode_list_rand;
            case 4:
                return R.string.play_mode_video_end_cur_tip;
            case 1:
            default:
                return R.string.play_mode_list;
        }
    }

    public static int getModeIconRes(PlayMode mode) {
        switch (toModeCode(mode)) {
            case 0:
                return R.drawable.video_vector_mode_single_w;
            case 2:
                return R.drawable.video_vector_mode_circle_w;
            case 3:
                return R.drawable.video_vector_mode_random_w;
            case 4:
                return R.drawable.video_vector_stop_with_cur_end;
            case 1:
            default:
                return R.drawable.video_vector_mode_order_w;
        }
    }

    /**
     * 返回下一个PlayMode
     */
    public static PlayMode nextPlayMode() {
        // Adds one to the int that l1_2.k yields for the current queue's OrderMode and wraps it
        // modulo 5. Repeated calls cycle 0,1,2,3,4,0; for example, code 4 leads to 0, list with
        // count 0.
        int index = (l1_2.k((OrderMode) PlayerManager.getInstance().currentQueue.c) + 1) % 5;
        return fromIndex(index);
    }

    /**
     * 配置的播放模式
     */
    public static PlayMode getConfiguredPlayMode() {
        return fromIndex(AppSettings.getInstance().getPlayMode());
    }

    /**
     * 存储的播放模式
     */
    public static PlayMode getStoredPlayMode() {
        return fromIndex(VideoSettings.getInstance().getPlayMode());
    }

    /**
     * 保存播放模式
     */
    public static void savePlayMode(PlayMode mode) {
        VideoSettings.getInstance().setPlayMode(toModeCode(mode));
    }
}
