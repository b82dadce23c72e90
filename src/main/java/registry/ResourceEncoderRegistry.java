/*
 * Keeps resource encoders in append order and, under the instance lock, returns the first whose
 * data class is the same as or a supertype of the requested class, or null when none matches.
 */
package registry;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.ResourceEncoder;

public class ResourceEncoderRegistry {

    private final List encoders = new ArrayList();

    private static final class Entry {

        private final Class dataClass;

        final ResourceEncoder encoder;

        Entry(Class cls, ResourceEncoder encoder) {
            this.dataClass = cls;
            this.encoder = encoder;
        }

        boolean handles(Class cls) {
            return this.dataClass.isAssignableFrom(cls);
        }
    }

    public synchronized void append(Class cls, ResourceEncoder encoder) {
        this.encoders.add(new Entry(cls, encoder));
    }

    public synchronized ResourceEncoder get(Class cls) {
        int size = this.encoders.size();
        // The size read once stays valid through the loop, because append takes the same instance
        // lock.
        for (int i = 0; i < size; i++) {
            Entry entry = (Entry) this.encoders.get(i);
            if (entry.handles(cls)) {
                return entry.encoder;
            }
        }
        return null;
    }
}
