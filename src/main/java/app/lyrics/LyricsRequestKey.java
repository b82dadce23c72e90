/*
 * Key for a lyric request that combines a type with a callback. The key string is the type, a
 * dash, and the callback's hash code, or null when there is no callback; for example, type 1 with
 * hash 42 gives 1-42. equals and hashCode use only that string.
 */
package app.lyrics;

import app.lyric.LyricCallback;

public final class LyricsRequestKey {
    public final int kind;
    public final String cacheKey;
    public final LyricCallback source;

    public LyricsRequestKey(int type, LyricCallback callback) {
        this.kind = type;
        this.source = callback;
        // Two different callbacks with equal hash codes produce the same key.
        this.cacheKey = type + "-" + (callback == null ? "null" : Integer.valueOf(callback.hashCode()));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return this.cacheKey.equals(((LyricsRequestKey) obj).cacheKey);
    }

    @Override
    public final int hashCode() {
        return this.cacheKey.hashCode();
    }
}
