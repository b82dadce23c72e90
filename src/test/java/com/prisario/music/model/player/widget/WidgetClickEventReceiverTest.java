/*
 * Checks that the widget click receiver steps the shared play mode. Each tap runs the receiver's
 * onReceive with a bare action and reads the mode back from the queue manager's playlist state.
 * Loop and shuffle are each checked to change only their own field, and an unknown action is
 * checked to change nothing.
 */
package com.prisario.music.model.player.widget;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.task.PlayerQueueManager;

import mode.PlayMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The widget's loop and shuffle buttons step the player's play mode. */
@RunWith(RobolectricTestRunner.class)
public class WidgetClickEventReceiverTest {

    /**
     * Delivers the action as the system would and returns the play mode the receiver left in the
     * shared playlist state.
     */
    private static PlayMode tap(String action) {
        new WidgetClickEventReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(action));
        return (PlayMode) PlayerQueueManager.getInstance().playlist.state;
    }

    @Test
    public void loopAndShuffleButtonsStepThePlayMode() {
        PlayMode start = (PlayMode) PlayerQueueManager.getInstance().playlist.state;
        PlayMode looped = tap("ACTION_MODE_LOOP");
        // Repeat cycles through three values and wraps, so a start of 2 gives 0.
        assertEquals((start.repeat + 1) % 3, looped.repeat);
        assertEquals(start.shuffle, looped.shuffle);

        PlayMode shuffled = tap("ACTION_MODE_RANDOM");
        // Shuffle toggles between two values, so 0 gives 1 and 1 gives 0.
        assertEquals((start.shuffle + 1) % 2, shuffled.shuffle);
        assertEquals(looped.repeat, shuffled.repeat);

        tap("some_other_action");
        // Equality with the previous mode shows that an action the receiver does not know leaves
        // the state as it was.
        assertEquals(shuffled, PlayerQueueManager.getInstance().playlist.state);
    }
}
