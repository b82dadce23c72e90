/*
 * Startup task step that shows the start ad, then signals the queue to continue without waiting
 * for the ad.
 */
package dialog3;

import com.prisario.music.activity.base.BaseActivity;

import app.color.AdHelper;
import app.color.TaskQueue;

public class ActivityInitStep implements TaskQueue.Task2 {
    @Override
    public void run(BaseActivity context, TaskQueue.Continuation task) {
        AdHelper.showStartAd(context);
        task.onDone();
    }
}
