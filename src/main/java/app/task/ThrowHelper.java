/*
 * Gathers static helpers that build an exception message by appending a prefix and values in
 * order, with no separators, and then throw. It also holds one instance class whose type code
 * selects the behaviour of the callback interfaces it implements. Exceptions thrown inside a try
 * block are rethrown through sneakyThrow, so those helpers declare no throws clause. The callbacks
 * copy Music fields, hide songs from a loaded list, store the status-bar lyric clickable setting,
 * turn desktop lyrics on after a granted permission, or pick an executor.
 */
package app.task;

import android.os.RemoteException;

import app.renrevik.DesktopLyricsManager;
import app.equalizer2.Music;
import filetask.TaskResult;
import app.lyric.statusbar.LyricBarManager;
import app.lyric.statusbar.LyricStyle;
import app.lyric.statusbar.LyricWindow;
import app.music.data.MusicStore;
import app.settings.MusicPreferences;

import components.Callback;
import registry.ExecutorHolder;


import executor.DirectExecutor;

import com.google.android.gms.internal.ads.gr1;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import com.prisario.music.activity.ActivityDeletedMusic;
import com.prisario.music.activity.ActivityStatusBarLyrics;
import com.prisario.music.activity.LyricSettingActivity;
import com.prisario.music.view.PreferenceItemView;

import adapter.MediaItemAdapter;

import app.music.view.PreferenceToggleListener;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import permission.PermissionCallback;

import playback.callback.ListCallback;

import components.IndexBarController;

public final class ThrowHelper implements PairConsumer, Callback, ListCallback, PreferenceToggleListener, PermissionCallback {

    /**
     * Read only by accept and create; the other callbacks ignore it.
     */
    public final int type;

    public ThrowHelper(int type) {
        this.type = type;
    }

    /**
     * Every helper is declared void but always throws, so code after a call to one of them never
     * runs.
     */
    public static void throwUnsupported() {
        throw new UnsupportedOperationException();
    }

    /**
     * The message is the prefix followed by the value; prefix "index " with 5 gives "index 5".
     */
    public static void throwIllegalArgument(int value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Starting with "" makes each argument go through string conversion, so a null argument
     * appears as "null" rather than failing.
     */
    public static void throwIllegalStateWithCause(Object first, Object second, Object third, Throwable cause) {
        String message = "" + first + second + third;
        throw new IllegalStateException(message, cause);
    }

    public static void throwIllegalState(Object first, Object second, String prefix) {
        String message = new StringBuilder(prefix).append(first).append(second).toString();
        throw new IllegalStateException(message);
    }

    public static void throwIllegalState(Object value, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
    }

    /**
     * Throwing inside try and catching at once hands the exception to sneakyThrow. The throw
     * before the call satisfies the compiler, since sneakyThrow itself never returns.
     */
    public static void throwSecurityException(String message) {
        try {
            throw new GeneralSecurityException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The parts join with no separator; prefix "size ", 1.5, "x", 2.0 and "" give "size 1.5x2.0".
     */
    public static void throwIllegalArgumentWithFloats(String prefix, float first, Object second, float third, Object fourth) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).append(third).append(fourth).toString());
    }

    public static void throwIllegalState(String prefix, Object first, Object second, Object third) {
        String message = new StringBuilder(prefix).append(first).append(second).append(third).toString();
        throw new IllegalStateException(message);
    }

