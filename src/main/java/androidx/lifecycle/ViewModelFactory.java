/*
 * Makes view models for a keyed store: b makes one of the given class, and j does the same with
 * the creation extras (the store key among them), by default ignoring them.
 */
package androidx.lifecycle;

import extras.CreationExtras;

public interface ViewModelFactory {

    ViewModel b(Class modelClass);

    default ViewModel j(Class modelClass, CreationExtras extras) {
        return b(modelClass);
    }
}
