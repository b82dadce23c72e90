/*
 * Holds a Music key with a list and an enabled flag. Equality and hash use only the key, so two
 * wrappers with the same key match in sets and maps.
 */
package app.collect;

import java.util.ArrayList;

import app.equalizer2.Music;

public final class KeyedWrapper {
    public final Music key;
    public ArrayList items;
    public boolean enabled;

    public KeyedWrapper(Music key) {
        this.enabled = true;
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || KeyedWrapper.class != o.getClass()) {
            return false;
        }
        KeyedWrapper other = (KeyedWrapper) o;
        return key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
