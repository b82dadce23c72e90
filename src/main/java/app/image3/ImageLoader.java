/*
 * Starts image loads. load reuses an in-flight ImageDownloadTask for the same name and URL or
 * creates one, registers it in tasks and starts it on the shared network executor. A null target
 * still starts or reuses the download without attaching a callback.
 *
 * It is also the older screens' cover facade: each of their names for a song cover, a set cover,
 * a set cover with its letter tile, or a bare placeholder is handed to the newer Glide loads of
 * app.image2.ImageHelper, so both generations show the same pictures.
 */
package app.image3;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.image2.ImageHelper;
import app.support.AppHelper;
import audio.mp3.music.player.R;

public abstract class ImageLoader {
    public static final ArrayList tasks;

    public static final ThreadPoolExecutor executor;

    static{
        executor=AppHelper.getNetImageExecutor();
        tasks=new ArrayList();
    }

    public static void load(ImageViewTarget imageViewTarget, String name, String url) {
        ImageDownloadTask task = findTask(name, url);
        if (task == null) {
            task = new ImageDownloadTask(name, url);
            if (imageViewTarget != null) {
                task.addCallback(imageViewTarget);
            }

            // The task is added to the list before execute, so a request arriving while it runs
            // attaches to it instead of starting a second download.
            synchronized(tasks) {
                tasks.add(task);
            }

            executor.execute(task);
        } else if (imageViewTarget != null) {
            task.addCallback(imageViewTarget);
        }

    }

    public static ImageDownloadTask findTask(String name, String url) {
        synchronized(tasks) {
            ImageDownloadTask found = null;
            int taskSize = tasks.size();
            for(int index=0;index<taskSize;index++){
                ImageDownloadTask loadTask=(ImageDownloadTask) tasks.get(index);
                // url must be non-null because equals is called on it; name may be null.
                if(url.equals(loadTask.filePath)&&ViewUtils.objectsEqual(name,loadTask.name)) {
                    found=loadTask;
                    break;
                }
            }
            return found;
        }
    }

    /**
     * The older callers pass either a drawable or a small number naming their row style (0, 1, 3,
     * 4, 9); a number that is no drawable resource shows the default cover instead.
     */
    private static int placeholder(int res, int defaultRes) {
        return (res >>> 24) == 0x7f ? res : defaultRes;
    }

    // A song's cover, rounded as in the newer lists.

    public static void loadMusicCover(ImageView imageView, Music music, int res) {
        ImageHelper.loadRoundedByItem(imageView, music, placeholder(res, R.drawable.default_icon_music));
    }

    public static void loadMusicImage(ImageView imageView, Music music, int res) {
        loadMusicCover(imageView, music, res);
    }

    public static void loadMusicThumb(ImageView imageView, Music music, int res) {
        loadMusicCover(imageView, music, res);
    }

    public static void showMusicCover(ImageView imageView, Music music, int res) {
        loadMusicCover(imageView, music, res);
    }

    public static void loadArtwork(ImageView imageView, Music music, int res) {
        loadMusicCover(imageView, music, res);
    }

    public static void loadCover(ImageView imageView, Music music, int res) {
        loadMusicCover(imageView, music, res);
    }

    public static void display(ImageView imageView, Music music, int res) {
        loadMusicCover(imageView, music, res);
    }

    // A set's cover (album art, or the picture chosen for the set), rounded as in the newer lists.

    public static void loadSetCover(ImageView imageView, MusicSet set, int res) {
        ImageHelper.loadRounded(imageView, ImageHelper.getArtUrl(set), placeholder(res, CoverUtil.getDefaultCover(set.id)));
    }

    public static void loadCover(ImageView imageView, MusicSet set, int res) {
        loadSetCover(imageView, set, res);
    }

    public static void loadCoverImage(ImageView imageView, MusicSet set, int res) {
        loadSetCover(imageView, set, res);
    }

    public static void loadFolderCover(ImageView imageView, MusicSet set, int res) {
        loadSetCover(imageView, set, res);
    }

    public static void loadPlaylistCover(ImageView imageView, MusicSet set, int res) {
        loadSetCover(imageView, set, res);
    }

    public static void loadMusicSetCover(ImageView imageView, MusicSet set, int res) {
        loadSetCover(imageView, set, res);
    }

    public static void loadMusicSetImage(ImageView imageView, MusicSet set, int res) {
        loadSetCover(imageView, set, res);
    }

    public static void loadMusicSetIcon(ImageView imageView, MusicSet set, int res) {
        loadSetCover(imageView, set, res);
    }

    public static void loadSetImage(ImageView imageView, MusicSet set, int res) {
        loadSetCover(imageView, set, res);
    }

    public static void loadSetThumb(ImageView imageView, MusicSet set, int res) {
        loadSetCover(imageView, set, res);
    }

    public static void loadSetCoverByName(ImageView imageView, MusicSet set, int res) {
        loadSetCover(imageView, set, res);
    }

    public static void loadSet(ImageView imageView, MusicSet set, int res) {
        loadSetCover(imageView, set, res);
    }

    /**
     * An artist's or album's cover with its letter tile: when no picture loads, the tile shows
     * instead, or the placeholder when the name is unknown.
     */
    public static void loadCoverWithText(ImageView imageView, TextView textView, MusicSet set, int res, boolean unknown) {
        ImageHelper.loadCover(imageView, textView, set, placeholder(res, CoverUtil.getDefaultCover(set.id)), unknown);
    }

    public static void loadSetCoverWithText(ImageView imageView, TextView textView, MusicSet set, int res, boolean unknown) {
        loadCoverWithText(imageView, textView, set, res, unknown);
    }

    public static void loadAlbumImage(ImageView imageView, TextView textView, MusicSet set, int res, boolean unknown) {
        loadCoverWithText(imageView, textView, set, res, unknown);
    }

    public static void loadAlbumCover(ImageView imageView, TextView textView, MusicSet set, int res, boolean unknown) {
        loadCoverWithText(imageView, textView, set, res, unknown);
    }

    // Only the drawable, on the same rounded background; a load still running for the view ends.

    public static void loadDrawable(ImageView imageView, int res) {
        ImageHelper.loadRounded(imageView, "", res);
    }

    public static void showDefaultCover(ImageView imageView, int res) {
        loadDrawable(imageView, res);
    }

    public static void display(ImageView imageView, int res) {
        loadDrawable(imageView, res);
    }

    /**
     * A picture by its address, unrounded, with the placeholder while loading and on failure.
     */
    public static void load(ImageView imageView, String url, int res) {
        ImageHelper.loadImage(imageView, url, res);
    }
}
