/*
 * Maps play modes to a stored index from 0 to 3, to UI strings and icons, and to the next mode
 * when the user cycles. nextMode and the two toggles read the live mode from AudioController.
 * currentMode rebuilds the mode from the MusicPreferences index that saveMode writes.
 */
package app.playmode2;

import audio.mp3.music.player.R;

import player.AudioController;

import app.color.MusicPreferences;

public abstract class PlayModes {
    public static PlayMode nextMode() {
        // Cycles 0, 1, 2, 3 and back to 0; for example, a live mode of (1, 1) has index 2 and
        // becomes (0, 1).
        int index = (getModeIndex(AudioController.getInstance().getAudioMode()) + 1) % 4;
        return modeFromIndex(index);
    }

    public static PlayMode currentMode() {
        int index = MusicPreferences.getInstance().getPlayMode();
        return modeFromIndex(index);
    }

    /**
     * Index to (order, loop): 0 is (1, 0), 2 is (1, 1), 3 is (0, 1), and 1 or any unknown index is
     * (1, 2). getModeIndex maps each of these back to its own index.
     */
    private static PlayMode modeFromIndex(int index) {
        switch(index) {
            case 0:
                return PlayMode.create(1, 0);
            case 2:
                return PlayMode.create(1, 1);
            case 3:
                return PlayMode.create(0, 1);
            default:
                return PlayMode.create(1, 2);
        }
    }

    public static void saveMode(PlayMode mode) {
        MusicPreferences.getInstance().setPlayMode(getModeIndex(mode));
    }

    public static int getModeIndex(PlayMode mode) {
        // Order 0 yields 3 whatever the loop, so (0, 0) and (0, 2) are also stored as 3 and come
        // back as (0, 1).
        if (mode.isInOrder()) {
            return 3;
        } else if (mode.getLoop() == 1) {
            return 2;
        } else {
            return mode.getLoop() == 0 ? 0 : 1;
        }
    }

    public static int getModeTitle(PlayMode prev, PlayMode cur) {
        // A changed order reports shuffle_on for order 0 and shuffle_off otherwise. With the order
        // unchanged, the loop picks the string: 0 gives single, 1 gives all, and anything else
        // gives off.
        if (prev.getOrder() != cur.getOrder()) {
            return cur.isInOrder() ? R.string.shuffle_on : R.string.shuffle_off;
        } else if (cur.getLoop() == 0) {
            return R.string.loop_single;
        } else {
            return cur.getLoop() == 1 ? R.string.loop_all : R.string.loop_off;
        }
    }

    public static int getModeIcon(PlayMode mode) {
        switch(getModeIndex(mode)) {
            case 0:
                return R.drawable.vector_mode_single;
            case 2:
                return R.drawable.vector_mode_circle;
            case 3:
                return R.drawable.vector_mode_random;
            default:
                return R.drawable.vector_mode_order;
        }
    }

    public static int getModeIconWhite(PlayMode mode) {
        switch(getModeIndex(mode)) {
            case 0:
                return R.drawable.vector_mode_single_white;
            case 2:
                return R.drawable.vector_mode_circle_white;
            case 3:
                return R.drawable.vector_mode_random_white;
            default:
                return R.drawable.vector_mode_order_white;
        }
    }

    public static int getLoopIcon(PlayMode mode) {
        switch(mode.getLoop()) {
            case 0:
                return R.drawable.vector_mode_single;
            case 1:
                return R.drawable.vector_mode_circle;
            default:
                return R.drawable.vector_mode_order;
        }
    }

    public static PlayMode nextLoopMode() {
        PlayMode mode = AudioController.getInstance().getAudioMode();
        // The loop cycles 0, 1, 2 and the order is kept; nextShuffleMode flips the order between 0
        // and 1 and keeps the loop.
        int loop = (mode.getLoop() + 1) % 3;
        return PlayMode.create(mode.getOrder(), loop);
    }

    public static PlayMode nextShuffleMode() {
        PlayMode mode = AudioController.getInstance().getAudioMode();
        int order = (mode.getOrder() + 1) % 2;
        return PlayMode.create(order, mode.getLoop());
    }
}
