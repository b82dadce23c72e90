/*
 * The extras a view-model factory gets when the caller gives none.
 */
package viewmodel;

import extras.CreationExtras;

public final class EmptyCreationExtras extends CreationExtras {

    public static final EmptyCreationExtras INSTANCE = new EmptyCreationExtras();

    private EmptyCreationExtras() {
    }
}
