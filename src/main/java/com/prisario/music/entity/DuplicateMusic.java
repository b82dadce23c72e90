/*
 * A song copy that also compares and hashes by its id and unique id, so copies of one song with
 * different unique ids are unequal.
 */
package com.prisario.music.entity;

public class DuplicateMusic extends Music {
    public DuplicateMusic(Music music) {
        music.copyTo(this);
        setUniqueId(music.getUniqueId());
    }

@Override
    public boolean equals(Object obj) {
        if (obj != null && getClass() == obj.getClass()) {
            if (!super.equals(obj)) {
                return false;
            }
            if (getId() == ((DuplicateMusic) obj).getId() && getUniqueId() == ((DuplicateMusic) obj).getUniqueId()) {
                return true;
            }
        }
        return false;
    }

@Override
    public int hashCode() {
        // Example: base hash 5, id 2 and unique id 3 give (31*5+2)*31+3 = 4870.
        return (((31 * super.hashCode()) + getId()) * 31) + getUniqueId();
    }
}
