/*
 * Runnable tied to a FragmentPlayList. Kind 0 hands itself to DrawableUtils.execute inside a
 * TaskRunnable with code 15. Any other kind notifies the list adapter, retrying every 100 ms while
 * the recycler view's N returns true.
 */
package app.music.list;

import app.ui2.TaskRunnable;
import util.DrawableUtils;

import com.prisario.music.activity.fragment.FragmentPlayList;

public final class PlayListRefresher implements Runnable {
    public final FragmentPlayList playListFragment;
    public final int kind;

    public PlayListRefresher(FragmentPlayList playListFragment, int kind) {
        this.kind = kind;
        this.playListFragment = playListFragment;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                DrawableUtils.execute(new TaskRunnable(15, this));
                return;
            default:
                FragmentPlayList list = playListFragment;
                if (!list.recyclerView.isComputingLayout()) {
                    list.adapter.notifyDataSetChanged();
                    break;
                } else {
                    // Removing pending copies before posting keeps at most one delayed retry
                    // queued.
                    list.recyclerView.removeCallbacks(this);
                    list.recyclerView.postDelayed(this, 100L);
                }
                break;
        }
    }
}