    public static void throwIllegalArgument(String prefix, Object first, Object second, Object third, Object fourth) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).append(third).append(fourth).toString());
    }

    public static void throwRuntime(String prefix, Object value, Throwable cause) {
        throw new RuntimeException(new StringBuilder(prefix).append(value).toString(), cause);
    }

    public static void throwIllegalStateWithCause(String message, Throwable cause) {
        throw new IllegalStateException(message, cause);
    }

    /**
     * The builder belongs to the caller and stays changed after this throws.
     */
    public static void appendAndThrowIllegalState(StringBuilder builder, Object first, Object second) {
        builder.append(first);
        builder.append(second);
        String message = builder.toString();
        throw new IllegalStateException(message);
    }

    public static void throwFragmentException(Throwable cause) {
        throw new IllegalStateException(cause);
    }

    /**
     * Same pattern as throwSecurityException, used for RemoteException.
     */
    public static void throwRemoteException() {
        try {
            throw new RemoteException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwFragmentException(Object first, Object second, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    /**
     * Same pattern, used to throw gr1 with the given message.
     */
    public static void throwAdsException(String message) {
        try {
            throw new gr1(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwRuntime(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    public static void throwIllegalArgument(Object first, Object second, String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    /**
     * Updates the shared LyricBarManager style and saves the flag under "sbar_lyric_clickable".
     * The saved value is read back from lyricStyle after the assignment, so the stored and live
     * values match, and updateLayout then applies the change to the window.
     */
    @Override
    public void onItemToggled(PreferenceItemView preferenceItemView, boolean clickable) {
        int[] flags = ActivityStatusBarLyrics.DEFAULT_FLAG;
        LyricBarManager manager = LyricBarManager.getInstance();
        LyricStyle lyricStyle = (LyricStyle) manager.style;
        lyricStyle.clickable = clickable;
        MusicPreferences.getInstance2().putBooleanPref("sbar_lyric_clickable", lyricStyle.clickable);
        ((LyricWindow) manager.views).updateLayout();
    }

    /**
     * Copies fields from music2 onto music. Type 0 copies only albumArtPath. Type 1 copies path,
     * tags, playStatus, year, art and track number, but leaves id and cover sizes as they were.
     * Any other type sets playStatus to 1 when music2 is playing and to 0 otherwise.
     */
    @Override
    public void accept(Music music, Music music2) {
        switch (this.type) {
            case 0:
                music.albumArtPath = music2.albumArtPath;
                return;
            case 1:
                music.folder = music2.folder;
                music.artist = music2.artist;
                music.title = music2.title;
                music.album = music2.album;
                music.playStatus = music2.playStatus;
                music.genre = music2.genre;
                music.year = music2.year;
                music.albumArtPath = music2.albumArtPath;
                music.trackNumber = music2.trackNumber;
                return;
            default:
                if (music2.isPlaying()) {
                    music.playStatus = 1;
                } else {
                    music.playStatus = 0;
                }
                return;
        }
    }

    /**
     * Each element must be a file operation result whose data is a MediaItemAdapter. Only songs
     * with show (mediaType) 0 are marked 2 and collected, and then all of them go to hideSongs in one
     * call. An empty input still calls hideSongs with an empty list.
     */
    @Override
    public void onListLoaded(ArrayList arrayList) {
        int i = ActivityDeletedMusic.DEFAULT_VALUE;
        ArrayList arrayList2 = new ArrayList();
        int size = arrayList.size();
        int index = 0;
        while (index < size) {
            Object item = arrayList.get(index);
            index++;
            Music data = ((MediaItemAdapter) ((TaskResult) item).data).data;
            if (data.mediaType == 0) {
                data.mediaType = 2;
                arrayList2.add(data);
            }
        }
        MusicStore.getInstance().hideSongs(arrayList2);
    }

    /**
     * A denied result changes nothing; only a grant turns desktop lyrics on.
     */
    @Override
    public void onResult(boolean granted) {
        int requestCode = LyricSettingActivity.REQUEST_CODE;
        if (granted) {
            DesktopLyricsManager.getInstance().setShowing(true);
        }
    }

    /**
     * Types 13, 14 and 15 return the scheduled executor held in ExecutorsRegistrar fields a, c and
     * b, in that order, not a, b and c. Every other type returns DirectExecutor.INSTANCE.
     */
    @Override
    public Object create(IndexBarController settingsTable) {
        switch (this.type) {
            case 13:
                return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
            case 14:
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            case 15:
                return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            default:
                ExecutorHolder executorHolder = ExecutorsRegistrar.a;
                return DirectExecutor.INSTANCE;
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, so the compiler sees no checked
        // exception. The cast is erased, and the original throwable propagates unchanged.
        throw (T) thrown;
    }
}
