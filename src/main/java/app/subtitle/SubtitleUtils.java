/*
 * Static helpers for subtitle loading and for moving media items to a new album path.
 * searchSubtitle hands a SubtitleLoadTask to the IO executor. The rename methods update
 * MediaItemStore, then tell the bus or PlayerManager about the changed items.
 */
package app.subtitle;

import app.events.MainThreadBus;
import app.media.MediaItemStore;
import app.playback.PlayerManager;
import com.google.android.gms.internal.ads.hq1;
import app.task.ThreadPools;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.subtitle.view.SubtitleView;
import util.MainThreadExecutor;
import java.util.ArrayList;
import java.util.List;
import playback.MediaItemRef;

public abstract class SubtitleUtils {

    public static void searchSubtitle(MediaItem mediaItem) {
        ThreadPools.getIoExecutor().execute(new SubtitleLoadTask(mediaItem));
    }

    public static void refreshSubtitle(MediaItem mediaItem, SubtitleView subtitleView) {
        com.bumptech.glide.d_2.loadSubtitle(mediaItem, subtitleView);
    }

    public static void renameItem(MediaItem mediaItem, String newAlbumPath) {
        // Runs wholly on the caller's thread, unlike renameAll; the in-memory item is updated
        // before the store, bus and player are told.
        mediaItem.setAlbum(newAlbumPath);
        MediaItemStore.removeItem(mediaItem.getStatus(), newAlbumPath);
        MainThreadBus.getInstance().post(MediaItemRef.of(mediaItem));
        PlayerManager.getInstance().removeAllOccurrences(mediaItem, new hq1(26));
    }

    public static void renameAll(String oldAlbumPath, String newAlbumPath, Runnable runnable) {
        // Loading and store updates run on the IO executor; PlayerManager and the completion
        // runnable are reached only on the main thread.
        ThreadPools.getIoExecutor().execute(() -> {
            List<MediaItem> list = MediaItemStore.loadItems(0, new MediaSet(-1), false);
            List<MediaItem> renameItems = new ArrayList<>();
            for (MediaItem mediaItem : list) {
                // oldAlbumPath must be non-null; items whose album is null never match.
                if (oldAlbumPath.equals(mediaItem.getAlbum())) {
                    // The album is changed in memory first, so the store call below receives the
                    // new path.
                    mediaItem.setAlbum(newAlbumPath);
                    renameItems.add(mediaItem);
                }
            }
            if (!renameItems.isEmpty()) {
                for (MediaItem mediaItem : renameItems) {
                    MediaItemStore.removeItem(mediaItem.getStatus(), mediaItem.getAlbum());
                }
            }
            // Posted even when nothing matched, so a non-null runnable still runs once the scan
            // ends.
            MainThreadExecutor.getInstance().post(() -> {
                for (MediaItem item : renameItems) {
                    PlayerManager.getInstance().removeAllOccurrences(item, new hq1(26));
                }
                if (runnable != null) {
                    runnable.run();
                }
            });
        });
    }
}
