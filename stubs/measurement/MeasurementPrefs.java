/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 moved into
 * this package; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package measurement;

import android.util.SparseArray;

public class MeasurementPrefs {

    public SparseArray getTriggerUriSources() {
        return null;
    }

    public Object triggerUris;
}
