/*
 * Click handler shared by controls of the second main control fragment. Mode 0 toggles the like
 * state of the current song and may play an animation. Any other mode opens the play queue screen.
 */
package app.music.list;

import android.view.View;

import app.settings.MultiHandler;
import app.task.PlayerQueueManager;
import com.prisario.music.activity.ActivityQueue;
import com.prisario.music.activity.fragment.FragmentMainControl2;
import com.lb.library.AndroidUtil;

public final class MainControlClickListener implements View.OnClickListener {
    public final int mode;
    public final FragmentMainControl2 control;

    public MainControlClickListener(FragmentMainControl2 control2, int i) {
        this.mode = i;
        this.control = control2;
    }

    @Override
    public final void onClick(View view) {
        switch(this.mode) {
            case 0: {
                // The animation runs only when toggleLike returns true; a false result leaves the
                // view unchanged.
                if (PlayerQueueManager.getInstance().toggleLike(control.currentSong)) {
                    MultiHandler.getInstance().applyAnimation(view);
                    return;
                }
                return;
            }
            default: {
                AndroidUtil.start(control.baseActivity, ActivityQueue.class);
                return;
            }
        }
    }
}
