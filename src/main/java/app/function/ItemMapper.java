/*
 * Two small jobs of the private-video file operations, picked by kind. Kind 25 (Transformer)
 * turns a hidden video into the file operation that gives it back its plain name in its folder
 * (the first free one, as FilePathUtils finds it). Kind 24 (PairCallback) gives a queued video
 * the values of the same video just renamed.
 */
package app.function;

import app.core2.Transformer;
import app.filetask.FileTask;
import app.media.MediaStoreUriProvider;
import app.playback.PairCallback;
import app.storage.FilePathUtils;
import media.MediaItem;

public final class ItemMapper implements Transformer, PairCallback {
    public final int kind;

    public ItemMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object transform(Object input) {
        MediaItem item = (MediaItem) input;
        return new FileTask(new MediaStoreUriProvider(item, FilePathUtils.getUniqueDecryptedPath(item.path)), 1);
    }

    @Override
    public void onPairResult(Object first, Object second) {
        ((MediaItem) first).copyFrom((MediaItem) second);
    }
}
