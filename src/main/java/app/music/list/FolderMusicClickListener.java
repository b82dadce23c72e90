/*
 * Handles three buttons of the folder song screen, chosen by mode. Mode 0 replaces the playing
 * queue, mode 1 passes the shown songs to PlayerQueueManager.arrangeQueue, and any other value
 * opens the artwork dialog for the folder's music set. Modes 0 and 1 refuse an empty set with a
 * toast. Both read songs from the FragmentMusic child in main_child_fragment_container, so when
 * that child is present they act on the list as currently displayed.
 */
package app.music.list;

import android.view.View;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.ads.qc1;
import com.prisario.base.activity.BFragment;
import com.prisario.music.activity.fragment.FragmentFolderMusic;
import com.prisario.music.activity.fragment.FragmentMusic;

import util.DrawableUtils;
import artwork.ArtworkTarget;
import app.loader.AppUtils;
import app.equalizer2.MusicSet;
import app.task.PlayerQueueManager;
import app.core2.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class FolderMusicClickListener implements View.OnClickListener {
    public final FragmentFolderMusic folderFragment;
    public final int mode;

    public FolderMusicClickListener(FragmentFolderMusic fragmentFolderMusic, int i) {
        this.mode = i;
        this.folderFragment = fragmentFolderMusic;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        FragmentFolderMusic fragmentFolderMusic = this.folderFragment;
        switch (i) {
            case 0:
                if (fragmentFolderMusic.musicSet.musicCount == 0) {
                    ViewUtils.showToastFromResId(fragmentFolderMusic.baseActivity, R.string.list_is_empty);
                    return;
                }
                PlayerQueueManager playerQueueManager = PlayerQueueManager.getInstance();
                MusicSet musicSet = fragmentFolderMusic.musicSet;
                // The child's list is used only when the container holds a FragmentMusic whose
                // adapter exists; otherwise list is null.
                BFragment findFragmentById = fragmentFolderMusic.findFragmentById(R.id.main_child_fragment_container);
                List list = findFragmentById instanceof FragmentMusic ? ((FragmentMusic) findFragmentById).adapter != null ? ((FragmentMusic) findFragmentById).adapter.items : null : null;
                if (list != null) {
                    playerQueueManager.replaceAll(list);
                    return;
                }
                // Without a displayed list, the music set itself and the queue manager are passed
                // to a task run through DrawableUtils.execute; a null set does nothing.
                playerQueueManager.getClass();
                if (musicSet != null) {
                    DrawableUtils.execute(new qc1(playerQueueManager, musicSet, false, 3));
                    return;
                }
                return;
            case 1:
                if (fragmentFolderMusic.musicSet.musicCount != 0) {
                    BFragment findFragmentById2 = fragmentFolderMusic.findFragmentById(R.id.main_child_fragment_container);
                    List list2 = findFragmentById2 instanceof FragmentMusic ? ((FragmentMusic) findFragmentById2).adapter != null ? ((FragmentMusic) findFragmentById2).adapter.items : null : null;
                    if (ViewUtils.sizeOf(list2) > 0) {
                        // The displayed list is copied, so the queue manager gets its own list
                        // rather than the fragment's. When the count is non-zero but no songs are
                        // shown, the click does nothing.
                        PlayerQueueManager.getInstance().arrangeQueue(fragmentFolderMusic.musicSet, new ArrayList<>(list2));
                        return;
                    }
                    return;
                }
                ViewUtils.showToastFromResId(fragmentFolderMusic.baseActivity, R.string.list_is_empty);
                return;
            default:
                // Gated by ViewUtils.checkDebounce, so a click it rejects is ignored.
                if (ViewUtils.checkDebounce()) {
                    AppUtils.showArtworkDialog(fragmentFolderMusic.baseActivity, new ArtworkTarget(fragmentFolderMusic.musicSet));
                    return;
                }
                return;
        }
    }
}
