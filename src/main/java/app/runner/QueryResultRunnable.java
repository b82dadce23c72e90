/*
 * Hands the result of a background load (app.task.BackgroundTask) back on the main thread, chosen
 * by kind: 7 puts the lyric and subtitle files found for a video into its lyric list screen, 19
 * puts the equalizer presets read for a band mode into the effect manager and then runs the
 * task's callback, or posts the list change when it has none.
 */
package app.runner;

import java.util.ArrayList;

import app.adapter.PlaylistAdapter;
import app.dialog.CommonDialog;
import app.task.BackgroundTask;
import com.prisario.video.activity.VideoActivityLyricList;
import equalizer.EffectManager;

public final class QueryResultRunnable implements Runnable {
    public final BackgroundTask owner;
    public final Object result;
    public final int kind;

    public QueryResultRunnable(BackgroundTask owner, Object result, boolean unused, int kind) {
        this.owner = owner;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7: {
                VideoActivityLyricList activity = (VideoActivityLyricList) owner.host;
                // Applied only while the screen exists; the waiting dialog goes first, then the
                // list is refiltered with the current query.
                if (!activity.isDestroyed()) {
                    CommonDialog.dismissAll();
                    PlaylistAdapter adapter = activity.lyricListAdapter;
                    adapter.source = result == null ? new ArrayList() : result;
                    adapter.filter((String) adapter.query);
                }
                return;
            }
            default: {
                EffectManager manager = (EffectManager) owner.host;
                manager.effects.clear();
                manager.effects.addAll((ArrayList) result);
                if (owner.target instanceof Runnable) {
                    ((Runnable) owner.target).run();
                } else {
                    EffectManager.postEffectChanged(false, false, true, false);
                }
            }
        }
    }
}
