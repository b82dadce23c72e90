/*
 * Fills in the cover hooks of MusicSelectAdapter2: tracks get their own music cover, while sets
 * show a folder cover chosen by whether the set's name, used as a path, lies on outside storage.
 */
package adapter;

import android.widget.ImageView;

import app.image3.CoverUtil;
import image.ImageLoader;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import app.util4.FileUtil;

public class MusicSetCoverAdapter extends MusicSelectAdapter2 {

    public MusicSetCoverAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void loadMusicCover(ImageView cover, Music music) {
        ImageLoader.loadMusicCover(cover, music);
    }

    @Override
    protected void loadSetCover(ImageView cover, MusicSet set) {
        ImageLoader.loadCover(cover, CoverUtil.getFolderCover(FileUtil.isOutsideStorage(set.getName())));
    }
}
