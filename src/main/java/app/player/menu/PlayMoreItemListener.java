/*
 * Handles an index picked from a list in the play-more fragment, with the behaviour chosen by the
 * mode given at construction. In mode 0 the index selects one of five OrderMode values for the
 * PlayerManager, then a toast reports the mode read back from the current queue. In any other mode
 * the index sets the activity's aspect ratio and saves it in preferences. Index 8 is the
 * exception: it closes the menu with a back press.
 */
package app.player.menu;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.activity.fragment.FragmentVideoPlayMore;

import base.BaseActivity;
import app.callback2.IndexListener;
import app.core2.ViewUtils;
import app.order.OrderMode;
import app.playback.PlayerManager;
import app.player2.AppSettings;
import util.StringUtils;

public final class PlayMoreItemListener implements IndexListener {
    public final int mode;
    public final FragmentVideoPlayMore fragment;

    public PlayMoreItemListener(FragmentVideoPlayMore fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    // Mode 0 picks a play order, any other mode picks an aspect ratio
    @Override
    public final void onIndexSelected(int index) {
        switch (this.mode) {
            case 0:
                // Indexes outside 0 to 4 leave the play mode unchanged but still show the toast
                // for the mode already set.
                if (index == 0) {
                    PlayerManager.getInstance().setPlayMode(OrderMode.create(1, 1));
                } else if (index == 1) {
                    PlayerManager.getInstance().setPlayMode(OrderMode.create(0, 1));
                } else if (index == 2) {
                    PlayerManager.getInstance().setPlayMode(OrderMode.create(1, 0));
                } else if (index == 3) {
                    PlayerManager.getInstance().setPlayMode(OrderMode.create(1, 2));
                } else if (index == 4) {
                    PlayerManager.getInstance().setPlayMode(OrderMode.create(1, 3));
                }
                // The toast follows the value read back from the queue through l1_2.k, not the
                // index that was picked.
                int modeIndex = l1_2.k((OrderMode) PlayerManager.getInstance().currentQueue.c);
                // The nested conditions map the values as follows: 0 gives play_mode_video_cycle,
                // 2 gives play_mode_list_cycle, 3 gives play_mode_list_rand and 4 gives
                // play_mode_video_end_cur_tip. Any other value, 1 included, gives play_mode_list.
                ViewUtils.showToastFromResId(this.fragment.baseActivity,
                        modeIndex != 0
                        ? modeIndex != 2
                        ? modeIndex != 3 ? modeIndex != 4 ? R.string.play_mode_list : R.string.play_mode_video_end_cur_tip
                        : R.string.play_mode_list_rand : R.string.play_mode_list_cycle
                        : R.string.play_mode_video_cycle);
                return;
            default:
                // Index 8 is not treated as a ratio: it only goes back, and nothing is applied or
                // saved.
                if (index == 8) {
                    ((BaseActivity) this.fragment.baseActivity).onBackPressed();
                } else {
                    ((VideoPlayActivity) this.fragment.baseActivity).applyAspectRatio(index, true, false);
                    // The index is applied first and then stored under "video_aspect_ratio" so the
                    // choice persists. The activity must be a VideoPlayActivity for the cast
                    // above.
                    StringUtils.putInt(AppSettings.getInstance().preferences, "video_aspect_ratio", index);
                }
                return;
        }
    }
}
