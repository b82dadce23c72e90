/*
 * Loads a thumbnail for the ActivityThemeEdit's theme from its blur setting and path. The bitmap
 * goes to the UI thread inside a TaskRunnable with code 20 unless the task has been cancelled.
 */
package app.listeners;

import android.graphics.Bitmap;

import app.mediautil.MediaUtils;
import app.support.CancelableTask;
import app.task.TaskRunnable;
import com.prisario.music.activity.ActivityThemeEdit;

public final class ThemeArtworkLoader extends CancelableTask {
  public final ActivityThemeEdit activity;

  public ThemeArtworkLoader(ActivityThemeEdit activity) {
    super(0, null);
    this.activity = activity;
  }

  @Override public final void onFinished() {
    final Bitmap bitmap = MediaUtils.loadThumbnail(activity.editTheme.blur, activity.editTheme.path);
    // Cancellation is checked only after loading, so a cancelled task still loads but never posts.
    if (!cancelled.get()) {
      activity.runOnUiThread(new TaskRunnable(this, 20, bitmap));
    }
  }
}
