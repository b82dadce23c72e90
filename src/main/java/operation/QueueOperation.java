/*
 * A PairCallback that the video queue runs over each queued video and the same video from a
 * given list. Kind 21 gives the queued copy every stored value of the given one, so the queue
 * follows changes made to its videos elsewhere (a rename, a new subtitle, a hidden state).
 */
package operation;

import app.playback.PairCallback;
import media.MediaItem;

public final class QueueOperation implements PairCallback {
    public final int kind;

    public QueueOperation(int kind) {
        this.kind = kind;
    }

    @Override
    public void onPairResult(Object queued, Object given) {
        if (kind == 21 && queued != given) {
            ((MediaItem) queued).copyFrom((MediaItem) given);
        }
    }
}
