/*
 * Stand-in for an internal class of the Pangle ad SDK's event log (the stored events that it
 * uploads in pages) that R8 merged into the program's code; it holds only the members the program
 * calls. Nothing is logged or uploaded here.
 */
package app.mediadb;

import java.util.HashSet;
import java.util.List;

import app.media.MediaCipher;
import app.media.MediaSource;
import app.mediaevent.ProgressListener;

/** The upload state: the event source, settings, ids being uploaded and the progress listener. */
public class MediaState {
    public MediaSource source;
    public final Settings settings = new Settings();
    public final HashSet<String> pendingIds = new HashSet<>();
    public ProgressListener listener;

    public int getBatchSize() {
        return 20;
    }

    public void deliver(List items, boolean hasMore, Object error) {
    }

    /** The upload settings: where the cipher comes from. */
    public static class Settings {
        public CipherProvider cipherProvider = () -> null;
    }

    /** Gives the cipher of stored events, or null when they are stored plain. */
    public interface CipherProvider {
        MediaCipher getCipher();
    }
}
