/*
 * Pairs a request's flags with its callback so LyricLoader can tell repeated requests apart.
 */
package app.lyric2;

import app.lyric.LyricLoadCallback;

import java.util.Objects;

public class LyricListener {
    private final int flags;
    private final LyricLoadCallback callback;
    private final String key;

    public LyricListener(int flags, LyricLoadCallback callback) {
        this.flags = flags;
        this.callback = callback;
        // The key is the flags plus the callback's hash code; equality also compares the callbacks,
        // so the same callback with the same flags is one listener. A null callback becomes the text null.
        this.key = flags + "-" + (callback == null ? "null" : callback.hashCode());
    }

    public int getFlags() {
        return flags;
    }

    public LyricLoadCallback getCallback() {
        return callback;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LyricListener that = (LyricListener) o;
        return key.equals(that.key) && Objects.equals(callback, that.callback);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
