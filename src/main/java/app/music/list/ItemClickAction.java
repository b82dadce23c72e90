/*
 * Deferred navigation for a tapped album row. Mode 0 starts ActivityPlaylistMusic and any other
 * mode launches ActivityAlbumMusic, in both cases with the item the holder has when run executes.
 */
package app.music.list;

import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.ActivityPlaylistMusic;

public final class ItemClickAction implements Runnable {
    public final AlbumItemHolder holder;
    public final int mode;

    public ItemClickAction(AlbumItemHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                ActivityPlaylistMusic.start(holder.fragment.baseActivity, holder.item);
                break;
            default:
                ActivityAlbumMusic.launch(holder.fragment.baseActivity, holder.item, false, true);
                break;
        }
    }
}
