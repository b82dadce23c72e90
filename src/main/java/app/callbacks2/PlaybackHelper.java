/*
 * Gathers several small callbacks in one class. They seek playback, hide loaded songs, turn on
 * desktop lyrics after a permission result, copy a file path between songs and delegate an
 * instance lookup. The mode field matters only to onFastForward. The other callbacks ignore it.
 * The static throw helpers build and throw exceptions for callers. Checked IO and EOF exceptions
 * are passed through sneakyThrow, so those helpers declare nothing.
 */
package app.callbacks2;

import android.view.View;

import app.audio.OnInputTimeChangedListener;
import app.equalizer2.Music;
import filetask.TaskResult;
import app.music.data.MusicStore;
import app.task.MusicUtils;
import app.task.PairConsumer;
import app.task.PlayerQueueManager;
import app.ui.tasks.DragFilter;
import app.renrevik.DesktopLyricsManager;
import components.Callback;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import components.IndexBarController;
import adapter.MediaItemAdapter;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import playback.callback.ListCallback;
import permission.PermissionCallback;

public final class PlaybackHelper implements OnInputTimeChangedListener, DragFilter, Callback, PermissionCallback, ListCallback, PairConsumer {
    /**
     * Selects the seek direction in onFastForward. It is not used anywhere else.
     */
    public final int mode;

    public PlaybackHelper(int i) {
        this.mode = i;
    }

    /**
     * None of the throw helpers below ever return normally.
     */
    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    public static void throwIllegalArgumentForLong(long value, String message) {
        // The message comes first, then the value. For example, a message of "size: " with value 5
        // gives "size: 5".
        throw new IllegalArgumentException(new StringBuilder(message).append(value).toString());
    }

    public static void throwAssertionFor(Object detail) {
        throw new AssertionError(detail);
    }

    public static void throwIllegalArgumentForValue(Object value, String message) {
        String text = new StringBuilder(message).append(value).toString();
        throw new IllegalArgumentException(text);
    }

    public static void throwIllegalStateWithMessage(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalState() {
        throw new IllegalStateException();
    }

    public static void throwIllegalArgumentForObject(Object value, String message) {
        throw new IllegalArgumentException(new StringBuilder(message).append(value).toString());
    }

    public static void throwIllegalArgumentMessage(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwEof() {
        try {
            throw new EOFException();
        } catch (Throwable thrown) {
            // EOFException is checked. sneakyThrow rethrows the same object unwrapped, so this
            // method needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Unlike the IO helpers, this one declares its checked exception, so callers must handle or
     * declare FileNotFoundException.
     */
    public static void throwFileNotFound(Object value, String message) throws FileNotFoundException {
        throw new FileNotFoundException(new StringBuilder(message).append(value).toString());
    }

    public static void throwIoException(String message) {
        try {
            throw new IOException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwAssertion() {
        throw new AssertionError();
    }

    public static void throwIoForValue(Object value, String message) {
        try {
            String text = new StringBuilder(message).append(value).toString();
            throw new IOException(text);
        } catch (Throwable thrown) {
            // The IOException built above is rethrown as is, with its message intact.
            throw sneakyThrow(thrown);
        }
    }

    public static void throwRuntimeException(String message) {
        throw new RuntimeException(message);
    }

    @Override
    public final boolean canDragAt(int i) {
        return true;
    }

    @Override
    public final void onFastForward(View view) {
        // Modes 0, 1, 4, 5, 8 and 9 seek backwards. Modes 2, 3, 6, 7 and every other value seek
        // forwards. Example: with a skip of 10000 ms, mode 4 calls seekBy(-10000) and mode 6 calls
        // seekBy(10000).
        switch (this.mode) {
            case 0:
                PlayerQueueManager.getInstance().seekBy(-MusicUtils.getSkipMillis());
                return;
            case 1:
                PlayerQueueManager.getInstance().seekBy(-MusicUtils.getSkipMillis());
                return;
            case 2:
                PlayerQueueManager.getInstance().seekBy(MusicUtils.getSkipMillis());
                return;
            case 3:
                PlayerQueueManager.getInstance().seekBy(MusicUtils.getSkipMillis());
                return;
            case 4:
                PlayerQueueManager.getInstance().seekBy(-MusicUtils.getSkipMillis());
                return;
            case 5:
                PlayerQueueManager.getInstance().seekBy(-MusicUtils.getSkipMillis());
                return;
            case 6:
                PlayerQueueManager.getInstance().seekBy(MusicUtils.getSkipMillis());
                return;
            case 7:
                PlayerQueueManager.getInstance().seekBy(MusicUtils.getSkipMillis());
                return;
            case 8:
                PlayerQueueManager.getInstance().seekBy(-MusicUtils.getSkipMillis());
                return;
            case 9:
                PlayerQueueManager.getInstance().seekBy(-MusicUtils.getSkipMillis());
                return;
            default:
                PlayerQueueManager.getInstance().seekBy(MusicUtils.getSkipMillis());
                return;
        }
    }

    @Override
    public final void onListLoaded(ArrayList arrayList) {
        ArrayList arrayList2 = new ArrayList();
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Object item = arrayList.get(i);
            // The index moves on before the item is used, so the loop reads each element exactly
            // once.
            i++;
            Music music = ((MediaItemAdapter) ((TaskResult) item).data).data;
            // Sets show (mediaType) to 2 on each song before the whole batch goes to
            // MusicStore.hideSongs, which writes it.
            music.mediaType = 2;
            arrayList2.add(music);
        }
        MusicStore.getInstance().hideSongs(arrayList2);
    }

    @Override
    public final Object create(IndexBarController indexBarController) {
        return FirebaseInstallationsRegistrar.a(indexBarController);
    }

    @Override
    public final void onResult(boolean z) {
        // Only a true result shows the desktop lyrics. A false result leaves them unchanged.
        if (z) {
            DesktopLyricsManager.getInstance().setShowing(true);
        }
    }

    @Override
    public final void accept(Music music, Music music2) {
        // Takes the lyric path from the second song and resets the lyric offset to 0 on the first.
        // The second song is not modified.
        music.lyricPath = music2.lyricPath;
        music.lyricOffset = 0;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast is never checked at runtime, and the original Throwable
        // propagates unchanged. The RuntimeException return type is never produced. It only lets
        // callers write throw in front of the call.
        throw (T) thrown;
    }
}
