/*
 * Supplies the two artwork hooks of MusicListBaseAdapter: songs get their cover, with the default
 * cover as fallback, and sets get a folder cover.
 */
package adapter;

import android.widget.ImageView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import app.image3.CoverUtil;
import image.ImageLoader;

import app.util4.FileUtil;

public class ArtworkGridAdapter extends MusicListBaseAdapter {

    public ArtworkGridAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void loadMusicArtwork(ImageView view, Music music) {
        ImageLoader.loadMusicCover(view, music, CoverUtil.getDefaultCover());
    }

    @Override
    protected void loadSetArtwork(ImageView view, MusicSet set) {
        // No image path is passed. The folder cover comes from CoverUtil, chosen by whether
        // FileUtil.isOutsideStorage holds for the set's name.
        ImageLoader.loadPath(view, null, CoverUtil.getFolderCover(FileUtil.isOutsideStorage(set.getName())));
    }
}
