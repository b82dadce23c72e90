/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 moved into
 * this package; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package measurement;

import android.util.SparseArray;

public class MeasurementPrefs {

    public SparseArray getTriggerUriSources() {
        return new SparseArray();
    }

    public BundlePref triggerUris = new BundlePref();

    /** One stored bundle preference; collection is off, so it keeps nothing. */
    public static class BundlePref {
        public void set(android.os.Bundle value) {
        }
    }
}
