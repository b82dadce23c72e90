/*
 * Keeps encoders in registration order and, under the instance lock, returns the first one whose
 * data class is the same as or a supertype of the requested class.
 */
package registry;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {

    private final List encoders = new ArrayList();

    private static final class Entry {

        private final Class dataClass;

        final com.bumptech.glide.load.Encoder encoder;

        Entry(Class cls, com.bumptech.glide.load.Encoder encoder) {
            this.dataClass = cls;
            this.encoder = encoder;
        }

        boolean handles(Class cls) {
            return this.dataClass.isAssignableFrom(cls);
        }
    }

    public synchronized void append(Class cls, com.bumptech.glide.load.Encoder encoder) {
        this.encoders.add(new Entry(cls, encoder));
    }

    /**
     * Earlier entries win: with entries for Object then String, a String lookup returns the Object
     * encoder. It returns null when nothing matches.
     */
    public synchronized com.bumptech.glide.load.Encoder getEncoder(Class cls) {
        for (Entry entry : (List<Entry>) this.encoders) {
            if (entry.handles(cls)) {
                return entry.encoder;
            }
        }
        return null;
    }
}
