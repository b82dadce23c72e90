/*
 * Extra values handed to a view-model factory when it makes a model, keyed by name; the provider
 * adds the key that the new model is stored under.
 */
package extras;

import java.util.LinkedHashMap;

public class CreationExtras {

    /** The key under which the provider passes the store key of the model being made. */
    public static final String VIEW_MODEL_KEY = "androidx.lifecycle.ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY";

    public final LinkedHashMap map = new LinkedHashMap();

    public CreationExtras() {
    }

    /** A copy of the given extras that can be added to without changing them. */
    public CreationExtras(CreationExtras initial) {
        map.putAll(initial.map);
    }
}
