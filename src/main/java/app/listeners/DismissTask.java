/*
 * Work that a screen defers until it is resumed (or until its fragment is ready), named so that a
 * newer task of the same name replaces a queued one. What it does depends on its owner: a dialog
 * is dismissed; the play queue list is refreshed from the queue; drive mode shows the current
 * song; the feedback screen closes once the mail app returns; the player theme picker turns to the
 * saved theme and shows its button for that page (the pager tells no listener when it is already
 * there, as on the first skin).
 */
package app.listeners;

import com.prisario.base.activity.BDialog;
import com.prisario.music.activity.ActivityDriveMode;
import com.prisario.music.activity.ActivityFeedback;
import com.prisario.music.activity.PlayThemeSelectActivity;
import com.prisario.music.activity.fragment.FragmentQueue;

import app.settings.MusicPreferences;
import app.task.PlayerQueueManager;
import app.tasks.NamedTask;

public final class DismissTask extends NamedTask {
    public final Object owner;

    public DismissTask(Object owner) {
        this(owner, owner.getClass().getName());
    }

    public DismissTask(Object owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner instanceof BDialog) {
            ((BDialog) owner).dismissDialog();
        } else if (owner instanceof FragmentQueue) {
            ((FragmentQueue) owner).onDataRefresh();
        } else if (owner instanceof ActivityDriveMode) {
            ((ActivityDriveMode) owner).onEvent(PlayerQueueManager.getInstance().getCurrentSong());
        } else if (owner instanceof ActivityFeedback) {
            ((ActivityFeedback) owner).finish();
        } else if (owner instanceof PlayThemeSelectActivity) {
            PlayThemeSelectActivity activity = (PlayThemeSelectActivity) owner;
            activity.themePager.setCurrentItem(MusicPreferences.getInstance2().getMusicPlayIndex(), false);
            activity.pageListener.onPageSelected(activity.themePager.getCurrentItem(), false);
        }
    }
}
